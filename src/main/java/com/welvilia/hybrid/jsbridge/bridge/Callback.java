package com.welvilia.hybrid.jsbridge.bridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Answers one page call: the result {code, msg, data} goes to the page's handler named by the
 * call's callback id through JSBridge._handleMessageFromNative, on the UI thread. Code 1 is
 * success, 0 failure.
 */
public class Callback {
    private final WebView webView;
    private final String callbackId;

    public Callback(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    /**
     * May be called on any thread: the JSON is built on the caller's thread and only loadUrl is
     * posted to the main looper.
     */
    public void apply(int code, String msg, Map<String, Object> data) {
        final JSONObject message = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("code", code);
            result.put("msg", msg);
            // Null data is sent as an empty object, so the page always gets an object here.
            result.put("data", data == null ? new JSONObject() : new JSONObject(data));
            message.put("handlerName", callbackId);
            message.put("data", result);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The message's JSON text goes in as a JavaScript object literal;
                // JSONObject.toString escapes its strings.
                webView.loadUrl(String.format("javascript:JSBridge._handleMessageFromNative(%s);", message));
            }
        });
    }

    public void applySuccess(Map<String, Object> data) {
        apply(1, "", data);
    }

    public void applyFail(String msg) {
        apply(0, msg, null);
    }
}
