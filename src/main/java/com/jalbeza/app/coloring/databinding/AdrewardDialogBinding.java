/*
 * Gives typed access to the reward dialog's view tree: a RelativeLayout root with accept, cancel
 * and exit images, a background image and the LinearLayout holding the buttons. Inflating goes
 * through bind, which resolves these five children by ID in a fixed order and throws naming the
 * first absent one.
 */
package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalbeza.app.coloring.R;

import androidx.viewbinding.ViewBindings;

public final class AdrewardDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView acceptButton;

  @NonNull
  public final ImageView background;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final ImageView cancelButton;

  @NonNull
  public final ImageView exit;

  /**
   * Only bind calls this, once every child is known to be non-null.
   */
  private AdrewardDialogBinding(@NonNull RelativeLayout rootView, @NonNull ImageView acceptButton,
      @NonNull ImageView background, @NonNull LinearLayout buttonsLayout,
      @NonNull ImageView cancelButton, @NonNull ImageView exit) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.background = background;
    this.buttonsLayout = buttonsLayout;
    this.cancelButton = cancelButton;
    this.exit = exit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdrewardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdrewardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here; attaching is done manually below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.adreward_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdrewardDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // If acceptButton is missing the block is left at once with id equal to R.id.acceptButton; if
    // only exit is missing, the four earlier lookups succeed first.
    missingId: {
      id = R.id.acceptButton;
      ImageView acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.buttonsLayout;
      LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      ImageView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // exit is the last required view; passing this check leads straight to construction.
      id = R.id.exit;
      ImageView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new AdrewardDialogBinding((RelativeLayout) rootView, acceptButton, background,
          buttonsLayout, cancelButton, exit);
    }
    // Converts the failing ID to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
