package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalbeza.app.coloring.R;

import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout activity_blank.xml.
 * */
public final class ActivityBlankBinding {

  /**
   * The root view.
   * */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Background view.
   * */
  @NonNull
  public final View viewBackground;

  /**
   * Inflates with no parent, so the view gets no layout params and is attached nowhere.
   */
  @NonNull
  public static ActivityBlankBinding inflate(@NonNull final LayoutInflater inflater) {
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
  public static ActivityBlankBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Attaching is done by hand below, never by the inflater; root only supplies layout params.
    final View rootView = inflater.inflate(R.layout.activity_blank, root, false);
    // root must be non-null whenever attachToRoot is true.
    if (attachToRoot) {
      root.addView(rootView);
    }

    return bind(rootView);
  }

  @NonNull
  public View getRoot() {
    // Same object as getRootLayout, typed as View.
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

  private ActivityBlankBinding(@NonNull final RelativeLayout rootView,
      @NonNull final View viewBackground) {
    this.rootView = rootView;

    this.viewBackground = viewBackground;
  }

  /**
   * A binding method for the named elements inside the layout - activity_blank.xml.
   *
   * @param view                  The root view of the inflated layout
   * @return                      a fully bound, constructed instance of the ActivityBlankBinding
   * class
   * */
  @NonNull
  public static ActivityBlankBinding bind(@NonNull final View view) {
    // region Bind - viewBackground
    final int id = R.id.viewBackground;
    // viewBackground is the only required child. The root itself is cast to RelativeLayout at the
    // end, so the layout's top element must be one.
    final View viewBackground = ViewBindings.findChildViewById(view, id);
    // The message carries the full resource name of the missing id.
    if (viewBackground == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(view
              .getResources()
              .getResourceName(id)));
    }
    // endregion

    return new ActivityBlankBinding((RelativeLayout) view, viewBackground);
  }
}
