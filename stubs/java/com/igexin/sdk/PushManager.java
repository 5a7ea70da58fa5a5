// Stand-in for Getui's PushManager (not served here), a plain push service: the app never
// registers with a push server, so there is no client id and getClientid answers null, as Getui
// does before registration.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public String getClientid(Context context) {
        return null;
    }
}
