package com.zj.zjdsp.core.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtil {
    /**
     * The Android id; empty when there is none.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes empty so callers can put the id into request strings as is.
        return id == null ? "" : id;
    }
}
