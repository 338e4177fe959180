/*
 * Makes a FrameLayout square by reusing the width measure spec for both dimensions, so the height
 * follows the width the parent allows.
 */
package com.tencent.hobby.pubweibo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * 高度与宽度相同的Frame布局。
 */
public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact 300px width spec, both sides come out 300px; the height spec passed in is
        // ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
