/*
 * Gives each player-view and responder-holder callback either an empty body or a neutral answer
 * (false, 0, null, or the video-panel page type), so a concrete controller overrides only the
 * pieces it actually draws. Subclasses share three fields: the title bar handed in through
 * setTitleBar, the single UI listener that notifyListener forwards events to, and the play mode
 * fixed by the constructor. A few defaults chain to one another. The progress and volume toast
 * getters read getPlayerLayout and getPlayerContext, and registering a mute controller as an
 * observer goes through setMuteController, so overriding the inner method changes both entry
 * points.
 */
package com.tencent.news.video.view.controllerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.Pair;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.news.welmemex.player.NextVideoTip;
import com.tencent.news.welmemex.view.FollowTipView;
import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.viewpool.PageType;
import com.tencent.news.ui.videopage.livevideo.model.LiveUpData;
import com.tencent.news.video.layer.BaseLayer;
import com.tencent.news.video.view.GlobalMuteIcon;
import com.tencent.news.video.view.titlebarview.BaseVideoTitleBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.video.player.ui.view.MuteController;
import app.video.player.ui.view.PlayerView;
import app.video.player.ui.config.ViewConfig;
import app.video.callback.Callbacks;
import app.video.ui.event.VideoUiEvent;
import app.player.bridge.VideoPlayController;
import g.p.e0.r2.callback.ResultListener;
import player.toast.ProgressToast;
import player.toast.VolumeToast;

import java.util.List;

/**
 * Abstract only to force subclassing: every method declared here has a body, so any interface call
 * that a subclass does not override falls through to the defaults below.
 */
