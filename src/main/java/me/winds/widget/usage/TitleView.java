/*
 * A TextView that starts with centred text at 18 sp; the one-argument constructor passes null
 * attributes to the two-argument one, which sets both after super, so they override any gravity or
 * text size given in XML.
 */
package me.winds.widget.usage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** The title bar: one centred line of text. */
public class TitleView extends TextView {

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(18);
    }

    public void setTitle(String title) {
        setText(title);
    }
}
