/*
 * Static helpers that show a short or long Toast. A call is skipped silently when the context is
 * null or the message is null or empty, so callers need no checks.
 */
package com.welvilia.hybrid.myview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static void toastShort(Context context, String message) {
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

    }

    public static void toastLong(Context context, String message) {
        if (TextUtils.isEmpty(message) || context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

    }

}
