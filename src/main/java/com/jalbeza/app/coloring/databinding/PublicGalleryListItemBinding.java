/*
 * Holds the views of one public gallery list entry: thumbnail, project name, author, date, status,
 * like and download counts with their icons, a ShareButton and a container for ads. inflate
 * creates the row from R.layout.public_gallery_list_item and passes it to bind. bind checks
 * thirteen required descendants in a fixed order and throws on the first one absent. An instance
 * keeps its references for its whole life, so a caller can keep it alongside a row view and refill
 * the same widgets later.
 */
package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbeza.app.coloring.R;
import com.facebook.share.widget.ShareButton;

import androidx.viewbinding.ViewBindings;

public final class PublicGalleryListItemBinding {
    private final RelativeLayout rootView;
    public final LinearLayout bottom;
    public final ShareButton fbShareButtonList;
    public final LinearLayout nativeAdsContainer;
    public final TextView publicGalleryAuthor;
    public final TextView publicGalleryDate;
    public final ImageView publicGalleryDownloads;
    public final TextView publicGalleryDownloadsCount;
    public final TextView publicGalleryLikesCount;
    public final TextView publicGalleryProjectName;
    public final ImageView publicGalleryStar;
    public final TextView publicGalleryStatus;
    public final LinearLayout starsLayout;
    public final ImageView thumbnail;

    /**
     * The constructor is private, so only bind, after all thirteen null checks, can create an
     * instance.
     */
    private PublicGalleryListItemBinding(RelativeLayout rootView,
                                         LinearLayout bottom,
                                         ShareButton fbShareButtonList,
                                         LinearLayout nativeAdsContainer,
                                         TextView publicGalleryAuthor,
                                         TextView publicGalleryDate,
                                         ImageView publicGalleryDownloads,
                                         TextView publicGalleryDownloadsCount,
                                         TextView publicGalleryLikesCount,
                                         TextView publicGalleryProjectName,
                                         ImageView publicGalleryStar,
                                         TextView publicGalleryStatus,
                                         LinearLayout starsLayout,
                                         ImageView thumbnail
    ) {
        this.rootView = rootView;
        this.bottom = bottom;
        this.fbShareButtonList = fbShareButtonList;
        this.nativeAdsContainer = nativeAdsContainer;
        this.publicGalleryAuthor = publicGalleryAuthor;
        this.publicGalleryDate = publicGalleryDate;
        this.publicGalleryDownloads = publicGalleryDownloads;
        this.publicGalleryDownloadsCount = publicGalleryDownloadsCount;
        this.publicGalleryLikesCount = publicGalleryLikesCount;
        this.publicGalleryProjectName = publicGalleryProjectName;
        this.publicGalleryStar = publicGalleryStar;
        this.publicGalleryStatus = publicGalleryStatus;
        this.starsLayout = starsLayout;
        this.thumbnail = thumbnail;
    }

    /**
     * Returns the RelativeLayout passed to bind, which is the view to add to a list or container.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent the row gets no layout parameters from a container. In a list, calling the
     * three-argument form with the list as parent gives the row parameters of the right type.
     */
    public static PublicGalleryListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PublicGalleryListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                       boolean attachToParent) {
        // attachToRoot is always false here, so the call returns the row's root. If the inflater
        // attached the row itself, it would return the parent, and bind would look in the wrong
        // tree.
        View root = inflater.inflate(R.layout.public_gallery_list_item, parent, false);
        // When the flag is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PublicGalleryListItemBinding bind(View rootView) {
        int id;
        // Each lookup first writes its id, so a break from any step leaves id naming exactly the
        // view that failed. The statement after the block relies on this.
        missingId:
        {
            id = R.id.bottom;
            LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
            if (bottom == null) {
                break missingId;
            }

            id = R.id.fb_share_button_list;
            // The lookup is generic, and the cast to ShareButton happens at this assignment. A
            // view with this id but of another class throws ClassCastException rather than taking
            // the missing-view path.
            ShareButton fbShareButtonList = ViewBindings.findChildViewById(rootView, id);
            if (fbShareButtonList == null) {
                break missingId;
            }

            id = R.id.nativeAdsContainer;
            // The ad container is required like every other view. A layout without it fails
            // binding even if the rest is complete.
            LinearLayout nativeAdsContainer = ViewBindings.findChildViewById(rootView, id);
            if (nativeAdsContainer == null) {
                break missingId;
            }

            id = R.id.publicGalleryAuthor;
            TextView publicGalleryAuthor = ViewBindings.findChildViewById(rootView, id);
            if (publicGalleryAuthor == null) {
                break missingId;
            }

            id = R.id.publicGalleryDate;
            TextView publicGalleryDate = ViewBindings.findChildViewById(rootView, id);
            if (publicGalleryDate == null) {
                break missingId;
            }

            id = R.id.publicGalleryDownloads;
            ImageView publicGalleryDownloads = ViewBindings.findChildViewById(rootView, id);
            if (publicGalleryDownloads == null) {
                break missingId;
            }

            id = R.id.publicGalleryDownloadsCount;
            TextView publicGalleryDownloadsCount = ViewBindings.findChildViewById(rootView, id);
            if (publicGalleryDownloadsCount == null) {
                break missingId;
            }

            id = R.id.publicGalleryLikesCount;
            TextView publicGalleryLikesCount = ViewBindings.findChildViewById(rootView, id);
            if (publicGalleryLikesCount == null) {
                break missingId;
            }

            id = R.id.publicGalleryProjectName;
            TextView publicGalleryProjectName = ViewBindings.findChildViewById(rootView, id);
            if (publicGalleryProjectName == null) {
                break missingId;
            }

            id = R.id.publicGalleryStar;
            ImageView publicGalleryStar = ViewBindings.findChildViewById(rootView, id);
            if (publicGalleryStar == null) {
                break missingId;
            }

            id = R.id.publicGalleryStatus;
            TextView publicGalleryStatus = ViewBindings.findChildViewById(rootView, id);
            if (publicGalleryStatus == null) {
                break missingId;
            }

            id = R.id.starsLayout;
            LinearLayout starsLayout = ViewBindings.findChildViewById(rootView, id);
            if (starsLayout == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            // Throws ClassCastException if the row's root is not a RelativeLayout, after all
            // thirteen lookups have succeeded.
            return new PublicGalleryListItemBinding((RelativeLayout) rootView, bottom, fbShareButtonList,
                    nativeAdsContainer, publicGalleryAuthor, publicGalleryDate, publicGalleryDownloads,
                    publicGalleryDownloadsCount, publicGalleryLikesCount, publicGalleryProjectName,
                    publicGalleryStar, publicGalleryStatus, starsLayout, thumbnail);
        }
        // Worked case: if bottom and fb_share_button_list are found but nativeAdsContainer is not,
        // the block exits at the third check. The exception message then ends in
        // ':id/nativeAdsContainer', and the later ten views are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
