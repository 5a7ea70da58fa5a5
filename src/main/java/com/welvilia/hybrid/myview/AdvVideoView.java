package com.welvilia.hybrid.myview;

import android.content.Context;
import android.util.AttributeSet;

import com.zj.zjdsp.widget.AdFullScreenVideoView;

/**
 * The launch ad's video: a VideoView that fills the space its parent gives it.
 */
public class AdvVideoView extends AdFullScreenVideoView {

    /**
     * Both constructors only pass through; the two-argument one is used for layout inflation.
     */
    public AdvVideoView(Context context) {
        super(context);
    }

    public AdvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
