// Stand-in for Alibaba's RPVerify real-person check (not served here): init keeps the context;
// nothing in the app starts a check.
package com.alibaba.security.realidentity;

import android.content.Context;

public class RPVerify {
    static Context context;

    public static void init(Context context) {
        RPVerify.context = context.getApplicationContext();
    }
}
