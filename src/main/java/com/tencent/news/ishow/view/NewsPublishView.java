/*
 * Publish-status card that inflates a layout holding three panels (progress, success and failed),
 * retry and delete buttons, and a circular progress view. showProgress, showSuccess and showFailed
 * each make exactly one panel visible and hide the other two. setPorgress updates the ring and its
 * percent label, and the listener setters hand click handlers straight to the buttons.
 */
package com.tencent.news.ishow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.view.CircleProgressView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewsPublishView extends FrameLayout {
    public Context context;

    public RelativeLayout publishSuccessLayout;
    public RelativeLayout publishFailedLayout;
    public RelativeLayout progressLayout;

    public TextView retryButton;
    public TextView deleteButton;
    public CircleProgressView progressView;

    public NewsPublishView(@NonNull Context context) {
        this(context, null);
    }

    public NewsPublishView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsPublishView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout's views to this FrameLayout, so the
        // findViewById calls below resolve against them.
        LayoutInflater.from(this.context).inflate(R.layout.view_news_publish_item, this);
        publishSuccessLayout = (RelativeLayout) findViewById(R.id.publish_success_rlt);
        publishFailedLayout = (RelativeLayout) findViewById(R.id.publish_failed_rlt);
        progressLayout = (RelativeLayout) findViewById(R.id.publish_progress_rlt);
        retryButton = (TextView) findViewById(R.id.publish_retry_btn);
        deleteButton = (TextView) findViewById(R.id.publish_delete_btn);
        progressView = (CircleProgressView) findViewById(R.id.publish_progress_view);

        // A maximum of 100 makes setPorgress take a percentage; for example, 42 fills the ring to
        // 42 and shows "42%".
        progressView.setMax(100);
        progressView.setProgressTextSize(context.getResources().getDimensionPixelOffset(R.dimen.S12));
        progressView.setProgressTextColor(R.color.color_f25162);
        progressView.setProgressSignVisibility(false);
        progressView.setProgressBarLayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.D46), context.getResources().getDimensionPixelOffset(R.dimen.D46));
    }

    public void setDeleteListener(View.OnClickListener listener) {
        // Both listener setters ignore a missing button, while the show methods and setPorgress
        // assume every view was found.
        if (deleteButton != null) {
            deleteButton.setOnClickListener(listener);
        }
    }

    public void setRetryListener(View.OnClickListener listener) {
        if (retryButton != null) {
            retryButton.setOnClickListener(listener);
        }
    }

    public void showProgress() {
        publishFailedLayout.setVisibility(GONE);
        publishSuccessLayout.setVisibility(GONE);
        progressLayout.setVisibility(VISIBLE);
    }

    public void showSuccess() {
        publishFailedLayout.setVisibility(GONE);
        publishSuccessLayout.setVisibility(VISIBLE);
        progressLayout.setVisibility(GONE);
    }

    public void setPorgress(int p) {
        // The value is not clamped; it goes to the ring and into the label unchanged.
        progressView.setPercent(p);
        progressView.setProgressText(p + "%");
    }

    public void showFailed() {
        publishFailedLayout.setVisibility(VISIBLE);
        publishSuccessLayout.setVisibility(GONE);
        progressLayout.setVisibility(GONE);
    }
}
