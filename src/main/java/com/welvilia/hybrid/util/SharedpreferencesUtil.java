package com.welvilia.hybrid.util;

import android.content.Context;

/**
 * Int values in a preferences file of the caller's choosing; a missing key reads 0.
 */
public class SharedpreferencesUtil {

    public static int getIntPreferences(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void putIntPreferences(Context context, String fileName, String key, int value) {
        // apply() writes to disk in the background; a read right after still sees the new value
        // from memory.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
