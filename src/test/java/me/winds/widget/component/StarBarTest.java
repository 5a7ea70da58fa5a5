/*
 * Tests StarBar built with 40px stars, a count of 5 and an empty-star drawable, plus a fill
 * drawable when asked. bar measures the view and lays it out at its own size. drawsNothing draws
 * it into a bitmap and checks that every pixel is fully transparent. touch sends a single-pointer
 * event at a given x. Native graphics mode makes drawing produce real pixels.
 */
package me.winds.widget.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.winds.widget.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StarBarTest {

    private static StarBar bar(boolean fill) {
        AttributeSetBuilder attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.starSize, "40px")
                .addAttribute(R.attr.starCount, "5")
                .addAttribute(R.attr.starEmpty, "@android:drawable/star_big_off");
        if (fill) {
            attrs.addAttribute(R.attr.starFill, "@android:drawable/star_big_on");
        }
        StarBar bar = new StarBar(RuntimeEnvironment.getApplication(), attrs.build());
        // A spec of 0 is UNSPECIFIED, so the bar takes the size it asks for; layout then gives it
        // exactly that size.
        bar.measure(0, 0);
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        return bar;
    }

    private static boolean drawsNothing(StarBar bar) {
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void touch(StarBar bar, int action, float x) {
        // Arguments are down time, event time, action, x, y and meta state, so y is always 1.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, 1, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void touchSetsTheMarkAndTellsTheListener() {
        StarBar bar = bar(true);
        List<Float> heard = new ArrayList<>();
        bar.setOnStarChangeListener(heard::add);
        int width = bar.getWidth();
        // A touch just past two fifths of the width gives 3, because integer marks round up.
        // Moving beyond the right edge gives the maximum, 5, and each change reaches the listener.
        touch(bar, MotionEvent.ACTION_DOWN, width * 2 / 5 + 1);
        touch(bar, MotionEvent.ACTION_MOVE, width + 50);
        assertEquals(Arrays.asList(3f, 5f), heard);
        assertEquals(5f, bar.getStarMark(), 0);
        assertFalse(drawsNothing(bar));
    }

    @Test
    public void integerMarksRoundUpOthersKeepOneDecimal() {
        StarBar bar = bar(true);
        // Integer marks round up, so 2.1 becomes 3. With integer marks turned off, 2.34 keeps one
        // decimal and becomes 2.3.
        bar.setStarMark(2.1f);
        assertEquals(3f, bar.getStarMark(), 0);
        bar.setIntegerMark(false);
        bar.setStarMark(2.34f);
        assertEquals(2.3f, bar.getStarMark(), 0);
    }

    @Test
    public void noStarFillDrawsNothing() {
        StarBar bar = bar(false);
        // Without a fill drawable nothing at all is drawn, not even the empty stars, although the
        // bar has a non-zero size.
        bar.setStarMark(3);
        assertTrue(bar.getWidth() > 0);
        assertTrue(drawsNothing(bar));
    }
}
