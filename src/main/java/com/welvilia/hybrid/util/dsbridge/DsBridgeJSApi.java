/*
 * Exposes methods that page scripts call through DSBridge to open Taobao or JD pages. Each takes a
 * JSON message with "code" and "obj" fields. The Taobao method logs in first, then opens either
 * the URL in obj or obj's coupon_click_url. The JD method opens obj's coupon_click_url directly.
 * Both complete the script's handler with an empty string and return it, so the page learns only
 * that the call was received, not whether a page opened.
 */
package com.welvilia.hybrid.util.dsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.jd.jdsdk.manager.JDManager;
import com.welvilia.hybrid.jsbridge.view.webview.QuickWebView;
import com.welvilia.hybrid.manager.TaoBaoManager;
import com.welvilia.hybrid.myview.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class DsBridgeJSApi {

    private Activity activity;
    /**
     * The web view the page runs in; a Taobao page with code "1" opens in it.
     */
    private QuickWebView webView;
    public CompletionHandler<String> handler;

    public DsBridgeJSApi(Activity activity, QuickWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
    
    /**
     * Opens the Taobao cart; the message is ignored and the call returns null synchronously.
     */
    @JavascriptInterface
    public String MHGoTBShopCart(Object msg) {
        TaoBaoManager.jumpGoodsCard(activity);
        return null;
    }
    
    
    @JavascriptInterface
    public String MHOpenTBPageWithData(Object msg, final CompletionHandler<String> handler) {
        // Holds the last handler from script; it is completed with the same "" this returns.
        this.handler = handler;
        Log.e("-----MHOpenTBPage-----", "Object");
        try {
            // Parsed before login, so a malformed message skips login entirely and leaves only a
            // logged stack trace.
            final JSONObject jsonData = new JSONObject(msg.toString());
            TaoBaoManager.taoBaoLogin(activity ,new TaoBaoManager.TaoBaoLogIninterface() {
                @Override
                public void onSuccess(AlibcLogin alibcLogin) {
                    try {
                        // Code "1" means obj is a plain URL opened inside the web view; any other
                        // code expects obj to be an object holding coupon_click_url.
                        if ("1".equals(jsonData.getString("code"))){
                            String SOUQUANURL =  jsonData.getString("obj");
                            TaoBaoManager.openByUrl(activity,SOUQUANURL,webView);
                        }else {
                            String coupon_click_url = ((JSONObject) jsonData.get("obj")).getString("coupon_click_url");

                            if (activity == null) {
                                ToastUtil.toastShort(activity, "activity is null");
                                return;
                            }

                            // An empty or null coupon URL stops here with a toast instead of
                            // opening a page.
                            if (TextUtils.isEmpty(coupon_click_url)) {
                                ToastUtil.toastShort(activity, "coupon_click_url is null");
                                return;
                            }
                            TaoBaoManager.openByUrl(activity,coupon_click_url);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    // On login failure the SDK's message is appended to the toast.
                    ToastUtil.toastShort(activity, "授权失败！" + s);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs as soon as login has been started, not after it finishes, so the script gets ""
        // before any page opens.
        handler.complete("");
        return "";
    }

    @JavascriptInterface
    public String MHOpenJDPageWithData(Object msg, CompletionHandler<String> handler) {
        try {
            final JSONObject jsonData = new JSONObject(msg.toString());
            // A missing obj or coupon_click_url throws JSONException, which is handled below with
            // a parse-error toast.
            JSONObject coupon = (JSONObject) jsonData.get("obj");
            String coupon_click_url = coupon.getString("coupon_click_url");

            if (activity == null) {
                ToastUtil.toastShort(activity,"activity is null");
                // Each early exit completes the handler itself, because the shared completion at
                // the end is skipped.
                handler.complete("");
                return "";
            }

            if ( TextUtils.isEmpty(coupon_click_url)) {
                ToastUtil.toastShort(activity,"coupon_click_url is null");
                handler.complete("");
                return "";
            }
            JDManager.openJDUrl(activity,coupon_click_url);

        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.toastShort(activity,"解析报错");
        }
        // Reached after a successful open or after a parse error; in both cases the script
        // receives "".
        handler.complete("");
        return "";
    }
}