public abstract class BaseVideoUIController extends BaseLayer implements PlayerView,
        Callbacks.ResponderHolder {

    /**
     * Stored as given, including null. Nothing in this class shows or hides it, because
     * showTitleBar, hideTitleBar and setTitleBarVisible stay empty until a subclass overrides
     * them.
     */
    public BaseVideoTitleBar titleBar;

    // 与UI操作相关的事件回调
    public Callbacks.Responder uiListener;
    /**
     * Set by the constructor but public and writable. DetailVideoUIController reads it in
     * isPlaying, where a value of 1 counts as playing.
     */
    public int playMode;

    public BaseVideoUIController(@NonNull Context context, int playMode) {
        super(context);
        this.playMode = playMode;
    }


    @Override
    public void setTitleBar(BaseVideoTitleBar titleBar) {
        this.titleBar = titleBar;
    }


    @Override
    public void setTitle(String title) {
    }

    /**
     * Forwards the event to the one registered responder through setTarget. Events sent before
     * setUiListener has run, and null events, are dropped silently rather than queued.
     */
    public void notifyListener(VideoUiEvent event) {
        if (uiListener != null && event != null) {
            uiListener.setTarget(event);
        }
    }

    /**
     * Replaces any earlier responder, so only the latest one receives events from notifyListener.
     */
    @Override
    public void setUiListener(@NonNull Callbacks.Responder listener) {
        uiListener = listener;
    }


    /**
     * Returns null rather than a Pair, so callers must null-check before reading either half of
     * the result.
     */
    @Override
    public <T> Pair<Boolean, T> query(int requestId) {
        return null;
    }


    @Override
    public void setVideoParams(VideoParams videoParams) {

    }

    @Override
    public void setShowing(boolean isShowing) {

    }

    @Override
    public void setLivingStateChanged(int livingState, Item mItem) {

    }


    @Override
    public void setSubTitle(String matchInfo) {

    }



    @Override
    public void setPlayLogicMode(int playLogicMode) {

    }

    @Override
    public boolean isVisibleControls() {
        return false;
    }

    @Override
    public void setFlags(Boolean cCate, Boolean cNa) {

    }

    /**
     * Default page type reported by any controller that does not override this.
     */
    @Override
    public PageType getPageType() {
        return PageType.VIDEO_PANEL;
    }

    @Override
    public void setDisplayText(String title, String matchInfo) {

    }

    @Override
    public void setControlsEnabled(boolean isEnabled) {

    }

    @Override
    public void setVideoList(List<BroadCast> videoList) {

    }



    @Override
    public void setVolumeLevel(int level) {

    }

    @Override
    public void hideControls() {

    }

    @Override
    public void updateProgress(int position, int duration,
                               boolean showTotalDuration) {

    }

    @Override
    public void setDefList(int index, String[] defList) {
    }

    /**
     * 重置相关UI状态
     */
    @Override
    public void resetState() {

    }

    @Override
    public void setTouchRect(Rect rect) {
    }

    @Override
    public void setNextVideoTip(NextVideoTip nextBean) {
    }

    @Override
    public void setFollowTip(FollowTipView followTipView) {
    }

    @Override
    public void showErrorView() {
    }

    @Override
    public void hideErrorView() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void setProgressMax(int max) {
    }

    @Override
    public void setSeekBarProgress(long position, long progress) {
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
    }
    @Override
    public void setCurrentVid(String vid){

    }

    /**
     * Registers nothing with uiListener; events reach the responder only through notifyListener.
     */
    @Override
    public void addObserver(@NonNull VideoUiEvent event) {

    }

    /**
     * Null by default, and getProgressToast returns this same value, so a subclass that wants a
     * progress toast must override this method or that getter.
     */
    @Override
    public ProgressToast getPlayerLayout() {
        return null;
    }

    /**
     * Accepts all fifteen listeners and keeps none of them. A subclass that owns the matching
     * buttons and seek bars must override this to wire them up.
     */
    @Override
    public void setListener(final View.OnClickListener clickListener,
                            final View.OnClickListener shareClickListener,
                            final View.OnClickListener focusClickListener,
                            final View.OnClickListener backClickListener,
                            final SeekBar.OnSeekBarChangeListener seekBarChangeListener,
                            final SeekBar.OnSeekBarChangeListener volumeSeekListener,
                            final View.OnClickListener onClickRatio,
                            final View.OnTouchListener onTouchRation,
                            final View.OnClickListener onResetClick,
                            final View.OnClickListener onClickFullSc,
                            final View.OnClickListener onPlayClick,
                            final ResultListener maskClickListener,
                            final View.OnClickListener onCloseWificlick,
                            final View.OnClickListener onBackFullScreenClick,
                            final View.OnClickListener onDanmuSwitchClick
                            ) {

    }

    @Override
    public void setOnCpClickListener(View.OnClickListener listener) {

    }

    @Override
    public void setShareListener(View.OnClickListener shareListener) {

    }

    @Override
    public void setOnShareClick(View.OnClickListener listener) {

    }

    @Override
    public void setMuteClickCallBack(View.OnClickListener listener) {

    }

    @Override
    public void setPlayButton(int res) {
    }

    @Override
    public void setZanCount(String count, String display) {
    }

    @Override
    public void setGlobalFollowTips(FollowTipView followTipView) {
    }

    @Override
    public void setPvCount(String pv) {
    }

    @Override
    public void setComment(Comment item) {
    }

    @Override
    public void setupVolumeBar(int currentVolume, int maxVolume) {
    }

    @Override
    public void setMatchInfo(String matchInfo) {

    }

    public void setDanmuSwitchState(int state) {
    }

    @Override
    public void setGlobalMuteTip(TextView muteTip) {
    }

    @Override
    public void setGlobalMuteIcon(GlobalMuteIcon muteIcon) {
    }

    @Override
    public void setLiveBubbleInfo(LiveUpData info, String hotValue, int realOnlineCount) {

    }

    @Override
    public void setVideoTitle(String title) {

    }

    @Override
    public void setBroadcastId(@Nullable String broadcastId) {

    }

    @Override
    public boolean isAdPlaying() {
        return false;
    }

    @Override
    public void setHasDanmu(boolean bHasDanmu ) {
        // 一般需要特殊处理的UI层进行设置 其余view为空实现
    }

    @Override
    public void setDanmuVisible(boolean b ) {
        // 一般需要特殊处理的UI层进行设置 其余view为空实现
    }

    /**
     * Reports unmuted regardless of setMuteState, which ignores its arguments, so a subclass that
     * shows mute state must override both.
     */
    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public void setMuteState(boolean muted, int volumeCur, int volumeMax){

    }

    /**
     * 小窗播放
     */
    @Override
    public void applySmallWindowPlay() {
    }

    /**
     * 退出小窗播放
     */
    @Override
    public void quitSmallWindowPlay() {
    }

    @Override
    public void setSharePanelViewVisibility(int visibility) {
    }

    @Override
    public boolean isLiveMode() {
        return false;
    }


    @Override
    public void setCanShowGlobalMuteTip(boolean canShowGlobalMuteTip) {
    }

    @Override
    public void setPlayingState(boolean isPlaying){

    }
    /**
     * Answers false regardless of playback. DetailVideoUIController replaces this with a check on
     * playMode; other subclasses must supply their own.
     */
    @Override
    public boolean isPlaying() {
        return false;
    }

    /**
     * Returns 0 whatever is loaded; getVideoPosition and getCurrentPosition below also return 0,
     * so position-based UI sees an empty timeline by default.
     */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public boolean isCompleted() {
        return false;
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public int getVideoPosition() {
        return 0;
    }

    @Override
    public void onClickFullScreen() {

    }

    @Override
    public void onPlayComplete() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showTitleBar() {

    }

    @Override
    public void hideTitleBar() {

    }

    @Override
    public void setTitleBarVisible(boolean visible) {

    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void showReplay() {

    }

    @Override
    public void setLockScreenBtnState(boolean show) {
    }

    @Override
    public void setLiveMode(boolean isLiveMode) {
    }

    @Override
    public void setRemoteConfig(boolean danmuBtn, boolean chinaOperatorWarn) {
    }

    @Override
    public void setViewConfig(ViewConfig config) {
    }

    @Override
    public void setMuteController(MuteController muteController) {
    }

    /**
     * Routes the observer to setMuteController, so overriding that one method is enough to receive
     * the mute controller from either entry point.
     */
    @Override
    public void addObserver(MuteController observer) {
        setMuteController(observer);
    }

    @Override
    public void showNetworkTip() {

    }

    @Override
    public void hideNetworkTip() {
    }

    @Override
    public void refreshLayout(boolean isShowing) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setViewMode(int viewState) {
    }

    @Override
    public void playNext() {
    }

    @Override
    public void playPrevious() {
    }

    @Override
    public void onClickPlay() {

    }

    @Override
    public void setPauseVisible(boolean show) {
    }

    @Override
    public void setReplayVisible(boolean visible) {
    }

    @Override
    public void setPlayerListener(VideoPlayController playerListener) {

    }

    @Override
    public VolumeToast getPlayerContext() {
        return null;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void release() {
    }

    @Override
    public void showPauseAd(){
    }

    @Override
    public void hidePauseAd() {
    }

    @Override
    public void setSeekEnabled(boolean enabled) {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void resetGestures() {
    }

    @Override
    public void showControls() {
    }

    @Override
    public void hideReplay() {
    }

    /**
     * This and the visibility queries after it all answer false, so callers see the controls,
     * lock, seeking, title bar, loading, replay and error states as off until a subclass tracks
     * them.
     */
    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean isSeeking() {
        return false;
    }

    @Override
    public boolean isTitleBarShowing() {
        return false;
    }

    @Override
    public boolean isLoadingShowing() {
        return false;
    }

    @Override
    public boolean isReplayShowing() {
        return false;
    }

    @Override
    public boolean isErrorShowing() {
        return false;
    }

    /**
     * The controls' own pieces (battery receiver, play button, full-screen button, the views that
     * hide together); a controller that draws them overrides these.
     */
    public void resetBatteryReceiver() {
    }

    public void resetStateSpecial() {
    }

    public void setPlayBtnVisible(boolean visible) {
    }

    public void updateFullScreenBtn() {
    }

    public void hideTogetherViews() {
    }

    public void gatherArray() {
    }

    /**
     * Delegates to getPlayerLayout, so the toast is null unless a subclass supplies one there or
     * overrides this getter.
     */
    @Override
    public ProgressToast getProgressToast() {
        return getPlayerLayout();
    }

    /**
     * Same pattern as the progress toast: returns getPlayerContext, which is null by default.
     */
    @Override
    public VolumeToast getVolumeToast() {
        return getPlayerContext();
    }

    /**
     * The controls are laid over the player: their height is the player layout's.
     */
    @Override
    public int getPlayerLayoutHeight() {
        // Reads the layer's current height at call time, so the value follows whatever size the
        // controller was laid out at.
        return getHeight();
    }
}
