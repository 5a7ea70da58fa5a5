/*
 * Tests that BaseTextViewSelected keeps its rounded corners while switching background color. The
 * view is built with 12px corners and an opaque green default color. When selected, its
 * GradientDrawable takes the color from AppThemeColor; when not selected, it goes back to the
 * default color, with a 12 px radius both times.
 */
package me.winds.widget.autolayout;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import me.winds.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseTextViewSelectedTest {

    @Test
    public void setSelectedsGivesTheRoundedBackground() {
        BaseTextViewSelected view = new BaseTextViewSelected(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.bss_rounded_corners, "12px")
                        .addAttribute(R.attr.bs_default_Background_color, "#FF00FF00")
                        .build());
        view.setSelecteds(true);
        GradientDrawable selected = (GradientDrawable) view.getBackground();
        // The 12px attribute gives a corner radius of exactly 12.
        assertEquals(12f, selected.getCornerRadius(), 0);
        assertEquals(Color.parseColor(AppThemeColor.getColor()), selected.getColor().getDefaultColor());
        view.setSelecteds(false);
        GradientDrawable plain = (GradientDrawable) view.getBackground();
        assertEquals(12f, plain.getCornerRadius(), 0);
        // Deselecting restores the default color from the attribute.
        assertEquals(0xFF00FF00, plain.getColor().getDefaultColor());
    }
}
