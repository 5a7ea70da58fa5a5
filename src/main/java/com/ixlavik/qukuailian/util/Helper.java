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
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }

    public static void savePreference(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
