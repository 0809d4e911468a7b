/*
 * Holds typed references to the item_ad layout: an icon image and a title text under a
 * RelativeLayout root. inflate builds the item and hands its root to bind. bind requires both
 * children and throws, naming the missing id, if either is absent.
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

public final class ItemAdBinding {

  private final RelativeLayout rootView;

  public final ImageView imageAdIcon;

  public final TextView textViewAdTitle;

  private ItemAdBinding(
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
  public static ItemAdBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAdBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent supplies layout params only. Passing false keeps the return value the item's own
    // root, which bind needs, and attaching is left to addView.
    final View root = inflater.inflate(R.layout.item_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAdBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.imageAdIcon;
      final ImageView imageAdIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageAdIcon == null) {
        break missingId;
      }

      id = R.id.textViewAdTitle;
      final TextView textViewAdTitle = ViewBindings.findChildViewById(rootView, id);
      // If the icon was found but the title is missing, id still holds the title's id at the
      // break, so the message names textViewAdTitle.
      if (textViewAdTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the item's top view is not a RelativeLayout.
      return new ItemAdBinding((RelativeLayout) rootView, imageAdIcon, textViewAdTitle);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    // The message ends in a resource name such as package:id/imageAdIcon.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
