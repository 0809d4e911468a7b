/*
 * Holds typed references to the item_ad_dark layout: an icon image and a title text under a
 * RelativeLayout root. It looks up the same two ids as ItemAdBinding, only in a different layout
 * file. inflate builds the tree and passes its root to bind, which returns a binding only when
 * both views exist.
 */
package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.jalbeza.app.coloring.R;

public final class ItemAdDarkBinding {

  private final RelativeLayout rootView;

  public final ImageView imageAdIcon;

  public final TextView textViewAdTitle;

  private ItemAdDarkBinding(
      final RelativeLayout rootView, final ImageView imageAdIcon,
      final TextView textViewAdTitle) {
    this.rootView = rootView;
    this.imageAdIcon = imageAdIcon;
    this.textViewAdTitle = textViewAdTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAdDarkBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdDarkBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return this layout's root. The parent
    // only lends layout params, and the attaching, if requested, is done by addView.
    final View root = inflater.inflate(R.layout.item_ad_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdDarkBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.imageAdIcon;
      // Lookups start at the given root, so bind works on any root whose tree holds these ids, not
      // only one produced by this class's inflate.
      final ImageView imageAdIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageAdIcon == null) {
        break missingId;
      }

      id = R.id.textViewAdTitle;
      final TextView textViewAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewAdTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view is not a RelativeLayout. It is reached
      // only after both lookups succeed.
      return new ItemAdDarkBinding((RelativeLayout) rootView, imageAdIcon, textViewAdTitle);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    // For example, a missing icon gives a message ending in :id/imageAdIcon.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
