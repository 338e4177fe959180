/*
 * Newer variant of the non-Wi-Fi tips panel on BaseNetworkTipsView that inflates a different
 * layout with an arrow view over the action button. Placement depends on the host. Inside
 * VerticalVideoVideoActivity the content sits at the top centre with a larger top margin, and
 * elsewhere at the bottom right with a smaller one. When JalmeRexManager reports isJalmeRex,
 * setVideoSize replaces the data-use text with a fixed message and hides the arrow and the action
 * button.
 */
package com.tencent.news.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.kkvideo.shortvideo.VerticalVideoVideoActivity;

import app.jalmerex.JalmeRexManager;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;

public class NetworkTipsViewV1 extends BaseNetworkTipsView {

    public View adTipsArrow;  // 广告上面的提示箭头图标

    public NetworkTipsViewV1(Context context) {
        this(context, null);
    }

    public NetworkTipsViewV1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkTipsViewV1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setVideoSize(long videoSize) {
        // The state is read on every call, so a later call can switch back to the size text, but
        // the views hidden here are not made visible again.
        if (JalmeRexManager.getInstance().isJalmeRex()) {
            ViewUtils.setText(tipsView, (CharSequence) "正在使用王卡免流播放，后续不再提示");
            ViewUtils.setVisibility(this.adTipsArrow, GONE);
            ViewUtils.setVisibility(this.adButton, GONE);
        } else {
            super.setVideoSize(videoSize);
            // When the action is shown, a trailing full-width comma is appended after the base
            // text.
            if (showAd) {
                tipsView.append("，");
            }
        }
    }

    @Override
    public void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.video_network_tips_view_new, this);
        if (isVerticalVideoActivity()) {
            setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        } else {
            setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        }
    }

    @Override
    public void init() {
        super.init();
        adTipsArrow = findViewById(R.id.ad_tips_arrow);
        // The arrow follows the base class's showAd flag.
        ViewUtils.setVisibleOrGone(adTipsArrow, showAd);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) buttonLayout.getLayoutParams();

        final int margin;
        if (isVerticalVideoActivity()) {
            margin = DeviceConfig.getDimensionPixelSize(R.dimen.D27);
        } else {
            margin = DeviceConfig.getDimensionPixelSize(R.dimen.D15);
        }
        // The margin is written into the existing params object rather than passed through
        // setLayoutParams.
        layoutParams.topMargin = margin;
    }

    private boolean isVerticalVideoActivity() {
        return getContext() instanceof VerticalVideoVideoActivity;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
}
