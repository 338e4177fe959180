/*
 * Toast-like overlay whose content fades in over 500 ms, stays for 2 or 3.5 seconds, then fades
 * out, hides and removes itself from its parent. Subclasses provide initViews, which every
 * constructor calls and which must set contentView, and setContent, which fills it. isShowing
 * turns away a second show until the fade-out ends. initViews runs inside this constructor, before
 * the subclass's own field initializers have run.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public abstract class TipsToastClickableView extends RelativeLayout {
    /**
     * Both durations are milliseconds handed to postDelayed.
     */
    public static final int DURATION_LONG = 3500;
    public static final int DURATION_SHORT = 2000;
    public View contentView;
    /**
     * True from a show call until the fade-out ends; show calls in that window are dropped, not
     * queued.
     */
    public boolean isShowing;

    public abstract void initViews();

    public abstract void setContent(CharSequence charSequence, View.OnClickListener onClickListener);

    public TipsToastClickableView(Context context) {
        super(context);
        initViews();
    }

    public TipsToastClickableView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews();
    }

    public TipsToastClickableView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public void showLong(CharSequence charSequence, View.OnClickListener onClickListener) {
        showWithDuration(charSequence, DURATION_LONG, onClickListener);
    }

    public void showShort(CharSequence charSequence, View.OnClickListener onClickListener) {
        showWithDuration(charSequence, DURATION_SHORT, onClickListener);
    }

    /**
     * The delay starts with the fade-in, so the overlay is on screen for i plus 500 ms. Example:
     * showShort finishes fading in at 500 ms, starts fading out at 2000 ms and is gone by 2500 ms.
     */
    private void showWithDuration(CharSequence charSequence, int i, View.OnClickListener onClickListener) {
        if (!this.isShowing) {
            this.isShowing = true;
            setVisibility(View.VISIBLE);
            fadeIn();
            setContent(charSequence, onClickListener);
            // The same listener is handed to setContent and also set on contentView itself.
            this.contentView.setOnClickListener(onClickListener);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    TipsToastClickableView.this.fadeOut();
                }
            }, i);
        }
    }

    private void fadeIn() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(500);
        // fillAfter keeps the final alpha once the animation stops, so the content does not jump
        // back to its earlier opacity.
        alphaAnimation.setFillAfter(true);
        this.contentView.startAnimation(alphaAnimation);
    }

    private void fadeOut() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is detached here, so showing it again needs it added back to a parent
                // first.
                TipsToastClickableView.this.isShowing = false;
                TipsToastClickableView.this.setVisibility(View.GONE);
                ViewParent parent = TipsToastClickableView.this.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(TipsToastClickableView.this);
                }
            }
        });
        this.contentView.startAnimation(alphaAnimation);
    }
}
