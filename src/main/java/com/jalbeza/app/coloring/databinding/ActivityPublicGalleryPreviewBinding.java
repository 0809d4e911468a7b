/*
 * Gives typed access to the gallery preview view tree: a RelativeLayout root with twelve children.
 * They include text views for author, date, likes, views and title, images for the picture and
 * icons, two LinearLayout panels, a banner container and a Facebook ShareButton. Both inflate
 * overloads inflate the layout and call bind, which looks up all twelve children by ID and builds
 * the instance only if every one exists. The ShareButton is found and cast like any other view, so
 * the layout must hold that widget type under fb_share_button.
 */
package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalbeza.app.coloring.R;
import com.facebook.share.widget.ShareButton;

import androidx.viewbinding.ViewBindings;

public final class ActivityPublicGalleryPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView authorPreview;

  @NonNull
  public final RelativeLayout bannerContainerPreview;

  @NonNull
  public final LinearLayout bottomPanel;

  @NonNull
  public final TextView datePreview;

  /**
   * Bound from the fb_share_button ID; the field name is that ID in camel case.
   */
  @NonNull
  public final ShareButton fbShareButton;

  @NonNull
  public final LinearLayout leftPanelPart;

  @NonNull
  public final TextView likesPreview;

  @NonNull
  public final ImageView picturePreview;

  @NonNull
  public final ImageView previewDownloadsIcon;

  @NonNull
  public final ImageView previewStar;

  @NonNull
  public final TextView titlePreview;

  @NonNull
  public final TextView viewsPreview;

  private ActivityPublicGalleryPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView authorPreview, @NonNull RelativeLayout bannerContainerPreview,
      @NonNull LinearLayout bottomPanel, @NonNull TextView datePreview,
      @NonNull ShareButton fbShareButton, @NonNull LinearLayout leftPanelPart,
      @NonNull TextView likesPreview, @NonNull ImageView picturePreview,
      @NonNull ImageView previewDownloadsIcon, @NonNull ImageView previewStar,
      @NonNull TextView titlePreview, @NonNull TextView viewsPreview) {
    this.rootView = rootView;
    this.authorPreview = authorPreview;
    this.bannerContainerPreview = bannerContainerPreview;
    this.bottomPanel = bottomPanel;
    this.datePreview = datePreview;
    this.fbShareButton = fbShareButton;
    this.leftPanelPart = leftPanelPart;
    this.likesPreview = likesPreview;
    this.picturePreview = picturePreview;
    this.previewDownloadsIcon = previewDownloadsIcon;
    this.previewStar = previewStar;
    this.titlePreview = titlePreview;
    this.viewsPreview = viewsPreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublicGalleryPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot build layout params for the root, and the root is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublicGalleryPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the root is added by hand below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_public_gallery_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublicGalleryPreviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Lookups run in the order of the constructor parameters, so when several views are missing
    // the message names the earliest, e.g. authorPreview before titlePreview.
    missingId: {
      id = R.id.authorPreview;
      TextView authorPreview = ViewBindings.findChildViewById(rootView, id);
      if (authorPreview == null) {
        break missingId;
      }

      id = R.id.bannerContainerPreview;
      RelativeLayout bannerContainerPreview = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainerPreview == null) {
        break missingId;
      }

      id = R.id.bottomPanel;
      LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.datePreview;
      TextView datePreview = ViewBindings.findChildViewById(rootView, id);
      if (datePreview == null) {
        break missingId;
      }

      // The lookup's result is assigned to a ShareButton, so a view of another type under this ID
      // fails with ClassCastException here rather than at the null check.
      id = R.id.fb_share_button;
      ShareButton fbShareButton = ViewBindings.findChildViewById(rootView, id);
      if (fbShareButton == null) {
        break missingId;
      }

      id = R.id.leftPanelPart;
      LinearLayout leftPanelPart = ViewBindings.findChildViewById(rootView, id);
      if (leftPanelPart == null) {
        break missingId;
      }

      id = R.id.likesPreview;
      TextView likesPreview = ViewBindings.findChildViewById(rootView, id);
      if (likesPreview == null) {
        break missingId;
      }

      id = R.id.picturePreview;
      ImageView picturePreview = ViewBindings.findChildViewById(rootView, id);
      if (picturePreview == null) {
        break missingId;
      }

      id = R.id.previewDownloadsIcon;
      ImageView previewDownloadsIcon = ViewBindings.findChildViewById(rootView, id);
      if (previewDownloadsIcon == null) {
        break missingId;
      }

      id = R.id.previewStar;
      ImageView previewStar = ViewBindings.findChildViewById(rootView, id);
      if (previewStar == null) {
        break missingId;
      }

      id = R.id.titlePreview;
      TextView titlePreview = ViewBindings.findChildViewById(rootView, id);
      if (titlePreview == null) {
        break missingId;
      }

      id = R.id.viewsPreview;
      TextView viewsPreview = ViewBindings.findChildViewById(rootView, id);
      if (viewsPreview == null) {
        break missingId;
      }

      // The root itself is cast to RelativeLayout and is not checked by any lookup above.
      return new ActivityPublicGalleryPreviewBinding((RelativeLayout) rootView, authorPreview,
          bannerContainerPreview, bottomPanel, datePreview, fbShareButton, leftPanelPart,
          likesPreview, picturePreview, previewDownloadsIcon, previewStar, titlePreview,
          viewsPreview);
    }
    // id holds the ID from the failed step; getResourceName converts it into a readable
    // package:id/entry name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
