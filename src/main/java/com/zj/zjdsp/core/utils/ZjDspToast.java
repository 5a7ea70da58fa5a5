/*
 * Shows a short toast centred on screen using the SDK-wide context from SdkConfig.
 */
package com.zj.zjdsp.core.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.zj.zjdsp.core.config.SdkConfig;

public class ZjDspToast {
    public static void show(String msg) {
        Toast toast = Toast.makeText(SdkConfig.context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
