package com.zj.zjsdk;

import android.content.Context;

import com.zj.zjdsp.core.init.DspInit;

/**
 * The app's ad API entry; hands on to the project's ad SDK (com.zj.zjdsp).
 */
public class ZjSdk {

    /**
     * The context must be the Application.
     */
    public static void init(Context context, String appId) {
        // The app id is handed to the DSP initializer unchanged.
        DspInit.getSingleton().init(context, appId);
    }
}
