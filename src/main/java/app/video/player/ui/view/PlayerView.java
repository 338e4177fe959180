/*
 * Contract between a video player's control logic and the view that shows its controls. Callers
 * push state in (progress, mute, titles, view counts, live info, view mode), register listeners,
 * and query flags such as isShowing, isLocked or isFullScreen. Implementations supply every
 * abstract method. The default methods at the end map a second set of call names onto those, so a
 * view gets them without extra code. Several defaults combine members: refreshLayout() reads
 * isShowing(), and setLastScreenBuffer picks between showLoading and hideLoading.
 */
package app.video.player.ui.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.news.welmemex.player.NextVideoTip;
import com.tencent.news.welmemex.view.FollowTipView;
import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.videopage.livevideo.model.LiveUpData;
import com.tencent.news.video.view.GlobalMuteIcon;
import com.tencent.news.video.view.titlebarview.BaseVideoTitleBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.player.bridge.VideoPlayController;
import app.video.ui.event.VideoUiEvent;
import g.p.e0.r2.callback.ResultListener;
import app.video.player.ui.config.ViewConfig;
import player.toast.ProgressToast;
import player.toast.VolumeToast;

import java.util.List;

public interface PlayerView {

    void setVideoList(List<BroadCast> broadcast);

    void setSeekEnabled(boolean enabled);

    void setGlobalMuteIcon(GlobalMuteIcon muteIcon);

    void setGlobalMuteTip(TextView muteTip);

    void setCanShowGlobalMuteTip(boolean canShow);

    void setSeekBarProgress(long position, long seekToTime);

    void setPvCount(String pvCount);

    void setZanCount(String zanCount, String heatCount);

    void setDefList(int defIndex, String[] defListArray);

    void setMuteState(boolean isMute, int handlerWhat, int resVoiceId);

    void setupVolumeBar(int type, int volume);

    /**
     * Many parameters share the type View.OnClickListener, so arguments placed in the wrong
     * position still compile; callers must keep this exact order.
     */
    void setListener(View.OnClickListener fullScreenClickListener,
                     View.OnClickListener definitionClickListener,
                     View.OnClickListener shareClickListener,
                     View.OnClickListener titleBackClickListener,
                     SeekBar.OnSeekBarChangeListener seekBarChangeListener,
                     SeekBar.OnSeekBarChangeListener volumeSeekBarChangeListener,
                     View.OnClickListener playClickListener,
                     View.OnTouchListener onTouchListener,
                     View.OnClickListener barClickListener,
                     View.OnClickListener progressBarClickListener,
                     View.OnClickListener lockScreenBtnClickListener,
                     final ResultListener resultListener, View.OnClickListener muteListener,
                     View.OnClickListener replayClickListener,
                     View.OnClickListener speedListener);

    void setTouchRect(Rect rect);

    void setLockScreenBtnState(boolean isLocked);

    void hideControls();

    /**
     * Takes an int position and duration, unlike the long values of setSeekBarProgress and
     * getDuration, so callers holding longs must narrow them.
     */
    void updateProgress(int pos, int duration, boolean keepPause);

    void setNextVideoTip(NextVideoTip nextVideoTip);

    void onClickFullScreen();

    void onClickPlay();

    void setFollowTip(FollowTipView followTip);

    void setComment(Comment comment);

    void setRemoteConfig(boolean soLoaded, boolean localConfig);

    void setOnCpClickListener(View.OnClickListener listener);

    void onDestroyView();

    void onPause();

    void onResume();

    void setShareListener(View.OnClickListener listener);

    /**
     * 显示或隐藏分享面板
     */
    void setSharePanelViewVisibility(int visibility);

    void setTitleBar(BaseVideoTitleBar titleBar);

    void setPlayerListener(VideoPlayController listener);

    /**
     * Overloaded with addObserver(VideoUiEvent), so a bare null argument does not compile without
     * a cast.
     */
    void addObserver(MuteController observer);

    void setHasDanmu(boolean hasDanmu);

    /**
     * Takes boxed Booleans, so either may be null; implementations must check before unboxing.
     */
    void setFlags(Boolean fromTimeBar, Boolean isTimeBarVisible);

    void setSubTitle(String subTitle);

    void setLiveBubbleInfo(LiveUpData topInfo, String liveBabbleTipsVisibility, int pvCount);

    void setVideoTitle(String videoTitle);

    void setMatchInfo(String matchInfo);

    void setVideoParams(VideoParams extraParams);

    void setDisplayText(String heatCount, String totalCount);

    void setControlsEnabled(boolean show);

    void resetState();

    void showLoading();

    void setBroadcastId(@Nullable String broadcastId);

    void setPlayingState(boolean isPlaying);

    void setVolumeLevel(int level);

    void setProgressMax(int max);

    void setDanmuVisible(boolean visible);

    void showErrorView();

    void setLiveMode(boolean isLiveMode);

    void resetGestures();

    void showTitleBar();

    void setTitleBarVisible(boolean visible);

    void hideTitleBar();

