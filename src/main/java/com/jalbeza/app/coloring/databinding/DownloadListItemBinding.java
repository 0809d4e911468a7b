/*
 * Holds typed references to one row of the download_list_item layout: a thumbnail image and two
 * status texts under a RelativeLayout root. inflate creates the row and hands its root to bind.
 * bind finds the three children by id and returns a binding only if all of them exist; otherwise
 * it throws, naming the first one missing.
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

public final class DownloadListItemBinding {

  /**
   * The top view of the row as passed to bind, cast to RelativeLayout, and the view getRoot hands
   * out.
   */
  private final RelativeLayout rootView;

  public final ImageView downloadThumbnail;

  public final TextView ownStatus;

  public final TextView typeStatus;

  private DownloadListItemBinding(
      final RelativeLayout rootView, final ImageView downloadThumbnail,
      final TextView ownStatus, final TextView typeStatus) {
    this.rootView = rootView;
    this.downloadThumbnail = downloadThumbnail;
    this.ownStatus = ownStatus;
    this.typeStatus = typeStatus;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadListItemBinding inflate(@NonNull final LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadListItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToRoot is false so the inflater returns the row's root rather than the parent. The
    // optional addView below does the attaching.
    final View root = inflater.inflate(R.layout.download_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadListItemBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.downloadThumbnail;
      final ImageView downloadThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (downloadThumbnail == null) {
        break missingId;
      }

      id = R.id.ownStatus;
      final TextView ownStatus = ViewBindings.findChildViewById(rootView, id);
      if (ownStatus == null) {
        break missingId;
      }

      id = R.id.typeStatus;
      final TextView typeStatus = ViewBindings.findChildViewById(rootView, id);
      if (typeStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view is not a RelativeLayout, and it runs
      // only after all three lookups succeed.
      return new DownloadListItemBinding((RelativeLayout) rootView, downloadThumbnail, ownStatus,
          typeStatus);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
