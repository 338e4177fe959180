/*
 * Base controller overlay for live video. It inflates a layout chosen by the subclass, fades the
 * control layer in and out while sliding the bottom and float layers, and keeps the mute icons, a
 * global mute tip and the danmu list in step with audio state. init must run first: it wires the
 * two shared fade animators, finds the mute button and creates the mute click listener that
 * setGlobalMuteIcon and setGlobalMuteTip reuse. Silence is judged by isFullScreen from the
 * player's output mute and the music stream volume, and refreshMuteIcons, setMuteState and the
 * mute click all depend on it. viewMode (3001, 3002, 3003) picks the onMode hook that applyMode
 * calls, while visibilityState, hasDanmu and showDanmu decide whether the floating mute icon may
 * appear.
 */
package com.tencent.news.video.view.controllerview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.rose.view.LiveOverView;
import com.tencent.news.rose.view.VideoFloatView;
import com.tencent.news.system.Application;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;
import com.tencent.news.ui.videopage.livevideo.controller.LiveVideoDanmuAdapter;
import com.tencent.news.ui.videopage.livevideo.model.LiveUpData;
import com.tencent.news.ui.view.PullToRefreshFrameLayout;

import app.media.util.OverlayHolder;
import app.util.ViewUtils;
import app.player.bridge.VideoPlayController;
import app.video.player.ui.view.PlayerView;
import app.video.player.ui.config.ViewConfig;
import report.api.click.ClickReporter;

/**
 * Abstract because only the subclass supplies getLayoutId and fills in the onMode hooks; this
 * class holds the shared state those layouts read.
 */
