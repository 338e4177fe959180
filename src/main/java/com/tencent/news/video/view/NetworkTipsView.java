/*
 * Shows a pre-playback notice for non-Wi-Fi networks: a tip line with the expected data use, a
 * continue-play button and an optional action button. The button's text and visibility and the
 * tip's subtitle come from a NetworkTipsController.TipsProvider. The provider is created once
 * during construction, and its isJalmeRexActive result is kept in showAd. showAd then decides the
 * button's visibility, the exposure report and whether setVideoSize adds the subtitle. Clicks go
 * to the two listener fields, which callers fill through the setters, and each click is also
 * passed to ClickReporter; onMeasure puts the buttons side by side only when both fit.
 */
package com.tencent.news.video.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import video.playback.tips.NetworkTipsController;
import report.api.click.ClickReporter;

import java.util.Locale;
import java.util.Properties;

/**
 * 播放前的非wifi网络提示view
 */
public class NetworkTipsView extends LinearLayout {

    public static final String TAG = "NetworkTipsView";

    public TextView continuePlayView;
    public TextView adButton;
    public LinearLayout buttonLayout;
    public TextView tipsView;

    /**
     * Both listeners are optional; when they are null, a click is still logged and reported.
     */
    public OnDismissListener onClickDismissListener;
    public OnPlayClickListener onPlayClickListener;
    public NetworkTipsController.TipsProvider config;
    /**
     * Orientation last applied to buttonLayout by onMeasure; it starts true, so a layout whose
     * buttons fit side by side causes no switch on the first measure.
     */
    public boolean isHorizontal = true;
    /**
     * Read once in initView and not re-read afterwards, so it reflects the provider's state at
     * construction.
     */
    public boolean showAd;

    public NetworkTipsView(Context context) {
        this(context, null);
    }

    public NetworkTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Every constructor reaches this through the three-argument one, so each view instance
        // gets its own provider and sends exactly one exposure report.
        config = NetworkTipsController.createJalmeRexTip();
        showAd = config.isJalmeRexActive();
        LayoutInflater.from(getContext()).inflate(R.layout.video_network_tips_view, this);
        setBackgroundColor(Color.parseColor("#2B2E33"));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        continuePlayView = (TextView) findViewById(R.id.continue_play);
        adButton = (TextView) findViewById(R.id.ad_button);
        tipsView = (TextView) findViewById(R.id.tips);
        continuePlayView.setText("继续播放");
        continuePlayView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                log("#onClickPlay");
                if (onPlayClickListener != null) {
                    onPlayClickListener.onPlayClick();
                }
                ClickReporter.getInstance().report(v);
            }
        });

        adButton.setText(config.getActionText());
        adButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = getContext();
                // The dismiss listener runs before the provider's onFlowStart, and the click is
                // reported last.
                if (onClickDismissListener != null) {
                    onClickDismissListener.onClickDismiss();
                }
                log("#onClickAd");
                config.onFlowStart(context);
                ClickReporter.getInstance().report(v);
            }
        });

        // Exposure is reported in both branches, with showAd as the flag, so views with and
        // without the button are counted; onShow is called only when the button is visible.
        if (showAd) {
            config.onShow();
            reportExposure(true, config.type());  // report exposure when ad view show
            adButton.setVisibility(VISIBLE);
        } else {
            reportExposure(false, config.type());  // report exposure when ad view gone
            adButton.setVisibility(GONE);
        }
    }

    /**
     * Sends the exposure event with showAd as "1" or "0" and the provider type as adType, using
     * the application object, so no view or activity context is needed.
     */
    public static void reportExposure(boolean isShow, String type) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("showAd", isShow ? "1" : "0");
        properties.put("adType", type);
        CommonParams.reportEventForced(Application.getInstance(), "boss_network_tips_exposure", properties);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first pass uses the current orientation, and then the widths are compared. For
        // example, a 600px container, a 200px play button, a 250px ad button and a 20px ad left
        // margin give 600 > 470, so the buttons sit in a row; at 400px the row turns vertical.
        int containerWidth = getMeasuredWidth();
        int playBtnWidth = continuePlayView.getMeasuredWidth();
        int adBtnWidth = adButton.getMeasuredWidth();
        int adBtnMarginLeft = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adButton.getLayoutParams();
        if (lp != null) {
            adBtnMarginLeft = lp.leftMargin;
        }
        // A zero width means a child has not been measured, so the current orientation is left
        // unchanged.
        if (containerWidth <= 0 || playBtnWidth <= 0 || adBtnWidth <= 0) {
            return;
        }
        boolean newOrientation = containerWidth > (playBtnWidth + adBtnWidth + adBtnMarginLeft);
        // The second super.onMeasure runs only after a switch, because the first pass measured the
        // children for the old orientation and its sizes would otherwise be kept.
        if (isHorizontal != newOrientation) {
            isHorizontal = newOrientation;
            if (isHorizontal) {
                buttonLayout.setOrientation(HORIZONTAL);
            } else {
                buttonLayout.setOrientation(VERTICAL);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setOnClickDismissListener(OnDismissListener clickDismissListener) {
        this.onClickDismissListener = clickDismissListener;
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    /**
     * 设置视频流量大小
     */
    public void setVideoSize(long videoSize) {
        // Bytes become megabytes by dividing by 1024 twice, and below 0.1 MB the value is shown in
        // kilobytes. For example, 51200 bytes is about 0.049 MB and shows as 50.0KB, while 5242880
        // bytes shows as 5.0MB. Locale.CHINA keeps a dot as the decimal separator whatever the
        // device locale.
        float size = videoSize * 1.0f / 1024 / 1024;
        final String consume;
        // A zero or negative size is treated as unknown, so the text mentions data use without an
        // amount.
        if (videoSize <= 0) {
            consume = "播放将消耗流量";
        } else if (size < 0.1) {
            size = size * 1024;
            consume = String.format(Locale.CHINA, "播放将消耗%.1fKB流量", size);
        } else {
            consume = String.format(Locale.CHINA, "播放将消耗%.1fMB流量", size);
        }

        final String subTitle = config.getSubtitle();
        final String text;
        // The provider subtitle follows a full-width comma only when the action button is shown
        // and the subtitle is non-empty.
        if (!showAd || TextUtils.isEmpty(subTitle)) {
            text = consume;
        } else {
            text = consume + "，" + subTitle;
        }
        tipsView.setText(text);
    }

    public interface OnDismissListener {
        void onClickDismiss();
    }

    public interface OnPlayClickListener {
        void onPlayClick();
    }

    public static void log(String message, Object... args) {
    }
}
