/*
 * Drives the on-screen layer of a video player: a title bar, a PlayerControllerExecutor, a
 * CoverView, a lazily built count-down bottom layer and two side preview images used for swipe
 * switching. The overridden player callbacks forward player lifecycle events (loading, buffering,
 * pause, stop, reset, first frame) to those views and keep their z-order. The current view state
 * (3001, 3002 or 3003) lives in viewState and moves only through applyViewState or setDisplayMode;
 * applyViewState requests the matching activity orientation, tells stateListener and pushes the
 * state to playController. AutoRotateListener turns sensor angles into setViewState calls while
 * playback runs and auto rotation is on. initView must run first, because it creates titleBar,
 * controller and the orientation listener that most other methods use without a null check.
 */
package app.player.bridge;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import report.api.click.ClickReporter;
import app.util.MultiWindowUtil;
import app.video.ui.AbstractVideoView;
import app.video.ui.TitleBarFactory;
import app.video.ui.VideoUiParams;
import g.p.e0.r2.callback.ChangeListener;
import g.p.e0.r2.callback.ProgressListener;
import g.p.e0.r2.callback.VisibilityListener;
import app.player.tips.VideoReportHelper;
import app.video.callback.Callbacks;
import app.video.player.ui.config.ViewConfig;
import app.video.player.ui.view.MuteController;
import app.thread.NamedTask;

import com.tencent.fresco.drawee.drawable.ScalingUtils;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.welmemex.player.NextVideoTip;
import com.tencent.news.welmemex.view.FollowTipView;
import com.tencent.news.welmemex.view.VideoCountDownBottomLayer;
import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;
import com.tencent.news.ui.videopage.livevideo.model.LiveUpData;
import com.tencent.news.video.TNVideoUiView;
import com.tencent.news.video.TNVideoView;
import com.tencent.news.video.view.BaseNetworkTipsView;
import com.tencent.news.video.view.coverview.CoverView;
import com.tencent.news.video.view.titlebarview.BaseVideoTitleBar;
import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.List;

public class VideoUiManager extends AbstractVideoView {

    public static final String TAG = "VideoUiManager";
    /**
     * animateSwitch scales this bound by the share of the screen width still to travel, so a 1080
     * px screen and 270 px left to move give 100 ms.
     */
    public static final int SWIPE_RANGE = 400;    // 切换动画的最长时长(ms)

    /**
     * Created in initView; most methods dereference it directly, so they must not be called before
     * initView.
     */
    public PlayerControllerExecutor controller;
    /**
     * Built on demand by ensureCountDownLayer, added to uiView by hideTitleBar and removed by
     * hideNextTip; a non-null parent is how the code tells whether it is currently attached.
     */
    public VideoCountDownBottomLayer countDownLayer;

    /**
     * Told onShow when the cover starts loading (showLoading, onNextVideo) and onHide when it goes
     * away (resetLive, showFollowTip); every call site checks for null.
     */
    @Nullable
    public VisibilityListener coverListener;
    /**
     * Receives the new view state through onProgress whenever applyViewState changes it or
     * corrects the activity orientation.
     */
    public ProgressListener stateListener;
    /**
     * Recorded by setSoundEnabled even before the layer exists, so setRotateEnabled can show the
     * layer again later.
     */
    public boolean bottomLayerVisible;
    public BaseVideoTitleBar titleBar = null;
    /**
     * Kept by setInfo so showRotateTip can put the same image back on the cover.
     */
    public String coverImageUrl = "";

    /**
     * Both start GONE and are created once in setVideoList; animateSwitch moves them one screen
     * width to the left and right of the player, so they slide in as previews of the neighbouring
     * videos.
     */
    public AsyncImageView leftImageView;
    public AsyncImageView rightImageView;
    /**
     * Moves in step with the player in animateSwitch; setVideoList adds it between the two side
     * images, so it sits above the left one and below the right one.
     */
    public View blackBackground;

    /**
     * After setViewConfig this is never null, because a null argument is replaced by a default
     * ViewConfig; isFullScreenConfig still checks for null for calls made before that.
     */
    public ViewConfig viewConfig = null;
    public VideoParams videoParams = null;

    /**
     * Cached so a count-down layer created later by ensureCountDownLayer starts with the same
     * visibility.
     */
    public int commentVisibility = View.VISIBLE;
    /**
     * Starts as 3001; state 3003 stops AutoRotateListener from reacting and keeps initView and
     * setFloatingEnabled from enabling it.
     */
    public int viewState = 3001;
    /**
     * Last orientation passed to setActivityOrientation; it is returned by getCurrentPosition and
     * handed to the controller in setDisplayMode.
     */
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    /**
     * Maps sensor angles to view states: 0–30 and 330 and above give 3001 in portrait, 270–300
     * give 3002 in landscape, 60–120 give 3002 in reverse landscape. Angles in the gaps (31–59,
     * 121–269, 301–329) and the -1 the platform reports for a flat device match no branch, so the
     * last state is kept. For example, 285 sets LANDSCAPE and calls setViewState(3002) once; a
     * following 290 does nothing because lastOrientation already matches.
     */
    public static class AutoRotateListener extends OrientationEventListener {

