package com.tencent.news.welmemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The dark mask laid over the list while a video opens into or leaves its full-screen detail; its
 * alpha follows the animation. While shown it takes the touches, so the list beneath stays still.
 */
public class KkFullScreenMaskView extends View {

    public KkFullScreenMaskView(Context context) {
        super(context);
    }

    public KkFullScreenMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KkFullScreenMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return getVisibility() == VISIBLE && getAlpha() > 0;
    }
}
