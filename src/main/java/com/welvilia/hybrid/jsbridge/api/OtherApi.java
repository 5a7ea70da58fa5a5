/*
 * Exposes page-callable bridge methods under the name "other". Each method casts the hosting
 * fragment to find its QuickWebLoaderActivity and forwards the page's JSON to it. Only
 * ShowInterstitialAdOrRewardVideo passes the callback on; share and deleteUserAgent never answer
 * it.
 */
package com.welvilia.hybrid.jsbridge.api;

import android.app.Fragment;
import android.webkit.WebView;

import com.welvilia.hybrid.jsbridge.bridge.Callback;
import com.welvilia.hybrid.jsbridge.bridge.IBridgeImpl;
import com.welvilia.hybrid.jsbridge.view.IQuickFragment;
import com.welvilia.hybrid.jsbridge.view.QuickWebLoaderActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherApi implements IBridgeImpl {

    public static String RegisterName = "other";

    /**
     * Throws ClassCastException unless the fragment is an android.app.Fragment hosted by a
     * QuickWebLoaderActivity.
     */
    private static QuickWebLoaderActivity activity(IQuickFragment fragment) {
        return (QuickWebLoaderActivity) ((Fragment) fragment).getActivity();
    }

    /** The page's share JSON (share_info, mini_program) opens the share sheet. */
    public static void share(IQuickFragment fragment, WebView webView, JSONObject params, Callback callback) {
        activity(fragment).share(params.toString());
    }

    /** Loads and shows the ad of postId; the page's callback is answered when it closes. */
    public static void ShowInterstitialAdOrRewardVideo(IQuickFragment fragment, WebView webView, JSONObject params, Callback callback) throws JSONException {
        // postId, type and paternType are required, so a missing one throws JSONException; a
        // missing useId becomes an empty string.
        activity(fragment).ShowInterstitialAdOrRewardVideo(params.getString("postId"), params.getInt("type"),
                params.optString("useId"), params.getInt("paternType"), callback);
    }

    public static void deleteUserAgent(IQuickFragment fragment, WebView webView, JSONObject params, Callback callback) {
        activity(fragment).deleteUserAgent();
    }
}
