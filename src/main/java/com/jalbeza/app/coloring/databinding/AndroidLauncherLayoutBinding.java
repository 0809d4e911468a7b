/*
 * Gives typed access to the launcher layout: a RelativeLayout root, which doubles as
 * launcherMainLayout, holding a banner container and a helper RelativeLayout. The inflate
 * overloads delegate to bind, which looks up those two children by ID and throws on the first one
 * absent.
 */
package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalbeza.app.coloring.R;

import androidx.viewbinding.ViewBindings;

public final class AndroidLauncherLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bannerContainer;

  /**
   * Holds the same object as the private rootView.
   */
  @NonNull
  public final RelativeLayout launcherMainLayout;

  @NonNull
  public final RelativeLayout layoutGdxHelper;

  private AndroidLauncherLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bannerContainer, @NonNull RelativeLayout launcherMainLayout,
      @NonNull RelativeLayout layoutGdxHelper) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.launcherMainLayout = launcherMainLayout;
    this.layoutGdxHelper = layoutGdxHelper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AndroidLauncherLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AndroidLauncherLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.android_launcher_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind checks the children; inflation itself does not.
    return bind(root);
  }

  @NonNull
  public static AndroidLauncherLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      id = R.id.bannerContainer;
      RelativeLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      // Taken from the root by cast rather than by lookup, so it cannot be missing; a
      // non-RelativeLayout root throws ClassCastException here, after bannerContainer was already
      // found.
      RelativeLayout launcherMainLayout = (RelativeLayout) rootView;

      // Looked up after the root cast, so a missing layoutGdxHelper is reported only when
      // bannerContainer exists.
      id = R.id.layoutGdxHelper;
      RelativeLayout layoutGdxHelper = ViewBindings.findChildViewById(rootView, id);
      if (layoutGdxHelper == null) {
        break missingId;
      }

      return new AndroidLauncherLayoutBinding((RelativeLayout) rootView, bannerContainer,
          launcherMainLayout, layoutGdxHelper);
    }
    // id is either R.id.bannerContainer or R.id.layoutGdxHelper, whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
