/*
 * Gives typed access to one grid cell layout: a RelativeLayout root holding a single thumbnail
 * ImageView. inflate builds the view and calls bind, which finds the thumbnail or throws.
 */
package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalbeza.app.coloring.R;

import androidx.viewbinding.ViewBindings;

public final class ContentGridItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView thumbnail;

  private ContentGridItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false; with attachToParent true the cell is added to parent
    // manually, so parent must then be non-null.
    View root = inflater.inflate(R.layout.content_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentGridItemBinding bind(@NonNull View rootView) {
    // Only one lookup can fail, so the message, when thrown, always names the thumbnail ID.
    int id;
    missingId: {
      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // Throws ClassCastException if the cell root is not a RelativeLayout.
      return new ContentGridItemBinding((RelativeLayout) rootView, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
