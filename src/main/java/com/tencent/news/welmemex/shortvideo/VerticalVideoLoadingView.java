/*
 * A translucent overlay whose image pulses in and out in a loop while content loads. The animator
 * set is built once in initView; show makes the view visible and starts it, hide hides the view
 * and cancels it.
 */
package com.tencent.news.welmemex.shortvideo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.news.R;

import androidx.annotation.Nullable;

/**
 * description:加载时候的动画页面
 */
public class VerticalVideoLoadingView extends FrameLayout {

    public ImageView imageView;

    public AnimatorSet animatorSet;

    public VerticalVideoLoadingView(Context context) {
        super(context);
        initView();
    }

    public VerticalVideoLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VerticalVideoLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Fixed translucent tint behind the pulsing image.
        setBackgroundColor(Color.parseColor("#1AFFFFFF"));
        imageView = new ImageView(getContext());
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setImageResource(R.drawable.vertical_video_loading);
        animatorSet = new AnimatorSet();
        // Alpha runs 0, 1, 0 in each 1000 ms cycle with ease-in-out and repeats forever, so only
        // cancel in hide stops it.
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 0f, 1f, 0f);
        fadeInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeInAnimator.setDuration(1000);
        fadeInAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f);
        fadeOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeOutAnimator.setDuration(300);
        // The set plays only the pulse animator.
        animatorSet.play(fadeInAnimator);
    }

    public void hide() {
        setVisibility(GONE);
        // Cancelling leaves alpha where the cycle stopped; the next show restarts from 0.
        animatorSet.cancel();
    }

    public void show() {
        setVisibility(VISIBLE);
        animatorSet.start();
    }
}
