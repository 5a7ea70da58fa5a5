package com.zj.zjdsp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Minimal placeholder so the package compiles; the rounded image belongs to the reward video issue.
 */
public class NetImageViewCorner extends NetImageView {
    public NetImageViewCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
