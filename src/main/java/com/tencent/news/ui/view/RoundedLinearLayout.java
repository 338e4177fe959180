/*
 * Clips all of a LinearLayout's drawing, background and children alike, to a rounded rectangle
 * sized to the view. The radius comes from the rl_radius attribute of the RoundedLayout styleable
 * and defaults to 0, which leaves the corners square.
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

public class RoundedLinearLayout extends LinearLayout {

    public float cornerRadius;

    public Path clipPath = new Path();
    public RectF clipRect = new RectF();

    public RoundedLinearLayout(Context context) {
        this(context, null);
    }

    public RoundedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // The radius is a dimension in pixels, and the TypedArray must be recycled once it has
        // been read.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundedLayout);
        cornerRadius = ta.getDimension(R.styleable.RoundedLayout_rl_radius, 0);
        ta.recycle();
    }

    /**
     * Overriding draw instead of dispatchDraw clips the background too; save and restore keep the
     * clip from leaking into whatever the parent draws next on the same canvas.
     */
    @Override
    public void draw(Canvas canvas) {
        // Rebuilt each frame from the current size, reusing the same Path and RectF so no objects
        // are allocated while drawing.
        clipRect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);

        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }
}
