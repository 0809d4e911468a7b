/*
 * Holds typed references to the views of the dialog_user_name layout under a LinearLayout root.
 * These are title and message texts, a rules row with its text and checkbox, a name field, and
 * cancel and create buttons. inflate builds the tree and passes its root to bind, and bind can
 * also be called on a root inflated elsewhere. bind checks each required child in a fixed order
 * and either returns a complete binding or throws, so a caller never receives one with a null
 * field.
 */
package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.jalbeza.app.coloring.R;

public final class DialogUserNameBinding {

  private final LinearLayout rootView;

  public final TextView dialogCreateUserMessage;

  public final TextView dialogCreateUserTitle;

  /**
   * Refers to the root itself, the same object as rootView, not to a child found by id.
   */
  public final LinearLayout dialogUserName;

  public final LinearLayout publicGalleryDialogRulesLayout;

  public final TextView publicGalleryDialogRulesLayoutText;

  public final CheckBox publicGalleryRulesCheckbox;

  public final EditText userName;

  public final Button userNameCancel;

  public final Button userNameCreate;

  private DialogUserNameBinding(
      final LinearLayout rootView, final TextView dialogCreateUserMessage,
      final TextView dialogCreateUserTitle, final LinearLayout dialogUserName,
      final LinearLayout publicGalleryDialogRulesLayout,
      final TextView publicGalleryDialogRulesLayoutText,
      final CheckBox publicGalleryRulesCheckbox, final EditText userName,
      final Button userNameCancel, final Button userNameCreate) {
    this.rootView = rootView;
    this.dialogCreateUserMessage = dialogCreateUserMessage;
    this.dialogCreateUserTitle = dialogCreateUserTitle;
    this.dialogUserName = dialogUserName;
    this.publicGalleryDialogRulesLayout = publicGalleryDialogRulesLayout;
    this.publicGalleryDialogRulesLayoutText = publicGalleryDialogRulesLayoutText;
    this.publicGalleryRulesCheckbox = publicGalleryRulesCheckbox;
    this.userName = userName;
    this.userNameCancel = userNameCancel;
    this.userNameCreate = userNameCreate;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserNameBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserNameBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflater gets the parent but attachToRoot false, so it returns the inflated root, which
    // is what bind needs. Attaching happens afterwards with addView and only when asked. A true
    // attachToParent with a null parent therefore fails there.
    final View root = inflater.inflate(R.layout.dialog_user_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserNameBinding bind(@NonNull final View rootView) {
    // id holds the view being looked up, so a missing view can be named in the error.
    int id;
    // Each lookup sets id before searching, so on the first null the break leaves id naming that
    // view. When several views are absent, the order of the lookups decides which one is reported.
    missingId: {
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

      // No lookup is needed for the root. The cast fails with ClassCastException if the layout's
      // top view is not a LinearLayout.
      final LinearLayout dialogUserName = (LinearLayout) rootView;

      id = R.id.publicGalleryDialogRulesLayout;
      // This row is found from the root, and so are its text and checkbox below. Moving them
      // within the tree does not change these lookups as long as they stay under the root.
      final LinearLayout publicGalleryDialogRulesLayout = ViewBindings.findChildViewById(rootView, id);
      if (publicGalleryDialogRulesLayout == null) {
        break missingId;
      }

      id = R.id.publicGalleryDialogRulesLayoutText;
      final TextView publicGalleryDialogRulesLayoutText = ViewBindings.findChildViewById(rootView, id);
      if (publicGalleryDialogRulesLayoutText == null) {
        break missingId;
      }

      id = R.id.publicGalleryRulesCheckbox;
      final CheckBox publicGalleryRulesCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (publicGalleryRulesCheckbox == null) {
        break missingId;
      }

      id = R.id.userName;
      final EditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userNameCancel;
      final Button userNameCancel = ViewBindings.findChildViewById(rootView, id);
      if (userNameCancel == null) {
        break missingId;
      }

      id = R.id.userNameCreate;
      final Button userNameCreate = ViewBindings.findChildViewById(rootView, id);
      if (userNameCreate == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null, so every public field of the
      // binding is set.
      return new DialogUserNameBinding((LinearLayout) rootView, dialogCreateUserMessage,
          dialogCreateUserTitle, dialogUserName, publicGalleryDialogRulesLayout,
          publicGalleryDialogRulesLayoutText, publicGalleryRulesCheckbox, userName, userNameCancel,
          userNameCreate);
    }
    // For example, a layout without the checkbox gives a message ending in
    // :id/publicGalleryRulesCheckbox.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
