/*
 * Gives typed access to one list row layout: a RelativeLayout root with a badge image, a download
 * Button and a thumbnail. inflate builds the row and hands it to bind, which finds the three
 * children in that order and throws on the first missing.
 */
package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalbeza.app.coloring.R;

import androidx.viewbinding.ViewBindings;

public final class ContentListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView badge;

  /**
   * Typed as Button, so the view under downloadButton must be a Button or a subclass.
   */
  @NonNull
  public final Button downloadButton;

  @NonNull
  public final ImageView thumbnail;

  private ContentListItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView badge,
      @NonNull Button downloadButton, @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.badge = badge;
    this.downloadButton = downloadButton;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the root whether or not it was attached above.
    return bind(root);
  }

  @NonNull
  public static ContentListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // If the row lacks both badge and thumbnail, the message names badge, the earlier lookup.
    missingId: {
      id = R.id.badge;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      Button downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // Only reached with all three children non-null; the root cast can still throw
      // ClassCastException.
      return new ContentListItemBinding((RelativeLayout) rootView, badge, downloadButton, thumbnail);
    }
    // getResourceName turns the failing integer ID into a package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
