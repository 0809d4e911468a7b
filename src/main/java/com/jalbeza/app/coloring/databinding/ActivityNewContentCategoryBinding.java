/*
 * Gives typed access to the category screen's view tree: the root RelativeLayout plus six children
 * found by ID, exposed as final fields. Both inflate overloads build the tree and pass it to bind,
 * which looks up each child in a fixed order and constructs the instance only when all are found.
 * bind also works on a tree inflated elsewhere.
 */
package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalbeza.app.coloring.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityNewContentCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bannerContainer;

  @NonNull
  public final RelativeLayout gridLayout;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final GridView mygridview;

  @NonNull
  public final ImageView titleCategory;

  @NonNull
  public final RelativeLayout titleLayout;

  private ActivityNewContentCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bannerContainer, @NonNull RelativeLayout gridLayout,
      @NonNull RelativeLayout mainLayout, @NonNull GridView mygridview,
      @NonNull ImageView titleCategory, @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.gridLayout = gridLayout;
    this.mainLayout = mainLayout;
    this.mygridview = mygridview;
    this.titleCategory = titleCategory;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewContentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewContentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach here; parent only supplies layout params. With
    // attachToParent true the root is added by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_new_content_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewContentCategoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A break exits this labeled block with id still set to the ID just looked up; otherwise the
    // block ends only through the return.
    missingId: {
      id = R.id.bannerContainer;
      RelativeLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.gridLayout;
      RelativeLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.mainLayout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.mygridview;
      GridView mygridview = ViewBindings.findChildViewById(rootView, id);
      if (mygridview == null) {
        break missingId;
      }

      id = R.id.titleCategory;
      ImageView titleCategory = ViewBindings.findChildViewById(rootView, id);
      if (titleCategory == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when every
      // child was found.
      return new ActivityNewContentCategoryBinding((RelativeLayout) rootView, bannerContainer,
          gridLayout, mainLayout, mygridview, titleCategory, titleLayout);
    }
    // getResourceName gives a name of the form package:id/entry, so a missing gridLayout yields a
    // message ending in id/gridLayout instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
