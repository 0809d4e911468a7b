// Stand-in for the Facebook SDK's ShareDialog: there is no Facebook here, so showing a share shows
// nothing and shares nothing.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public static void show(Activity activity, SharePhotoContent content) {
    }
}
