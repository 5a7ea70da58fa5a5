package com.welvilia.hybrid.util.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the host app's own package info through its context.
 */
public class RuntimeUtil {

    /** The installed app's versionCode, 0 when the package cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 asks for no extra package details; versionCode needs none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
