/*
 * Provides a base VideoUiView whose methods are mostly empty defaults or forward to overridable
 * hooks that are themselves empty. The working parts bind the TNVideoUiView into a TNVideoView,
 * pass the player surface from an old video view to a new one, and hold a VideoUiEventBus
 * subscription. Events reach uiView only while it sits in the current video view and the event has
 * no target or targets that view. resumeView and setFloatingEnabled subscribe; pauseView,
 * onDetach, onNetworkChanged and showControls release.
 */
package app.video.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.player.bridge.VideoPlayController;
import g.p.e0.r2.callback.ChangeListener;
import g.p.e0.r2.callback.VisibilityListener;
import app.video.layer.LayerManager;
import video.playback.tips.NetworkTipsController.TipsListener2;
import app.video.player.ui.config.ViewConfig;
import app.video.ui.event.VideoUiEvent;
import app.video.callback.Callbacks;
import video.playback.tips.TipsContainer;
import g.p.e0.r2.callback.VideoPlayerListener;
import g.p.e0.r2.callback.ProgressListener;

import com.tencent.fresco.drawee.drawable.ScalingUtils;
import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.videopage.livevideo.model.LiveUpData;
import com.tencent.news.video.TNVideoUiView;
import com.tencent.news.video.TNVideoView;
import com.tencent.news.video.view.BaseNetworkTipsView;
import com.tencent.news.video.view.coverview.CoverView;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.CallSuper;

import rx.Subscription;
import rx.functions.Action1;

import java.util.List;

public abstract class AbstractVideoView implements VideoUiView, Callbacks.Responder {

    /**
     * Null until a view is given, and again after onNetworkChanged; setVideoView replaces it and
     * may move the player surface across.
     */
    @Nullable
    public TNVideoView videoView;

    public Context context;
    /**
     * The ui argument; it picks the cover layer in initView and is what getViewState returns.
     */
    public int mode;
    public VideoPlayController playController;
    public TNVideoUiView uiView;

    public Subscription subscription;
    public CoverView coverView = null;

    public VideoUiParams trace;

    /**
     * Builds no views yet; uiView is created in initView.
     */
    public AbstractVideoView(Context context, int ui, @Nullable TNVideoView videoView) {
        this.context = context;
        this.mode = ui;
        this.videoView = videoView;
        this.trace = new VideoUiParams();
    }

    /**
     * Reuses uiView when it already exists, so calling initView again only rewires it. The
     * controller and manager are set before attaching. The context is cast to Activity for the
     * cover layer lookup, so a non-Activity context throws ClassCastException, and this class's
     * setCoverView discards the result.
     */
    @CallSuper
    @Override
    public void initView() {
        if (uiView == null) {
            uiView = new TNVideoUiView(context);
        }
        uiView.setVideoPlayController(playController);
        uiView.setVideoUIManager(this);
        setCoverView((CoverView) LayerManager.getInstance().getCoverLayer((Activity) context, mode));
        attachViews(videoView);
    }

    private void attachViews(@Nullable TNVideoView videoView) {
        if (videoView == null) {
            return;
        }
        // removeSelf runs first so uiView leaves any earlier parent before the new video view
        // takes it; this view then listens to and drives the new one.
        uiView.removeSelf();
        videoView.setUiView(uiView);
        videoView.addListener(this);
        videoView.setVideoController(playController);
    }

    private void switchVideoView(TNVideoView newVideoView) {
        if (newVideoView == null) {
            return;
        }
        // 旧 view 持有播放画面时，交给新 view 复用
        if (videoView != null && videoView != newVideoView) {
            // The old view's pending actions run before the handover; the surface moves only when
            // the old view has one, and both views are flagged for texture reuse.
            videoView.runPendingAction();
            if (videoView.getPlayerView() != null) {
                videoView.setReuseTextureView(true);
                newVideoView.setReuseTextureView(true);
                newVideoView.switchPlayerFrom(videoView);
            }
        }
        // The field is switched even when no surface was moved.
        videoView = newVideoView;
    }

