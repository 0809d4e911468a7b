/*
 * Gives typed access to the splash screen view tree: a RelativeLayout root and two TextViews. The
 * inflate overloads delegate to bind, which checks only the two text views; the splashScreen field
 * is the root itself.
 */
package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalbeza.app.coloring.R;

import androidx.viewbinding.ViewBindings;

public final class ActivitySplashscreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same object as rootView, so this field and getRoot both return the root.
   */
  @NonNull
  public final RelativeLayout splashScreen;

  @NonNull
  public final TextView textViewJalbeZa;

  @NonNull
  public final TextView textViewPresents;

  private ActivitySplashscreenBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout splashScreen, @NonNull TextView textViewJalbeZa,
      @NonNull TextView textViewPresents) {
    this.rootView = rootView;
    this.splashScreen = splashScreen;
    this.textViewJalbeZa = textViewJalbeZa;
    this.textViewPresents = textViewPresents;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, which then requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_splashscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashscreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // No lookup is done for the root: it is cast directly, so a root of another type throws
      // ClassCastException before either text view is checked. id is first assigned below, before
      // any break can read it.
      RelativeLayout splashScreen = (RelativeLayout) rootView;

      id = R.id.textViewJalbeZa;
      TextView textViewJalbeZa = ViewBindings.findChildViewById(rootView, id);
      if (textViewJalbeZa == null) {
        break missingId;
      }

      id = R.id.textViewPresents;
      TextView textViewPresents = ViewBindings.findChildViewById(rootView, id);
      if (textViewPresents == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as splashScreen.
      return new ActivitySplashscreenBinding((RelativeLayout) rootView, splashScreen,
          textViewJalbeZa, textViewPresents);
    }
    // Reports textViewJalbeZa if it is missing, otherwise textViewPresents.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
