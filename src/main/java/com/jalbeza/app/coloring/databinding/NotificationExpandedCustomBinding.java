/*
 * Gives callers direct references to the expanded custom notification layout, which extends the
 * collapsed one with two buttons, an image and an extra info container. inflate creates the view
 * tree from R.layout.notification_expanded_custom and passes the new root to bind. bind checks the
 * ten required descendants in order and either returns a binding holding all of them or throws a
 * NullPointerException naming the first missing id.
 */
package com.jalbeza.app.coloring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbeza.app.coloring.R;

import androidx.viewbinding.ViewBindings;

public final class NotificationExpandedCustomBinding {

    private final RelativeLayout rootView;
    public final ImageView bigIcon;
    public final TextView contentText;
    public final TextView contentTitle;
    public final RelativeLayout iconContainer;
    public final Button leftButton;
    public final ImageView notificationImg;
    public final LinearLayout notificationInfo;
    public final LinearLayout notificationMain;
    public final Button rightButton;
    public final ImageView smallIcon;

    /**
     * The constructor is private, so every instance comes from bind, which has already rejected
     * null for each of the ten views.
     */
    private NotificationExpandedCustomBinding(RelativeLayout rootView,
                                              ImageView bigIcon,
                                              TextView contentText,
                                              TextView contentTitle,
                                              RelativeLayout iconContainer,
                                              Button leftButton,
                                              ImageView notificationImg,
                                              LinearLayout notificationInfo,
                                              LinearLayout notificationMain,
                                              Button rightButton,
                                              ImageView smallIcon
    ) {
        this.rootView = rootView;
        this.bigIcon = bigIcon;
        this.contentText = contentText;
        this.contentTitle = contentTitle;
        this.iconContainer = iconContainer;
        this.leftButton = leftButton;
        this.notificationImg = notificationImg;
        this.notificationInfo = notificationInfo;
        this.notificationMain = notificationMain;
        this.rightButton = rightButton;
        this.smallIcon = smallIcon;
    }

    /**
     * Returns the same view that was passed to bind.
     */
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout parameters from a container and is not attached
     * anywhere.
     */
    public static NotificationExpandedCustomBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NotificationExpandedCustomBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                            boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout parameters suited
        // to the parent's type without adding the view. The separate addView then attaches it only
        // on request.
        View root = inflater.inflate(R.layout.notification_expanded_custom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NotificationExpandedCustomBinding bind(View rootView) {
        int id;
        missingId:
        {
            // findChildViewById returns null when no descendant carries the id. The assignment
            // also performs an implicit cast, so a view with the right id but the wrong class
            // throws ClassCastException here.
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

            // The two buttons are checked after the icon container and before the image. If
            // several views are absent, only the first one in this order appears in the error.
            id = R.id.left_button;
            Button leftButton = ViewBindings.findChildViewById(rootView, id);
            if (leftButton == null) {
                break missingId;
            }

            id = R.id.notification_img;
            ImageView notificationImg = ViewBindings.findChildViewById(rootView, id);
            if (notificationImg == null) {
                break missingId;
            }

            id = R.id.notification_info;
            LinearLayout notificationInfo = ViewBindings.findChildViewById(rootView, id);
            if (notificationInfo == null) {
                break missingId;
            }

            id = R.id.notification_main;
            LinearLayout notificationMain = ViewBindings.findChildViewById(rootView, id);
            if (notificationMain == null) {
                break missingId;
            }

            id = R.id.right_button;
            Button rightButton = ViewBindings.findChildViewById(rootView, id);
            if (rightButton == null) {
                break missingId;
            }

            id = R.id.small_icon;
            ImageView smallIcon = ViewBindings.findChildViewById(rootView, id);
            if (smallIcon == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter list. Several parameters share
            // a type, so a swap would still compile but would bind the wrong views.
            return new NotificationExpandedCustomBinding((RelativeLayout) rootView, bigIcon, contentText,
                    contentTitle, iconContainer, leftButton, notificationImg, notificationInfo,
                    notificationMain, rightButton, smallIcon);
        }
        // getResourceName turns the numeric id into a readable name. For example, a missing
        // right_button yields a message ending in ':id/right_button', once the nine earlier views
        // have passed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
