package com.zj.zjdsp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Minimal placeholder so the package compiles; the full-screen video view belongs to the reward video issue.
 */
public class AdFullScreenVideoView extends VideoView {
    public AdFullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
