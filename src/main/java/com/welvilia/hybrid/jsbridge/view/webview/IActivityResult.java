/*
 * Callback interface that receives an activity result's request code, result code and data Intent.
 */
package com.welvilia.hybrid.jsbridge.view.webview;

import android.content.Intent;

public interface IActivityResult {
    void onResult(int requestCode, int resultCode, Intent data);
}
