package com.welvilia.hybrid.jsbridge.control;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.welvilia.hybrid.jsbridge.bridge.Callback;
import com.welvilia.hybrid.jsbridge.bridge.JSBridge;
import com.welvilia.hybrid.jsbridge.view.IQuickFragment;
import com.welvilia.hybrid.jsbridge.view.webview.QuickWebView;
import com.welvilia.hybrid.util.MyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the page of a fragment: the web view's clients (progress, title, links stay in the page),
 * the bridge, the events the page registered, and Back through the page history.
 */
public class WebloaderControl {
    public final AutoCallbackEvent autoCallbackEvent = new AutoCallbackEvent();
    private final Activity activity;
    private final IQuickFragment fragment;
    private final QuickWebView webView;

    public WebloaderControl(Activity activity, IQuickFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        // The fragment's web view must already exist; QuickFragment builds this loader only after
        // finding its views.
        webView = fragment.getQuickWebView();
        // a WebViewClient that overrides nothing keeps every link in this web view
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ProgressBar progressBar = WebloaderControl.this.fragment.getProgressBar();
                progressBar.setProgress(newProgress);
                // The bar shows while loading and hides at 100.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's own title is used only when the bean gives no pageTitle.
                if (MyUtil.isEmpty(WebloaderControl.this.fragment.getQuickBean().pageTitle)) {
                    WebloaderControl.this.fragment.getPageControl().getNbBar().setTitle(title);
                }
            }
        });
        // Added here, before any loadUrl, because an interface added later only appears after the
        // next page load.
        webView.addJavascriptInterface(new JSBridge(fragment), JSBridge.NAME);
    }

    public void loadUrl(String url) {
        // Settings are applied before every load; settingWebView appends the user agent only once.
        webView.settingWebView();
        webView.loadUrl(url);
    }

    /** Back one page in the history; with none left, or when closing, the page closes. */
    public void loadLastPage(boolean close) {
        // close skips the history and finishes the activity at once.
        if (!close && webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    /** Events the page asked to be told of, each with the Callback that reaches its handler. */
    public static class AutoCallbackEvent {
        public static final String OnClickBack = "OnClickBack";
        private final Map<String, Callback> events = new HashMap<>();

        /**
         * One callback per event name; registering again replaces the earlier one.
         */
        public void regist(String eventName, Callback callback) {
            events.put(eventName, callback);
        }

        public void unRegist(String eventName) {
            events.remove(eventName);
        }

        public boolean isRegist(String eventName) {
            return events.containsKey(eventName);
        }

        /**
         * Check isRegist first: with no registration, get returns null and apply throws
         * NullPointerException. The page gets code 1 with the event name as msg.
         */
        public void onClickBack() {
            events.get(OnClickBack).apply(1, OnClickBack, null);
        }
    }
}
