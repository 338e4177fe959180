/*
 * Frame layout that turns its draw passes into show and hide callbacks on an optional
 * ShowHideListener, and passes every size change on to FocusUtils.onSizeChanged after the
 * framework handles it.
 */
package com.tencent.news.module.splash;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.guest.focus.FocusUtils;
import app.list.item.ShowHideListener;

public class SplashRootView extends FrameLayout {
    /**
     * Stops growing at 2, so it cannot overflow; because it is public, setting it back to 0 makes
     * the next two draws repeat the skip-then-show sequence.
     */
    public int drawCount = 0;
    public ShowHideListener dispatchDrawListener;

    public SplashRootView(Context context) {
        super(context);
    }

    public SplashRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The first draw is skipped, the second one reports onShow, every later one reports onHide
        if (drawCount < 1) {
            drawCount = drawCount + 1;
        } else if (drawCount == 1) {
            // The counter advances even when no listener is set, so a listener attached after the
            // second draw never receives onShow.
            drawCount = drawCount + 1;
            if (dispatchDrawListener != null) {
                dispatchDrawListener.onShow();
            }
        } else {
            if (dispatchDrawListener != null) {
                dispatchDrawListener.onHide();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        FocusUtils.onSizeChanged(w, h, oldw, oldh);
    }

    public void setOnDispatchDrawListener(ShowHideListener listener) {
        this.dispatchDrawListener = listener;
    }
}
