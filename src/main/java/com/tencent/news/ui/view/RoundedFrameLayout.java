/*
 * Lays out children as a LinearLayout and clips them to a rounded rectangle whose radius comes
 * from the rf_radius attribute or from setCornerRadius. The path is rebuilt from the current size
 * on every dispatchDraw, so resizes need no extra work.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.news.newslist.R;

import androidx.annotation.Nullable;

public class RoundedFrameLayout extends LinearLayout {
    public Path path = new Path();
    public RectF rect = new RectF();
    public float cornerRadius;

    public RoundedFrameLayout(Context context) {
        this(context, null);
    }

    public RoundedFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With null attrs the defaults apply, so the radius falls back to 0, meaning square
        // corners.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundedFrameLayout);
        cornerRadius = array.getDimension(R.styleable.RoundedFrameLayout_rf_radius, 0);
        array.recycle();
    }

    /**
     * Clipping here affects only the children; the layout's own background is drawn earlier in
     * draw and keeps square corners.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }

    /**
     * Only stores the value; the next dispatchDraw picks it up.
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
