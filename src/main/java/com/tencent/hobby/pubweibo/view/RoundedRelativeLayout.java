package com.tencent.hobby.pubweibo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.hobby.publisher.R;

/**
 * 圆角相对布局[仅在Canvas.draw中裁剪]
 */
public class RoundedRelativeLayout extends RelativeLayout {

    public float mCornerRadius;
    public RectF mRoundedRect;
    public Path mRoundedPath = new Path();

    public RoundedRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mRoundedRect = new RectF();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedLayout);
        mCornerRadius = a.getDimension(R.styleable.RoundedLayout_rl_radius, 0);
        a.recycle();
    }

    /**
     * The clip is rebuilt from the view size on every draw, so it follows resizes. rl_radius
     * defaults to 0, which gives square corners. save and restore keep the clip from affecting
     * later drawing.
     */
    @Override
    public void draw(Canvas canvas) {
        mRoundedRect.set(0, 0, getWidth(), getHeight());
        mRoundedPath.reset();
        mRoundedPath.addRoundRect(mRoundedRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mRoundedPath);
        super.draw(canvas);
        canvas.restore();
    }
}
