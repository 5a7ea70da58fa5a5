// Stand-in for MobSDK (com.mob.MobSDK): there is no Mob service to register the app with, so
// init has nothing to do.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }

    public static void init(Context context, String appKey, String appSecret) {
    }
}
