package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalbeza.app.coloring.R;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout activity_ads_view.xml.
 * */
public final class ActivityAdsViewBinding {

  /**
   * The root view.
   * */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Exit button.
   * */
  @NonNull
  public final Button buttonExit;

  @NonNull
  public final ListView listViewFreeAppsActivity;

  @NonNull
  public final TextView textView1;

  /**
   * Inflates with no parent, so the view gets no layout params from a container and is not
   * attached.
   */
  @NonNull
  public static ActivityAdsViewBinding inflate(@NonNull final LayoutInflater inflater) {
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
  public static ActivityAdsViewBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // The inflater is never asked to attach; root, when given, only supplies layout params.
    final View rootView = inflater.inflate(R.layout.activity_ads_view, root, false);
    // root is dereferenced here, so it must be non-null whenever attachToRoot is true.
    if (attachToRoot) {
      root.addView(rootView);
    }

    return bind(rootView);
  }

  /**
   * Returns the same object as getRootLayout, typed as View.
   */
  @NonNull
  public View getRoot() {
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

  private ActivityAdsViewBinding(@NonNull final RelativeLayout rootView,
      @NonNull final Button buttonExit, @NonNull final ListView listViewFreeAppsActivity,
      @NonNull final TextView textView1) {
    this.rootView = rootView;

    this.buttonExit = buttonExit;

    this.listViewFreeAppsActivity = listViewFreeAppsActivity;

    this.textView1 = textView1;
  }

  /**
   * A binding method for the named elements inside the layout - activity_ads_view.xml.
   *
   * @param view                         The root view of the inflated layout
   * @return                             a fully bound, constructed instance of the
   * ActivityAdsViewBinding class
   * */
  @NonNull
  public static ActivityAdsViewBinding bind(@NonNull final View view) {
    // One id variable is reused for every lookup, so each exception below names the view that was
    // actually missing.
    int id;
    // region Bind - buttonExit
    id = R.id.buttonExit;
    // The cast assumes the layout gives this id to a Button; any other widget type fails with
    // ClassCastException.
    final Button buttonExit = (Button) ViewBindings.findChildViewById(view, id);
    if (buttonExit == null) {
      // Fails at bind time, for example with "Missing required view with ID:
      // com.jalbeza.app.coloring:id/buttonExit", rather than later on a null field.
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - listViewFreeAppsActivity
    id = R.id.listViewFreeAppsActivity;
    final ListView listViewFreeAppsActivity = (ListView) ViewBindings.findChildViewById(view, id);
    if (listViewFreeAppsActivity == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    // region Bind - textView1
    id = R.id.textView1;
    final TextView textView1 = (TextView) ViewBindings.findChildViewById(view, id);
    if (textView1 == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    return new ActivityAdsViewBinding((RelativeLayout) view, buttonExit, listViewFreeAppsActivity,
            textView1);
  }
}
