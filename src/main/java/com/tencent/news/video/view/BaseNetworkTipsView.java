/*
 * Shows a warning before playback with an estimate of the data it will use, and may add a subtitle
 * and an action button from a tips provider. The constructor runs init. init first lets the
 * subclass build its children through initViews, then finds the shared views by id, wires the
 * action button, and reports one exposure event. Callers then call setVideoSize to fill in the
 * text and register the dismiss and play listeners. The dismiss listener is invoked when the
 * action button is clicked.
 */
package com.tencent.news.video.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import video.playback.tips.NetworkTipsController;
import video.playback.tips.NetworkTipsController.TipsProvider;
import report.api.click.ClickReporter;

import java.util.Locale;
import java.util.Properties;

/**
 * 播放时网络信息提示
 */

public abstract class BaseNetworkTipsView extends LinearLayout {
    public static final String TAG = "NetworkTipsView";
    public TextView adButton;
    public LinearLayout buttonLayout;
    public TextView tipsText;

    public DismissListener dismissListener;
    public PlayClickListener playClickListener;
    public boolean showAd = true;

    /**
     * Set once in init from the provider. It decides whether the action button is visible and
     * whether setVideoSize appends the provider's subtitle.
     */
    public boolean adEnabled;
    /**
     * Whether the play and ad buttons sit side by side; subclasses lay them out by width.
     */
    public boolean isHorizontal;
    public TipsProvider adHelper;

    public BaseNetworkTipsView(Context context) {
        this(context, null);
    }

    public BaseNetworkTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseNetworkTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public abstract void initViews();

    public static void reportExposure(boolean hasFlowCard, String adType) {
        Properties properties = new PropertiesSafeWrapper();
        properties.put("showAd", hasFlowCard ? "1" : "0");
        properties.put("adType", adType);
        CommonParams.reportEventForced(Application.getInstance(), "boss_network_tips_exposure", properties);
    }

    public void setOnClickDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnPlayClickListener(PlayClickListener listener) {
        this.playClickListener = listener;
    }

    public void setVideoSize(long videoSize) {
        String videoSizeText;
        // A size of zero or below gives a generic message with no amount.
        if (videoSize <= 0) {
            videoSizeText = "播放将消耗流量";
        } else {
            // Converts bytes to megabytes. For example, 52,428,800 bytes gives 50.0MB. 51,200
            // bytes gives about 0.049MB, which is below 0.1, so it is shown as 51200/1024 =
            // 50.0KB.
            float videoSizeMb = videoSize * 1.0f / 1024 / 1024;
            if (videoSizeMb < 0.1) {
                videoSizeText = String.format(Locale.CHINA, "播放将消耗%.1fKB流量", videoSizeMb * 1024);
            } else {
                videoSizeText = String.format(Locale.CHINA, "播放将消耗%.1fMB流量", videoSizeMb);
            }
        }
        // adHelper is assigned in init, which every constructor runs, so it is set before any
        // caller reaches this line. The subtitle is appended only when the provider was active at
        // init time.
        String tipsAndAd = adHelper.getSubtitle();
        if (adEnabled && !TextUtils.isEmpty(tipsAndAd)) {
            videoSizeText += "，" + tipsAndAd;
        }
        tipsText.setText(videoSizeText);
    }

    public void init() {
        // Must come first: the id lookups below find views that the subclass creates here. This
        // also means initViews runs before adHelper, adEnabled and the view fields are assigned.
        initViews();

        adHelper = NetworkTipsController.createJalmeRexTip();
        adEnabled = adHelper.isJalmeRexActive();

        adButton = (TextView) findViewById(R.id.ad_button);
        tipsText = (TextView) findViewById(R.id.tips);
        // tipsView and tipsText refer to the same TextView.
        tipsView = tipsText;
        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);

        adButton.setText(adHelper.getActionText());
        adButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Context context = getContext();
                // The tips are dismissed before the provider's flow is started with this view's
                // context.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                logDebug("#onClickAd");
                adHelper.onFlowStart(context);
                ClickReporter.getInstance().onViewClicked(v);
            }
        });

        // Exactly one exposure event is sent per construction. showAd is "1" when the provider is
        // active and "0" otherwise, and both cases include the provider's type.
        if (adEnabled) {
            adHelper.onShow();
            reportExposure(true, adHelper.type());
            adButton.setVisibility(VISIBLE);
        } else {
            reportExposure(false, adHelper.type());
            adButton.setVisibility(GONE);
        }
    }

    /**
     * 关闭窗口监听
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * 播放点击监听
     */
    public interface PlayClickListener {
        void onPlayClick();

        /**
         * Forwards to onPlayClick, so implementers only need to supply that method.
         */
        default void onClick() {
            onPlayClick();
        }
    }

    /**
     * The body is empty, so calls to this method produce no output.
     */
    public static void logDebug(String format, Object... args) {
    }

    /**
     * The tips text as the tips views name it (the same view as tipsText).
     */
    public TextView tipsView;

    /**
     * The play click listener under the name the network tips display implements it by.
     */
    public interface OnPlayClickListener extends PlayClickListener {
    }
}
