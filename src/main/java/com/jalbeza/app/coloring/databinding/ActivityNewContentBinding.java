package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalbeza.app.coloring.R;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout activity_new_content.xml.
 * */
public final class ActivityNewContentBinding {

  /**
   * The root view.
   * */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Banner container.
   * */
  @NonNull
  public final RelativeLayout bannerContainer;

  /**
   * Empty text view.
   * */
  @NonNull
  public final TextView emptyText;

  /**
   * Grid layout.
   * */
  @NonNull
  public final RelativeLayout gridLayout;

  /**
   * Main layout.
   * */
  @NonNull
  public final RelativeLayout mainLayout;

  /**
   * Grid view.
   * */
  @NonNull
  public final GridView mygridview;

  /**
   * Inflates with no parent, so the view gets no layout params and is attached nowhere.
   */
  @NonNull
  public static ActivityNewContentBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout using the given layout inflater and binds it.
   *
   * @param inflater                is used to inflate the layout using {@link
   * LayoutInflater#inflate(int, ViewGroup, boolean)}
   * @param root                    the parent view
   * @param attachToRoot            notes whether or not the inflated view is added to root
   * @return                        a binding object bound to the matching layout
   * */
  @NonNull
  public static ActivityNewContentBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // The inflater never attaches; root, when given, only supplies layout params for the inflated
    // view.
    final View rootView = inflater.inflate(R.layout.activity_new_content, root, false);
    // root is dereferenced here, so it must be non-null whenever attachToRoot is true.
    if (attachToRoot) {
      root.addView(rootView);
    }

    return bind(rootView);
  }

  @NonNull
  public View getRoot() {
    // Returns the same object as getRootLayout, typed as View.
    return getRootLayout();
  }

  /**
   * Returns the root view.
   *
   * @return root view
   * */
  @NonNull
  public RelativeLayout getRootLayout() {
    return rootView;
  }

  /**
   * bannerContainer, gridLayout and mainLayout share one type, so swapping their order here or in
   * bind would bind the wrong views without any error.
   */
  private ActivityNewContentBinding(@NonNull final RelativeLayout rootView,
      @NonNull final RelativeLayout bannerContainer, @NonNull final TextView emptyText,
      @NonNull final RelativeLayout gridLayout, @NonNull final RelativeLayout mainLayout,
      @NonNull final GridView mygridview) {
    this.rootView = rootView;

    this.bannerContainer = bannerContainer;

    this.emptyText = emptyText;

    this.gridLayout = gridLayout;

    this.mainLayout = mainLayout;

    this.mygridview = mygridview;
  }

  /**
   * A binding method for the named elements inside the layout - activity_new_content.xml.
   *
   * @param view                          The root view of the inflated layout
   * @return                              a fully bound, constructed instance of the
   * ActivityNewContentBinding class
   * */
  @NonNull
  public static ActivityNewContentBinding bind(@NonNull final View view) {
    // One id variable is reused for every lookup, so each exception names the view that was
    // actually missing.
    int id;
    // region Bind - bannerContainer
    id = R.id.bannerContainer;
    // Each cast assumes the layout gives this id to the named widget type; a mismatch fails with
    // ClassCastException.
    final RelativeLayout bannerContainer = (RelativeLayout) ViewBindings.findChildViewById(view, id);
    // A missing child fails here with its resource name, for example "Missing required view with
    // ID: com.jalbeza.app.coloring:id/bannerContainer".
    if (bannerContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - emptyText
    id = R.id.emptyText;
    final TextView emptyText = (TextView) ViewBindings.findChildViewById(view, id);
    if (emptyText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - gridLayout
    id = R.id.gridLayout;
    final RelativeLayout gridLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
    if (gridLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - mainLayout
    id = R.id.mainLayout;
    // mainLayout is found by id like the other children, unlike the root, which is only cast.
    final RelativeLayout mainLayout = (RelativeLayout) ViewBindings.findChildViewById(view, id);
    if (mainLayout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - mygridview
    id = R.id.mygridview;
    // The layout must declare this id as a GridView for the cast to succeed.
    final GridView mygridview = (GridView) ViewBindings.findChildViewById(view, id);
    if (mygridview == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    return new ActivityNewContentBinding((RelativeLayout) view, bannerContainer, emptyText,
            gridLayout, mainLayout, mygridview);
  }
}
