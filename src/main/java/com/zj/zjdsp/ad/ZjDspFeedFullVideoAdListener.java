/*
 * One callback delivers the rendered view with its width and height.
 */
package com.zj.zjdsp.ad;

import android.view.View;

public interface ZjDspFeedFullVideoAdListener {
    void onRenderSuccess(View view, int width, int height);
}
