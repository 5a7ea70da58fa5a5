// Stand-in for Alibaba Baichuan's AlibcTrade (not served here): opens the page in the given WebView,
// else in the Taobao app when the show params ask for the native client and it is installed, else
// in a browser. An empty URL fails through the callback.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    public static int openByBizCode(Activity activity, AlibcBasePage page, WebView webView, WebViewClient webViewClient,
                                    WebChromeClient webChromeClient, String bizCode, AlibcShowParams showParams,
                                    AlibcTaokeParams taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        return openByUrl(activity, bizCode, page.getUrl(), webView, webViewClient, webChromeClient, showParams, taokeParams, trackParams, callback);
    }

    /**
     * This ignores bizCode, taokeParams and trackParams, which the Baichuan SDK passes on to tag
     * the trade; here they change nothing.
     */
    public static int openByUrl(Activity activity, String bizCode, String url, WebView webView, WebViewClient webViewClient,
                                WebChromeClient webChromeClient, AlibcShowParams showParams,
                                AlibcTaokeParams taokeParams, Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFailure(-1, "url is empty");
            return -1;
        }
        if (webView != null) {
            if (webViewClient != null) webView.setWebViewClient(webViewClient);
            if (webChromeClient != null) webView.setWebChromeClient(webChromeClient);
            webView.loadUrl(url);
            return 0;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (showParams != null && showParams.getOpenType() == OpenType.Native && installed(activity)) {
            intent.setPackage(TAOBAO_PACKAGE);
        }
        activity.startActivity(intent);
        return 0;
    }

    private static boolean installed(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(TAOBAO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