        /**
         * A weak reference, so an enabled listener, which the sensor service keeps registered,
         * does not keep the manager alive.
         */
        public WeakReference<VideoUiManager> ownerRef;     // manager不用强引用
        /**
         * Also read by applyViewState to choose reverse landscape over landscape when entering
         * 3002.
         */
        public int lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        public AutoRotateListener(VideoUiManager owner) {
            // Built on the application context, so the listener does not hold the activity either.
            super(Application.getInstance());
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (this.ownerRef == null) {
                return;
            }

            VideoUiManager owner = this.ownerRef.get();
            if (owner == null || owner.context == null) {
                return;
            }

            // In multi-window mode the sensor never changes the layout.
            if (MultiWindowUtil.isInMultiWindowMode(owner.context)) {
                return;
            }

            // No rotation while the player is in its inited state, while viewState is 3003, or
            // when the system auto-rotate setting is 0. If that setting cannot be found, the
            // exception is swallowed and the sensor is honoured.
            try {
                if (owner.playController.isInitedState() || owner.viewState == 3003 || Settings.System.getInt(
                        Application.getInstance().getContentResolver(), "accelerometer_rotation") == 0) {
                    return;
                }
            } catch (Settings.SettingNotFoundException ignored) {
            }

            // Only reacts while auto rotation is allowed and video is playing, so a paused video
            // keeps its layout.
            if (owner.autoRotateEnabled && owner.playController.isPlaying()) {
                if ((orientation >= 0) && (orientation <= 30) || (orientation >= 330) || MultiWindowUtil.isInMultiWindowMode(owner.context)) {
                    // 上、下方向立起时，进入竖屏
                    if (lastOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                        owner.setViewState(3001);
                    }
                } else if (orientation >= 270 && orientation <= 300) {
                    // 左边方向立起时, 进入横屏
                    if (lastOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        lastOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        owner.setViewState(3002);
                    }
                } else if (orientation >= 60 && orientation <= 120) {
                    // 右边方向立起时，进入反向横屏
                    if (lastOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        lastOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        // Both landscape sides use 3002. If the state is already 3002,
                        // applyViewState takes its fallback path and leaves an activity that is
                        // already landscape as it is.
                        owner.setViewState(3002);
                    }
                }
            }
        }
    }

    /**
     * Created in initView, then disabled and set to null in showControls; every later enable or
     * disable first checks for null.
     */
    public AutoRotateListener orientationListener;

    public VideoUiManager(Context context, int mode, TNVideoView videoView) {
        super(context, mode, videoView);
    }

    /**
     * Only the first call does anything: it creates the layer, applies the cached comment
     * visibility and registers the layer's tip view for progress updates. It does not attach the
     * layer to uiView; hideTitleBar does that.
     */
    private void ensureCountDownLayer() {
        if (countDownLayer == null) {
            countDownLayer = new VideoCountDownBottomLayer(context);
            countDownLayer.setCommentVisibility(commentVisibility);
            if (playController != null && playController.getVideoProgressManager() != null) {
                playController.getVideoProgressManager().addListener(countDownLayer.getTipView());
            }
        }
    }

