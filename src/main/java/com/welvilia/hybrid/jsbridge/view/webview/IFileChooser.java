/*
 * Contract for picking files for a WebView. The three showFileChooser overloads take an untyped
 * callback, a single-Uri callback, or a Uri-array callback with chooser parameters.
 * onChooseFileResult is where the matching activity result is delivered.
 */
package com.welvilia.hybrid.jsbridge.view.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface IFileChooser {

    void onChooseFileResult(int requestCode, int resultCode, Intent intent);

    void showFileChooser(final ValueCallback uploadMsg, String acceptType);

    void showFileChooser(final ValueCallback<Uri> uploadMsg, String acceptType, String capture);

    void showFileChooser(final WebView webView, final ValueCallback<Uri[]> uploadMsg,
            final WebChromeClient.FileChooserParams fileChooserParams);
}
