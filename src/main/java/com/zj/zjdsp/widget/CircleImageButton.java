/*
 * Draws an image button on a solid, fully rounded background whose fill comes from
 * getCornerStrokeColor: cornerStrokeColor if one has been set, otherwise defaultColor. cornerColor
 * is stored and returned but is not used for drawing. The setters check each string with
 * Color.parseColor and ignore it if parsing throws. onLayout builds the background on the first
 * layout and whenever the layout changes, so later color changes appear only after a changed
 * layout.
 */
package com.zj.zjdsp.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

public class CircleImageButton extends AppCompatImageButton {

    /**
     * Checked and kept by setCornerColor, but onLayout never reads it.
     */
    protected String cornerColor;
    protected String cornerStrokeColor;
    /**
     * Fallback for both getters while no valid color has been set.
     */
    protected String defaultColor = "#80000000";//默认色
    public CircleImageButton(Context context) {
        super(context);
    }

    public CircleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public String getCornerColor() {
        if (cornerColor != null) {
            return cornerColor;
        } else {
            return defaultColor;
        }
    }

    public void setCornerColor(String cornerColor) {
        try {
            Color.parseColor(cornerColor);
            this.cornerColor = cornerColor;
        } catch (Exception e) {
        }

    }

    public String getCornerStrokeColor() {
        if (cornerStrokeColor != null) {
            return cornerStrokeColor;
        } else {
            return defaultColor;
        }
    }

    public void setCornerStrokeColor(String cornerStrokeColor) {
        try {
            Color.parseColor(cornerStrokeColor);
            this.cornerStrokeColor = cornerStrokeColor;
        } catch (Exception e) {
        }
    }

    /**
     * Cached background, rebuilt only when it is null or the layout changed.
     */
    ShapeDrawable cornerDrawable;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (cornerDrawable == null || changed) {
            // 创建圆角矩形的外部圆角(所有圆角相等)
            float mRadius = getHeight() / 2;
            float[] outerR = new float[]{mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius, mRadius};
            RectF inset = new RectF(0, 0, 0, 0);
            float mRadiusIn = getHeight() / 2;
            float[] innerR = new float[]{mRadiusIn, mRadiusIn, mRadiusIn, mRadiusIn, mRadiusIn, mRadiusIn, mRadiusIn, mRadiusIn};
            RoundRectShape roundRectShape = new RoundRectShape(outerR, inset, null);
            cornerDrawable = new ShapeDrawable(roundRectShape);
            // The fill uses the stroke color getter, read once when the drawable is built.
            cornerDrawable.getPaint().setColor(Color.parseColor(getCornerStrokeColor()));
            cornerDrawable.getPaint().setStyle(Paint.Style.FILL);
            Rect rect = new Rect(0, 0, 0, 0);
            cornerDrawable.setPadding(rect);
            // Replaces any background set from XML.
            setBackgroundDrawable(cornerDrawable);
        }
    }
}
