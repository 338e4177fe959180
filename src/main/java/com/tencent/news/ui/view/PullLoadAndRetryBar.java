/*
 * A list footer whose measured height follows the pull distance and whose text switches between
 * pull-up, release, loading and complete views as that height crosses thresholds. While the user
 * drags, the list calls setFooterHeight. On release, shrink starts a FooterHeightTimer that feeds
 * eased heights back into setFooterHeight every 15 ms, and its last call lands on
 * mMinFooterHeight. mCurrentHeight is shared state: setFooterHeight and showComplete write it and
 * request a layout, and onMeasure reports it as the footer height, never less than
 * mMinFooterHeight. mFooterStatus holds the STATE_ values as plain ints, and mReachedUpdateHeight
 * records which side of mUpdateHeight the last height fell on, so each hint is shown once per
 * crossing.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.tencent.news.newslist.R;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IPullFooter;

import app.flower.egg.FlowerEggManager;
import app.news.base.utils.DimenUtils;

public class PullLoadAndRetryBar extends LoadAndRetryBar implements IPullFooter {

    public static final int STATE_IDLE = 0;
    public static final int STATE_SHRINKING = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_COMPLETE = 3;
    /**
     * Upper limit in milliseconds for a shrink; shrink allows 3 ms per pixel, so any travel above
     * 116 pixels takes exactly this long.
     */
    public static final int MAX_SHRINK_DURATION = 350;
    public static final int INVALID_HEIGHT = -1;
    public static final long ANIM_DURATION_MS = 1000L;
    /**
     * 最大footer高度
     */
    public static final int MAX_FOOTER_HEIGHT = DimenUtils.dpToPx(200);
    /**
     * Cubic ease-out: the input t is shifted to t-1 and the result is (t-1)^3+1, so 0 gives 0, 1
     * gives 1 and 0.5 gives 0.875, which puts most of the height change early in the animation.
     */
    public static final Interpolator EASE_OUT_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            --input;
            return input * input * input + 1.0F;
        }
    };
    /**
     * 加载更多的状态
     */
    public int mFooterStatus;
    /**
     * 拖动距离
     */
    public int mCurrentHeight;
    /**
     * 默认footer高度
     */
    public int mMinFooterHeight;
    /**
     * Starts at -1, the INVALID_HEIGHT value.
     */
    public int mInitialHeight;
    /**
     * 开始收缩时的height
     */
    public int mStartHeight;
    /**
     * shrink距离；
     */
    public int shrinkDistance;
    /**
     * 动画Timer
     */
    public FooterHeightTimer mFooterTimer;
    /**
     * 最大footer高度
     */
    public int mMaxFooterHeight;
    /**
     * 数据加载键松开点
     */
    public int mUpdateHeight;
    /**
     * 数据加载中高度
     */
    public int mLoadingHeight;
    /**
     * 是否到达可以刷新位置
     */
    public boolean mReachedUpdateHeight;
    /**
     * 监听高度改变
     */
    public PullLoadAndRetryBar.OnHeightChangeListener mHeightChangeListener;

    /**
     * The three constructors set the same defaults; mLoadingHeight and mCurrentHeight both start
     * at the pull_footer_height dimension, so both shrink targets are the same height unless
     * mLoadingHeight is changed.
     */
    public PullLoadAndRetryBar(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.mMaxFooterHeight = MAX_FOOTER_HEIGHT;
        this.mFooterStatus = 0;
        this.mInitialHeight = -1;
        this.mStartHeight = 0;
        this.mMinFooterHeight = DimenUtils.getDimens(R.dimen.pull_footer_height);
        this.mLoadingHeight = this.mMinFooterHeight;
        this.mUpdateHeight = DimenUtils.getDimens(R.dimen.pull_footer_update_height);
        this.mCurrentHeight = this.mMinFooterHeight;
    }

    public PullLoadAndRetryBar(Context c) {
        super(c);
        this.mMaxFooterHeight = MAX_FOOTER_HEIGHT;
        this.mFooterStatus = 0;
        this.mInitialHeight = -1;
        this.mStartHeight = 0;
        this.mMinFooterHeight = DimenUtils.getDimens(R.dimen.pull_footer_height);
        this.mLoadingHeight = this.mMinFooterHeight;
        this.mUpdateHeight = DimenUtils.getDimens(R.dimen.pull_footer_update_height);
        this.mCurrentHeight = this.mMinFooterHeight;
    }

    public PullLoadAndRetryBar(Context c, int type) {
        super(c, type);
        this.mMaxFooterHeight = MAX_FOOTER_HEIGHT;
        this.mFooterStatus = 0;
        this.mInitialHeight = -1;
        this.mStartHeight = 0;
        this.mMinFooterHeight = DimenUtils.getDimens(R.dimen.pull_footer_height);
        this.mLoadingHeight = this.mMinFooterHeight;
        this.mUpdateHeight = DimenUtils.getDimens(R.dimen.pull_footer_update_height);
        this.mCurrentHeight = this.mMinFooterHeight;
    }

    /**
     * Returns the child only when exactly one is attached; with zero or several children, measure
     * and layout leave the children alone.
     */
    private View getContentView() {
        return this.getChildCount() != 1 ? null : this.getChildAt(0);
    }

    @Override
    public void cancelTimer() {
        if (this.mFooterTimer != null) {
            this.mFooterTimer.cancel();
            this.mFooterTimer = null;
        }

    }

    @Override
    public boolean isUpdateLoadMore() {
        // True once the pulled height has reached the release threshold mUpdateHeight, including
        // exactly at it.
        return this.mCurrentHeight - this.mUpdateHeight >= 0;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        View childView = this.getContentView();
        if (childView == null) {
            return;
        }

        // The child is placed at the top-left at its own measured size and is not stretched to the
        // footer's height, which may be larger or smaller.
        int width = childView.getMeasuredWidth();
        int height = childView.getMeasuredHeight();
        this.getMeasuredHeight();
        childView.layout(0, 0, width, height);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Raises any smaller height, such as one from a short drag or an overshooting animation
        // tick, to the minimum, and writes the raised value back into mCurrentHeight.
        if (this.mCurrentHeight < this.mMinFooterHeight) {
            this.mCurrentHeight = this.mMinFooterHeight;
        }
        this.setMeasuredDimension(width, this.mCurrentHeight);
        View childView = this.getContentView();
        if (childView != null) {
            // The child is measured with the parent's specs unchanged, not with the footer's
            // current height.
            childView.measure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    public void reset(boolean isAddMore) {
        // false switches to the complete state, whose view fixes the height at 80dp; true returns
        // to idle at the minimum height, and the end check in setFooterHeight then shows the
        // pull-up hint again.
        if (!isAddMore) {
            this.mFooterStatus = 3;
            this.showComplete();
        } else {
            this.mFooterStatus = 0;
            completeLayout.setVisibility(View.GONE);
            this.setFooterHeight(this.mMinFooterHeight);
        }

    }

    @Override
    public void setFooterHeight(int dy) {
        // Heights above mMaxFooterHeight (200dp) are ignored: mCurrentHeight keeps its old value
        // and there is no relayout or listener call.
        if (dy > this.mMaxFooterHeight) {
            return;
        }
        this.mCurrentHeight = dy;
        switch (this.mFooterStatus) {
            case 0:
            case 3:
                // The hint changes only when the height crosses mUpdateHeight. With a threshold of
                // 60 and heights 50, 65, 70, 55, the release hint is shown at 65 and the pull-up
                // or complete view at 55; 50 and 70 change nothing.
                if (dy < this.mUpdateHeight && this.mReachedUpdateHeight) {
                    if (this.mFooterStatus == 3) {
                        this.showComplete();
                    } else {
                        this.showPullUpHint();
                    }
                    this.mReachedUpdateHeight = false;
                } else if (dy >= this.mUpdateHeight && !this.mReachedUpdateHeight) {
                    this.showReleaseHint();
                    this.mReachedUpdateHeight = true;
                }
                break;
            // After shrink(true), the first height update moves the status from shrinking to
            // loading and shows the loading bar; later ticks in state 2 change only the height.
            case 1:
                this.mFooterStatus = 2;
                this.showLoadingBar();
        }

        this.requestLayout();
        if (this.mHeightChangeListener != null) {
            this.mHeightChangeListener.onHeightChanged(dy);
        }

        // Reaching exactly the minimum height while idle re-arms the threshold flag and shows the
        // pull-up hint again, as happens at the end of every shrink from the idle state.
        if (dy == this.mMinFooterHeight && this.mFooterStatus == 0) {
            this.mReachedUpdateHeight = false;
            this.showPullUpHint();
        }

    }

    public void setOnHeightChangeListener(PullLoadAndRetryBar.OnHeightChangeListener l) {
        this.mHeightChangeListener = l;
    }

    @Override
    public void showComplete() {
        completeLayout.setVisibility(View.VISIBLE);
        this.layoutShort.setVisibility(View.GONE);
        // The height is set directly rather than through setFooterHeight, so the max-height check
        // and the height listener are skipped for this change.
        this.mCurrentHeight = DimenUtils.dpToPx(80);
        this.layout.setVisibility(View.GONE);
        this.requestLayout();
    }

    @Override
    public void showError() {
        super.showError();
        completeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingBar() {
        super.showLoadingBar();
        completeLayout.setVisibility(View.GONE);
    }

    @Override
    public void showManualMessage() {
        this.reset(true);
    }

    @Override
    public void shrink(boolean shouldKeepHead) {
        // With shouldKeepHead, the footer shrinks to mLoadingHeight and enters the shrinking
        // state; otherwise it shrinks to mMinFooterHeight and keeps the complete state if it is in
        // it. Duration is 3 ms per pixel, capped at 350: from 150 px to a 50 px minimum, 100 px
        // takes 300 ms, while 200 px would take 350 ms.
        this.mStartHeight = this.mCurrentHeight;
        if (shouldKeepHead) {
            this.mFooterStatus = 1;
            this.shrinkDistance = this.mStartHeight - this.mLoadingHeight;
        } else {
            if (this.mFooterStatus != 3) {
                this.mFooterStatus = 0;
            }

            this.shrinkDistance = this.mStartHeight - this.mMinFooterHeight;
        }

        // A start height already below the target gives a distance of zero instead of a negative
        // one, which would grow the footer.
        if (this.shrinkDistance < 0) {
            this.shrinkDistance = 0;
        }

        int duration = this.shrinkDistance * 3;
        if (duration > MAX_SHRINK_DURATION) {
            duration = MAX_SHRINK_DURATION;
        }

        // Any running timer is cancelled first so that two animations never write heights at the
        // same time.
        this.cancelTimer();
        this.mFooterTimer = new FooterHeightTimer((long) duration);
        this.mFooterTimer.tag = "mFooterUpdateTimer";
        this.mFooterTimer.startAnimation();
    }

    /**
     * Shows the short row with the pull-up text and hides the full layout and the complete view;
     * it does nothing when neverShow is set.
     */
    public void showPullUpHint() {
        if (this.neverShow) {
            return;
        }
        this.loadingAndRetryBar.setVisibility(View.VISIBLE);
        this.layout.setVisibility(View.GONE);
        this.layoutShort.setVisibility(View.VISIBLE);
        completeLayout.setVisibility(View.GONE);
        this.shortText.setText(R.string.pull_up_footer_text);

    }

    /**
     * Same as showPullUpHint but with the release text, shown once the height passes
     * mUpdateHeight.
     */
    public void showReleaseHint() {
        if (this.neverShow) {
            return;
        }
        this.loadingAndRetryBar.setVisibility(View.VISIBLE);
        this.layout.setVisibility(View.GONE);
        completeLayout.setVisibility(View.GONE);
        this.layoutShort.setVisibility(View.VISIBLE);
        this.shortText.setText(R.string.release_up_footer_text);

    }

    public interface OnHeightChangeListener {
        void onHeightChanged(int height);
    }

    /**
     * Each tick works from the elapsed time since mStartTime rather than from millisUntilFinished,
     * scales it by mScale (1/duration), eases it, and sets the height to mStartHeight minus that
     * fraction of shrinkDistance. Example: start 150, distance 100, 300 ms, tick at 150 ms gives
     * input 0.5, eased 0.875, height 150-87.5 = 62. onFinish always sets mMinFooterHeight,
     * whichever target shrink chose.
     */
    public class FooterHeightTimer extends CountDownTimer {
        public static final int TICK_INTERVAL_MS = 15;
        public float mScale;
        public long mStartTime;
        public String tag = null;

        public FooterHeightTimer(long millisInFuture) {
            super(millisInFuture, 15L);
            this.mScale = 1.0F / (float) millisInFuture;
        }

        @Override
        public void onFinish() {
            PullLoadAndRetryBar.this.setFooterHeight(PullLoadAndRetryBar.this.mMinFooterHeight);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            long duration = AnimationUtils.currentAnimationTimeMillis() - this.mStartTime;
            // A late tick can give an input above 1, which puts the height slightly under the
            // target; onMeasure then raises it to the minimum.
            float input = (float) ((int) duration) * this.mScale;
            float interpolated = PullLoadAndRetryBar.EASE_OUT_INTERPOLATOR.getInterpolation(input);
            int value = (int) ((float) PullLoadAndRetryBar.this.mStartHeight - interpolated * (float) PullLoadAndRetryBar.this.shrinkDistance);
            PullLoadAndRetryBar.this.setFooterHeight(value);
        }

        /**
         * Takes the start time stamp just before starting, so the first tick's input is close to
         * 0; it also clears the shared FlowerEggManager.eggLocked flag each time a shrink
         * animation starts.
         */
        public void startAnimation() {
            this.mStartTime = AnimationUtils.currentAnimationTimeMillis();
            FlowerEggManager.eggLocked = false;
            this.start();
        }
    }
}
