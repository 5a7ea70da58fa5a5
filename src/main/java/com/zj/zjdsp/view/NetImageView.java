/*
 * setImageURL passes this view and the url to ImageUtils.loadImage. The three constructors mirror
 * ImageView's, so the view can be created in code or inflated from XML.
 */
package com.zj.zjdsp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zj.zjdsp.core.utils.ImageUtils;

/**
 * ImageView that loads its picture from a URL.
 */
public class NetImageView extends ImageView {
    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageURL(String url) {
        ImageUtils.loadImage(this, url);
    }
}
