/*
 * Gives typed access to the public gallery view tree, whose root is a CoordinatorLayout holding
 * banner containers, a NavigationTabBar, a ViewPager and the FrameLayout around the tab bar.
 * Either inflate overload inflates the layout and delegates to bind, which resolves the five
 * children by ID in declaration order and throws on the first one absent. Fields are final, so a
 * binding refers to one inflated tree for its whole life.
 */
package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.jalbeza.app.coloring.R;
import com.gigamole.navigationtabbar.ntb.NavigationTabBar;

import androidx.viewbinding.ViewBindings;

public final class ActivityPublicGalleryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout bannerContainerPublicGallery;

  @NonNull
  public final RelativeLayout bannerContainerPublicGalleryRoot;

  @NonNull
  public final NavigationTabBar ntbHorizontal;

  @NonNull
  public final ViewPager vpHorizontalNtb;

  @NonNull
  public final FrameLayout wrapperNtbHorizontal;

  private ActivityPublicGalleryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout bannerContainerPublicGallery,
      @NonNull RelativeLayout bannerContainerPublicGalleryRoot,
      @NonNull NavigationTabBar ntbHorizontal, @NonNull ViewPager vpHorizontalNtb,
      @NonNull FrameLayout wrapperNtbHorizontal) {
    this.rootView = rootView;
    this.bannerContainerPublicGallery = bannerContainerPublicGallery;
    this.bannerContainerPublicGalleryRoot = bannerContainerPublicGalleryRoot;
    this.ntbHorizontal = ntbHorizontal;
    this.vpHorizontalNtb = vpHorizontalNtb;
    this.wrapperNtbHorizontal = wrapperNtbHorizontal;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPublicGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching, which leaves the caller to place the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPublicGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params for that container, while
    // the false flag keeps it detached until the addView below.
    View root = inflater.inflate(R.layout.activity_public_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPublicGalleryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Each break carries id out of the block; for example, a layout lacking vp_horizontal_ntb
    // fails after ntbHorizontal was found, with id equal to R.id.vp_horizontal_ntb.
    missingId: {
      id = R.id.bannerContainerPublicGallery;
      RelativeLayout bannerContainerPublicGallery = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainerPublicGallery == null) {
        break missingId;
      }

      id = R.id.bannerContainerPublicGalleryRoot;
      RelativeLayout bannerContainerPublicGalleryRoot = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainerPublicGalleryRoot == null) {
        break missingId;
      }

      id = R.id.ntb_horizontal;
      NavigationTabBar ntbHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ntbHorizontal == null) {
        break missingId;
      }

      id = R.id.vp_horizontal_ntb;
      ViewPager vpHorizontalNtb = ViewBindings.findChildViewById(rootView, id);
      if (vpHorizontalNtb == null) {
        break missingId;
      }

      id = R.id.wrapper_ntb_horizontal;
      FrameLayout wrapperNtbHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (wrapperNtbHorizontal == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a CoordinatorLayout.
      return new ActivityPublicGalleryBinding((CoordinatorLayout) rootView,
          bannerContainerPublicGallery, bannerContainerPublicGalleryRoot, ntbHorizontal,
          vpHorizontalNtb, wrapperNtbHorizontal);
    }
    // Reached only by a break; the ID is turned into its resource name so the exception text names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
