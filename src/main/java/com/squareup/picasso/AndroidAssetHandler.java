package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import c5.m_2;
import c5.y_2;

import java.io.IOException;

class AndroidAssetHandler extends w_2 {
    private static final int ASSET_PREFIX_LENGTH = "file:///android_asset/".length();
    private final Context context;
    private final Object lock = new Object();
    private AssetManager assetManager;

    AndroidAssetHandler(Context context) {
        this.context = context;
    }

    /**
     * Expects the URI to start with the prefix, which c() checks by scheme and first path segment.
     */
    static String getFilePath(u_2 request) {
        return request.d.toString().substring(ASSET_PREFIX_LENGTH);
    }

    @Override public boolean c(u_2 data) {
        Uri uri = data.d;
        return "file".equals(uri.getScheme())
                && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0));
    }

    @Override public w_2.a_2 f(u_2 request, int networkPolicy) throws IOException {
        // The AssetManager is fetched lazily. The second check under the lock keeps concurrent
        // callers to one getAssets() call.
        if (assetManager == null) {
            synchronized (lock) {
                if (assetManager == null) {
                    assetManager = context.getAssets();
                }
            }
        }
        y_2 source = m_2.k(assetManager.open(getFilePath(request)));
        // Asset loads are reported as coming from disk.
        return new w_2.a_2(source, r_2.e_2.DISK);
    }
}
