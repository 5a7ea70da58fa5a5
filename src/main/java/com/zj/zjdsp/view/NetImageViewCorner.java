/*
 * Each draw clips the canvas to a rounded rectangle the size of the view, then lets the image draw
 * inside that clip.
 */
package com.zj.zjdsp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * NetImageView whose picture is clipped to rounded corners.
 */
public class NetImageViewCorner extends NetImageView {

    /**
     * The radius is 8dp in pixels; on a density-3 screen it is 24 px.
     */
    float cornerRadius = 8 * getResources().getDisplayMetrics().density;
    Path clipPath = new Path();

    public NetImageViewCorner(Context context) {
        super(context);
    }

    public NetImageViewCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageViewCorner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw, so it follows changes in the view's size.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
        // Clipping comes before super.onDraw, so the image's corners are cut.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
