/*
 * Holds typed references to the gallery_rules_dialog layout: title and message texts, a scroll
 * view and a confirm button, under a RelativeLayout root. inflate builds the tree and passes its
 * root to bind. bind finds each child by id in order and returns the binding only when all are
 * present; otherwise it throws, naming the first one absent. The root is held twice, as rootView
 * and as galleryRulesRoot.
 */
package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.jalbeza.app.coloring.R;

public final class GalleryRulesDialogBinding {

  private final RelativeLayout rootView;

  public final TextView dialogCreateUserMessage;

  public final TextView dialogCreateUserTitle;

  /**
   * Set from the same cast root as rootView, so both fields name one view.
   */
  public final RelativeLayout galleryRulesRoot;

  public final ScrollView scrollLayoutDialog;

  public final Button userRulesYes;

  private GalleryRulesDialogBinding(
      final RelativeLayout rootView, final TextView dialogCreateUserMessage,
      final TextView dialogCreateUserTitle, final RelativeLayout galleryRulesRoot,
      final ScrollView scrollLayoutDialog, final Button userRulesYes) {
    this.rootView = rootView;
    this.dialogCreateUserMessage = dialogCreateUserMessage;
    this.dialogCreateUserTitle = dialogCreateUserTitle;
    this.galleryRulesRoot = galleryRulesRoot;
    this.scrollLayoutDialog = scrollLayoutDialog;
    this.userRulesYes = userRulesYes;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryRulesDialogBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryRulesDialogBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.gallery_rules_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryRulesDialogBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing view can be named in the error.
    int id;
    missingId: {
      // DialogUserNameBinding uses these same two ids. Each lookup searches only the tree under
      // the root it is given, so the same id in the other layout does not interfere.
      id = R.id.dialogCreateUserMessage;
      final TextView dialogCreateUserMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogCreateUserMessage == null) {
        break missingId;
      }

      id = R.id.dialogCreateUserTitle;
      final TextView dialogCreateUserTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogCreateUserTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view is not a RelativeLayout. It is reached
      // only after the title and message were found.
      final RelativeLayout galleryRulesRoot = (RelativeLayout) rootView;

      // The title and message are found from the root, not from this scroll view, so they are
      // located whether or not they sit inside it.
      id = R.id.scrollLayoutDialog;
      final ScrollView scrollLayoutDialog = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayoutDialog == null) {
        break missingId;
      }

      id = R.id.userRulesYes;
      final Button userRulesYes = ViewBindings.findChildViewById(rootView, id);
      if (userRulesYes == null) {
        break missingId;
      }

      // rootView is cast a second time here and yields the same object as galleryRulesRoot.
      return new GalleryRulesDialogBinding((RelativeLayout) rootView, dialogCreateUserMessage,
          dialogCreateUserTitle, galleryRulesRoot, scrollLayoutDialog, userRulesYes);
    }
    // For example, a layout lacking the confirm button gives a message ending in :id/userRulesYes.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
