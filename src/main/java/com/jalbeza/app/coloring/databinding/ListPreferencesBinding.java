/*
 * Holds typed references to the list_preferences layout under a RelativeLayout root: a banner
 * container, a list and a spacer view. inflate builds the tree and hands its root to bind. bind
 * requires all three children and throws, naming the first missing one, if any lookup returns
 * null.
 */
package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.jalbeza.app.coloring.R;

public final class ListPreferencesBinding {

  private final RelativeLayout rootView;

  public final RelativeLayout bannerContainer;

  public final ListView list;

  /**
   * Typed as plain View, so whatever view class the layout uses for this id is accepted without a
   * cast.
   */
  public final View spaceLine;

  private ListPreferencesBinding(
      final RelativeLayout rootView, final RelativeLayout bannerContainer, final ListView list,
      final View spaceLine) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.list = list;
    this.spaceLine = spaceLine;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPreferencesBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPreferencesBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root. The parent, if given, only
    // lends layout params until the optional addView below.
    final View root = inflater.inflate(R.layout.list_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPreferencesBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.bannerContainer;
      final RelativeLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      // This id comes from the platform's android.R rather than the app's R, so the layout must
      // declare the list with the android:id/list id or this lookup returns null.
      id = android.R.id.list;
      final ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.spaceLine;
      final View spaceLine = ViewBindings.findChildViewById(rootView, id);
      if (spaceLine == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view is not a RelativeLayout, and it runs
      // only after all three lookups succeed.
      return new ListPreferencesBinding((RelativeLayout) rootView, bannerContainer, list,
          spaceLine);
    }
    // For the platform list id the name comes back as android:id/list, so a missing list is
    // reported under that name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
