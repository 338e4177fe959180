/*
 * Drives the mute controls and fade animation of an inline video player's controller overlay. The
 * mute button in the inflated layout, the title bar's mute button, an optional global mute icon
 * and an optional mute controller all share one click listener, and their icons follow a mute
 * state read from the player's output mute and the system stream volume. initViews must run first:
 * it inflates the subclass layout, gets the AudioManager and creates the shared listener that
 * later setters attach. Global icon visibility depends on playerState, displayMode and delayed
 * runnables posted on this view or through Application's UI-thread helpers. Subclasses supply the
 * layout id and the per-mode hooks.
 */
package com.tencent.news.video.view.controllerview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.welmemex.view.FollowTipView;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.system.Application;
import com.tencent.news.video.view.GlobalMuteIcon;
import com.tencent.news.video.view.titlebarview.BaseVideoTitleBar;

import app.valtalio.BossReportBuilder;
import lib.app.news.channel.ChannelConfig;
import app.player.bridge.VideoPlayController;
import app.video.ui.event.VideoUiEvent;
import lib.app.news.player.view.mute.MuteControllable;
import app.video.player.ui.view.MuteController;
import app.video.player.ui.config.ViewConfig;
import app.media.util.OverlayHolder;
import lib.app.news.utils.DeviceUtil;
import app.device2.ScreenUtil;
import lib.app.news.utils.ViewUtil;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

