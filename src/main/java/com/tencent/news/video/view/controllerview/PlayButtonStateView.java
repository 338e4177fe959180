/*
 * Lottie view used as a play button that shows a static play, pause or stop drawable chosen by a
 * state code, and keeps its width and height pinned to SMALL_SIZE.
 */
package com.tencent.news.video.view.controllerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.news.R;
import com.tencent.news.system.Application;

import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;

public class PlayButtonStateView extends LottieAnimationView {

    public static final int LARGE_SIZE = DeviceConfig.dpToPx(50);
    /**
     * Both dimensions are forced to this size, 46 dp converted to pixels.
     */
    public static final int SMALL_SIZE = DeviceConfig.dpToPx(46);

    public PlayButtonStateView(Context context) {
        super(context);
        initView();
    }

    public PlayButtonStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PlayButtonStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    /**
     * Does nothing while the view has no layout params, as during construction before a parent
     * adds it; the call queued in initView and every setPlayState apply the size later.
     */
    private void adjustLayoutSize() {
        final ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.width = layoutParams.height = SMALL_SIZE;
            setLayoutParams(layoutParams);
        }
    }

    private void initView() {
        loop(false);
        // The resize goes through the UI-thread helper instead of running inline, giving the
        // parent a chance to assign layout params first.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                adjustSizeFor(PlayButtonStateView.this);
            }
        });
    }

    public static void adjustSizeFor(PlayButtonStateView container) {
        container.adjustLayoutSize();
    }

    private void showPlayIcon() {
        ViewUtils.setImageResource(this, R.drawable.btn_video_play);
    }

    private void showPauseIcon() {
        ViewUtils.setImageResource(this, R.drawable.btn_video_pause);
    }

    private void showStopIcon() {
        ViewUtils.setImageResource(this, R.drawable.btn_video_stop);
    }

    /**
     * Resizes first, then maps 7001, 7002 and 7003 to the play, pause and stop icons; any other
     * code keeps the current icon.
     */
    public void setPlayState(int playingState) {
        adjustLayoutSize();
        switch (playingState) {
            case 7001:
                showPlayIcon();
                break;
            case 7002:
                showPauseIcon();
                break;
            case 7003:
                showStopIcon();
                break;

        }
    }

}
