package com.tencent.news.ui.imagedetail;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base for views that slide up or down. The slide fields are only initialised here; subclasses are
 * left to drive them.
 */
public abstract class SlideUpDownViewBase extends FrameLayout {
    public static final int MAX_ALPHA = 240;
    public static final int MIN_SLIDE_DISTANCE = 10;
    public Context context;
    public boolean isDismissed;
    public boolean isSliding;
    public float slideOffset;
    public float startY;
    /**
     * Raw x of the touch that started the current gesture, kept with startY so subclasses can
     * tell horizontal from vertical travel.
     */
    public float startX;
    public int slideState = 0;

    private void setContext(Context context2) {
        this.context = context2;
    }

    public SlideUpDownViewBase(Context context2) {
        super(context2);
        this.slideOffset = 0.0f;
        this.startY = 0.0f;
        this.isSliding = false;
        this.isDismissed = false;
    }

    public SlideUpDownViewBase(Context context2, AttributeSet attributeSet) {
        super(context2, attributeSet);
        this.slideOffset = 0.0f;
        this.startY = 0.0f;
        this.isSliding = false;
        this.isDismissed = false;
    }

    @TargetApi(21)
    public SlideUpDownViewBase(Context context2, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context2, attributeSet, defStyleAttr, defStyleRes);
        this.slideOffset = 0.0f;
        this.startY = 0.0f;
        this.isSliding = false;
        this.isDismissed = false;
    }

    public SlideUpDownViewBase(Context context2, AttributeSet attributeSet, int defStyleAttr) {
        super(context2, attributeSet, defStyleAttr);
        this.slideOffset = 0.0f;
        this.startY = 0.0f;
        this.isSliding = false;
        this.isDismissed = false;
    }

    /**
     * Scales only the alpha of colour i by fraction and keeps RGB. For example, alpha 240 with fraction 0.5
     * gives 120. fraction is meant to lie in 0..1. A null view makes this a no-op.
     */
    public void setBackgroundAlpha(float fraction, View view, int i) {
        int red = Color.red(i);
        int green = Color.green(i);
        int blue = Color.blue(i);
        int alpha = Color.alpha(i);
        if (view != null) {
            view.setBackgroundColor(Color.argb((int) (alpha * fraction), red, green, blue));
        }
    }

    /**
     * Animates the view from its current ColorDrawable colour to the same colour at alpha 255 over
     * duration ms. A null view, or any other kind of background, is left untouched.
     */
    public void animateBackgroundOpaque(final View view, long duration) {
        if (view != null) {
            Drawable background = view.getBackground();
            if (background != null && (background instanceof ColorDrawable)) {
                int color = ((ColorDrawable) background).getColor();
                int opaqueColor = toOpaqueColor(color);
                // ArgbEvaluator blends each channel separately. Plain int interpolation would mix
                // the packed channel bits.
                ValueAnimator ofObject = ValueAnimator.ofObject(new ArgbEvaluator(), color, opaqueColor);
                ofObject.setDuration(duration);
                ofObject.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        view.setBackgroundColor((Integer) valueAnimator.getAnimatedValue());
                    }
                });
                ofObject.start();
            }
        }
    }

    /**
     * Keeps RGB and forces alpha to 255.
     */
    public int toOpaqueColor(int i) {
        return Color.argb(255, Color.red(i), Color.green(i), Color.blue(i));
    }
}