public abstract class BaseLiveVideoControllerView extends BaseVideoUIController implements PlayerView {
    public static final String TAG = "BaseVideoControllerView";
    public static final int CONTROLLER_TYPE = 19;
    public static final int MSG_HIDE_CONTROLLER = 0;
    public static final int MSG_AUTO_SCROLL = 1;
    public static final int HIDE_DELAY_MS = 10000;
    public static final int SHORT_DELAY_MS = 3000;
    public static final int MUTE_TIP_DURATION_MS = 4000;
    /**
     * Config whose tipShowing, fullScreenOnly, isVertical and autoShow flags are read by
     * isTipShowing, isMuteFlagSet, isVerticalVideo and the delayed icon check; when it is null,
     * all of them read as false.
     */
    public ViewConfig muteState = null;
    public RelativeLayout containerLayout = null;
    public boolean animationEnabled = true;
    // 3001: default mode, 3002: danmu mode, 3003: full mode
    public int viewMode = 3001;
    public int displayType = 1;
    public int layoutType = 1;
    public boolean hasDanmu = false;
    public boolean showDanmu = true;
    /**
     * Chooses the slide direction in setProgress and hides the mute button in danmu mode;
     * isControllerShowing returns it.
     */
    public boolean isExpanded = false;
    /**
     * While true, setProgress leaves the bottom and float layers where they are.
     */
    public boolean isAnimating = false;
    /**
     * Stream volume remembered by setMuteState for the next unmute; -1 and 0 both mean there is
     * nothing to restore.
     */
    public int savedVolume = -1;
    /**
     * Set when hideIconRunnable hides the floating icon, cleared again in onStop.
     */
    public boolean autoHidden = false;
    public boolean flag = false;
    public LiveUpData liveUpData = null;
    public boolean supportsLive = true;
    public boolean liveFlag = false;
    /**
     * Both fade animators are built once here and get their listeners in init; fade-out runs 500
     * ms and fade-in 300 ms, so the progress fraction in setProgress scales with each one's own
     * duration.
     */
    public ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1, 0).setDuration(500);
    public ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0, 1).setDuration(300);
    /**
     * Holds the last value passed to setProgressMax; 0 keeps the floating mute icon hidden.
     */
    public int visibilityState = 1;
    public OverlayHolder floatHelper;

    public int counter = 0;
    public Context context;
    public AudioManager audioManager;
    public ImageView commentButton;
    public boolean autoScroll = true;

    /**
     * Runs the delayed hide and auto-scroll messages on the thread that created the view;
     * onDetachedFromWindow clears its queue.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_CONTROLLER:
                    hideFloatView();
                    break;
                case MSG_AUTO_SCROLL:
                    // Auto-scroll is switched back on before scrolling, since scrollDanmuToEnd
                    // does nothing while autoScroll is false.
                    autoScroll = true;
                    scrollDanmuToEnd();
                default:
                    break;
            }
        }
    };
    public FrameLayout floatLayout;
    public LinearLayout bottomLayout;
    public LinearLayout danmuLayout;
    public LinearLayout adLayout;
    public LinearLayout extraLayout;
    public View bottomGradient;
    public ImageButton muteButton;
    public boolean canShowMuteTip = false;
    /**
     * The mute-tip fade that is running, kept so a new fade can cancel the old one first.
     */
    public ValueAnimator globalMuteTipAnimator = null;
    public ViewStub stub;
    /**
     * Pixel heights read in init; controllerHeight minus topOffset is the distance setProgress
     * slides the layers.
     */
    public float controllerHeight;
    public float topOffset;
    public LiveVideoDanmuAdapter danmuAdapter;
    public VideoFloatView floatView;
    public ViewGroup container;
    public PullRefreshListView danmuListView;
    public RelativeLayout controlRoot;
    public LiveOverView liveOverView;
    public VideoParams videoParams;
    public PullToRefreshFrameLayout pullRefreshLayout;
    public TextView globalMuteTip;

    /**
     * Posted by resetState MUTE_TIP_DURATION_MS after the tip appears, so the tip stays 4 s and
     * then fades out over 500 ms.
     */
    public Runnable hideMuteTipRunnable = new Runnable() {
        @Override
        public void run() {
            fadeMuteTip(true);
        }
    };

    /**
     * Delay before hideIconRunnable hides the floating mute icon after setTitleBarVisible shows
     * it.
     */
    public final int controllerTimeout = 10000;

    public ImageView globalMuteIcon;
    /**
     * Hides the floating mute icon, marks it as auto-hidden and, through onClickFullScreen, hides
     * the mute tip at once; it is both posted with a delay and called directly.
     */
    public Runnable hideIconRunnable = new Runnable() {
        @Override
        public void run() {
            if (globalMuteIcon != null) {
                globalMuteIcon.setVisibility(View.GONE);
                autoHidden = true;
            }
            onClickFullScreen();
        }
    };

    /**
     * Outside listener, told of a mute click only when playback is silent, before the volume is
     * brought back.
     */
    public View.OnClickListener muteClickCallback;

    public int state;
    public View.OnClickListener muteClickListener;

    public VideoPlayController player;

    public BaseLiveVideoControllerView(Context context, int type) {
        super(context, type);
    }

    public void init(Context context) {
        this.context = context;
        // Shared by both animators: it sets the control layer and title bar alpha and turns
        // elapsed time into a 0–1 fraction for setProgress, e.g. 150 ms into the 300 ms fade-in
        // gives 0.5.
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                controlRoot.setAlpha(alpha);
                titleBar.setAnimatedAlpha(alpha, isExpanded, liveFlag);
                float progress = (float) animation.getCurrentPlayTime() / (float) animation.getDuration();
                setProgress(progress);
            }
        };
        fadeOutAnimator.addUpdateListener(updateListener);
        fadeInAnimator.addUpdateListener(updateListener);
        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After fade-out the layout is redone without animation, and alpha and offsets are
                // set to their final values, so the next fade starts from a fully opaque layer.
                if (animation.equals(fadeOutAnimator)) {
                    titleBar.onFadeOutEnd(liveFlag);
                    applyMode(false);
                    controlRoot.setAlpha(1.0F);
                    setProgress(1.0F);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Fade-in lays the controls out at its start so they are in place while alpha
                // rises.
                if (animation.equals(fadeInAnimator)) {
                    applyMode(true);
                } else if (animation.equals(fadeOutAnimator)) {
                    titleBar.onFadeOutStart(liveFlag);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
        fadeOutAnimator.addListener(animatorListener);
        fadeInAnimator.addListener(animatorListener);
        // Inflating attaches the subclass layout to this view; the findViewById calls below depend
        // on it, and controller_mute must exist because its listener is set without a null check.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        topOffset = this.context.getResources().getDimensionPixelOffset(R.dimen.D15);
        controllerHeight = this.context.getResources().getDimensionPixelOffset(R.dimen.video_controller_height);
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        muteButton = (ImageButton) findViewById(R.id.controller_mute);
        // Created here and reused by the global icon and tip, so setGlobalMuteIcon should run
        // after init.
        muteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMuteClick(v);
                ClickReporter.getInstance().reportClick(v);
            }
        };
        muteButton.setOnClickListener(muteClickListener);
        commentButton = (ImageView) findViewById(R.id.btnComment);
        showPauseAd();
        bottomGradient = findViewById(R.id.bottomJianBian);
    }

    /**
     * When playback is silent, it tells muteClickCallback, brings the stream back up if it is at
     * zero, and lifts the player's output mute while clearing the volume-key auto-unmute flag.
     * When audible, it mutes only the player output and sets that flag. Either way the icons are
     * redrawn from the new state.
     */
    private final void onMuteClick(View v) {
        if (isFullScreen()) {
            if (muteClickCallback != null) {
                muteClickCallback.onClick(v);
            }
            if (isVolumeZero()) {
                // Restores savedVolume, or 30% of the maximum when none is saved; see
                // setMuteState.
                setMuteState(false, 2, 0);
            }
            if (player.isOutputMute()) {
                VideoPlayController.sAutoUnmuteOnVolumeKey = false;
                player.setOutputMute(false);
            }
        } else {
            VideoPlayController.sAutoUnmuteOnVolumeKey = true;
            player.setOutputMute(true);
        }
        refreshMuteIcons();
    }

    /**
     * True only in danmu mode (3002) with live support on and danmu both present and switched on.
     */
    public boolean shouldShowDanmuLayout() {
        if (isDanmuMode() && supportsLive && hasDanmu && showDanmu) {
            return true;
        }
        return false;
    }

    @Override
    public void onClickFullScreen() {
        fadeMuteTip(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each configuration change sets the pull-refresh layout's height again from the D40
        // dimension.
        ViewUtils.setLayoutHeightDp(pullRefreshLayout, R.dimen.D40);
    }

    @Override
    public boolean isFullScreen() {
        if (player == null) {
            return false;
        } else if (player.isOutputMute()) {
            return true;
        } else {
            return isVolumeZero();
        }
    }

    @Override
    public void onStart() {
        applyMode(false);
    }

    @Override
    public void onStop() {
        autoHidden = false;
        // Drops an icon hide still pending from setTitleBarVisible so it cannot fire after stop.
        removeCallbacks(hideIconRunnable);

        resetTranslation();
    }

    @Override
    public void hideTitleBar() {
        if (danmuAdapter != null) {
            // The returned time is discarded; the adapter is then told to redraw all rows.
            danmuAdapter.getCurrentTime();
            danmuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setCanShowGlobalMuteTip(boolean flag) {
        canShowMuteTip = flag;
    }

    public void setGlobalMuteIcon(ImageView image) {
        if (image == null) {
            return;
        }
        globalMuteIcon = image;
        // Shares the mute listener, so tapping the icon toggles mute like the bar button.
        globalMuteIcon.setOnClickListener(muteClickListener);
        boolean full = isFullScreen();
        globalMuteIcon.setImageResource(full ? R.drawable.btn_mute_mute : R.drawable.btn_mute_open);
    }

    @Override
    public void setGlobalMuteTip(TextView view) {
        if (view == null) {
            return;
        }
        globalMuteTip = view;
        // A tap on the tip toggles mute through the shared listener and then hides the tip at once
        // via onClickFullScreen.
        globalMuteTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (muteClickListener != null) {
                    muteClickListener.onClick(v);
                }

                onClickFullScreen();
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    @Override
    public void setHasDanmu(boolean hasDanmu) {
        this.hasDanmu = hasDanmu;
        // When danmu is present, the floating mute icon and tip are hidden at once.
        if (hasDanmu) {
            hideIconRunnable.run();
        }
        if (danmuLayout != null) {
            if (!hasDanmu) {
                danmuLayout.setVisibility(GONE);
            } else {
                danmuLayout.setVisibility(View.VISIBLE);
            }
        }
        showPauseAd();
    }

    @Override
    public void setMuteClickCallBack(View.OnClickListener listener) {
        this.muteClickCallback = listener;
    }

    @Override
    public void setMuteState(boolean mute, int state, int displayType) {
        if (audioManager == null) {
            return;
        }
        if (state == 2 || state == 3) {
            if (mute) {
                if (displayType != 0 || audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
                    savedVolume = displayType;
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
            } else {
                if (!mute) {
                    if (savedVolume != -1 && savedVolume != 0) {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                    } else if (state == 2) {
                        // Example: a maximum of 15 gives 4.5, which Math.round turns into 5.
                        int newVol = Math.round(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.3f);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVol, 0);
                    }
                }
            }
        }

        if (state == 1 && displayType == 0) {
            savedVolume = 0;
        }
        // The icon redraw is posted on the UI thread after getAnimDelay, which is 0 here and open
        // to override.
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                refreshMuteIcons();
            }

        }, getAnimDelay());
    }


    @Override
    public void onDestroyView() {

    }


    @Override
    public void setVideoParams(VideoParams videoParams) {
        this.videoParams = videoParams;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }


    public boolean isTipShowing() {
        return muteState != null && muteState.tipShowing;
    }

    /**
     * viewMode 3002 is danmu mode.
     */
    public boolean isDanmuMode() {
        return viewMode == 3002;
    }

    @Override
    public void resetState() {
        if (globalMuteIcon != null && globalMuteTip != null && isFullScreen() && canShowMuteTip) {
            this.canShowMuteTip = false;
            globalMuteTip.setAlpha(1);
            globalMuteTip.clearAnimation();
            globalMuteTip.setVisibility(View.VISIBLE);
            // Cancelling first means that repeated calls push the fade back instead of stacking
            // two.
            Application.getInstance().cancelRunnableOnUIThread(hideMuteTipRunnable);
            Application.getInstance().runOnUIThreadDelay(hideMuteTipRunnable, MUTE_TIP_DURATION_MS);
        }
    }

    public void onMuteButtonShown() {
    }

    /**
     * Acts only in danmu mode while the tip config is showing: the mute button is hidden while the
     * controls are expanded and shown otherwise, and then onMuteButtonShown lets a subclass react.
     */
    public void updateMuteButtonVisibility() {
        if (!isTipShowing() || viewMode != 3002) {
            return;
        }
        if (isExpanded && viewMode == 3002) {
            muteButton.setVisibility(View.GONE);
        } else {
            muteButton.setVisibility(View.VISIBLE);
        }
        onMuteButtonShown();
    }

    public void showFloatView() {
        // The float view is made on the first call and added to this view's grandparent when there
        // is one; later calls only raise it above its siblings.
        if (floatView == null) {
            floatView = new VideoFloatView(context);
            if (getParent() != null && getParent().getParent() != null) {
                ((ViewGroup) getParent().getParent()).addView(floatView);
            }
        } else {
            floatView.bringToFront();
        }
    }

    /**
     * Target of MSG_HIDE_CONTROLLER; it hides floatLayout, not floatView.
     */
    private void hideFloatView() {
        if (floatLayout != null) {
            floatLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A music stream volume of zero or less counts as silent; without an AudioManager it returns
     * false.
     */
    private boolean isVolumeZero() {
        if (audioManager == null) {
            return false;
        }
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing every pending message keeps a queued hide or auto-scroll from touching views
        // after detach.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public boolean hasLiveData() {
        return liveUpData != null && liveUpData.isShowUp();
    }

    public boolean isDanmuEmpty() {
        return danmuAdapter == null || danmuAdapter.isEmpty();
    }

    public boolean isMuteFlagSet() {
        return muteState != null && muteState.fullScreenOnly;
    }

    /**
     * The OverlayHolder wraps controller_float_root on first use and is then reused; mode is
     * passed to it unchanged.
     */
    public void showFloatHelper(int mode) {
        if (floatHelper == null) {
            floatHelper = new OverlayHolder((FrameLayout) findViewById(R.id.controller_float_root));
        }
        floatHelper.applyState(mode);
    }

    public abstract int getLayoutId();

    /** The root of the inflated controller layout. */
    public ViewGroup rootLayout;
    /** The bottom bar with the play button, times and progress. */
    public LinearLayout controllerBar;
    /** The live status line (live tag and counts) in the bar. */
    public LinearLayout statusLayout;

    public boolean isVerticalVideo() {
        return muteState != null && muteState.isVertical;
    }

    public boolean isControllerShowing() {
        return isExpanded;
    }

    /** Hook for the layout while the video plays. */
    public void onPlayMode() {
    }

    /** Hook for the layout while the video is paused. */
    public void onPauseMode(boolean isProgrammable) {
    }

    @Override
    public void setTitleBarVisible(boolean visible) {
        // Only a show request with the icon and player both set does anything; hiding the title
        // bar leaves the icon as it is.
        if (globalMuteIcon != null && player != null && visible) {
            // Cancelling the old hide timer restarts the 10 s countdown on each show.
            removeCallbacks(hideIconRunnable);
            if (visibilityState != 0) {
                // The icon may appear only outside full mode (3003), and not in danmu mode while
                // danmu is shown; in every other case it is hidden below.
                if (viewMode != 3003 && (viewMode != 3002 || !hasDanmu || !showDanmu)) {
                    // Waits 200 ms and checks again, since silence, visibilityState, mode or danmu
                    // state may change meanwhile; it then shows the icon only if the config asks
                    // for auto-show, and lets resetState show the tip.
                    Application.getInstance().runOnUIThreadDelay(new Runnable() {
                        @Override
                        public void run() {
                            // re-check the state after the delay before showing the icon
                            boolean hide = !isFullScreen() || visibilityState == 0 || viewMode == 3003
                                    || (viewMode == 3002 && hasDanmu && showDanmu);
                            if (!hide) {
                                if (muteState != null && muteState.autoShow) {
                                    globalMuteIcon.setVisibility(View.VISIBLE);
                                    resetState();
                                }
                            }
                        }
                    }, 200L);
                    // postDelayed on this view pairs with the removeCallbacks calls here and in
                    // onStop.
                    postDelayed(hideIconRunnable, controllerTimeout);
                    return;
                }
            }
            globalMuteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Relayouts the title bar when a broadcast arrives; this class does not register it itself.
     */
    public class TextResizeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            titleBar.requestLayout();
        }
    }

    /**
     * Puts both layers back at zero offset, undoing setProgress.
     */
    public void resetTranslation() {
        if (bottomLayout != null) {
            bottomLayout.setTranslationY(0f);
        }
        if (floatLayout != null) {
            floatLayout.setTranslationY(0f);
        }
    }

    /**
     * Delay before setMuteState redraws the icons.
     */
    public long getAnimDelay() {
        return 0;
    }

    public void scrollDanmuToEnd() {
        if (danmuListView == null) {
            return;
        }
        // clearPending runs whenever an adapter exists, even when autoScroll is false, because it
        // is evaluated before autoScroll.
        if (danmuAdapter != null && danmuAdapter.clearPending() && autoScroll) {
            // The target counts header views so it lands past the last row; e.g. 20 rows and 1
            // header scroll to position 21.
            danmuListView.smoothScrollToPosition(danmuAdapter.getCount() + danmuListView.getHeaderViewsCount());
            danmuAdapter.setHasNew(false);
        }
    }

    /**
     * Removing first restarts the 10 s countdown instead of queuing a second hide.
     */
    public void postHideMessage() {
        handler.removeMessages(MSG_HIDE_CONTROLLER);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY_MS);
    }

    /**
     * true fades the tip from opaque to clear over 500 ms and then sets it GONE; false hides it at
     * once.
     */
    public void fadeMuteTip(boolean fade) {
        if (globalMuteTip == null) {
            return;
        }
        if (fade) {
            if (globalMuteTipAnimator != null) {
                // Cancelling the earlier fade keeps two animators from writing the tip's alpha at
                // once.
                globalMuteTipAnimator.cancel();
            }
            globalMuteTipAnimator = ValueAnimator.ofFloat(1, 0).setDuration(500);
            globalMuteTipAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            globalMuteTipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = (Float) animation.getAnimatedValue();
                    globalMuteTip.setAlpha(alpha);
                }
            });
            globalMuteTipAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    globalMuteTip.setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            globalMuteTipAnimator.start();
        } else {
            globalMuteTip.setVisibility(GONE);
        }
    }

    /**
     * Sets the bar, title bar and floating mute images from isFullScreen. The floating icon is
     * hidden while an ad plays; otherwise it is hidden, along with the tip, when sound is on or
     * when the tip config shows in danmu mode.
     */
    public void refreshMuteIcons() {
        boolean full = isFullScreen();
        muteButton.setImageResource(full ? R.drawable.btn_mute_mute : R.drawable.btn_mute_open);
        if (titleBar.getMuteButton() != null) {
            titleBar.getMuteButton().setImageResource(full ? R.drawable.btn_mute_mute : R.drawable.btn_mute_open);

        }
        if (globalMuteIcon == null) {
            return;
        }
        globalMuteIcon.setClickable(true);
        if (player != null && player.isPlayingAD()) {
            globalMuteIcon.setImageResource(full ? R.drawable.btn_mute_mute : R.drawable.btn_mute_open);
            globalMuteIcon.setVisibility(View.GONE);

        } else {
            globalMuteIcon.setImageResource(full ? R.drawable.btn_mute_mute : R.drawable.btn_mute_open);
            if (!full || (isTipShowing() && viewMode == 3002)) {
                hideIconRunnable.run();
            }
        }
    }

    @Override
    public void showLoading() {
        updateMuteButtonVisibility();
    }

    @Override
    public void setProgressMax(int max) {
        visibilityState = max;
        refreshMuteIcons();
        if (max == 0) {
            hideIconRunnable.run();
        }
    }

    @Override
    public void setPlayerListener(VideoPlayController player) {
        this.player = player;
    }

    @Override
    public void hideErrorView() {
        applyMode(true);
    }

    @Override
    public void showPauseAd() {
    }

    @Override
    public void hideNetworkTip() {
        if (globalMuteIcon == null) {
            return;
        }
        globalMuteIcon.setVisibility(View.GONE);

    }

    /**
     * Calls the onMode hook for viewMode, and none for an unknown mode. When animating, it also
     * redraws both bar mute images, which the start of fade-in relies on.
     */
    public void applyMode(boolean animate) {
        switch (viewMode) {
            case 3001:
                onModeDefault(animate);
                break;
            case 3002:
                onModeDanmu(animate);
                break;
            case 3003:
                onModeFull(animate);
                break;
            default:
                break;
        }
        if (animate) {
            boolean full = isFullScreen();
            muteButton.setImageResource(full ? R.drawable.btn_mute_mute : R.drawable.btn_mute_open);
            if (titleBar.getMuteButton() != null) {
                titleBar.getMuteButton().setImageResource(!full ? R.drawable.btn_mute_open : R.drawable.btn_mute_mute);
            }
        }
    }

    /**
     * true cancels fade-out and starts fade-in, showing the controls; false does the reverse.
     * Cancelling the other animator first keeps the shared listener from getting two alpha
     * streams.
     */
    public void animateFade(boolean fadeOut) {
        if (controlRoot == null) {
            return;
        }
        if (fadeOut) {
            fadeOutAnimator.cancel();
            fadeInAnimator.start();
        } else {
            fadeInAnimator.cancel();
            fadeOutAnimator.start();
        }
    }

    /**
     * Slides the bottom and float layers up by controllerHeight minus topOffset, scaled by
     * progress: when expanded the offset grows with progress, when collapsed it shrinks. E.g. a 75
     * px distance at 0.4 gives -30 px expanded and -45 px collapsed.
     */
    public void setProgress(float progress) {
        final float mDanmuAnimTranslationDistance = controllerHeight - topOffset;
        if (!animationEnabled || isAnimating) {
            return;
        }
        if (isExpanded) {
            if (bottomLayout != null) {
                bottomLayout.setTranslationY(-mDanmuAnimTranslationDistance * progress);
            }
            if (floatLayout != null) {
                floatLayout.setTranslationY(-mDanmuAnimTranslationDistance * progress);
            }
        } else {
            if (bottomLayout != null) {
                bottomLayout.setTranslationY(-mDanmuAnimTranslationDistance * (1 - progress));
            }
            if (floatLayout != null) {
                floatLayout.setTranslationY(-mDanmuAnimTranslationDistance * (1 - progress));
            }
        }

    }

    /**
     * Per-mode layout hooks, empty here; animate is true when called from a fade-in start,
     * hideErrorView, or onViewModeChanged while showing.
     */
    public void onModeFull(boolean animate) {
    }

    public void onModeDanmu(boolean animate) {
    }

    public void onModeDefault(boolean animate) {
    }

    @Override
    public boolean isVisibleControls() {
        return false;
    }

    /**
     * Sets up the controller views; a subclass adds its own after calling this.
     */
    public void initView(Context context) {
        init(context);
    }

    /** Lays out the float layer again for the current mode, without animation. */
    public void refreshFloatLayer() {
        applyMode(false);
    }

    /** Creates the float view on first use, or brings it to the front. */
    public void inflateFloatView() {
        showFloatView();
    }

    /** The controls were shown or hidden while the view mode stayed the same. */
    public void onShowingStateChanged(boolean isShowing) {
        animateFade(isShowing);
    }

    /** The view mode changed: lay the controls out for the new mode. */
    public void onViewModeChanged(boolean isShowing) {
        applyMode(isShowing);
    }

    /**
     * Same as refreshMuteIcons, as is refreshControls below.
     */
    public void refreshMuteIcon() {
        refreshMuteIcons();
    }

    public void refreshControls() {
        refreshMuteIcons();
    }

    /** Moves the bottom and float layers back to where the layout put them. */
    public void resetControllerState() {
        resetTranslation();
    }

    /**
     * The controller's layout, as getLayoutId gives it.
     */
    public int getLayoutResId() {
        return getLayoutId();
    }
}
