package com.tellato.gallery_library.helpers;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;
import java.util.UUID;

/**
 * The user's name and uid kept in the app's preferences file, and small view helpers.
 */
public class PublicGalleryTools {
    private static final String PREFS_USER_NAME = "prefs-user-name";
    private static final String PREFS_USER_UID = "prefs-user-uuid";

    // null until the user has taken a name
    public static String getUserName(Context context, String prefsFile) {
        return context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE).getString(PREFS_USER_NAME, null);
    }

    // the uid is made once and then kept
    public static String getFirebaseUserUID(Context context, String prefsFile) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
        String uid = prefs.getString(PREFS_USER_UID, null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString(PREFS_USER_UID, uid).apply();
        }
        return uid;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // 999 stays "999", 1200 becomes "1.2k", 3400000 "3.4M"
    public static String formatNumbers(long number) {
        if (number < 1000) return String.valueOf(number);
        if (number < 1000000) return String.format(Locale.US, "%.1fk", number / 1000.0);
        return String.format(Locale.US, "%.1fM", number / 1000000.0);
    }
}