    void setPauseVisible(boolean visible);

    void showPauseAd();

    void setReplayVisible(boolean visible);

    void onPlayComplete();

    int getCurrentPosition();

    void onRetry();

    long getDuration();

    void showReplay();

    int getVideoPosition();

    /**
     * The height of the player's layout.
     */
    int getPlayerLayoutHeight();

    void setTitle(String title);

    void setPlayLogicMode(int playerLogicNormalView);

    void setShowing(boolean dontExactlyShow);

    void setLivingStateChanged(int livingState, Item item);

    void setPlayButton(int newStatus);

    void setCurrentVid(String currentVid);

    /**
     * Receives a ViewConfig, a holder of public flags and listeners that callers may keep
     * mutating.
     */
    void setViewConfig(ViewConfig viewConfig);

    void setGlobalFollowTips(FollowTipView followTips);

    void setMuteClickCallBack(View.OnClickListener listener);

    void setOnShareClick(View.OnClickListener listener);

    void onStop();

    void release();

    @Nullable
    void showControls();

    void hideLoading();

    void hideErrorView();

    void hidePauseAd();

    void hideReplay();

    boolean isShowing();

    boolean isLocked();

    boolean isSeeking();

    boolean isTitleBarShowing();

    boolean isLoadingShowing();

    boolean isReplayShowing();

    boolean isErrorShowing();

    ProgressToast getProgressToast();

    VolumeToast getVolumeToast();

    ProgressToast getPlayerLayout();

    VolumeToast getPlayerContext();

    boolean isVisibleControls();

    /**
     * The danmu switch state in the full-screen controls.
     */
    void setFullScreen(boolean isFullScreen);

    void addObserver(@NonNull VideoUiEvent event);

    boolean isAdPlaying();

    boolean isMuted();

    /**
     * 小窗播放
     */
    void applySmallWindowPlay();

    /**
     * 退出小窗播放
     */
    void quitSmallWindowPlay();

    boolean isLiveMode();

    boolean isPlaying();

    boolean isCompleted();

    boolean isFullScreen();

    /**
     * Separate from addObserver(MuteController), which takes the same type.
     */
    void setMuteController(MuteController muteController);

    void showNetworkTip();

    void hideNetworkTip();

    void onStart();

    void playNext();

    void playPrevious();

    /**
     * Lays the controls out again, for the controller shown or hidden.
     */
    void refreshLayout(boolean isShowing);

    /**
     * The player's status changed (VideoPlayManager's playerStatus values).
     */
    void onPlayerStateChanged(int playerState);

    /**
     * The view state changed: 3001 inline, 3002 full screen, 3003 small.
     */
    void setViewMode(int viewState);

    // The controller executor's names for these calls.

    default void setPanelVisible(boolean visible) {
        // true maps to VISIBLE and false to GONE rather than INVISIBLE, so a hidden panel frees
        // its layout space.
        setSharePanelViewVisibility(visible ? View.VISIBLE : View.GONE);
    }

    default void attachPlayer(VideoPlayController player) {
        // Forwards to setPlayerListener; the player object itself serves as the listener.
        setPlayerListener(player);
    }

    default void resetView() {
        resetState();
    }

    /**
     * Only flips the playing state; loading, controls and title bar are left as they were.
     */
    default void onPlayStart() {
        setPlayingState(true);
    }

    /**
     * The loading indicator while the last screen buffers.
     */
    default void setLastScreenBuffer(boolean visible) {
        // Example: setLastScreenBuffer(true) calls showLoading() and false calls hideLoading(),
        // the same pair that onBufferingStart and onBufferingEnd use.
        if (visible) {
            showLoading();
        } else {
            hideLoading();
        }
    }

    default void hideAll() {
        // Forwards to hideControls alone; no other hide method is called here.
        hideControls();
    }

    default void showAll() {
        showControls();
    }

    default void onBufferingStart() {
        showLoading();
    }

    default void onBufferingEnd() {
        hideLoading();
    }

    /**
     * The player's state changed; views that show it read it from the player they were given.
     */
    default void onPlayerStateChanged() {
    }

    default void showData(@Nullable String pvCount) {
        // The argument may be null, while setPvCount carries no nullness annotation, so
        // implementations of setPvCount should accept null.
        setPvCount(pvCount);
    }

    /**
     * Leaving full screen hides the title bar.
     */
    default void onExitLargeMode() {
        // Calls nothing but setTitleBarVisible(false); controls and view mode are left alone here.
        setTitleBarVisible(false);
    }

    default void onViewStateChanged(int viewState) {
        // Forwards the value unchanged, so the same view-state codes apply.
        setViewMode(viewState);
    }

    default void showScreenSmallOrBig(boolean big) {
        // Example: big = true enables the controls, and big = false disables them.
        setControlsEnabled(big);
    }

    /**
     * Lays the controls out again for whether they are shown now.
     */
    default void refreshLayout() {
        // Example: while isShowing() returns true, this calls refreshLayout(true).
        refreshLayout(isShowing());
    }
}
