package com.welvilia.hybrid.jsbridge.api;

import android.webkit.WebView;

import com.welvilia.hybrid.activity.FaceActivity;
import com.welvilia.hybrid.jsbridge.bridge.Callback;
import com.welvilia.hybrid.jsbridge.bridge.IBridgeImpl;
import com.welvilia.hybrid.jsbridge.control.WebloaderControl;
import com.welvilia.hybrid.jsbridge.view.IQuickFragment;
import com.welvilia.hybrid.util.WxUtils;

import org.json.JSONObject;

public class VariousApi implements IBridgeImpl {

    /**
     * Name this API is registered under on the bridge.
     */
    public static String RegisterName = "various";

    /** The face check; the page's callback gets its result. */
    public static void show(IQuickFragment fragment, WebView webView, JSONObject params, Callback callback) {
        FaceActivity.show(webView.getContext(), callback);
    }

    /** WeChat login; the page's callback gets the encrypted user info. */
    public static void togoWexin(IQuickFragment fragment, WebView webView, JSONObject params, Callback callback) {
        WxUtils.togoWexin(webView.getContext(), callback);
    }

    /** From now on Back goes to the page's callback instead of the web history. */
    public static void registOnClickBack(IQuickFragment fragment, WebView webView, JSONObject params, Callback callback) {
        fragment.getWebloaderControl().autoCallbackEvent.regist(WebloaderControl.AutoCallbackEvent.OnClickBack, callback);
    }
}
