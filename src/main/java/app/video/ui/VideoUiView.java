/*
 * Declares everything a player UI must offer to the playback code: lifecycle hooks; setters for
 * listeners, text, covers and state; and queries such as position, duration and mute state.
 * VideoUiFactory returns objects of this type, so each factory product must implement every
 * abstract method. The default methods at the end add a second set of names for existing calls.
 * Each one forwards to a single abstract method, so an implementation changes both names by
 * overriding only the target. Several names are overloaded with different parameter types, and
 * Java picks among them by the static argument types.
 */
package app.video.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tencent.fresco.drawee.drawable.ScalingUtils;
import com.tencent.news.welmemex.player.NextVideoTip;
import com.tencent.news.welmemex.view.FollowTipView;
import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoParams;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.videopage.livevideo.model.LiveUpData;
import com.tencent.news.video.TNVideoView;
import com.tencent.news.video.view.BaseNetworkTipsView;
import com.tencent.news.video.view.coverview.CoverView;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;

import app.player.bridge.VideoPlayController;
import app.video.callback.Callbacks;
import g.p.e0.r2.callback.VideoPlayerListener;
import g.p.e0.r2.callback.ChangeListener;
import g.p.e0.r2.callback.ProgressListener;
import g.p.e0.r2.callback.VisibilityListener;
import video.playback.tips.TipsContainer;
import app.video.player.ui.config.ViewConfig;
import video.playback.tips.NetworkTipsController.TipsListener2;
import app.video.player.ui.view.MuteController;

import java.util.List;

public interface VideoUiView {
  void bringChildToFront(View child);

  void doRotate(float from, float to, float duration);

  void initView();

  boolean isSurfaceReady();

  void onError(int errorCode, int detailCode);

  void onPaused();

  void onReset();

  void onStop();

  void pauseView();

  void resumeView();

  void setCurrentVid(String vid);

  void setLiveBubbleInfo(LiveUpData data, String url, int time);

  void setLivingStateChanged(int stateNum, Item item);

  void setMatchInfo(String matchId);

  void setMuteClickCallBack(View.OnClickListener listener);

  void setPlayLogicMode(int mode);

  void setPvCount(String count);

  void setTitle(String title);

  void setVideoList(List<BroadCast> videos);

  void setVideoParams(VideoParams params);

  void setVideoTitle(String title);

  void setViewConfig(ViewConfig config);

  void setViewState(int state);

  void setZanCount(String count, String likeId);

  boolean shouldHandleHorizontal();

  boolean shouldHandleTouch();

  /**
   * The autoPlay and muted flags are Boolean objects, so callers may pass null as well as true and
   * false.
   */
  void switchPlayingMode(int mode, Boolean autoPlay, Boolean muted, boolean updateLayout, boolean placeholder);

  void switchVideo(BroadCast video);

  void setProgress(float progress);

  void setVideoSize(int width, int height);

  void showMessage(int code, int position, String text);

  void setOptions(int selected, String[] items);

  void setCoverBitmap(Bitmap bitmap);

  /**
   * The String, String overload further down is a default that forwards to setCoverImageNoDefault,
   * not to this method.
   */
  void setCoverImage(ScalingUtils.ScaleType scaleType, Drawable drawable);

  void setNextVideoTip(NextVideoTip tip);

  void setFollowTipView(FollowTipView tip);

  void setRelatedVideos(BroadCast first, BroadCast second, BroadCast third);

  void setNextVideo(String vid, BroadCast video);

  void showComment(Comment comment);

  void setVideoView(TNVideoView videoView);

  void setCoverView(CoverView coverView);

  void setPlayerView(ITVKVideoViewBase playerView);

  void setUiListener(VideoPlayController listener);

  /**
   * Takes VideoUiParams; the overload taking a VisibilityListener, further down, is a default that
   * forwards to setVisibilityListener instead.
   */
  void setLoadingListener(VideoUiParams params);

  void setControllerListener(ChangeListener listener);

  void setVisibilityListener(VisibilityListener listener);

  void setProgressListener(ProgressListener listener);

  void setTitleListener(TipsListener2 listener);

  void setTipsListener(TipsListener2 listener);

  void setPanelListener(TipsContainer container);

  void setMuteController(MuteController muteController);

  void setMessage(String message);

  void setInfo(String text, String message);

  /**
   * Three-string form; the one-string setTimeInfo(String) below is a separate abstract method.
   */
  void setTimeInfo(String current, String total, String duration);

  /**
   * Text comes first here; showTextAt(int, int, String) below takes the same values in another
   * order and is a separate abstract method.
   */
  void showTextAt(String text, int x, int y);

  void setInteractive(boolean enabled);

  void setFullScreenFlags(boolean fullscreen, boolean needRelayout);

  void setAlpha(boolean isGone, float alpha);

  void setLandscapeState(boolean isLandscape, int width, int height);

  boolean isLoading();

  boolean handleNetworkTips(BaseNetworkTipsView tipsView);

  void hideControls();

  void showControls();

  ITVKVideoViewBase getPlayerView();

  boolean isAdShowing();

  void hideLoading();

  boolean isMuted();

  ITVKVideoViewBase getInnerPlayerView();

