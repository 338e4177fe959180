/*
 * Status layout for a web cell that shows a loading view or a tappable error panel, with a divider
 * visible in both states. showLoading shows loading and posts mShowErrorRunnable to switch to the
 * error panel after HIDE_DELAY_SECONDS. hideAll removes that task, hides all three views and stops
 * every LightFlowView inside this layout. Taps on the error panel go to mRetryListener and are
 * reported.
 */
package com.tencent.news.ui.listitem.type.h5cell.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.news.R;

import app.task.handler.HandlerRegistry;
import app.util.ViewUtils;
import androidx.annotation.Nullable;

import report.api.click.ClickReporter;

import java.util.concurrent.TimeUnit;

/**
 * UC WebCell状态容器
 */
public class UCWebCellStatusLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Timeout for showLoading; TimeUnit turns 5 seconds into 5000 ms.
     */
    public final static int HIDE_DELAY_SECONDS = 5;

    public View mLoadingView;
    public View mErrorContainer;
    public View divider;
    public OnClickListener mRetryListener;
    /**
     * One shared instance, so removeCallbacks in hideAll and showLoading can cancel the task that
     * showLoading posted.
     */
    public Runnable mShowErrorRunnable = new Runnable() {
        @Override
        public void run() {
            showError();
        }
    };

    public UCWebCellStatusLayout(Context context) {
        super(context);
        initView(context);
    }

    public UCWebCellStatusLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UCWebCellStatusLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The ids looked up below must exist in this layout; the listener call assumes the error
        // container was found.
        LayoutInflater.from(context).inflate(R.layout.view_uc_webcell_status, this, true);

        mLoadingView = findViewById(R.id.uc_h5_loading_view);

        divider = findViewById(R.id.uc_h5_divider);
        mErrorContainer = findViewById(R.id.uc_h5_error_container);
        mErrorContainer.setOnClickListener(this);
    }

    /**
     * Only the error container is wired to this listener in initView; the report runs with or
     * without a retry listener.
     */
    @Override
    public void onClick(View view) {
        if (view == mErrorContainer) {
            if (mRetryListener != null) {
                mRetryListener.onClick(view);
            }
        }
        ClickReporter.getInstance().reportClick(view);
    }

    public void setRetryListener(OnClickListener retryListener) {
        this.mRetryListener = retryListener;
    }

    public void hideAll() {
        ViewUtils.setVisibility(mLoadingView, View.GONE);
        ViewUtils.setVisibility(mErrorContainer, View.GONE);
        ViewUtils.setVisibility(divider, View.GONE);

        HandlerRegistry.getInstance().removeCallbacks(mShowErrorRunnable);

        // LightFlowView starts animating when constructed, so hiding alone would leave its
        // animator running. stopAnimation also clears pausedOnDetach, so reattaching does not
        // restart it, and neither does showLoading here.
        stopFlowAnimations(this);
    }

    /**
     * Depth-first walk over all descendants. ViewGroup is tested first; LightFlowView extends View
     * rather than ViewGroup, so it reaches the second branch.
     */
    private void stopFlowAnimations(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                stopFlowAnimations((ViewGroup)viewGroup.getChildAt(i));
            } else if (viewGroup.getChildAt(i) instanceof LightFlowView) {
                LightFlowView flowView = (LightFlowView) viewGroup.getChildAt(i);
                flowView.stopAnimation();
            }
        }
    }

    public void showError() {
        ViewUtils.setVisibility(mLoadingView, View.GONE);
        ViewUtils.setVisibility(mErrorContainer, View.VISIBLE);
        ViewUtils.setVisibility(divider, View.VISIBLE);
    }

    public void showLoading() {
        ViewUtils.setVisibility(mLoadingView, View.VISIBLE);
        ViewUtils.setVisibility(divider, View.VISIBLE);
        ViewUtils.setVisibility(mErrorContainer, View.GONE);

        // Removing before posting keeps a single pending timeout, so each showLoading call
        // restarts the 5-second count.
        HandlerRegistry.getInstance().removeCallbacks(mShowErrorRunnable);
        HandlerRegistry.getInstance().postDelayed(mShowErrorRunnable, TimeUnit.SECONDS.toMillis(HIDE_DELAY_SECONDS));
    }
}
