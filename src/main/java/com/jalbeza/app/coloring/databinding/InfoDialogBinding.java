/*
 * Holds typed references to the info_dialog layout: a title, a message and one confirm button
 * under a LinearLayout root. inflate creates the tree and passes its root to bind. bind checks the
 * required children by id and returns a binding only when all are present; otherwise it throws,
 * naming the first one missing. The root is exposed both through getRoot and through the
 * infoDialogRoot field.
 */
package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.jalbeza.app.coloring.R;

public final class InfoDialogBinding {

  private final LinearLayout rootView;

  public final TextView infoDialogMessage;

  /**
   * Same object as rootView, because bind takes it from the cast root rather than from a lookup.
   */
  public final LinearLayout infoDialogRoot;

  public final TextView infoDialogTitle;

  public final Button infoDialogYes;

  private InfoDialogBinding(
      final LinearLayout rootView, final TextView infoDialogMessage,
      final LinearLayout infoDialogRoot, final TextView infoDialogTitle,
      final Button infoDialogYes) {
    this.rootView = rootView;
    this.infoDialogMessage = infoDialogMessage;
    this.infoDialogRoot = infoDialogRoot;
    this.infoDialogTitle = infoDialogTitle;
    this.infoDialogYes = infoDialogYes;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoDialogBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.info_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoDialogBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing view can be named in the error.
    int id;
    missingId: {
      // The layout ids here are snake_case, as in info_dialog_message, while the field names are
      // camelCase. Renaming an id in the layout means changing this constant, not the field.
      id = R.id.info_dialog_message;
      final TextView infoDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (infoDialogMessage == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the top view is not a LinearLayout. It comes
      // after the message lookup, so a missing message is reported first.
      final LinearLayout infoDialogRoot = (LinearLayout) rootView;

      id = R.id.info_dialog_title;
      final TextView infoDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoDialogTitle == null) {
        break missingId;
      }

      id = R.id.infoDialogYes;
      final Button infoDialogYes = ViewBindings.findChildViewById(rootView, id);
      if (infoDialogYes == null) {
        break missingId;
      }

      return new InfoDialogBinding((LinearLayout) rootView, infoDialogMessage, infoDialogRoot,
          infoDialogTitle, infoDialogYes);
    }
    // For example, a layout without the yes button gives a message ending in :id/infoDialogYes.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