    @Override
    public void pauseView() {
        // Pausing and detaching both drop the event subscription; resumeView adds it back.
        releaseSubscription();
    }

    @Override
    public void onDetach() {
        releaseSubscription();
    }

    @Override
    public void setViewState(int state) {
    }

    @Override
    public void resumeView() {
        subscribe();
    }

    @Override
    public void setControllerListener(ChangeListener listener) {
        // Forwards to setControllerCallback, an empty hook here, so the listener is dropped unless
        // a subclass overrides it.
        setControllerCallback(listener);
    }

    public void setControllerCallback(ChangeListener listener) {

    }

    @Override
    public void setVisibilityListener(VisibilityListener listener) {
        // The VisibilityListener argument selects the setControllerListener overload below, which
        // is also empty.
        setControllerListener(listener);
    }

    public void setControllerListener(VisibilityListener listener) {

    }

    /**
     * 交出当前播放画面，供其他 view 复用
     */
    @Override
    public ITVKVideoViewBase getPlayerView() {
        // Hands the surface to another view: it hides the end cover, flags texture reuse and
        // detaches the current view. With no video view it returns null, and setPlayerView then
        // does nothing.
        if (videoView != null) {
            hideEndCover();
            videoView.setReuseTextureView(true);
            return videoView.detachCurrentView();
        }
        return null;
    }

    @Override
    public void setPlayerView(ITVKVideoViewBase playerView) {
        if (videoView != null) {
            videoView.attachPlayerView(playerView);
        }

    }

    @Override
    public ITVKVideoViewBase getInnerPlayerView() {
        return null;
    }

    @Override
    public void setCoverView(CoverView view) {

    }

    @Override
    public CoverView getCoverView() {
        return null;
    }

    @Override
    public void setCoverBitmap(Bitmap bitmap) {
        // Forwards to setBitmapCover, an empty hook in this class.
        setBitmapCover(bitmap);
    }

    public void setBitmapCover(Bitmap bitmap) {
    }

    @Override
    public void setCoverImage(ScalingUtils.ScaleType type, Drawable drawable) {
    }

    @Override
    public void setVideoParams(VideoParams params) {

    }

    @Override
    public void setTipsListener(TipsListener2 listener) {

    }

    @Override
    public void doRotate(float radius, float isInAnimation, float duration) {
    }

    @Override
    public void setLandscapeState(boolean focus, int left, int right) {
    }

    @Override
    public void setSeekBarVisible(boolean visible) {
    }

    @Override
    public void setDisplayMode(int mode) {
    }

    @Override
    public void setMessage(String message) {
    }

    @Override
    public void setBufferProgress(int bufferPercent) {
    }

    @Override
    public void updateComment(Comment matchComment) {
    }

    @Override
    public void setZanCount(String ups, String downs) {
    }

    @Override
    public void setPvCount(String pvCount) {
    }

    @Override
    public void setLockState(boolean isScreenLock, boolean isAnimation) {
    }

