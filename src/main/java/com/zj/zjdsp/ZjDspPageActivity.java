/*
 * The activity takes the ad item from the intent and quits when there is no item or no click
 * action. Otherwise it loads the action's page in a JavaScript-enabled WebView it builds itself.
 * It reports page open when loading starts, page close when destroyed, and a main-frame load error
 * as an open failure with the error's description.
 */
package com.zj.zjdsp;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zj.zjdsp.adCore.model.ZjDspAdItemData;
import com.zj.zjdsp.adCore.report.ZjDspReport;

/**
 * Landing page of an H5 ad: shows click_action.page of the "adData" item in a WebView.
 */
public class ZjDspPageActivity extends Activity {

    ZjDspAdItemData adItemData;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adItemData = (ZjDspAdItemData) getIntent().getSerializableExtra("adData");
        // In this case webView stays null, which makes onDestroy skip the close report.
        if (adItemData == null || adItemData.adAction == null) {
            finish();
            return;
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failures of images, scripts and other subresources are not reported; only the
                // main document counts.
                if (request.isForMainFrame()) {
                    ZjDspReport.eventReport(adItemData, ZjDspReport.EVENT_PAGE_OPEN_FAIL, String.valueOf(error.getDescription()));
                }
            }
        });
        setContentView(webView);
        webView.loadUrl(adItemData.adAction.page);
        // Open is reported as soon as loading starts, not when the page finishes.
        ZjDspReport.eventReport(adItemData, ZjDspReport.EVENT_PAGE_OPEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps every close report paired with an open report.
        if (webView != null) {
            ZjDspReport.eventReport(adItemData, ZjDspReport.EVENT_PAGE_CLOSE);
            webView.destroy();
        }
    }
}