public abstract class BaseNormalVideoControllerView extends BaseVideoUIController implements MuteControllable {
    public static final int AUTO_HIDE_DELAY = 4000;
    public static final int FADE_OUT_DURATION = 500;
    public static final String TAG = "BaseVideoControllerView";
    public RelativeLayout contentLayout;
    public Context context;
    public ImageButton muteButton;
    public GlobalMuteIcon globalMuteIcon;
    public View.OnClickListener muteClickListener;
    public AudioManager audioManager;
    public VideoPlayController player;
    public TextView tipView;
    public VideoParams videoParams;
    public View bottomView;
    public View.OnClickListener muteCallback;
    public OverlayHolder followTipHelper;
    public MuteController muteController;
    /**
     * When false, animateControllerAlpha does nothing, so the controls keep their current alpha.
     */
    public boolean isAnimationEnabled = true;
    /**
     * Picks the hook that refreshMuteDisplay calls: 3001 calls applyNormalMode, 3002
     * applyFullScreenMode and 3003 applySmallMode; any other value calls none.
     */
    public int displayMode = 3001;
    /**
     * Read only by applyPadding, where 0 pads the left edge and 8 pads the right edge.
     */
    public int alignment = 1;
    public int defaultMode = 1;
    public boolean isPortrait = false;
    /**
     * Stream volume captured before setMuteState zeroes it; -1 means nothing has been captured.
     */
    public int savedVolume = -1;
    /**
     * Set when hideRunnable hides the global icon, cleared again in onStop.
     */
    public boolean isHiddenByTimeout = false;
    /**
     * Both animators share the update and lifecycle listeners added in initViews, which tell them
     * apart by identity.
     */
    public ValueAnimator hideAnimator = ValueAnimator.ofFloat(1.0F, 0.0F).setDuration(500L);
    public ValueAnimator showAnimator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(300L);
    /**
     * Last value passed to setProgressMax; while it is 2 the global mute icon is kept visible.
     */
    public int playerState = 1;
    /**
     * One-shot permission: resetState shows the tip once and clears it until
     * setCanShowGlobalMuteTip sets it again.
     */
    public boolean canShowGlobalMuteTip = false;
    public ValueAnimator currentAnimator = null;
    /**
     * Posted 4 s after resetState shows the global mute tip, to dismiss that tip with animation.
     */
    public Runnable refreshIconRunnable = new Runnable() {
        @Override
        public void run() {
            updateIconState(true);
        }
    };
    public final int DEFAULT_HIDE_DELAY = 10000;
    /**
     * Hides the global icon unless playerState is 2, then always dismisses the tip without
     * animation; it runs both delayed and synchronously from setProgressMax and
     * updateMuteButtonState.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (globalMuteIcon != null && playerState != 2) {
                setGlobalMuteIconVisibility(GONE);
                isHiddenByTimeout = true;
            }
            hideMuteTip();
        }
    };
    public ViewConfig controlState = null;
    /**
     * Fades tipView from opaque to transparent over 500 ms; the shared animator update listener
     * cancels it on every frame.
     */
    public Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (titleBar == null) {
                return;
            }
            ObjectAnimator alpha = ObjectAnimator.ofFloat(tipView, "alpha", 1.0f, 0.0f);
            alpha.setDuration(500L);
            alpha.start();
        }
    };

    public BaseNormalVideoControllerView(Context context, int viewType) {
        super(context, viewType);
    }

    @Override
    public void onStop() {
        // Clears the timeout flag and drops any pending hide so a stopped player does not hide the
        // icon later.
        this.isHiddenByTimeout = false;
        removeCallbacks(this.hideRunnable);
    }

    @Override
    public void setCanShowGlobalMuteTip(boolean canShow) {
        this.canShowGlobalMuteTip = canShow;
    }

    @Override
    public void setGlobalFollowTips(FollowTipView followTipView) {
        super.setGlobalFollowTips(followTipView);
    }

    @Override
    public void setGlobalMuteIcon(GlobalMuteIcon icon) {
        // A null icon leaves the current one in place; otherwise the shared mute listener is
        // attached, so this must follow initViews.
        if (icon == null) {
            return;
        }
        this.globalMuteIcon = icon;
        this.globalMuteIcon.setOnClickListener(this.muteClickListener);
        setIconState(isFullScreen(), false);
    }

    @Override
    public void setMuteClickCallBack(View.OnClickListener onClickListener) {
        this.muteCallback = onClickListener;
    }

    @Override
    public void setMuteState(boolean unMute, int playerType, int playerVolume) {
        if (this.audioManager == null) {
            return;
        }
        // Only player types 2 and 3 touch the system stream; other types only affect savedVolume
        // and the button refresh below.
        if (playerType == 2 || playerType == 3) {
            if (unMute) {
                // With the flag true the stream is silenced after saving playerVolume, unless both
                // the given and current stream volume are already 0, so a saved level is not
                // overwritten by a 0 when nothing changes.
                if (!(playerVolume == 0 && this.audioManager.getStreamVolume(3) == 0)) {
                    this.savedVolume = playerVolume;
                    this.audioManager.setStreamVolume(3, 0, 0);
                }
            } else if (!unMute) {
                int savedLevel = this.savedVolume;
                // With no usable saved level, type 2 falls back to 30% of the stream maximum, e.g.
                // a maximum of 15 gives Math.round(4.5) = 5; type 3 then leaves the volume as it
                // is.
                if (savedLevel == -1 || savedLevel == 0) {
                    int type = playerType;
                    if (type == 2) {
                        this.audioManager.setStreamVolume(3, Math.round(((float) this.audioManager.getStreamMaxVolume(3)) * 0.3f), 0);
                    }
                } else {
                    this.audioManager.setStreamVolume(3, savedLevel, 0);
                }
            }
        }
        // A type 1 player reporting volume 0 records 0, which makes a later restore fall back to
        // the 30% default.
        if (playerType == 1 && playerVolume == 0) {
            this.savedVolume = 0;
        }
        // Icons are refreshed after getMuteRestoreDelay so the new stream volume is visible to
        // isFullScreen when they are recomputed.
        Application.getInstance().runOnUIThreadDelay(new Runnable() {
            @Override
            public void run() {
                BaseNormalVideoControllerView.this.updateMuteButtonState(false);
            }
        }, getMuteRestoreDelay());
    }

    @Override
    public void setPlayerListener(VideoPlayController playerController) {
        this.player = playerController;
    }

    @Override
    public void setVideoParams(VideoParams params) {
        this.videoParams = params;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void resetState() {
        RelativeLayout relativeLayout = this.globalMuteIcon;
        // Shows the tip only while the icon is visible and the one-shot permission is set, and
        // clears the static flag on VideoPlayController at the same time.
        if (relativeLayout != null && relativeLayout.getVisibility() == View.VISIBLE && this.canShowGlobalMuteTip) {
            this.canShowGlobalMuteTip = false;
            VideoPlayController.sEnabledFlag = false;
            boolean isFullScreen = isFullScreen();
            this.globalMuteIcon.showTip(isFullScreen);
            // Cancelling before reposting keeps only one pending dismissal, so the tip always gets
            // the full 4 s from the latest call.
            Application.getInstance().cancelRunnableOnUIThread(this.refreshIconRunnable);
            Application.getInstance().runOnUIThreadDelay(this.refreshIconRunnable, 4000L);
        }
    }

    public abstract int getLayoutId();

    /**
     * Delay in milliseconds before setMuteState refreshes the mute icons; subclasses may override
     * it.
     */
    public long getMuteRestoreDelay() {
        return 0;
    }

    public boolean isFullScreen2() {
        return this.displayMode == 3002;
    }

    /**
     * True only when a ViewConfig is set and its fullScreenOnly flag is on.
     */
    public boolean isControlStateActive() {
        ViewConfig state = this.controlState;
        return state != null && state.fullScreenOnly;
    }

    @Override
    public boolean isAdPlaying() {
        return false;
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void setDanmuVisible(boolean visible) {
    }

    /**
     * Empty hooks for subclasses; refreshMuteDisplay calls the one matching displayMode with its
     * show flag.
     */
    public void applyFullScreenMode(boolean isActive) {
    }

    public void applyNormalMode(boolean isActive) {
    }

    public void applySmallMode(boolean isActive) {
    }

    @Override
    public void setPlayingState(boolean show) {
        setGlobalMuteIconVisibility(View.VISIBLE);
        // The hide is posted without removing an earlier one, so the icon stays at most 10 s after
        // this call.
        if (show) {
            postDelayed(this.hideRunnable, 10000L);
        }
    }

    @Override
    public void setProgressMax(int state) {
        this.playerState = state;
        updateMuteButtonState(false);
        // Any state other than 2 hides the global icon immediately; state 2 makes it visible.
        if (state != 2) {
            this.hideRunnable.run();
        } else {
            setGlobalMuteIconVisibility(0);
        }
    }

    @Override
    public void setReplayVisible(boolean visible) {
    }

    @Override
    public void setTitleBarVisible(boolean show) {
        // Does nothing unless the bar is being shown and both the global icon and the player are
        // set; any pending hide is cancelled first.
        if (this.globalMuteIcon != null && this.player != null && show) {
            removeCallbacks(this.hideRunnable);
            if (this.playerState == 0 || this.displayMode == 3003) {
                setGlobalMuteIconVisibility(GONE);
            } else {
                // Runs after 200 ms; the icon is re-shown and the tip offered only when the mute
                // state is on, playerState is 2, the mode is not 3003 and the ViewConfig asks for
                // showOnResume.
                Application.getInstance().runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        boolean shouldShow = true;
                        if (!isFullScreen() || BaseNormalVideoControllerView.this.playerState != 2 || displayMode == 3003) {
                            shouldShow = false;
                        }
                        if (shouldShow && controlState != null && controlState.showOnResume) {
                            setGlobalMuteIconVisibility(View.VISIBLE);
                            resetState();
                        }
                        // Keeps the mute controller's global mute visibility equal to the current
                        // mute state, except while playerState is 0.
                        if (getMuteController(BaseNormalVideoControllerView.this) != null && playerState != 0) {
                            getMuteController(BaseNormalVideoControllerView.this).setGlobalMuteVisible(isFullScreen());
                        }
                    }
                }, 200L);
                boolean isInChannelHideGlobalMute = false;
                VideoPlayController currentPlayer = this.player;
                // Channels that ChannelConfig marks as hiding global mute never get the 10 s
                // auto-hide; a missing player or params counts as not hidden.
                if (!(currentPlayer == null || currentPlayer.getPlayerVideoParams() == null)) {
                    isInChannelHideGlobalMute = ChannelConfig.isGlobalMuteHidden(this.player.getPlayerVideoParams().getChannelId());
                }
                if (this.playerState != 2 && !isInChannelHideGlobalMute) {
                    postDelayed(this.hideRunnable, 10000L);
                }
            }
        }
    }

    public void showFollowTip(int tipType) {
        if (this.followTipHelper == null) {
            // Built lazily around the controller_float_root frame on the first tip request and
            // reused afterwards.
            this.followTipHelper = new OverlayHolder((FrameLayout) findViewById(R.id.controller_float_root));
        }
        this.followTipHelper.applyState(tipType);
    }

    @Override
    public boolean isFullScreen() {
        // Despite its name this reports mute: true when the player's output is muted or the system
        // stream volume is 0, false when no player is set.
        VideoPlayController currentPlayer = this.player;
        if (currentPlayer == null) {
            return false;
        }
        if (currentPlayer.isOutputMute()) {
            return true;
        }
        return isVolumeZero();
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public boolean isVisibleControls() {
        return false;
    }

    /**
     * Hiding and showing controls both go through refreshMuteDisplay; hideErrorView below passes
     * true and so shows them.
     */
    @Override
    public void hideControls() {
        refreshMuteDisplay(false);
    }

    @Override
    public void hideMuteTip() {
        updateIconState(false);
    }

    @Override
    public void hideNetworkTip() {
        setGlobalMuteIconVisibility(GONE);
    }

    @Override
    public void hideErrorView() {
        refreshMuteDisplay(true);
    }

    @Override
    public void showLoading() {
        updateVisibilityByMode();
    }

    @Override
    public void updateProgress(int currentTime, int bufferTime, boolean animate) {
    }

    @Override
    public void setTitleBar(BaseVideoTitleBar baseVideoTitleBar) {
        super.setTitleBar(baseVideoTitleBar);
        // Requires initViews to have run, otherwise a null listener is installed on the bar's mute
        // button.
        this.titleBar.setMuteListener(this.muteClickListener);
    }

    @Override
    public void setMuteController(MuteController controller) {
        // A null controller is stored but gets no listener; a non-null one receives the shared
        // mute listener.
        this.muteController = controller;
        MuteController currentController = this.muteController;
        if (currentController != null) {
            currentController.setMuteClickListener(this.muteClickListener);
        }
    }

    public void updateIconState(boolean animate) {
        GlobalMuteIcon icon = this.globalMuteIcon;
        if (icon == null) {
            return;
        }
        // true dismisses the tip with animation, false without.
        if (animate) {
            icon.hideTip(true);
        } else {
            icon.hideTip(false);
        }
    }

    public void animateControllerAlpha(boolean show) {
        if (this.contentLayout != null && this.isAnimationEnabled) {
            if (show) {
                // Showing is skipped while the player plays an ad; assumes setPlayerListener has
                // already supplied a player.
                if (this.player.isPlayingAD()) {
                    return;
                }
                // Cancelling the opposite animator first stops two alpha animations fighting over
                // the same views.
                this.hideAnimator.cancel();
                this.showAnimator.start();
            } else {
                this.showAnimator.cancel();
                this.hideAnimator.start();
            }
        }
    }

    /**
     * On any broadcast it registers for, re-lays out the title bar so its text size change takes
     * effect.
     */
    public class TextResizeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            BaseNormalVideoControllerView.this.titleBar.requestLayout();
        }
    }

    public void refreshMuteDisplay(boolean show) {
        // Listeners receive event 1000 carrying the show flag before the mode hook runs.
        notifyListener(VideoUiEvent.obtain(1000).withStick(show));
        int mode = this.displayMode;
        if (mode == 3001) {
            applyNormalMode(show);
        } else if (mode == 3002) {
            applyFullScreenMode(show);
        } else if (mode == 3003) {
            applySmallMode(show);
        }
        // Only showing refreshes the two mute drawables; hiding leaves them untouched.
        if (show) {
            boolean isFullScreen = isFullScreen();
            ImageButton imageButton = this.muteButton;
            int muteIconRes = R.drawable.btn_mute_mute;
            imageButton.setImageResource(isFullScreen ? R.drawable.btn_mute_mute : R.drawable.btn_mute_open);
            if (this.titleBar.getMuteButton() != null) {
                BaseVideoTitleBar baseVideoTitleBar = this.titleBar;
                if (!isFullScreen) {
                    muteIconRes = R.drawable.btn_mute_open;
                }
                baseVideoTitleBar.getMuteButton().setImageResource(muteIconRes);
            }
        }
    }

    /**
     * Recomputes mute once and pushes it to the mute controller, both mute buttons and the global
     * icon; muteButton must already exist, so initViews must have run.
     */
    public void updateMuteButtonState(boolean updateLaterMode) {
        boolean isMuted = isFullScreen();
        MuteController controller = this.muteController;
        if (controller != null) {
            controller.setGlobalMuteEnabled(isMuted);
        }
        ImageButton imageButton = this.muteButton;
        int i = R.drawable.btn_mute_mute;
        imageButton.setImageResource(isMuted ? R.drawable.btn_mute_mute : R.drawable.btn_mute_open);
        if (this.titleBar.getMuteButton() != null) {
            BaseVideoTitleBar baseVideoTitleBar = this.titleBar;
            if (!isMuted) {
                i = R.drawable.btn_mute_open;
            }
            baseVideoTitleBar.getMuteButton().setImageResource(i);
        }
        if (this.globalMuteIcon == null) {
            return;
        }
        this.globalMuteIcon.setClickable(true);
        // Without a playing ad the icon reflects the state and may be hidden at once; during an ad
        // it is updated but always hidden.
        if (this.player == null || !this.player.isPlayingAD()) {
            setIconState(isMuted, updateLaterMode);
            boolean isInChannelHideGlobalMute = false;
            VideoPlayController currentPlayer = this.player;
            if (!(currentPlayer == null || currentPlayer.getPlayerVideoParams() == null)) {
                isInChannelHideGlobalMute = ChannelConfig.isGlobalMuteHidden(this.player.getPlayerVideoParams().getChannelId());
            }
            // Hides immediately when playerState is not 2, the channel does not suppress it, and
            // either sound is on or a fullScreenOnly ViewConfig is active in mode 3002.
            if (this.playerState != 2 && !isInChannelHideGlobalMute && (!isMuted || (isControlStateActive() && this.displayMode == 3002))) {
                this.hideRunnable.run();
                return;
            }
            return;
        }
        setIconState(isMuted, updateLaterMode);
        setGlobalMuteIconVisibility(GONE);
    }

    private boolean isVolumeZero() {
        AudioManager manager = this.audioManager;
        if (manager == null) {
            return false;
        }
        int volume = 0;
        // A failed read leaves volume at 0, so an unreadable stream counts as silent.
        try {
            volume = manager.getStreamVolume(3);
        } catch (Exception e) {
        }
        return volume <= 0;
    }

    public void setMuteButtonVisibility(int visibility) {
        ImageButton imageButton = this.muteButton;
        if (imageButton != null) {
            imageButton.setVisibility(visibility);
        }
    }

    public void updateVisibilityByMode() {
        // The mute button is hidden only in mode 3002 without a fullScreenOnly ViewConfig; every
        // other case shows it.
        if (isControlStateActive() || this.displayMode != 3002) {
            setMuteButtonVisibility(View.VISIBLE);
        } else {
            setMuteButtonVisibility(View.GONE);
        }
    }

    public void setGlobalMuteIconVisibility(int visibility) {
        RelativeLayout relativeLayout = this.globalMuteIcon;
        if (relativeLayout != null) {
            relativeLayout.setVisibility(visibility);
        }
    }

    /**
     * The second flag is forwarded to GlobalMuteIcon and is true only for refreshes triggered by a
     * mute click.
     */
    private void setIconState(boolean isMuted, boolean updateLaterMode) {
        GlobalMuteIcon icon = this.globalMuteIcon;
        if (icon != null) {
            icon.setGlobalMuteIconState(isMuted, updateLaterMode);
        }
    }

    public void initViews(Context viewContext) {
        this.context = viewContext;
        // One listener serves both animators and applies the same alpha to the content layout, the
        // title bar root and the tip.
        ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = ((Float) animation.getAnimatedValue()).floatValue();
                BaseNormalVideoControllerView.this.contentLayout.setAlpha(alpha);
                BaseNormalVideoControllerView baseNormalVideoControllerView = BaseNormalVideoControllerView.this;
                baseNormalVideoControllerView.titleBar.setRootAlpha(alpha, baseNormalVideoControllerView.isPortrait, false);
                if (BaseNormalVideoControllerView.this.tipView != null) {
                    Application.getInstance().cancelRunnableOnUIThread(BaseNormalVideoControllerView.this.fadeOutRunnable);
                    // During the show animation the tip is left alone if already fully opaque, so
                    // a visible tip does not flash down to 0 at the start of the fade-in.
                    if (!animation.equals(BaseNormalVideoControllerView.this.showAnimator) || ViewUtil.getAlpha(BaseNormalVideoControllerView.this.tipView) < 1.0f) {
                        ViewUtil.setAlpha((View) BaseNormalVideoControllerView.this.tipView, alpha);
                    }
                }
            }
        };
        this.hideAnimator.addUpdateListener(animatorUpdateListener);
        this.showAnimator.addUpdateListener(animatorUpdateListener);
        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After a fade-out finishes the controls are hidden for real and the layout alpha
                // is reset to 1 so it is opaque when shown again.
                if (animation.equals(BaseNormalVideoControllerView.this.hideAnimator)) {
                    BaseNormalVideoControllerView.this.titleBar.hideRootView(false);
                    BaseNormalVideoControllerView.this.refreshMuteDisplay(false);
                    BaseNormalVideoControllerView.this.contentLayout.setAlpha(1.0f);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Showing makes the controls visible before the first frame so the fade-in is
                // seen.
                if (animation.equals(BaseNormalVideoControllerView.this.showAnimator)) {
                    BaseNormalVideoControllerView.this.refreshMuteDisplay(true);
                }
            }
        };
        this.hideAnimator.addListener(animatorListener);
        this.showAnimator.addListener(animatorListener);
        // Listeners are set before inflation, and inflation must precede every findViewById below.
        LayoutInflater.from(this.context).inflate(getLayoutId(), this, true);
        this.audioManager = (AudioManager) viewContext.getApplicationContext().getSystemService("audio");
        this.muteButton = (ImageButton) findViewById(R.id.controller_mute);
        // Created here and only here; the setters for the global icon, title bar and mute
        // controller attach this same instance.
        this.muteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forwardMuteClick(BaseNormalVideoControllerView.this, view);
                ClickReporter.getInstance().report(view);
            }
        };
        this.muteButton.setOnClickListener(this.muteClickListener);
        this.bottomView = findViewById(R.id.bottomJianBian);
    }

    /**
     * Static bridges let the anonymous listeners reach the private click handler and the
     * controller field.
     */
    public static void forwardMuteClick(BaseNormalVideoControllerView controllerView, View clickedView) {
        controllerView.onMuteButtonClick(clickedView);
    }

    public static MuteController getMuteController(BaseNormalVideoControllerView controllerView) {
        return controllerView.muteController;
    }

    private final void onMuteButtonClick(View view) {
        boolean isFullScreen = isFullScreen();
        // When muted, a click unmutes: the callback runs, a silent stream is restored through
        // setMuteState as player type 2, and player output mute is lifted.
        if (isFullScreen) {
            View.OnClickListener onClickListener = this.muteCallback;
            if (onClickListener != null) {
                onClickListener.onClick(view);
            }
            if (isVolumeZero()) {
                setMuteState(false, 2, 0);
            }
            if (this.player.isOutputMute()) {
                VideoPlayController.sAutoUnmuteOnVolumeKey = false;
                this.player.setOutputMute(false);
            }
        } else {
            // When sound is on, a click mutes the player's output and sets the static flag on
            // VideoPlayController; this path assumes a player is set.
            VideoPlayController.sAutoUnmuteOnVolumeKey = true;
            this.player.setOutputMute(true);
        }
        updateMuteButtonState(true);
        if (this.videoParams != null) {
            // click_type is "open" when the click unmuted and "close" when it muted, based on the
            // state read before the click.
            new BossReportBuilder("boss_focus_item_voicebtn_click").putItem(this.videoParams.getItem()).put2("channelId", this.videoParams.getChannelId()).put2("click_type", isFullScreen ? "open" : "close").send();
        }
    }

    public void applyPadding(View view, boolean portrait) {
        if (view == null) {
            return;
        }
        // Padding is added only in portrait, outside multi-window mode, on a notched device
        // without a fullScreenOnly ViewConfig; e.g. a 24 px status bar with alignment 8 gives
        // right padding 24.
        if (!portrait || DeviceUtil.isInMultiWindowMode(getContext())) {
            view.setPadding(0, 0, 0, 0);
        } else if (isControlStateActive() || !DeviceUtil.hasNotch(getContext())) {
            view.setPadding(0, 0, 0, 0);
        } else if (this.alignment == 0) {
            view.setPadding(ScreenUtil.getStatusBarHeight(getContext()), 0, 0, 0);
        } else if (this.alignment == 8) {
            view.setPadding(0, 0, ScreenUtil.getStatusBarHeight(getContext()), 0);
        } else {
            view.setPadding(0, 0, 0, 0);
        }
    }

    /** Shows the controls that belong to the current display mode. */
    public void updateLayout() {
        updateVisibilityByMode();
    }

    public void setTipText(String text) {
        ViewUtils.setText(this.tipView, text);
    }
}
