/*
 * Clips its children to a rounded rectangle whose radius is read from the rf_radius attribute
 * (default 0) and can be changed with setCornerRadius. The clip is applied in dispatchDraw, so it
 * affects only the children, not this view's own background.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.news.newslist.R;

import androidx.annotation.Nullable;

public class RealRoundedFrameLayout extends FrameLayout {

    public float cornerRadius;
    public Path path = new Path();
    public RectF rect = new RectF();

    public RealRoundedFrameLayout(Context context) {
        this(context, null);
    }

    public RealRoundedFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealRoundedFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedFrameLayout);
        cornerRadius = typedArray.getDimension(R.styleable.RoundedFrameLayout_rf_radius, 0f);
        typedArray.recycle();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The path is rebuilt from the view size on every draw, so it follows size changes.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip is set before super draws the children, so every child is drawn inside the
        // rounded shape.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }

    public void setCornerRadius(float radius) {
        // Takes effect on the next draw, because this setter does not request one.
        cornerRadius = radius;
    }
}