    /**
     * Reads the configuration currently applied, which can still show the old value just after
     * setActivityOrientation has requested a change.
     */
    private boolean isLandscape() {
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private boolean isFullScreenConfig() {
        return viewConfig != null && viewConfig.fullScreen;
    }

    /**
     * Used by switchPlayingMode for a normal window that is neither floating nor finished; it
     * needs countDownLayer to exist, which the caller ensures, and raises the layer above the
     * other children.
     */
    private void showCoverAndLayer() {
        if (coverView != null) {
            coverView.setCoverImageDarkColor(false, false);
        }
        if (playController != null) {
            if (playController.isPlaying()) {
                countDownLayer.stopCountDown();
            }
            playController.getVideoProgressManager().addListener(countDownLayer.getTipView());
        }
        countDownLayer.bringToFront();
    }

    /**
     * Used for a floating window whose video has not finished; the controller is made visible,
     * then hidden at once, raised and given a fresh duration, so it is ready without covering the
     * video.
     */
    private void showPlayControls() {
        if (controller != null && controller.controllerView != null) {
            if (playController != null && playController.isPlaying()) {
                controller.setControllerVisibility(View.VISIBLE);
                controller.hideControllerImmediately();
                controller.bringControlsToFront();
                controller.updateDuration(true);
            }
        }
    }

    /**
     * Used for a finished video outside floating mode: the controls go away and the player is
     * reset.
     */
    private void hideControllerAndReset() {
        if (controller != null && controller.controllerView != null) {
            controller.setControllerVisibility(View.GONE);
        }

        if (playController != null) {
            playController.resetPlayer();
        }
    }

    /**
     * Used for a finished video in floating mode: the layer is refreshed and its tip view stops
     * receiving progress, and the cover drops its dark tint.
     */
    private void resetLayer() {
        if (countDownLayer != null && playController != null) {
            countDownLayer.refresh();
            playController.getVideoProgressManager().removeListener(countDownLayer.getTipView());
        }
        if (coverView != null) {
            coverView.setCoverImageDarkColor(false, false);
        }
    }

    @Override
    public void setPlayerControls(boolean needWifiText, boolean disableVideoRotateButton) {
        controller.setPlayerControls(needWifiText, disableVideoRotateButton);
        // Lets the controller lay itself out again for the new control settings.
        controller.onScreenRotated();
    }

    @Override
    public boolean attachTipsView(BaseNetworkTipsView tipsView) {
        if (uiView != null) {
            return uiView.detachTipsView(tipsView);
        }

        return false;
    }

    /**
     * Keeps the network tips view near the top: it is raised only when it is not among the two top
     * children (with 6 children, index 3 is raised because 3 < 4, index 4 is left). The title bar
     * is raised afterwards unless it is the child itself, so it ends on top. Needs titleBar from
     * initView.
     */
    @Override
    public void bringChildToFront(View child) {
        BaseNetworkTipsView view = (BaseNetworkTipsView) uiView.findViewById(R.id.network_tips_view);
        if (view != null) {
            int index = uiView.indexOfChild(view);
            if (index < uiView.getChildCount() - 2) {
                view.bringToFront();
            }

        }

        if (child != titleBar) {
            titleBar.bringToFront();
        }
    }

    @Override
    public boolean shouldHandleTouch() {
        return controller.shouldKeepControllerVisible();
    }

    @Override
    public boolean shouldHandleHorizontal() {
        return isAdShowing();
    }

    @Override
    public void doRotate(float f, float f2, float f3) {
        // Forwards the three rotation values to the player's VR control and does nothing when no
        // player or VR control exists.
        if (playController != null) {
            ITVKVRControl vrControl = playController.getVRControl();
            if (vrControl != null) {
                vrControl.doRotate(f, f2, f3);
            }
        }
    }

    @Override
    public void initView() {
        // uiView is used right after this call, so the base initialisation has to supply it.
        super.initView();
        this.titleBar = TitleBarFactory.createTitleBar(context, mode);

        uiView.attachTitleBar(titleBar);
        // The title bar is created before the controller because the controller is built with it;
        // the player is set before setDanmuState reads its volume values.
        controller = new PlayerControllerExecutor(context, titleBar, this.mode);
        controller.setVideoPlayer(playController);
        controller.setDanmuState(playController.getAudioMaxVolume(), playController.getAudioVolume());
        uiView.attachPlayerView(controller);

        // The listener is always created but enabled only when auto rotation is on and the state
        // is not 3003; setReplayVisible and setFloatingEnabled can enable it later.
        this.orientationListener = new AutoRotateListener(this);
        if (this.autoRotateEnabled && this.viewState != 3003) {
            this.orientationListener.enable();
        }

        // Runs after every view above exists, so an override may use all of them.
        onViewReady();
    }

    @Override
    public void setViewState(int state) {
        // Does nothing unless context is an Activity, because applyViewState needs one to request
        // orientation.
        applyViewState(state);
    }

    /**
     * Empty hook called at the end of initView; overriding classes can finish their setup here.
     */
    public void onViewReady() {
    }

    @Override
    public boolean isSurfaceReady() {
        // False when there is no video view or inner player view, as well as when the surface is
        // not ready.
        return getInnerPlayerView() != null && getInnerPlayerView().isSurfaceReady();
    }

    @Override
    public void onError(int error, int extra) {
        if (coverView != null) {
            coverView.showErrorCode(error, extra);
        }
    }

    @Override
    public void onPaused() {
        controller.onPause();
        controller.setPlayButtonState(7001);
    }

    /**
     * The cover is shown, set to the current view state and raised before resetState runs; the
     * controller is hidden and marked as not showing so a tap will bring it back.
     */
    @Override
    public void onReset() {
        coverView.setVisibility(View.VISIBLE);
        coverView.setPlayButtonState(true, viewState);
        coverView.setCoverState(this.viewState);
        coverView.bringToFront();
        coverView.resetState();
        controller.hideControllerView();
        controller.setControllerShowing(false);
        titleBar.showContent();
    }

    @Override
    public void onStateChanged() {
    }

    @Override
    public void onStop() {
        // The count-down starts only when the layer is attached. Disabling the orientation
        // listener means a stopped video no longer follows the sensor.
        controller.onStopPlayback();
        if (countDownLayer != null && countDownLayer.getParent() != null) {
            countDownLayer.startCountDown();
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    public void pauseView() {
        // The controller is shown with auto-hide so the user can resume from the paused state.
        super.pauseView();
        if (controller != null) {
            controller.showControllerAutoHide();
        }
    }

    @Override
    public void resumeView() {
        super.resumeView();
        controller.onVideoEnded();
    }

    @Override
    public void setCurrentVid(String vid) {
        controller.setCurrentVid(vid);
    }

    @Override
    public void setLiveBubbleInfo(LiveUpData liveUpData, String title, final int nClickCount) {
        controller.setLiveBubbleInfo(liveUpData, title, nClickCount);
    }

    @Override
    public void setLivingStateChanged(int livingState, Item item) {
        if (null != controller) {
            controller.setLivingState(livingState, item);
        }
    }

    @Override
    public void setMatchInfo(String title) {
        controller.setMatchInfo(title);
    }

    @Override
    public void setMuteClickCallBack(View.OnClickListener listener) {
        if (controller != null) {
            controller.setMuteClickListener(listener);
        }
    }

    @Override
    public void setPlayLogicMode(int logicId) {
        if (controller != null && controller.controllerView != null) {
            controller.controllerView.setPlayLogicMode(logicId);
        }
    }

    @Override
    public void setPvCount(String pvCount) {
        controller.setPvCount(pvCount);
    }

    @Override
    public void setTitle(String title) {
        controller.setTitle(title);
    }

    /**
     * Each call passes the list to the controller; the side images and black background are
     * created only on the first call. The order of addView sets the z-order of left image, black
     * background and right image, and all three start GONE until animateSwitch moves them into
     * view.
     */
    @Override
    public void setVideoList(List<BroadCast> videoList) {
        controller.setVideoList(videoList);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, 0, 0, 0);

        Context context = this.context;
        if (leftImageView == null) {
            leftImageView = new AsyncImageView(context);
            uiView.addView(leftImageView, lp);
            leftImageView.setDefaultImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            leftImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            leftImageView.setVisibility(View.GONE);
        }

        if (blackBackground == null) {
            blackBackground = new View(context);
            blackBackground.setBackgroundResource(com.tencent.R.color.black);
            uiView.addView(blackBackground);
            blackBackground.setVisibility(View.GONE);
        }

        if (rightImageView == null) {
            rightImageView = new AsyncImageView(context);
            uiView.addView(rightImageView, lp);
            rightImageView.setDefaultImageScaleType(ImageView.ScaleType.CENTER_INSIDE);
            rightImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rightImageView.setVisibility(View.GONE);
        }
    }

    /**
     * A null argument is ignored and the previous params stay. The cp icon, or null when there is
     * no cp info, is passed to the title bar. Needs titleBar and controller from initView.
     */
    @Override
    public void setVideoParams(VideoParams videoParams) {
        if (videoParams == null) {
            return;
        }

        this.videoParams = videoParams;
        String bossId = videoParams.getCpInfo() == null ? null : videoParams.getCpInfo().icon;
        titleBar.setVideoParams(videoParams);
        titleBar.setTitleInfo(videoParams.getTitle(), videoParams.getPvCount(), videoParams.getZanCount(), bossId);
        controller.setVideoParams(videoParams);

        // 设置弹幕和推荐状态
        controller.setDanmuState(videoParams.getAllowDanmu(), videoParams.getAllowRecommend());

        // 刷新ui状态
        if (countDownLayer != null) {
            countDownLayer.setData(this.videoParams.getTotalTime());
            countDownLayer.setPlayVideoNum(this.videoParams.getPlayCount(), this.videoParams.getVideoNum());
            countDownLayer.setUnAuditVideoWeiBo(this.videoParams.isUnAuditVideoWeiBo());
        }
        if (coverView != null) {
            coverView.setVideoParams(videoParams);
        }
    }

    @Override
    public void setVideoTitle(String title) {
        controller.setVideoTitle(title);
    }

    /**
     * A null config becomes a default ViewConfig, so applyViewConfig always gets a usable object.
     */
    @Override
    public void setViewConfig(ViewConfig viewConfig) {
        this.viewConfig = viewConfig;
        if (this.viewConfig == null) {
            this.viewConfig = new ViewConfig();
        }

        this.applyViewConfig(this.viewConfig);
    }

    @Override
    public void setZanCount(String zanCount, String normalDrawableId) {
        controller.setZanCountText(zanCount, normalDrawableId);
    }

    /**
     * When the window is not normal and a controller view exists, the controller is put in mode 1,
     * shown, and the cover is raised above it. In a normal window the layer is created if needed,
     * given the current params, and the two boxed flags choose one of four paths: floating and
     * finished gives resetLayer, floating and unfinished gives showPlayControls, not floating and
     * finished gives hideControllerAndReset, not floating and unfinished gives showCoverAndLayer.
     * If either flag is null, none of the four runs.
     */
    @Override
    public void switchPlayingMode(int visible, Boolean isOpenFloatingMode, Boolean isPlayComplete, boolean isNeedShowCoverImg, boolean isNormalWindow) {
        if (controller != null && controller.controllerView != null) {
            controller.controllerView.setFlags(isOpenFloatingMode, isPlayComplete);
        }

        if (!isNormalWindow) {
            if (controller != null && controller.controllerView != null) {
                controller.setPlayingMode(1);
                controller.setControllerVisibility(View.VISIBLE);
                coverView.bringToFront();
            }
        } else {
            // 懒加载视频剩余时间组件
            ensureCountDownLayer();

            if (playController != null && playController.getVideoProgressManager() != null) {
                playController.getVideoProgressManager().addListener(countDownLayer.getTipView());
            }

            if (controller != null && controller.controllerView != null) {
                controller.setPlayingMode(visible);
            }

            if (this.videoParams != null) {
                countDownLayer.setData(this.videoParams.getTotalTime());
                countDownLayer.setPlayVideoNum(this.videoParams.getPlayCount(), this.videoParams.getVideoNum());
            }
            // The Booleans are unboxed only after this null check, so null flags cannot throw
            // here.
            if (isOpenFloatingMode != null && isPlayComplete != null) {
                if (isOpenFloatingMode) {
                    if (isPlayComplete) {
                        resetLayer();
                    } else {
                        showPlayControls();
                    }
                } else {
                    if (isPlayComplete) {
                        hideControllerAndReset();
                    } else {
                        showCoverAndLayer();
                    }
                }
            }
        }
    }

    @Override
    public void hideControls() {
        if (controller != null) {
            controller.onVideoLoaded();
        }
    }

    /**
     * Tears the UI down: the controller drops pending messages and resources, the video view
     * releases its context, and the orientation listener is disabled and dropped. After this,
     * setReplayVisible and setFloatingEnabled can no longer enable rotation.
     */
    @Override
    public void showControls() {
        super.showControls();
        if (controller != null) {
            controller.clearPendingMessages();
            controller.releaseResources();
        }
        if (videoView != null) {
            videoView.releaseContext();
        }

        if (this.orientationListener != null) {
            this.orientationListener.disable();
            this.orientationListener = null;
        }
    }

    @Override
    public boolean isAdShowing() {
        return controller.isSeekingActive();
    }

    /**
     * The controller's visibility is saved in layerWasVisible only while the flag is false, so a
     * second call does not overwrite a saved VISIBLE; if the first call found the controller
     * hidden, the next call checks again. The play button's visibility is saved in the same way,
     * then both are hidden until onLiveEnd restores them.
     */
    @Override
    public void hideLoading() {
        if (controller.controllerView != null && !this.layerWasVisible) {
            View playerView = (View) controller.controllerView;
            this.layerWasVisible = playerView.getVisibility() == View.VISIBLE;
            playerView.setVisibility(View.INVISIBLE);
        }

        this.playButtonWasShown = coverView.isPlayButtonVisible();
        coverView.setPlayButtonState(false, viewState);
    }

    @Override
    public boolean isMuted() {
        return !autoRotateEnabled;
    }

    @Override
    public ITVKVideoViewBase getInnerPlayerView() {
        return videoView == null ? null : videoView.getPlayerView();
    }

    @Override
    public boolean isCompleted() {
        return controller.controllerView != null && controller.controllerView.isPlaying();
    }

    @Override
    public void showReplay() {
        if (controller.isControllerShowing()) {
            controller.refreshControlState();
        } else {
            controller.showControllerAutoHide();
        }
    }

    @Override
    public void hideFloating() {
        controller.hideControllerView();
        controller.setControllerShowing(false);
    }

    /**
     * The controls are raised first and the cover last, so the loading cover ends up above the
     * controls.
     */
    @Override
    public void showLoading() {
        coverView.setVisibility(View.VISIBLE);
        coverView.setProgressBarState(true);
        controller.bringControlsToFront();
        coverView.bringToFront();
        if (coverListener != null) {
            coverListener.onShow();
        }
    }

    @Override
    public void showRotateTip() {
        // Puts back the image URL that setInfo stored.
        coverView.setCoverImage(coverImageUrl);
        coverView.resetState();
    }

    @Override
    public void resetLive() {
        coverView.setProgressBarState(false);
        if (coverListener != null) {
            coverListener.onHide();
        }
    }

    @Override
    public void showEndCover() {
        controller.hideLoadingState();
    }

    @Override
    public void hideEndCover() {
        coverView.setVisibility(View.VISIBLE);
        coverView.setCoverImageState(true);
        coverView.setCoverState(this.viewState);
        coverView.bringToFront();
    }

    @Override
    public boolean isSoundOn() {
        return controller.isControlsVisible();
    }

    @Override
    public void clearVideoState() {
        uiView.hideMuteIcon();
    }

    @Override
    public long getPlayTime() {
        return controller.getBufferedPosition();
    }

    @Override
    public void onFirstFrame() {
        controller.updateLayout();
    }

    @Override
    public void onSeekComplete() {
        controller.onBuffering();
    }

    @Override
    public CoverView getCoverView() {
        return coverView;
    }

    /**
     * The cover stays visible without its progress bar and schedules its own display; the
     * controller's views are reset.
     */
    @Override
    public void showBuffering() {
        coverView.setVisibility(View.VISIBLE);
        coverView.setProgressBarState(false);
        coverView.scheduleShowCover();
        controller.resetViews();
    }

    @Override
    public void onNextVideo() {
        // Shows the loading state for the current view state; setCoverView also calls this to
        // carry a running load over to a new cover.
        coverView.setLoading(this.viewState);
        if (coverListener != null) {
            coverListener.onShow();
        }
    }

    @Override
    public void showNextTip() {
        titleBar.saveVisibility();
    }

    /**
     * Only detaches the layer; the object is kept so hideTitleBar can attach it again.
     */
    @Override
    public void hideNextTip() {
        if (countDownLayer != null && countDownLayer.getParent() != null) {
            ((ViewGroup) countDownLayer.getParent()).removeView(countDownLayer);
        }
    }

    /**
     * When a controller view exists only its network tip is hidden; the global mute icon is hidden
     * only when there is no controller view.
     */
    @Override
    public void onPlayStart() {
        if (controller != null && controller.controllerView != null) {
            controller.controllerView.hideNetworkTip();
            return;
        }

        uiView.hideGlobalMuteIcon();
    }

    @Override
    public void onPlayPause() {
        titleBar.restoreVisibility();
    }

    @Override
    public void onPlayResume() {
        controller.hideBufferingIndicator();
    }

    @Override
    public void showFollowTip() {
        // Hides the cover for the current view state; setRotateEnabled uses this when playback
        // starts.
        coverView.hideWithState(this.viewState);
        if (coverListener != null) {
            coverListener.onHide();
        }
    }

    @Override
    public void setFollowTipView(FollowTipView followTipView) {
    }

    @Override
    public void showComment(Comment comment) {
    }

    @Override
    public void hideFollowTip() {
        coverView.setCoverImageState(false);
    }

    @Override
    public void showTextAt(String showText, int i, int i2) {
    }

    /**
     * Creates the layer if needed and attaches it at full width and wrap-content height; an
     * attached layer is not added twice.
     */
    @Override
    public void hideTitleBar() {
        ensureCountDownLayer();
        if (countDownLayer != null && countDownLayer.getParent() == null) {
            FrameLayout.LayoutParams countDownLayerLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            uiView.addView(countDownLayer, countDownLayerLp);
        }
    }

    @Override
    public boolean isTitleBarShown() {
        return coverView.isCoverImageVisible();
    }

    /**
     * The value passed as count is both shown on the cover and stored in coverImageUrl for
     * showRotateTip; the duration text goes to the cover as well.
     */
    @Override
    public void setInfo(String count, String duration) {
        coverImageUrl = count;
        coverView.setCoverImage(count);
        coverView.setDuration(duration);
    }

    @Override
    public void setCoverImageNoDefault(String coverUrl, String diff) {
        coverView.setCoverImageNoDefault(coverUrl, diff);
    }

    @Override
    public void setSeekEnabled(boolean enabled) {
        this.controller.controlsEnabled = enabled;
    }

    /**
     * Auto rotation is on exactly when replay is not visible, and the listener, if it still
     * exists, is switched to match.
     */
    @Override
    public void setReplayVisible(boolean visible) {
        this.controller.setReplayVisible(visible);
        this.autoRotateEnabled = !visible;
        if (this.orientationListener != null) {
            if (this.autoRotateEnabled) {
                this.orientationListener.enable();
            } else {
                this.orientationListener.disable();
            }
        }
    }

    @Override
    public TNVideoView getTNVideoView() {
        return this.videoView;
    }

    @Override
    public int getCurrentPosition() {
        return this.orientation;
    }

    /**
     * Runs as playback starts: the cover is hidden with a notice to coverListener. During an ad
     * the title bar content and the layer are hidden; otherwise the title bar gets the flag and
     * the layer is shown only if bottomLayerVisible is set. The play button gets 7003 when
     * playController is full screen and 7002 otherwise. The controller is shown and raised, and
     * the count-down of an attached layer is stopped. Volume and dump info are refreshed and the
     * player view is shown.
     */
    @Override
    public void setRotateEnabled(boolean f) {
        showFollowTip();
        if (playController.isPlayingAD()) {
            titleBar.hideContent();
        } else {
            titleBar.onPlayerStateChanged(f);
        }
        if (countDownLayer != null) {
            if (playController.isPlayingAD()) {
                countDownLayer.setVisibility(View.INVISIBLE);
            } else if (bottomLayerVisible) {
                countDownLayer.setVisibility(View.VISIBLE);
                countDownLayer.bringToFront();
            }
        }
        if (playController.isFullScreen()) {
            controller.setPlayButtonState(7003);
        } else {
            controller.setPlayButtonState(7002);
        }
        controller.showController(f);
        controller.bringControlsToFront();
        if (!playController.isPlayingAD()) {
            controller.onActivityResume();
        }
        if (countDownLayer != null && countDownLayer.getParent() != null) {
            countDownLayer.stopCountDown();
        }
        uiView.updateVolumeState();
        uiView.updateDumpInfo();
        if (videoView != null) {
            videoView.showPlayerView();
        }
    }

    @Override
    public void setSeekBarVisible(boolean visible) {
        controller.setSeekBarVisible(visible);
    }

    @Override
    public void setLiveMode(boolean active) {
        controller.setLiveMode(active);
    }

    @Override
    public void setScreenLocked(boolean locked) {
        controller.setScreenLocked(locked);
    }

    @Override
    public void setSubtitleText(@Nullable String text) {
        controller.setSubtitle(text);
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        // Stored before the null check so a layer created later can still be shown by
        // setRotateEnabled.
        this.bottomLayerVisible = enabled;
        if (countDownLayer == null) {
            return;
        }
        countDownLayer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Time to travel back the distance already dragged: on a 1080 px screen an offset of -200
     * gives 400 * 200 / 1080, cut to 74 ms.
     */
    private int swipeDuration(float yDelta) {
        int screenWidth = VideoReportHelper.getScreenWidth();
        return (int) (SWIPE_RANGE * Math.abs(yDelta) / screenWidth);
    }

    /**
     * Time to cover the rest of the screen: on a 1080 px screen an offset of 300 leaves 780 px, so
     * (1080 - 300) * 400 / 1080 gives 288 ms after the int cast.
     */
    private int remainingDuration(float yDelta) {
        float screenWidth = VideoReportHelper.getScreenWidth();
        return (int) ((screenWidth - Math.abs(yDelta)) * SWIPE_RANGE / screenWidth);
    }

    @Override
    public void setLockState(boolean hasDanmuControl, boolean showController) {
        // The controller is marked not showing before updateDuration runs and then takes
        // hasDanmuControl as its showing flag.
        coverView.resetCoverState(viewState);
        controller.setControllerShowing(false);
        controller.updateDuration(hasDanmuControl);
        controller.setControllerShowing(hasDanmuControl);

        // With showController the controller is activated and the cover image shown on top;
        // otherwise the controller is hidden at once. Either way it ends visible and raised, ready
        // for the next tap.
        if (showController) {
            controller.activate();
            coverView.setCoverImageState(true);
            coverView.bringToFront();
        } else {
            controller.hideControllerImmediately();
        }

        controller.setControllerVisibility(View.VISIBLE);
        controller.bringControlsToFront();
    }

    @Override
    public void setFloatingEnabled(boolean vr) {
        super.setFloatingEnabled(vr);
        if (videoView != null) {
            // Video params that support VR use the two-argument setVideoSize; all other cases,
            // including params not set yet, use the one-argument form.
            if (videoParams != null && videoParams.getSupportVR()) {
                videoView.setVideoSize(vr, true);
            } else {
                videoView.setVideoSize(vr);
            }
        }

        // Rotation listening starts again only when auto rotation is on, the state is not 3003 and
        // showControls has not dropped the listener.
        if (this.autoRotateEnabled && this.viewState != 3003) {
            if (orientationListener != null) {
                orientationListener.enable();
            }
        }
        coverView.bringToFront();
    }

    @Override
    public void setControlsLocked(boolean locked) {
        if (controller != null) {
            controller.setControlsLocked(locked);
        }
    }

    /**
     * Undoes hideLoading: the controller view is made visible again if it was visible, and the
     * flag is cleared so the next hideLoading saves a fresh value. playButtonWasShown is kept as
     * it is.
     */
    @Override
    public void onLiveEnd() {
        if (controller.controllerView != null && layerWasVisible) {
            ((View) controller.controllerView).setVisibility(View.VISIBLE);
            layerWasVisible = false;
        }
        if (playButtonWasShown) {
            coverView.setPlayButtonState(true, viewState);
        }
    }

    @Override
    public void setCoverImage(ScalingUtils.ScaleType scaleType, Drawable drawable) {
        coverView.setCoverScaleType(scaleType);
        coverView.setCoverBackground(drawable);
    }

    @Override
    public void releaseVideoView() {
        if (controller != null) {
            controller.releaseVideoView();
        }
    }

    @Override
    public void setMediaInfo(String refList, String pvCount, String zanCount) {
        if (countDownLayer != null) {
            countDownLayer.setMediaInfo(refList, pvCount, zanCount);
        }
    }

    @Override
    public void setTimeInfo(String playTime) {
        if (countDownLayer != null) {
            // Data is cleared with null before the play count text is set.
            countDownLayer.setData(null);
            countDownLayer.setPlayNum(playTime);
        }
    }

    /**
     * Only in state 3002 with a custom tips view configured: the state change is posted to the UI
     * thread (3003 when the controller reports 3003, otherwise 3001), and true is returned before
     * that change runs. In every other case it returns false and changes nothing.
     */
    @Override
    public boolean isShowingTips() {
        if (this.viewState == 3002 && this.viewConfig != null && this.viewConfig.hasCustomTipsView()) {
            if (controller.getViewState() == 3003) {
                Application.getInstance().runOnUIThread(new NamedTask("SetViewState") {
                    @Override
                    public void run() {
                        setViewState(3003);
                    }
                });
            } else {
                Application.getInstance().runOnUIThread(new NamedTask("SetViewState") {
                    @Override
                    public void run() {
                        setViewState(3001);
                    }
                });
            }
            return true;
        }
        return false;
    }

    @Override
    public void setControllerListener(VisibilityListener listener) {
        this.coverListener = listener;
    }

    /**
     * A null cover is ignored. Passing the current cover again only raises the title bar. A new
     * cover replaces the old one in uiView, gets the video params and the play click listener, and
     * if the old cover was loading onNextVideo shows loading on the new one. The title bar is
     * raised last so it stays above the cover.
     */
    @Override
    public void setCoverView(CoverView cover) {
        if (cover == null) {
            return;
        }

        boolean loading = (coverView != null && coverView.isLoadingShowing());

        if (cover != coverView) {
            if (coverView != null) {
                uiView.removeView(coverView);
            }
            coverView = cover;
            coverView.setVideoParams(videoParams);
            coverView.setOnPlayClickListener(playClickListener);
            uiView.attachCover(coverView);
            if (loading) {
                onNextVideo();
            }
        }

        if (uiView != null && titleBar != null) {
            uiView.bringChildToFront(titleBar);
        }
    }

    @Override
    public void setCommentVisibility(int visibility) {
        this.commentVisibility = visibility;
        if (countDownLayer != null) {
            countDownLayer.setCommentVisibility(visibility);
        }
    }

    @Override
    public void setCoverUrl(String coverImageUrl) {
        coverView.setCoverImage(coverImageUrl);
    }

    /**
     * Sets viewState directly, with no orientation request, no stateListener call and no
     * playController update, unlike applyViewState; the new state is then passed to the title bar,
     * the controller and the cover.
     */
    @Override
    public void setDisplayMode(int mode) {
        this.viewState = mode;
        titleBar.setViewState(this.viewState);
        controller.setOverlayVisibility(View.GONE);
        controller.setVisibility(this.viewState, this.orientation);
        controller.setLayerOrder();
        coverView.setCoverState(this.viewState);
        controller.onViewStateChanged(mode);
    }

    @Override
    public void setSecondaryTitle(String title) {
        controller.setSecondaryTitle(title);
    }

    @Override
    public void setBitmapCover(Bitmap bitmap) {
        coverView.setCoverImage(bitmap);

    }

    @Override
    public void setControllerCallback(ChangeListener listener) {
        controller.setControllerCallback(listener);
    }

    @Override
    public void setOptions(int currIndex, String[] options) {
        // The selected index and options are kept in trace.config and also given to the
        // controller's definition list.
        trace.config = new VideoUiParams.Selection(currIndex, options);
        controller.setDefinitionList(currIndex, options);
    }

    @Override
    public void setTouchEnabled(boolean enabled) {
        controller.setTouchEnabled(enabled);
    }

    @Override
    public void setRelatedVideos(BroadCast preVideo, BroadCast nextVideo, BroadCast memorialNextVideo) {

    }

    @Override
    public void updateComment(Comment comment) {

    }

    @Override
    public int getViewState() {
        return this.viewState;
    }

    /**
     * setViewConfig passes this.viewConfig, so there the parameter and the field are the same
     * object; the title bar, the controller and the replay flag read the field, while the cp click
     * listener and the cover use the parameter. The title bar is hidden when showTitleBar is false
     * but never shown here. A full-screen config forces replay visible, which through
     * setReplayVisible turns auto rotation off.
     */
    public void applyViewConfig(ViewConfig config) {
        if (titleBar != null) {
            titleBar.setViewConfig(viewConfig);
            if (!viewConfig.showTitleBar) {
                titleBar.setVisibility(View.GONE);
            }
        }
        controller.setViewConfig(viewConfig);
        setReplayVisible(viewConfig.replayVisible);
        if (viewConfig.fullScreen) {
            setReplayVisible(true);
        }
        if (titleBar != null) {
            titleBar.setOmHeaderCpClickListener(config.cpClickListener);
        }
        if (coverView != null) {
            coverView.applyViewConfig(config);
        }
    }

    @Override
    public boolean isControllerShowing() {
        return controller.isControllerShowing();
    }

    @Override
    public void updateProgress(boolean show, int progress, int max) {
        controller.updateProgress(show, progress, max);
    }

    /**
     * offset is the current drag in pixels; zero, or side images not yet created by setVideoList,
     * means no animation. Example on a 1080 px screen with swipeRight and offset 300: targetX
     * becomes 1080 over 288 ms, the player slides from 300 to 1080 and the left image from -780 to
     * 0, so it fills the screen. With swipeRight and offset -200 the views snap back to 0 in 74
     * ms. With a left swipe, a negative offset goes to -1080 and a positive one snaps back.
     */
    @Override
    public void animateSwitch(boolean swipeRight, float offset) {
        int screenWidth = VideoReportHelper.getScreenWidth();
        float targetX = 0.0F;
        if (offset == 0.0F) {
            return;
        }
        if (leftImageView != null && rightImageView != null) {
            int duration;
            if (swipeRight) {
                if (!(offset > 0.0F)) {
                    duration = swipeDuration(offset);
                } else {
                    duration = remainingDuration(offset);
                    targetX = screenWidth;
                }
            } else if (offset > 0.0F) {
                duration = swipeDuration(offset);
            } else {
                duration = remainingDuration(offset);
                screenWidth = -screenWidth;
                targetX = screenWidth;
            }
            // All animators share the duration and decelerate together; the cover joins only when
            // one exists.
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(leftImageView, "translationX",
                    -VideoReportHelper.getScreenWidth() + offset, -VideoReportHelper.getScreenWidth() + targetX);
            leftAnimator.setInterpolator(new DecelerateInterpolator());
            long animDuration = duration;
            leftAnimator.setDuration(animDuration);
            ObjectAnimator playerAnimator = ObjectAnimator.ofFloat(playController.getVideoPlayerView().getVideoView(), "translationX",
                    offset, targetX);
            playerAnimator.setInterpolator(new DecelerateInterpolator());
            playerAnimator.setDuration(animDuration);
            ObjectAnimator backgroundAnimator = ObjectAnimator.ofFloat(blackBackground, "translationX", offset, targetX);
            backgroundAnimator.setInterpolator(new DecelerateInterpolator());
            backgroundAnimator.setDuration(animDuration);
            ObjectAnimator rightAnimator = ObjectAnimator.ofFloat(rightImageView, "translationX",
                    VideoReportHelper.getScreenWidth() + offset, VideoReportHelper.getScreenWidth() + targetX);
            rightAnimator.setInterpolator(new DecelerateInterpolator());
            rightAnimator.setDuration(animDuration);
            if (coverView != null) {
                ObjectAnimator coverAnimator = ObjectAnimator.ofFloat(coverView, "translationX", offset, targetX);
                coverAnimator.setInterpolator(new DecelerateInterpolator());
                coverAnimator.setDuration(animDuration);
                set.play(leftAnimator).with(playerAnimator).with(backgroundAnimator).with(rightAnimator).with(coverAnimator);
            } else {
                set.play(leftAnimator).with(playerAnimator).with(backgroundAnimator).with(rightAnimator);
            }
            final float endX = targetX;
            // A cancelled animation only resets the translation; a finished one switches videos
            // when endX is non-zero and then resets the translation so the next video starts
            // centred.
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    setContentTranslationX(0.0F);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // 滑到右边切上一个，滑到左边切下一个
                    if (endX != 0.0F && controller != null) {
                        if (endX > 0.0F) {
                            controller.controllerView.playPrevious();
                        } else {
                            controller.controllerView.playNext();
                        }
                    }
                    setContentTranslationX(0.0F);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }
            });
            set.start();
        }
    }

