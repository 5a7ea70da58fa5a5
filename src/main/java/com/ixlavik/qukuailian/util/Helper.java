/*
 * Reads and writes single values in the private "helper" preferences file of the configured
 * application. Booleans are stored as booleans and everything else as its toString text, so an
 * Integer 5 comes back as the String "5".
 */
package com.ixlavik.qukuailian.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrabex.wrapper.ManagerConfig;

/**
 * Keeps plain values across launches in the app's preferences.
 */
public class Helper {
    private static final String FILE = "helper";

    private static SharedPreferences preferences() {
        return ManagerConfig.getInstance().getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static Object getPreference(String key, Object defValue) {
        SharedPreferences sp = preferences();
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        }
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    public static void savePreference(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, while the new value is visible to reads at once.
        editor.apply();
    }
}
