/*
 * Returns the package name of the application behind the given context.
 */
package com.zj.zjdsp.core.utils;

import android.content.Context;

public class AppInfoUtil {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
