package com.tencent.tavcam.ui.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture is clipped to a circle; setDrawableMargin shrinks the circle by that many
 * pixels on each side (the checked material cover leaves room for its selection ring).
 */
public class CircleImageView extends AppCompatImageView {
    private final Path mClipPath = new Path();
    private float mDrawableMargin;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableMargin(float margin) {
        if (mDrawableMargin != margin) {
            mDrawableMargin = margin;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f - mDrawableMargin;
        if (radius <= 0) {
            return;
        }
        mClipPath.reset();
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
