/*
 * Shows a tip row, inflated from a layout, whose title text can be styled by a pluggable
 * decorator. Clicks are wired to the first child of this view, and visibility changes fade the
 * view's alpha over 200 ms. A view being shown is made visible at once and fades in, while a view
 * being hidden fades out before the last requested visibility is applied.
 */
package com.tencent.news.module.webdetails;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NextTipsView extends FrameLayout {

    public Context context;
    public TextView titleView;
    public TitleDecorator decorator;

    public NextTipsView(@NonNull final Context context) {
        super(context);
        initView(context);
    }

    public NextTipsView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NextTipsView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Attaching to this view makes the inflated content its child, which
        // setOnItemClickListener looks up at index 0.
        LayoutInflater.from(this.context).inflate(R.layout.detail_next_tips_layout, this, true);
        titleView = (TextView) findViewById(R.id.title);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDecorator(TitleDecorator decorator) {
        this.decorator = decorator;
    }

    public void decorateTitle() {
        // Without a decorator the title keeps the style from the layout.
        if (decorator != null) {
            decorator.decorateTitle(titleView);
        }
    }

    public void setOnItemClickListener(OnClickListener clickListener) {
        // Only the first child gets the listener; if there are no children the call does nothing.
        if (this.getChildAt(0) != null) {
            this.getChildAt(0).setOnClickListener(clickListener);
        }
    }

    /**
     * The latest requested visibility; the animation listeners apply this instead of their own
     * argument so rapid calls settle on the last request.
     */
    public int pendingVisibility;

    @Override
    public void setVisibility(final int visibility) {
        pendingVisibility = visibility;
        // A show is applied immediately so the fade-in is visible; a hide waits until the fade-out
        // ends or is cancelled.
        if (visibility == View.VISIBLE) {
            super.setVisibility(visibility);
        }
        // Showing fades alpha from 0 to 1 and any other visibility fades from 1 to 0.
        final float startAlpha = visibility == View.VISIBLE ? 0 : 1;
        final float endAlpha = 1 - startAlpha;
        ObjectAnimator anim = ObjectAnimator.ofFloat(this, "alpha", startAlpha, endAlpha);
        anim.setDuration(200);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {

            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                NextTipsView.super.setVisibility(pendingVisibility);
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
                NextTipsView.super.setVisibility(pendingVisibility);
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {

            }
        });
        anim.start();
    }

    public static abstract class TitleDecorator {
        public abstract void decorateTitle(TextView titleView);
    }
}
