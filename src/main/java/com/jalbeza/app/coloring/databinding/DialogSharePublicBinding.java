/*
 * Holds typed references to the views of the dialog_share_public layout: a name field, cancel and
 * send buttons, and a title, all under a LinearLayout root. Callers either go through inflate,
 * which builds the view tree and hands its root to bind, or pass a root they already have straight
 * to bind. bind looks up each child by id and builds the object only when every one is found. All
 * fields are final and set once, so a binding stays tied to one view tree.
 */
package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.jalbeza.app.coloring.R;

public final class DialogSharePublicBinding {

  private final LinearLayout rootView;

  public final EditText projectName;

  public final Button publicGalleryButtonCancel;

  public final Button publicGalleryButtonSend;

  /**
   * Same object as rootView, because bind assigns the one cast root to both fields.
   */
  public final LinearLayout shareDialogRoot;

  public final TextView shareDialogTitle;

  private DialogSharePublicBinding(
      final LinearLayout rootView, final EditText projectName,
      final Button publicGalleryButtonCancel, final Button publicGalleryButtonSend,
      final LinearLayout shareDialogRoot, final TextView shareDialogTitle) {
    this.rootView = rootView;
    this.projectName = projectName;
    this.publicGalleryButtonCancel = publicGalleryButtonCancel;
    this.publicGalleryButtonSend = publicGalleryButtonSend;
    this.shareDialogRoot = shareDialogRoot;
    this.shareDialogTitle = shareDialogTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSharePublicBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSharePublicBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching through the
    // inflater would make inflate return the parent instead, and bind would then search the wrong
    // view. A true attachToParent needs a non-null parent.
    final View root = inflater.inflate(R.layout.dialog_share_public, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSharePublicBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.projectName;
      final EditText projectName = ViewBindings.findChildViewById(rootView, id);
      if (projectName == null) {
        break missingId;
      }

      id = R.id.publicGalleryButtonCancel;
      final Button publicGalleryButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (publicGalleryButtonCancel == null) {
        break missingId;
      }

      id = R.id.publicGalleryButtonSend;
      final Button publicGalleryButtonSend = ViewBindings.findChildViewById(rootView, id);
      if (publicGalleryButtonSend == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a LinearLayout, and it
      // runs only after the first three lookups succeed.
      final LinearLayout shareDialogRoot = (LinearLayout) rootView;

      id = R.id.shareDialogTitle;
      final TextView shareDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (shareDialogTitle == null) {
        break missingId;
      }

      return new DialogSharePublicBinding((LinearLayout) rootView, projectName,
          publicGalleryButtonCancel, publicGalleryButtonSend, shareDialogRoot, shareDialogTitle);
    }
    // Reached only through a break, so id names the first view not found, giving a message ending
    // in a name such as package:id/shareDialogTitle.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
