// Stand-in for the JD (Kepler) SDK's JDManager (not served here): init keeps the app keys;
// openJDUrl opens the URL in the app that handles it (the JD app or a browser).
package com.jd.jdsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class JDManager {
    static String appKey;
    static String keySecret;

    public static void init(Context context, String appKey, String keySecret) {
        JDManager.appKey = appKey;
        JDManager.keySecret = keySecret;
    }

    public static void openJDUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
