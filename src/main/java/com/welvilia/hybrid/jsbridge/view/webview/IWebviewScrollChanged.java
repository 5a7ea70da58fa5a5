/*
 * Listener interface that receives a WebView's new and previous horizontal and vertical scroll
 * offsets.
 */
package com.welvilia.hybrid.jsbridge.view.webview;

public interface IWebviewScrollChanged {
    void onScroll(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
