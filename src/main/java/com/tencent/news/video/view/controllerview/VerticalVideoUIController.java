/*
 * Controller for the vertical video panel, which shows no playback controls. It passes
 * construction to BaseVideoUIController and otherwise does nothing for every setter, listener,
 * lifecycle and UI command. Each query returns a fixed false, 0 or null, except getViewType, which
 * returns VIDEO_PANEL_VERTICAL so callers can tell this panel apart. As a result, the player can
 * call it like any other PlayerView while it keeps no state and draws nothing.
 */
package com.tencent.news.video.view.controllerview;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.module.comment.viewpool.ViewType;
import com.tencent.news.ui.videopage.livevideo.model.LiveUpData;
import com.tencent.news.video.view.GlobalMuteIcon;

import androidx.annotation.NonNull;

import app.player.bridge.VideoPlayController;
import app.video.player.ui.view.PlayerView;
import app.video.player.ui.config.ViewConfig;
import player.toast.ProgressToast;
import player.toast.VolumeToast;
import g.p.e0.r2.callback.ResultListener;

import java.util.List;

/**
 * 不显示播放控件
 */

public class VerticalVideoUIController extends BaseVideoUIController implements PlayerView {
    /**
     * Passes the context and player type straight to the base controller; this class declares no
     * fields, so nothing else needs setting up.
     */
    public VerticalVideoUIController(@NonNull Context context, int playerType) {
        super(context, playerType);
    }

    @Override
    public void resetGestures() {

    }

    @Override
    public void showTitleBar() {

    }

    @Override
    public void setDefList(int defCurPosition, String[] defArr) {

    }

    @Override
    public void setHasDanmu(boolean hasDanmu) {

    }

    @Override
    public void setVideoList(List<BroadCast> broadCastList) {

    }

    /**
     * Keeps none of the fifteen listeners, so click, seek, touch and share handlers passed here
     * are never attached to any view by this override.
     */
    @Override
    public void setListener(View.OnClickListener videoMuteBtnClick, View.OnClickListener videoReplayBtnClick, View.OnClickListener videoContinueBtnClick,
                            View.OnClickListener playLoopBtnClick, SeekBar.OnSeekBarChangeListener videoCircleClick, SeekBar.OnSeekBarChangeListener mIntentSBChanged, View.OnClickListener mVideoEnteranceBtnClick,
                            View.OnTouchListener mIntentOnTouchListener, View.OnClickListener mShareQzone, View.OnClickListener mShareWechatFriend, View.OnClickListener mShareWeibo, ResultListener resultListener, View.OnClickListener mDefOptionOnClickListener, View.OnClickListener onRetryClick, View.OnClickListener fullScreenClick) {

    }

    @Override
    public void resetBatteryReceiver() {

    }

    /**
     * This is the only query that returns a value specific to this class, and it is the value
     * callers can use to pick out the vertical panel.
     */
    @Override
    public ViewType getViewType() {
        return ViewType.VIDEO_PANEL_VERTICAL;
    }

    @Override
    public void setViewConfig(ViewConfig config) {

    }

    @Override
    public void setMatchInfo(String matchInfo) {

    }

    @Override
    public void setLiveBubbleInfo(LiveUpData liveUpData, String clickUrl, int type) {

    }

    /**
     * Always false, which matches hideControls and setShowing doing nothing: there are no controls
     * to show.
     */
    @Override
    public boolean isVisibleControls() {
        return false;
    }

    @Override
    public void hideControls() {

    }

    /**
     * Progress updates are dropped, so neither the time values nor the updateBar flag reach any
     * bar or text here.
     */
    @Override
    public void updateProgress(int currentTime, int totalTime, boolean updateBar) {

    }

    @Override
    public void setPlayButton(int state) {

    }

    @Override
    public void setSeekBarProgress(long currentDuration, long totalDuration) {

    }

    @Override
    public void setPvCount(String pvCount) {

    }

    @Override
    public void setZanCount(String count, String progress) {

    }

    @Override
    public void setRemoteConfig(boolean dataflow, boolean wxpay) {

    }

    @Override
    public void setOnShareClick(View.OnClickListener listener) {

    }

    @Override
    public void setSharePanelViewVisibility(int visibility) {

    }

    @Override
    public void setLockScreenBtnState(boolean isShow) {

    }

    @Override
    public void setMuteClickCallBack(View.OnClickListener listener) {

    }

    /**
     * Mute state and volume figures are not stored, which is why isMuted below still returns false
     * after this call.
     */
    @Override
    public void setMuteState(boolean mIsVideoMuted, int mVideoMutedNum, int mVideoMaxVolume) {

    }

    @Override
    public void setupVolumeBar(int mCurVolume, int mMaxVolume) {

    }

    @Override
    public void setOnCpClickListener(View.OnClickListener listener) {

    }

    @Override
    public void setVideoParams(VideoParams videoParams) {

    }

    @Override
    public void setShareListener(View.OnClickListener shareListener) {

    }


    @Override
    public void resetStateSpecial() {

    }

    @Override
    public void setCurrentVid(String currentVid) {

    }

    @Override
    public void setCanShowGlobalMuteTip(boolean can) {

    }

    @Override
    public void setGlobalMuteTip(TextView tip) {

    }

    @Override
    public void setGlobalMuteIcon(GlobalMuteIcon icon) {
    }

    @Override
    public void setPlayBtnVisible(boolean visible) {

    }

    @Override
    public void updateFullScreenBtn() {

    }

    @Override
    public void setShowing(boolean showing) {

    }

    @Override
    public void hideTogetherViews() {

    }

    @Override
    public void gatherArray() {

    }

    @Override
    public void onClickFullScreen() {

    }

    @Override
    public void onClickPlay() {

    }

    @Override
    public void setPlayerListener(VideoPlayController playerListener) {
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setSubTitle(String subTitle) {

    }

    @Override
    public void setDisplayText(String timeText, String infoText) {

    }

    @Override
    public void onPlayComplete() {
    }

    @Override
    public void setVolumeLevel(int volumeLevel) {

    }

    /**
     * Always 0, because no playback position is tracked; getVideoPosition and getDuration also
     * return 0 whatever the player reports.
     */
    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void setProgressMax(int max) {
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Stores nothing, so isFullScreen keeps returning false even after setFullScreen(true).
     */
    @Override
    public void setFullScreen(boolean fullScreen) {

    }

    /**
     * Returns null, so any caller that uses the progress toast from this controller must check for
     * null first.
     */
    @Override
    public ProgressToast getPlayerLayout() {
        return null;
    }

    @Override
    public void setDanmuVisible(boolean visible) {

    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void hideErrorView() {

    }

    @Override
    public void setLiveMode(boolean liveMode) {

    }

    @Override
    public boolean isAdPlaying() {
        return false;
    }

    @Override
    public void setPauseVisible(boolean visible) {

    }

    @Override
    public void showPauseAd() {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }


    @Override
    public void setReplayVisible(boolean visible) {

    }

    /**
     * Also returns null, so the volume toast needs the same null check before use.
     */
    @Override
    public VolumeToast getPlayerContext() {
        return null;
    }

    /**
     * The lifecycle methods from onStart through onPause, including release, do nothing, because
     * this controller holds no views, receivers or resources to start or free.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void release() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Stays false even after onPlayComplete, since that callback records nothing.
     */
    @Override
    public boolean isCompleted() {
        return false;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoPosition() {
        return 0;
    }

    @Override
    public boolean isLiveMode() {
        return false;
    }

    /**
     * Always false, whatever was passed to setMuteState.
     */
    @Override
    public boolean isMuted() {
        return false;
    }
}