    @Override
    public void setContentTranslationX(float translationX) {
        // The player view is moved only when it exists, but the cover is moved without a check, so
        // coverView must be set.
        if (playController.getVideoPlayerView() != null) {
            ((View) playController.getVideoPlayerView().getVideoView()).setTranslationX(translationX);
        }
        coverView.setTranslationX(translationX);
    }

    @Override
    public void updateCoverSize(int width, int height) {
        if (coverView != null) {
            coverView.updateSize(width, height);
        }
        // Saves the title bar's visibility after the cover is resized.
        titleBar.saveVisibility();
    }

    @Override
    public boolean showTipsView(BaseNetworkTipsView tipsView) {
        if (tipsView != null) {
            if (uiView != null) {
                return uiView.showTipsView(tipsView);
            }
        }
        return false;
    }

    @Override
    public void setMuteController(MuteController muteController) {
        if (controller != null && controller.controllerView != null) {
            controller.controllerView.setMuteController(muteController);
        }
    }

    @Override
    public void setNextVideoTip(NextVideoTip tip) {
        if (controller != null && controller.controllerView != null) {
            controller.controllerView.setNextVideoTip(tip);
        }
    }

    @Override
    public void setStateListener(ProgressListener listener) {
        this.stateListener = listener;
    }

    @Override
    public void setUiViewCallback(Callbacks.Provider2 callback) {
        uiView.setUiViewCallback(callback);
    }