  void setDisplayMode(int mode);

  void updateComment(Comment comment);

  void setDescription(String text);

  void setTopicInfo(String text, String message);

  void setControlsVisible(boolean visible);

  void setLockState(boolean locked, boolean needRelayout);

  boolean checkNetworkTips(BaseNetworkTipsView tipsView);

  boolean isCompleted();

  void resetControls();

  void setBufferProgress(int percent);

  void setCoverUrl(String url);

  void setSeekEnabled(boolean enabled);

  void onNetworkChanged();

  boolean isShowingTips();

  void setSubtitle(String subtitle);

  void setReplayVisible(boolean visible);

  void showReplay();

  TNVideoView getVideoView2();

  void setFloatingEnabled(boolean enabled);

  void hideFloating();

  int getCurrentPosition();

  void setSeekBarVisible(boolean visible);

  void showLoading();

  int getDuration();

  void setRotateEnabled(boolean enabled);

  void showRotateTip();

  void onLiveEnd();

  void setLiveMode(boolean enabled);

  void resetLive();

  void showEndCover();

  void setScreenLocked(boolean locked);

  void hideEndCover();

  void setSoundEnabled(boolean enabled);

  boolean isSoundOn();

  void clearVideoState();

  long getPlayTime();

  void setTouchEnabled(boolean enabled);

  VideoUiParams getUiParams();

  void onFirstFrame();

  void hideBuffering();

  void onSeekComplete();

  CoverView getCoverView();

  void showBuffering();

  void onNextVideo();

  void showNextTip();

  void hideNextTip();

  void onPlayStart();

  void onPlayPause();

  void onPlayResume();

  void showFollowTip();

  void hideFollowTip();

  void hideTitleBar();

  boolean isTitleBarShown();

  void onDetach();

  void setCorner(String filenames, int radius, int type);

  void showTextAt(int x, int y, String s);

  boolean isControllerShown();

  void setPlayController(VideoPlayController controller);

  void rotateToFullScreenState();

  /**
   * pauseView2 and onNetworkChanged2 are abstract in their own right, separate from pauseView and
   * onNetworkChanged.
   */
  void pauseView2();

  void onNetworkChanged2();

  void setPlayerControls(boolean needWifiText, boolean disableVideoRotateButton);

  void onStateChanged();

  void setCoverImageNoDefault(String coverUrl, String diff);

  void setControlsLocked(boolean locked);

  void releaseVideoView();

  void setMediaInfo(String refList, String pvCount, String zanCount);

  void setTimeInfo(String playTime);

  void setCommentVisibility(int visibility);

  void setSecondaryTitle(String title);

  /**
   * The view state: 3001 for the inline player, 3002 for full screen.
   */
  int getViewState();

  /**
   * Separate from isControllerShown above; both are abstract, so each implementation answers them
   * independently.
   */
  boolean isControllerShowing();

  void updateProgress(boolean show, int progress, int max);

  void animateSwitch(boolean swipeRight, float offset);

  void setContentTranslationX(float translationX);

  void updateCoverSize(int width, int height);

  void setUiViewCallback(Callbacks.Provider2 callback);

  void setPlayerListener(VideoPlayerListener listener);

  void showDoubleTapLike();

  void showUiControls();

  void onIdleCallback();

  void onFullScreenChanged2(boolean fullScreen);

  void setVisible(boolean visible);

  void showRecommend();

  boolean isUiActive();

  void showPauseTips();

  // The player controller's names for these calls.

  default void onUiResumed() {
    // Forwards to onPlayResume, not resumeView, so a UI that only overrides resumeView is not
    // reached through this name.
    onPlayResume();
  }

  default void onUiPaused() {
    // Goes to onPaused, not to onPlayPause or pauseView.
    onPaused();
  }

  default void onUiReset() {
    // onUiReset and reset below both land in onReset, so one override of onReset serves both.
    onReset();
  }

  default boolean isNetworkTipsShowing() {
    // Returns exactly what isShowingTips returns.
    return isShowingTips();
  }

  default int getPlayerType() {
    // The player type is the view state, so by getViewState's doc it reads 3001 inline and 3002
    // full screen.
    return getViewState();
  }

  default TNVideoView getVideoView() {
    // Alias of getVideoView2 under the controller's name.
    return getVideoView2();
  }

  default void setPlayState(int state) {
    // Passes the state straight to setViewState, with no check of its range.
    setViewState(state);
  }

  default ITVKVideoViewBase getPlayerContainer() {
    // Forwards to getInnerPlayerView, not to getPlayerView, which is a separate abstract method.
    return getInnerPlayerView();
  }

  default void setLoadingListener(VisibilityListener listener) {
    // The compiler picks this overload when the argument is typed as a VisibilityListener; the UI
    // then receives an ordinary setVisibilityListener call.
    setVisibilityListener(listener);
  }

  default void setCoverImage(String coverUrl, String diff) {
    // Picked for two Strings, a cover URL and a diff value, which are passed unchanged to
    // setCoverImageNoDefault.
    setCoverImageNoDefault(coverUrl, diff);
  }

  default void reset() {
    // Same route as onUiReset.
    onReset();
  }
}
