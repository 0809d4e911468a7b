// Stand-in for the tellato common tools' CMTools: the network state from ConnectivityManager; no
// device is a CM test device; GL 2.0 is taken as available.
package com.tellato.android.common.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CMTools {

    public static void init(Context context) {
    }

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isCMTestDevice(Context context) {
        return false;
    }

    public static boolean isGL20Available(Context context) {
        return true;
    }
}
