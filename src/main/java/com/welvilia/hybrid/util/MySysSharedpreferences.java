/*
 * Static getters and setters over one private SharedPreferences file, looked up by name on each
 * call so any Context of the app reaches the same data.
 */
package com.welvilia.hybrid.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences file; missing keys read false, 0 and "".
 */
public class MySysSharedpreferences {
    private static final String FILE_NAME = "hybrid_sys_preferences";

    private static SharedPreferences prefs(Context context) {
        // Android caches the instance per file name, so repeated lookups are cheap.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanPreferences(Context context, String key) {
        // A key stored with another type throws ClassCastException.
        return prefs(context).getBoolean(key, false);
    }

    public static int getIntPreferences(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static String getStringPreferences(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putBooleanPreferences(Context context, String key, boolean value) {
        // apply() updates memory at once and writes the file in the background, so a read right
        // after sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putIntPreferences(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putStringPreferences(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
