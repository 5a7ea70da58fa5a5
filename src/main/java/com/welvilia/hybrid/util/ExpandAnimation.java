package com.welvilia.hybrid.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a view in or out by its bottom margin: a view that is not visible is shown and moves
 * from -height to 0; a visible one moves from 0 to -height and is gone at the end.
 */
public class ExpandAnimation extends Animation {
    private final View view;
    private final ViewGroup.MarginLayoutParams params;
    private final int marginStart;
    private final int marginEnd;
    private final boolean show;

    public ExpandAnimation(View view, int duration) {
        setDuration(duration);
        this.view = view;
        // Needs MarginLayoutParams; the bottom margin is changed in place.
        params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        show = view.getVisibility() != View.VISIBLE;
        // The height is read once, here. A view never laid out has 0, so it does not move. With a
        // height of 120, showing goes from -120 to 0 and is at -60 halfway.
        int height = view.getHeight();
        marginStart = show ? -height : 0;
        marginEnd = show ? 0 : -height;
        if (show) view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        params.bottomMargin = marginStart + (int) ((marginEnd - marginStart) * interpolatedTime);
        view.requestLayout();
        // Hiding sets GONE only at the end, so the slide stays visible.
        if (interpolatedTime >= 1.0f && !show) view.setVisibility(View.GONE);
    }
}