    @Override
    public void setSeekEnabled(boolean seekEnabled) {
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public void setMuteClickCallBack(View.OnClickListener listener) {
    }

    @Override
    public void setMatchInfo(String matchInfo) {
    }

    @Override
    public void setCorner(String filenames, int radius, int type) {
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void setTimeInfo(String preTime, String totalTime, String afterTime) {
    }

    @Override
    public void showComment(Comment comment) {
    }

    @Override
    public void setProgress(float progress) {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void setVideoTitle(String title) {
    }

    @Override
    public void setTopicInfo(String title, String desc) {
    }

    @Override
    public boolean handleNetworkTips(BaseNetworkTipsView netTipsView) {
        // Both tips checks go to hooks that return false here, so this class never handles network
        // tips itself.
        return showTipsView(netTipsView);
    }

    public boolean showTipsView(BaseNetworkTipsView netTipsView) {
        return false;
    }

    @Override
    public boolean checkNetworkTips(BaseNetworkTipsView netTipsView) {
        return attachTipsView(netTipsView);
    }

    public boolean attachTipsView(BaseNetworkTipsView netTipsView) {
        return false;
    }


    @Override
    public void setOptions(int type, String[] para) {
    }


    @Override
    public void onStop() {
    }

    @Override
    public void setInfo(String infoType, String info) {
    }

    @Override
    public void setLivingStateChanged(int liveStatus, Item item) {
    }


    @Override
    public void setRotateEnabled(boolean enable) {
    }

    @Override
    public void setAlpha(boolean isLoadingShowing, float alpha) {
    }


    @Override
    public void setViewConfig(ViewConfig viewConfig) {
    }

    @Override
    public void setVideoSize(int videoW, int videoH) {
    }

    @Override
    public void setLiveBubbleInfo(LiveUpData upData, String from, int errorCode) {
    }

    @Override
    public void onNetworkChanged() {
        // Forgets the video view after dropping the subscription. getPlayerView then returns null
        // and events are ignored, and the next setVideoView is treated as a new view with no
        // surface handover.
        releaseSubscription();
        videoView = null;
    }

    @Override
    public void onNextVideo() {
    }

    @Override
    public void onFirstFrame() {
    }

    @Override
    public void showFollowTip() {
    }

    @Override
    public void resetControls() {
    }

    @Override
    public void setVideoList(List<BroadCast> list) {
    }

    @Override
    public void setPlayLogicMode(int mode) {
    }

    @Override
    public void setRelatedVideos(BroadCast video1, BroadCast video2, BroadCast video3) {
    }

    @Override
    public void setNextVideo(String vid, BroadCast video) {
    }

    @Override
    public void showTextAt(int x, int y, String s) {
    }

    @Override
    public boolean isTitleBarShown() {
        return false;
    }

    @Override
    public void resetLive() {
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isControllerShown() {
        return false;
    }

    @Override
    public void showEndCover() {
    }

    @Override
    public void hideEndCover() {
    }

    @Override
    public void hideBuffering() {
    }

    @Override
    public void showBuffering() {
    }

    @Override
    public void setPlayController(VideoPlayController controller) {
        // setUiListener writes the same field; uiView gets the new controller only at the next
        // initView.
        playController = controller;
    }

    @Override
    public VideoUiParams getUiParams() {
        return trace;
    }

    @Override
    public void setLoadingListener(VideoUiParams params) {
        if (params == null) {
            return;
        }
        // Applies the config selection through setOptions, which is empty in this class.
        VideoUiParams.Selection2 selection = params.config;
        if (selection != null) {
            setOptions(selection.index, selection.values);
        }
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setVideoView(@NonNull TNVideoView videoView) {
        // For the same view only the attachment is redone. For a different view, uiView is
        // attached to it first, while the field still points at the old view, and then
        // switchVideoView moves the surface and updates the field.
        if (this.videoView != null && videoView == this.videoView) {
            attachViews(videoView);
            return;
        }
        attachViews(videoView);
        switchVideoView(videoView);
    }

    @Override
    public void setFloatingEnabled(boolean enableFloating) {
        // Subscribes for either value of enableFloating.
        subscribe();
    }

    @Override
    public void setLiveMode(boolean live) {
    }

    @Override
    public boolean isSurfaceReady() {
        return false;
    }

    @Override
    public boolean shouldHandleTouch() {
        return false;
    }

    @Override
    public boolean shouldHandleHorizontal() {
        return false;
    }

    @Override
    public void onError(int errorType, int errorCode) {
    }

    @Override
    public boolean isShowingTips() {
        return false;
    }

    @Override
    public void bringChildToFront(View child) {

    }

    /**
     * Forwards to setSubtitleText, an empty hook here.
     */
    @Override
    public void setSubtitle(String title) {
        setSubtitleText(title);
    }

    public void setSubtitleText(String title) {
    }

    @Override
    public void setCoverUrl(String url) {
    }

    @Override
    public void switchPlayingMode(int normalType, Boolean flowButtonView, Boolean barState, boolean volumeEnabled, boolean enableShowMiniPlayer) {

    }

    @Override
    public void onPlayResume() {
    }

    @Override
    public void switchVideo(BroadCast broadCast) {
    }


    @Override
    public void hideLoading() {
    }


    private boolean isAttachedToParent() {
        // Stricter than isUiActive: uiView's parent must be the current video view itself, not
        // just any parent.
        return videoView != null && uiView.getParent() == videoView;
    }

    @Override
    public void onPlayStart() {
    }

    @Override
    public void setTouchEnabled(boolean touch) {

    }

    @Override
    public void setFullScreenFlags(boolean vs, boolean isNoSwitchFullMode) {
    }

    @Override
    public boolean isSoundOn() {
        return false;
    }

    @Override
    public void rotateToFullScreenState() {
    }

    @Override
    public void setSoundEnabled(boolean enable) {
    }

    @Override
    public void hideTitleBar() {

    }

    @Override
    public void setReplayVisible(boolean visible) {
    }

    @Override
    public void setCurrentVid(String vid) {

    }

    @Override
    public void hideFollowTip() {

    }

    @Override
    public long getPlayTime() {
        return 0;
    }

    @Override
    public void onReset() {

    }

    @Override
    public void showReplay() {

    }

    @Override
    public void onLiveEnd() {

    }

    @Override
    public void clearVideoState() {

    }

    @Override
    public void pauseView2() {

    }

    @Override
    public void setScreenLocked(boolean locked) {
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public TNVideoView getVideoView2() {
        // Returns getTNVideoView, which yields null here rather than the videoView field.
        return getTNVideoView();
    }

    public TNVideoView getTNVideoView() {
        return null;
    }

    @Override
    public void hideNextTip() {
    }

    @Override
    public void onNetworkChanged2() {
    }

    public static boolean isAttachedToParentOf(AbstractVideoView uiView) {
        // The bus handler below calls this with the enclosing instance.
        return uiView.isAttachedToParent();
    }

    public void subscribe() {
        // Does nothing while a subscription exists, so repeated calls do not stack handlers.
        if (subscription == null) {
            VideoUiEventBus.log("%s :createSubscribe", this);
            subscription = VideoUiEventBus.subscribe(new Action1<VideoUiEvent>() {
                @Override
                public void call(VideoUiEvent event) {
                    // Events are dropped when uiView is not inside the current video view, which
                    // includes any time after onNetworkChanged cleared it.
                    if (!isAttachedToParentOf(AbstractVideoView.this) || event == null) {
                        VideoUiEventBus.log("view state illegal, ignore");
                        return;
                    }
                    VideoUiEventBus.log("current video view = %s", videoView);
                    TNVideoView targetView = event.target;
                    // An event without a target is delivered to every attached view.
                    if (targetView == null) {
                        VideoUiEventBus.log("dispatch");
                        uiView.setTarget(event);
                        return;
                    }
                    // A targeted event reaches only the view it names.
                    if (targetView == videoView) {
                        VideoUiEventBus.log("dispatch");
                        uiView.setTarget(event);
                    } else {
                        VideoUiEventBus.log("ignore");
                    }
                }
            });
        }
    }

    public void releaseSubscription() {
        if (this.subscription != null) {
            VideoUiEventBus.log("%s :unsubscribe", this);
            subscription.unsubscribe();
            subscription = null;
        }

        // Runs whether or not this view held a subscription.
        VideoUiEventBus.unsubscribeAll();

    }

    /**
     * 视频 view 状态的变化，例如显示、隐藏。
     */
    public static final int VIEW_STATE_VISIBLE = 0;
    /**
     * These values equal Android's View.VISIBLE, View.INVISIBLE and View.GONE.
     */
    public static final int VIEW_STATE_INVISIBLE = 4;
    public static final int VIEW_STATE_GONE = 8;

    @Override
    public void setPlayerControls(boolean needWifiText, boolean disableVideoRotateButton) {
    }

    @Override
    public void onStateChanged() {
    }

    @Override
    public void setCoverImageNoDefault(String coverUrl, String diff) {
    }

    @Override
    public void setControlsLocked(boolean locked) {
    }

    @Override
    public void releaseVideoView() {
    }

    @Override
    public void setMediaInfo(String refList, String pvCount, String zanCount) {
    }

    @Override
    public void setTimeInfo(String playTime) {
    }

    @Override
    public void setCommentVisibility(int visibility) {
    }

    @Override
    public void setSecondaryTitle(String title) {
    }

    @Override
    public int getViewState() {
        // Returns the constructor's mode; setViewState stores nothing.
        return mode;
    }

    @Override
    public boolean isControllerShowing() {
        return false;
    }

    @Override
    public void updateProgress(boolean show, int progress, int max) {
    }

    @Override
    public void animateSwitch(boolean swipeRight, float offset) {
    }

    @Override
    public void setContentTranslationX(float translationX) {
    }

    @Override
    public void updateCoverSize(int width, int height) {
    }

    @Override
    public void setUiViewCallback(Callbacks.Provider2 callback) {
    }

    @Override
    public void setPlayerListener(VideoPlayerListener listener) {
    }

    @Override
    public void showDoubleTapLike() {
    }

    @Override
    public void showUiControls() {
        // Goes to showControls, which in this class releases the event subscription.
        showControls();
    }

    @Override
    public void onIdleCallback() {
    }

    @Override
    public void onFullScreenChanged2(boolean fullScreen) {
    }

    @Override
    public void setVisible(boolean visible) {
        if (uiView != null) {
            // Hiding uses GONE, so the view also gives up its layout space.
            uiView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showRecommend() {
    }

    @Override
    public boolean isUiActive() {
        // True for any parent; isAttachedToParent is the stricter check.
        return uiView != null && uiView.getParent() != null;
    }

    @Override
    public void showPauseTips() {
    }

    @Nullable
    @Override
    public <T> T get(int id) {
        // Looks the id up in uiView, giving null before initView creates it.
        return uiView != null ? uiView.<T>get(id) : null;
    }

    @Override
    public void setTarget(VideoUiEvent event) {
        // Passes the event straight to uiView, skipping the attachment and target checks of the
        // bus subscription.
        if (uiView != null) {
            uiView.setTarget(event);
        }
    }

    @Override
    public void showMessage(int code, int position, String text) {
    }

    @Override
    public void setUiListener(VideoPlayController listener) {
        this.playController = listener;
    }

    @Override
    public void setPanelListener(TipsContainer container) {
    }

    @Override
    public void setInteractive(boolean enabled) {
    }

    @Override
    public void setDescription(String text) {
    }

    @Override
    public void setControlsVisible(boolean visible) {
        if (visible) {
            showControls();
        } else {
            hideControls();
        }
    }

    @Override
    public void setTitleListener(TipsListener2 listener) {
        // Forwards to setTipsListener, which is empty here.
        setTipsListener(listener);
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        // Forwards to the setStateListener hook, empty here.
        setStateListener(listener);
    }

    public void setStateListener(ProgressListener listener) {
    }

    /**
     * The base part of a view's release: drops the subscription to the video view's events, as
     * onDetach does.
     */
    public void showControls() {
        // Because showUiControls and setControlsVisible(true) both route here, showing controls
        // stops bus events reaching this view.
        releaseSubscription();
    }
}
