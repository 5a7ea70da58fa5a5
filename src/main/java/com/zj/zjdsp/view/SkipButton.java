/*
 * A pill-shaped button that keeps CircleCornerButton's rounded fill and default color and adds no
 * behavior; each constructor only passes through to the parent.
 */
package com.zj.zjdsp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zj.zjdsp.widget.CircleCornerButton;

public class SkipButton extends CircleCornerButton {
    public SkipButton(Context context) {
        super(context);
    }

    public SkipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
