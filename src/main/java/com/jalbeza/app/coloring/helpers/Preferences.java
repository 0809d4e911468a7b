/*
 * Reads and writes typed values in the shared preferences file named by Keys.Prefs. Each call
 * opens that file by name, and every write uses apply, so the in-memory value changes at once
 * while the disk write happens in the background.
 */
package com.jalbeza.app.coloring.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over the app's preferences file, the same file the game reads through
 * Gdx.app.getPreferences(Keys.Prefs). Putting a null string removes the key.
 */
public class Preferences {

    /**
     * Key names used across the app: Prefs is the file name, and the others are keys inside that
     * file.
     */
    public static class Keys {
        public static final String Prefs = "coloring-prefs";
        public static final String Premium = "coloring-premium";
        public static final String JSON_LIST_PREFERENCE = "json_list_preference";
        public static final String LAST_UPDATE = "lastUpdate";
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Keys.Prefs, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // Removing on null means a later getString returns the caller's default instead of a
        // stored null.
        if (value == null) prefs(context).edit().remove(key).apply();
        else prefs(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * A key stored with another type, such as a boolean, makes these typed getters throw
     * ClassCastException.
     */
    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }
}
