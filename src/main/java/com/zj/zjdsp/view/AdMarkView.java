/*
 * A LinearLayout used as an ad label, with a filled rounded-rectangle background in the colour
 * from getCornerStrokeColor. Only the two-argument constructor inflates its content layout. The
 * background is built in onLayout on the first pass and again whenever the bounds change, so a
 * colour must be set before layout to take effect.
 */
package com.zj.zjdsp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zj.zjdsp.R;

public class AdMarkView extends LinearLayout {
    public AdMarkView(Context context) {
        super(context);
    }

    public AdMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.zj_dsp_ad_mark, this, true);
    }

    public AdMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdMarkView(Context context, AttributeSet attrs, int defStyle, int otherStyle) {
        super(context, attrs, defStyle, otherStyle);
    }

    ShapeDrawable cornerDrawable;
    protected String cornerStrokeColor;
    protected String defaultColor = "#90CCCCCC";
    protected String cornerColor;

    public String getCornerStrokeColor() {
        // Falls back to defaultColor when no colour has been set. The value goes through
        // Color.parseColor, so it must be in a form that method accepts, for example "#FFFFFFFF",
        // which AdInfoView uses for opaque white.
        return cornerStrokeColor != null ? cornerStrokeColor : defaultColor;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilds only when no drawable exists yet or the layout bounds changed, so a plain
        // relayout keeps the current background.
        if (cornerDrawable == null || changed) {
            float radius = 4;
            // The eight values are x/y radius pairs for the four corners, giving each corner a
            // 4-pixel radius.
            float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            RectF inset = new RectF(0, 0, 0, 20);
            float[] innerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            RoundRectShape roundRectShape = new RoundRectShape(outerR, inset, null);
            cornerDrawable = new ShapeDrawable(roundRectShape);

            // Parsed each time the background is rebuilt, so a colour changed before a later
            // layout change is picked up then.
            cornerDrawable.getPaint().setColor(Color.parseColor(getCornerStrokeColor()));// 设置颜色
            cornerDrawable.getPaint().setStyle(Paint.Style.FILL);//设置填满
            Rect padding = new Rect(0, 0, 0, 0);
            cornerDrawable.setPadding(padding);

            setBackgroundDrawable(cornerDrawable);
        }
    }
}
