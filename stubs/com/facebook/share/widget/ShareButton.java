// Stand-in for the Facebook SDK's ShareButton: a "Share" button that holds its content; there is
// no Facebook here, so a tap shares nothing and reports the share as cancelled.
package com.facebook.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhotoContent;

public class ShareButton extends Button {
    private SharePhotoContent shareContent;
    private FacebookCallback<Sharer.Result> callback;

    public ShareButton(Context context) {
        this(context, null);
    }

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Share");
        setOnClickListener(v -> {
            if (callback != null) callback.onCancel();
        });
    }

    public void setShareContent(SharePhotoContent content) {
        shareContent = content;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> shareCallback) {
        callback = shareCallback;
    }
}
