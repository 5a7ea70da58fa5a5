/*
 * Converts sizes laid out on a 750 by 1334 design canvas into screen pixels. Horizontal values
 * scale by screen width and vertical ones by screen height, both read from the system display
 * metrics on every call. auto applies this in place to a view's padding, fixed size and margins.
 */
package me.winds.widget.autolayout.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scales sizes given in design pixels to screen pixels, by the screen's width or height over the
 * design size.
 */
public class AutoUtils {
    public static final int DESIGN_WIDTH = 750;
    public static final int DESIGN_HEIGHT = 1334;

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getPercentWidthSize(int designPx) {
        return scale(designPx, metrics().widthPixels, DESIGN_WIDTH);
    }

    public static int getPercentHeightSize(int designPx) {
        return scale(designPx, metrics().heightPixels, DESIGN_HEIGHT);
    }

    /** The screen height over the design height: the size of one design pixel. */
    public static float getPercentHeight1px() {
        return metrics().heightPixels * 1.0f / DESIGN_HEIGHT;
    }

    /** Scales the view's size, padding and margins. */
    public static void auto(View view) {
        // Nothing records that a view was already scaled, so each call scales its current values
        // again; calling auto twice on one view scales it twice.
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentHeightSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()), getPercentHeightSize(view.getPaddingBottom()));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        // Only positive sizes are scaled, so MATCH_PARENT, WRAP_CONTENT and 0 stay as they are.
        if (lp.width > 0) {
            lp.width = getPercentWidthSize(lp.width);
        }
        if (lp.height > 0) {
            lp.height = getPercentHeightSize(lp.height);
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
            mp.setMargins(getPercentWidthSize(mp.leftMargin), getPercentHeightSize(mp.topMargin),
                    getPercentWidthSize(mp.rightMargin), getPercentHeightSize(mp.bottomMargin));
        }
        view.setLayoutParams(lp);
    }

    private static int scale(int designPx, int screenPx, int designSize) {
        if (designPx == 0) {
            return 0;
        }
        // The product is taken in long so a large size times the screen pixels cannot overflow
        // int, and the division truncates toward zero: 100 design px on a 1080-wide screen gives
        // 100 * 1080 / 750 = 144.
        int px = (int) ((long) designPx * screenPx / designSize);
        // A nonzero size that truncates to 0 keeps its sign as 1 or -1, so 1 design px on a
        // 720-wide screen (720 / 750 = 0) still takes one pixel.
        return px == 0 ? (designPx > 0 ? 1 : -1) : px;
    }
}
