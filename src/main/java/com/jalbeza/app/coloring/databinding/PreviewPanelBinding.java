/*
 * Collects the views of a preview panel that shows a title, author, date, likes, views and two
 * icons. inflate creates the tree from R.layout.preview_panel and passes it to bind. bind checks
 * eight required descendants in a fixed order and fails on the first one missing. The ninth
 * reference, previewPanelRoot, is the root itself, so it needs no lookup.
 */
package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbeza.app.coloring.R;

import androidx.viewbinding.ViewBindings;

public final class PreviewPanelBinding {
    private final LinearLayout rootView;
    public final TextView authorPreview;
    public final TextView datePreview;
    public final LinearLayout leftPanelPart;
    public final TextView likesPreview;
    public final ImageView previewDownloadsIcon;
    public final LinearLayout previewPanelRoot;
    public final ImageView previewStar;
    public final TextView titlePreview;
    public final TextView viewsPreview;

    private PreviewPanelBinding(LinearLayout rootView,
                                TextView authorPreview, TextView datePreview,
                                LinearLayout leftPanelPart, TextView likesPreview,
                                ImageView previewDownloadsIcon,
                                LinearLayout previewPanelRoot,
                                ImageView previewStar,
                                TextView titlePreview, TextView viewsPreview) {
        this.rootView = rootView;
        this.authorPreview = authorPreview;
        this.datePreview = datePreview;
        this.leftPanelPart = leftPanelPart;
        this.likesPreview = likesPreview;
        this.previewDownloadsIcon = previewDownloadsIcon;
        this.previewPanelRoot = previewPanelRoot;
        this.previewStar = previewStar;
        this.titlePreview = titlePreview;
        this.viewsPreview = viewsPreview;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the new root is neither given container layout parameters nor attached.
     */
    public static PreviewPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PreviewPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
        // The inflater is called with attachToRoot false so that it returns the panel's own root,
        // which bind must cast to LinearLayout. Attaching is done by hand afterwards.
        View root = inflater.inflate(R.layout.preview_panel, parent, false);
        // A true flag with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PreviewPanelBinding bind(View rootView) {
        int id;
        missingId:
        {
            // findChildViewById searches only the descendants of rootView, never rootView itself.
            // That is why previewPanelRoot further down is obtained by a cast rather than a lookup
            // that would return null.
            id = R.id.authorPreview;
            TextView authorPreview = ViewBindings.findChildViewById(rootView, id);
            if (authorPreview == null) {
                break missingId;
            }

            id = R.id.datePreview;
            TextView datePreview = ViewBindings.findChildViewById(rootView, id);
            if (datePreview == null) {
                break missingId;
            }

            id = R.id.leftPanelPart;
            LinearLayout leftPanelPart = ViewBindings.findChildViewById(rootView, id);
            if (leftPanelPart == null) {
                break missingId;
            }

            id = R.id.likesPreview;
            TextView likesPreview = ViewBindings.findChildViewById(rootView, id);
            if (likesPreview == null) {
                break missingId;
            }

            id = R.id.previewDownloadsIcon;
            ImageView previewDownloadsIcon = ViewBindings.findChildViewById(rootView, id);
            if (previewDownloadsIcon == null) {
                break missingId;
            }

            // The root view itself carries the previewPanelRoot id.
            LinearLayout previewPanelRoot = (LinearLayout) rootView;

            // The cast above sits between two checks but sets no id. If it fails, the exception is
            // a ClassCastException, not the missing-view message.
            id = R.id.previewStar;
            ImageView previewStar = ViewBindings.findChildViewById(rootView, id);
            if (previewStar == null) {
                break missingId;
            }

            id = R.id.titlePreview;
            TextView titlePreview = ViewBindings.findChildViewById(rootView, id);
            if (titlePreview == null) {
                break missingId;
            }

            id = R.id.viewsPreview;
            TextView viewsPreview = ViewBindings.findChildViewById(rootView, id);
            if (viewsPreview == null) {
                break missingId;
            }

            // rootView is passed twice, as the private root behind getRoot and as the public
            // previewPanelRoot, so both refer to the same LinearLayout.
            return new PreviewPanelBinding((LinearLayout) rootView, authorPreview, datePreview,
                    leftPanelPart, likesPreview, previewDownloadsIcon, previewPanelRoot, previewStar,
                    titlePreview, viewsPreview);
        }
        // Example: if every view up to likesPreview is present but previewDownloadsIcon is not, id
        // holds R.id.previewDownloadsIcon, and the message ends with ':id/previewDownloadsIcon'.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
