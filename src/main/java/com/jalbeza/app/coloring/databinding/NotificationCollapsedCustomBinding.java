/*
 * Gives callers direct references to the views of the collapsed custom notification layout.
 * inflate builds that layout and passes the new root to bind. bind can also take an existing view
 * tree. bind looks up six required child views in a fixed order and throws a NullPointerException
 * naming the first one it cannot find. Once built, an instance keeps the same view references.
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

import androidx.viewbinding.ViewBindings;

public final class NotificationCollapsedCustomBinding {

    private final RelativeLayout rootView_;
    public final ImageView bigIcon;
    public final TextView contentText;
    public final TextView contentTitle;
    public final RelativeLayout iconContainer;
    public final LinearLayout notificationMain;
    public final ImageView smallIcon;

    private NotificationCollapsedCustomBinding(RelativeLayout rootView_,
                                               ImageView bigIcon,
                                               TextView contentText,
                                               TextView contentTitle,
                                               RelativeLayout iconContainer,
                                               LinearLayout notificationMain,
                                               ImageView smallIcon
    ) {
        this.rootView_ = rootView_;
        this.bigIcon = bigIcon;
        this.contentText = contentText;
        this.contentTitle = contentTitle;
        this.iconContainer = iconContainer;
        this.notificationMain = notificationMain;
        this.smallIcon = smallIcon;
    }

    /**
     * Returns the view that was given to bind, cast to RelativeLayout.
     */
    public RelativeLayout getRoot() {
        return rootView_;
    }

    public static NotificationCollapsedCustomBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NotificationCollapsedCustomBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                             boolean attachToParent) {
        // The inflater is always called with attachToRoot false, so it returns the layout's own
        // root, which is what bind needs, and attaching happens separately below. A non-null
        // parent still supplies the root's layout parameters.
        View root = inflater.inflate(R.layout.notification_collapsed_custom, parent, false);
        // With attachToParent true the parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NotificationCollapsedCustomBinding bind(View rootView) {
        int id;
        // Each step stores the id before its lookup. After a break out of this labeled block, id
        // therefore still names the view that was missing, and the code after the block reports
        // it.
        missingId:
        {
            id = R.id.big_icon;
            ImageView bigIcon = ViewBindings.findChildViewById(rootView, id);
            if (bigIcon == null) {
                break missingId;
            }

            id = R.id.content_text;
            TextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            id = R.id.content_title;
            TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
            if (contentTitle == null) {
                break missingId;
            }

            id = R.id.icon_container;
            RelativeLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
            if (iconContainer == null) {
                break missingId;
            }

            id = R.id.notification_main;
            LinearLayout notificationMain = ViewBindings.findChildViewById(rootView, id);
            if (notificationMain == null) {
                break missingId;
            }

            id = R.id.small_icon;
            ImageView smallIcon = ViewBindings.findChildViewById(rootView, id);
            if (smallIcon == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout, even when all six
            // children were found.
            return new NotificationCollapsedCustomBinding((RelativeLayout) rootView, bigIcon, contentText,
                    contentTitle, iconContainer, notificationMain, smallIcon);
        }
        // Worked case: big_icon is found, content_text is not. The break leaves id holding
        // R.id.content_text, so the message ends in the package-qualified name ':id/content_text'.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
