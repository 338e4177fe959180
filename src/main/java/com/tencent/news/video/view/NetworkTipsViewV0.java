/*
 * Variant of the non-Wi-Fi tips panel built on BaseNetworkTipsView. initViews inflates the same
 * layout as NetworkTipsView with a dark, centred background, and init adds the continue-play
 * button on top of what the base class sets up. onMeasure repeats NetworkTipsView's rule: the
 * continue and action buttons sit in a row only when their widths plus the action button's left
 * margin fit the container.
 */
package com.tencent.news.video.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;

import report.api.click.ClickReporter;

public class NetworkTipsViewV0 extends BaseNetworkTipsView {

    public TextView continuePlayView;

    public NetworkTipsViewV0(Context context) {
        this(context, null);
    }

    public NetworkTipsViewV0(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkTipsViewV0(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // continuePlayView is assigned in init, so this measurement needs init to have run; the
        // other views and isHorizontal come from the base class.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int containerWidth = getMeasuredWidth();
        int playBtnWidth = continuePlayView.getMeasuredWidth();
        int adBtnWidth = adButton.getMeasuredWidth();
        int adBtnMarginLeft = 0;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adButton.getLayoutParams();
        if (layoutParams != null) {
            adBtnMarginLeft = layoutParams.leftMargin;
        }
        if (containerWidth <= 0 || playBtnWidth <= 0 || adBtnWidth <= 0) {
            return;
        }
        // The comparison is strictly greater, so buttons that exactly fill the width get the
        // column layout.
        boolean newOrientation = containerWidth > (playBtnWidth + adBtnWidth + adBtnMarginLeft);
        if (isHorizontal != newOrientation) {
            isHorizontal = newOrientation;
            if (isHorizontal) {
                buttonLayout.setOrientation(HORIZONTAL);
            } else {
                buttonLayout.setOrientation(VERTICAL);
            }
            // Re-measures only after an orientation change, so the children get sizes for the new
            // arrangement.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.video_network_tips_view, this);
        setBackgroundColor(Color.parseColor("#2B2E33"));
        setGravity(Gravity.CENTER);
    }

    @Override
    public void init() {
        // The base setup runs first; the listener below uses the base's playClickListener, and
        // when that is null only the click report is sent.
        super.init();
        continuePlayView = (TextView) findViewById(R.id.continue_play);
        continuePlayView.setText("继续播放");
        continuePlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logDebug("#onClickPlay");
                if (playClickListener != null) {
                    playClickListener.onClick();
                }
                ClickReporter.getInstance().report(v);
            }
        });
    }
}
