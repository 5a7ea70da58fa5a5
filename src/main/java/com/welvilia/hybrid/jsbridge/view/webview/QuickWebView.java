/*
 * Web view that, on creation, registers a DsBridgeJSApi bound to its Activity so page scripts can
 * call it through DSBridge. WebloaderControl calls settingWebView before each load to turn on
 * JavaScript and DOM storage and tag the user agent.
 */
package com.welvilia.hybrid.jsbridge.view.webview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.welvilia.hybrid.util.HBConfig;
import com.welvilia.hybrid.util.dsbridge.DsBridgeJSApi;

import wendu.dsbridge.DWebView;

/**
 * The hybrid page's web view; the page reaches DsBridgeJSApi through DSBridge.
 */
public class QuickWebView extends DWebView {

    public QuickWebView(Context context) {
        super(context);
        addJsApi(context);
    }

    public QuickWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJsApi(context);
    }

    private void addJsApi(Context context) {
        // Unwraps wrappers such as a ContextThemeWrapper around the Activity; if none of them is
        // an Activity, the API gets null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        addJavascriptObject(new DsBridgeJSApi(context instanceof Activity ? (Activity) context : null, this), null);
    }

    /** JavaScript and DOM storage on, HBConfig.USER_AGENT appended once to the user agent. */
    public void settingWebView() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        String userAgent = settings.getUserAgentString();
        // The endsWith check keeps repeated calls, one per loadUrl, from appending the suffix
        // twice; a null suffix leaves the agent unchanged.
        if (HBConfig.USER_AGENT != null && !userAgent.endsWith(HBConfig.USER_AGENT)) {
            settings.setUserAgentString(userAgent + HBConfig.USER_AGENT);
        }
    }
}
