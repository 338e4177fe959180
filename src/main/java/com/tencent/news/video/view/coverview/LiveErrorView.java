/*
 * Overlay that inflates an error layout over its parent. Tapping the error text calls the retry
 * listener if one is set, removes the overlay, then reports the click. attachTo and detach keep it
 * in at most one parent.
 */
package com.tencent.news.video.view.coverview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.news.R;

import androidx.annotation.Nullable;

import report.api.click.ClickReporter;

public class LiveErrorView extends LinearLayout {
    public View.OnClickListener retryListener;

    public LiveErrorView(Context context) {
        this(context, null);
    }

    public LiveErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_error_view, this);
        // A fixed background colour and centred gravity are set on the container.
        this.setBackgroundColor(Color.parseColor("#d8000000"));
        // Being clickable, the overlay consumes touches so they do not reach views beneath it.
        this.setClickable(true);
        this.setGravity(Gravity.CENTER);

        findViewById(R.id.error_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
                // The overlay removes itself after the retry callback has run, whether or not a
                // listener was set.
                detach();
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    public void setErrorCode(int errorCode, int detailCode){

    }

    public void setOnRetryListener(View.OnClickListener listener) {
        retryListener = listener;
    }

    /**
     * A null parent does nothing. Detaching first matters because Android's addView rejects a
     * child that already has a parent.
     */
    public void attachTo(ViewGroup parent) {
        if (parent == null) {
            return;
        }
        if (getParent() != null) {
            detach();
        }
        parent.addView(this);
    }

    public void detach() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
