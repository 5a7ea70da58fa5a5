/*
 * A pill-shaped CircleCornerButton whose constructors each replace the inherited default fill
 * color, which applies whenever no valid corner color has been set.
 */
package com.zj.zjdsp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zj.zjdsp.widget.CircleCornerButton;

public class StateButton extends CircleCornerButton {

    public StateButton(Context context) {
        super(context);
        // Assigned after super returns, which is still before any layout pass reads it in
        // onLayout.
        defaultColor = "#99FAA810";
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultColor = "#99FAA810";
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultColor = "#99FAA810";
    }
}
