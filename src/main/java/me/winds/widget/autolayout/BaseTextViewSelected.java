/*
 * Text view with a rounded-rectangle background, filled with the AppThemeColor colour after
 * setSelecteds(true) and with a layout-attribute colour after setSelecteds(false). The
 * constructors read the corner radius and unselected colour once, and setSelecteds builds a new
 * GradientDrawable on each call.
 */
package me.winds.widget.autolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import me.winds.widget.R;
import me.winds.widget.autolayout.utils.AutoUtils;

public class BaseTextViewSelected extends AppCompatTextView {
  private float cornerRadius;
  private int defaultBackgroundColor;
  public BaseTextViewSelected(Context context) {
    super(context);
    init(context, null);
  }
  
  public BaseTextViewSelected(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }
  
  public BaseTextViewSelected(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }
  
  private void init(Context context, AttributeSet attrs){
    initAttrs(context, attrs);
  }
  
  private void initAttrs(Context context, AttributeSet attrs){
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.base_view_text_selected);
    // When the attribute is missing, the radius is AutoUtils' percent-height scaling of 10.
    cornerRadius = a.getDimension(R.styleable.base_view_text_selected_bss_rounded_corners, AutoUtils.getPercentHeightSize(10));
    // Opaque white is used when the attribute is absent.
    defaultBackgroundColor = a.getColor(R.styleable.base_view_text_selected_bs_default_Background_color, Color.WHITE);
    a.recycle();
    // This sets the inherited selection state, not setSelecteds, so no background is built until
    // setSelecteds is called.
    setSelected(false);
  }
  
  public void setSelecteds(boolean selected) {
    GradientDrawable gd = new GradientDrawable();
    if (selected) {
      // Color.parseColor throws IllegalArgumentException if a non-empty theme string stored in
      // AppThemeColor is not a valid colour.
      gd.setColor(Color.parseColor(AppThemeColor.getColor()));
    } else {
      gd.setColor(defaultBackgroundColor);
    }
    gd.setCornerRadius(cornerRadius);
    this.setBackground(gd);
  }
  
}
