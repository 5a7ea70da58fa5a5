/*
 * Star rating bar that draws starCount empty stars side by side and paints the fill image over the
 * first starMark of them. The fill drawable is rendered once into a starSize-square bitmap and
 * used as a shader, so each filled rect shows that image cut to the rect's width. When changeable,
 * touches map the x position to a mark through setStarMark, which rounds it, notifies the listener
 * and redraws.
 */
package me.winds.widget.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import me.winds.widget.R;
import me.winds.widget.autolayout.utils.AutoUtils;

/**
 * 星星评分条
 */
public class StarBar extends View {
    private Drawable starEmptyDrawable;
    private Bitmap starFillBitmap;
    private int starDistance = 0;
    private int starSize;
    private int starCount = 5;
    private Paint paint;
    private float starMark = 0.0f;
    private boolean integerMark = true;//是否只能整数打分
    private boolean changeable = true;//是否可以触摸改变评分

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        setClickable(true);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.StarBar);
        // Both sizes are read as pixels, then passed through AutoUtils' width scaling. The star
        // size defaults to 20 px before scaling.
        starDistance = AutoUtils.getPercentWidthSize((int) mTypedArray.getDimension(R.styleable.StarBar_starDistance, 0));
        starSize = AutoUtils.getPercentWidthSize((int) mTypedArray.getDimension(R.styleable.StarBar_starSize, 20));
        starCount = mTypedArray.getInteger(R.styleable.StarBar_starCount, 5);
        starEmptyDrawable = mTypedArray.getDrawable(R.styleable.StarBar_starEmpty);
        // This must run after starSize is set, because the bitmap is created at that size.
        starFillBitmap = drawableToBitmap(mTypedArray.getDrawable(R.styleable.StarBar_starFill));
        mTypedArray.recycle();
        paint = new Paint();
        paint.setAntiAlias(true);
        if (starFillBitmap != null) {
            // The shader sits at the canvas origin, and onDraw translates the canvas per star so
            // each rect lines up with the bitmap.
            paint.setShader(new BitmapShader(starFillBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }

    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setStarMark(float mark) {
        if (integerMark) {
            // Any fraction rounds up, so 2.1 becomes 3.0.
            this.starMark = (int) Math.ceil(mark);
        } else {
            // Rounds to one decimal: 2.46 becomes 24.6, then 25, then 2.5.
            this.starMark = (Math.round(mark * 10) * 1.0f) / 10;
        }
        // Fires on every call, including each touch move.
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(starMark);
        }
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width is the stars plus the gaps between them. For example, 5 stars of 40 px with 10 px
        // gaps gives 5*40 + 4*10 = 240 px. The parent's measure specs do not affect the result.
        setMeasuredDimension(starSize * starCount + starDistance * (starCount - 1), starSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Unless both drawables were supplied, nothing is drawn, not even the empty stars.
        if (starFillBitmap == null || starEmptyDrawable == null){ return; }
        for (int i = 0; i < starCount; i++) {
            starEmptyDrawable.setBounds((starDistance + starSize) * i, 0, (starDistance + starSize) * i + starSize, starSize);
            starEmptyDrawable.draw(canvas);
        }
        // For 2.5, the first star is filled, the loop fills star two (i=1 < 1.5), then star three
        // gets half. For 3.0, the first star is filled and the whole-number loop fills two more.
        if (starMark > 1.0f) {
            canvas.drawRect(0, 0, starSize, starSize, paint);
            if (starMark - (int) starMark == 0.0f) {
                for (int i = 1; i < starMark; i++) {
                    canvas.translate((starDistance + starSize), 0);
                    canvas.drawRect(0, 0, starSize, starSize, paint);
                }
            } else {
                for (int i = 1; i < starMark - 1; i++) {
                    canvas.translate(starDistance + starSize, 0);
                    canvas.drawRect(0, 0, starSize, starSize, paint);
                }
                canvas.translate((starDistance + starSize), 0);
                // The fraction is rounded to a tenth, so 0.46 of a star fills 0.5 of starSize.
                canvas.drawRect(0, 0, (Math.round((starMark - (int) starMark) * 10) * 1.0f) / 10 * starSize, starSize, paint);
            }
        } else {
            // Marks of 1.0 or less fill only part of the first star; 0 draws a zero-width rect.
            canvas.drawRect(0, 0, starMark * starSize, starSize, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!changeable) {
            return super.onTouchEvent(event);
        }
        // Clamped to the measured width so marks stay between 0 and starCount.
        int currentX = (int) event.getX();
        if (currentX < 0) {
            currentX = 0;
        }
        if (currentX > getAutoMeasuredWidth()) {
            currentX = getAutoMeasuredWidth();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each star gets width/starCount of the span, gaps included. At 240 px and 5
                // stars, x=130 gives 130/48 = 2.71, which becomes 3 with integer marks.
                setStarMark(currentX * 1.0f / ((getAutoMeasuredWidth() * 1.0f) / starCount));
                break;
            case MotionEvent.ACTION_MOVE:
                setStarMark(currentX * 1.0f / ((getAutoMeasuredWidth() * 1.0f) / starCount));
                break;
        }
        // Runs for every action, including up and cancel, which leave the mark unchanged.
        invalidate();
        // The superclass still handles press and click, since init made the view clickable.
        return super.onTouchEvent(event);
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) { return null; }
        // The drawable is stretched to fill a starSize square.
        Bitmap bitmap = Bitmap.createBitmap(starSize, starSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, starSize, starSize);
        drawable.draw(canvas);
        return bitmap;
    }

    private int getAutoMeasuredWidth() {
        return getMeasuredWidth();
    }

    private OnStarChangeListener onStarChangeListener;

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    /**
     * Receives the already-rounded mark from setStarMark.
     */
    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

}
