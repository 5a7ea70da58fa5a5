/*
 * A FrameLayout subclass that adds no behaviour of its own: each of its three constructors hands
 * its arguments unchanged to the matching FrameLayout constructor.
 */
package me.winds.widget.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The FrameLayout the tab-bar items are made of. */
public class AutoFrameLayout extends FrameLayout {

  public AutoFrameLayout(Context context) {
    super(context);
  }

  public AutoFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AutoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