    /**
     * Given to each cover in setCoverView; a tap retries playback on the network and reports the
     * click.
     */
    public final View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            playController.retryPlayOnNetwork();
            ClickReporter.getInstance().reportClick(v);
        }
    };

    /**
     * Both flags are written by hideLoading and read by onLiveEnd.
     */
    public boolean layerWasVisible = false;
    public boolean playButtonWasShown = false;

    // 是否允许自动旋转
    public boolean autoRotateEnabled = false;

    /**
     * Does nothing unless context is an Activity. Each target state is applied only when coming
     * from one of the other two: 3001 requests portrait, 3002 landscape or reverse landscape, and
     * 3003 requests portrait only if the screen is landscape. A full-screen config skips these
     * orientation requests. After a change, stateListener is told and the state is pushed to
     * playController. A target equal to the current state, or an unknown value, falls through to
     * the correction code after the switch.
     */
    private void applyViewState(int state) {
        if (!(context instanceof Activity)) {
            return;
        }

        boolean fullScreenConfig = this.isFullScreenConfig();
        Activity activity = (Activity) context;

        switch (state) {
            case 3001:
                if (this.viewState != 3002 && this.viewState != 3003) {
                    if (stateListener != null && this.viewState == 3003 && autoRotateEnabled && playController.isPlaying()) {
                        if (orientationListener != null) {
                            orientationListener.enable();
                        }
                    }
                    break;
                }
                if (!fullScreenConfig) {
                    setActivityOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                this.viewState = state;
                if (stateListener != null) {
                    stateListener.onProgress(state);
                }
                playController.setViewState(this.viewState);
                return;
            case 3002:
                if (this.viewState != 3001 && this.viewState != 3003) {
                    break;
                }
                if (!fullScreenConfig) {
                    // Uses the side the sensor last reported, so turning the device to its right
                    // side gives reverse landscape.
                    if (orientationListener != null && orientationListener.lastOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        setActivityOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else {
                        setActivityOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
                this.viewState = state;
                if (stateListener != null) {
                    stateListener.onProgress(this.viewState);
                }
                playController.setViewState(this.viewState);
                return;
            case 3003:
                if (this.viewState != 3002 && this.viewState != 3001) {
                    // A request for 3003 while already in 3003 also stops sensor-driven rotation.
                    if (orientationListener != null) {
                        orientationListener.disable();
                    }
                    break;
                }
                if (!fullScreenConfig && isLandscape()) {
                    setActivityOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                this.viewState = state;
                if (stateListener != null) {
                    stateListener.onProgress(state);
                }
                playController.setViewState(this.viewState);
                return;
            default:
                break;
        }

        // Reached when the requested state is already current or unknown. The current state is
        // re-sent to playController when it holds another one, and in 3002 the activity
        // orientation is corrected if it drifted.
        if (playController.viewState != this.viewState) {
            playController.setViewState(this.viewState);
        }
        // The request can be 3002 or an unknown value here, and that requested value is what
        // stateListener receives. With a full-screen config a landscape activity is sent back to
        // portrait; without one a portrait activity is turned landscape.
        if (this.viewState == 3002) {
            if (fullScreenConfig && isLandscape()) {
                setActivityOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (stateListener != null) {
                    stateListener.onProgress(state);
                }
                return;
            }
            if (!fullScreenConfig && !isLandscape()) {
                setActivityOrientation(activity, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                if (stateListener != null) {
                    stateListener.onProgress(state);
                }
            }
        }
    }

    /**
     * The field is updated before the request, so it holds the new value even if
     * setRequestedOrientation throws; any Throwable is swallowed and a non-Activity context is
     * ignored.
     */
    private void setActivityOrientation(Context context, int orientation) {
        if (context instanceof Activity) {
            try {
                this.orientation = orientation;
                ((Activity) context).setRequestedOrientation(orientation);
            } catch (Throwable e) {
            }
        }
    }
}
