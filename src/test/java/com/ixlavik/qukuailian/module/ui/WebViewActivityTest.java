/*
 * Checks that WebViewActivity, started through its getIntent helper with a title and a URL, loads
 * that URL with JavaScript on, shows the title, and finishes from either back icon or its agree
 * button.
 */
package com.ixlavik.qukuailian.module.ui;

import android.webkit.WebView;
import android.widget.TextView;

import com.ixlavik.qukuailian.AppTestBase;
import com.ixlavik.qukuailian.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTestBase {
    private static final String URL = "https://server.example/wsy_blockchain/web/view/agreement.html?agree_type=2";

    private WebViewActivity open() {
        // Each call builds and sets up a new activity, so every close control below is tried on a
        // fresh one.
        return Robolectric.buildActivity(WebViewActivity.class, WebViewActivity.getIntent(app(), "隐私政策", URL)).setup().get();
    }

    @Test
    public void loadsTheUrlUnderItsTitle() {
        WebViewActivity activity = open();
        WebView webView = activity.findViewById(R.id.mWebView);
        // The shadow records the last URL the WebView was asked to load.
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.nbTitle2)).getText().toString());
    }

    @Test
    public void eitherBackIconOrTheAgreeButtonCloses() {
        WebViewActivity first = open();
        first.findViewById(R.id.nbLeftIv1).performClick();
        assertTrue(first.isFinishing());
        WebViewActivity second = open();
        second.findViewById(R.id.nbLeftIv2).performClick();
        assertTrue(second.isFinishing());
        WebViewActivity third = open();
        third.findViewById(R.id.tv_agree).performClick();
        assertTrue(third.isFinishing());
    }
}
