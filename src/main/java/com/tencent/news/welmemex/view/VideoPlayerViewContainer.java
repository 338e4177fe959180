/*
 * Hosts a full-screen dark-mode video detail page over a list player. It inflates the mask, detail
 * parent, title bar and full-screen video view, and creates one VideoPageLogic that drives
 * playback; that logic is also handed to the host context when the context is a VideoPageHost.
 * attachToActivity attaches a WelmeMexDetailDarkModeFragment, creating it on first use and reusing
 * it after that, picks a DetailVideoController from the resolved detail page type, and may stage a
 * deferred data load. The animation listener callbacks then show or hide the detail views and run
 * any staged load, and startPlayback walks back out, handing the player to the list. Activity
 * lifecycle calls are forwarded to pause, resume, stop or release playback.
 */
package com.tencent.news.welmemex.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.rx.StickyEventBus;
import app.article.meta.RemoteConfigHelper;
import app.log.upload.UploadLog;
import app.player.tips.SquareVideoJudge;
import app.report2.PageTypeTracker;
import app.guest.focus.FocusUtils;
import app.redpacket.corner.RedPacketManager;
import app.media.player.TouchInterceptor;
import app.util.MultiWindowUtil;
import app.util.ViewUtils;
import g.p.e0.videopage.VideoPageHost;
import app.album.detail.VideoDetailJumpHelper;
import app.videoutil.VideoDetailUtils;
import app.video.model.PositionHolder;
import app.video.detail.darkmode.WelmeMexDetailDarkModeFragment;
import app.player.detail.anim.DarkDetailPageListeners;
import app.player.detail.anim.PlayerLayoutHelper;
import app.player.detail.anim.VideoDetailAnim;
import app.player.detail.anim.VideoPageLogic;
import app.video.channel.list.DetailPageView;
import app.video.playlogic.DetailVideoController;
import app.video.playlogic.PlayLogicFactory;
import app.video.playlogic.VideoPlayLogic;
import app.shortvideo.vertical.VideoAutoPlayTipsController;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.welmemex.darkmode.KkDarkModeDetailParentView;
import com.tencent.news.welmemex.darkmode.view.KkDarkModeTitleBar;
import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.integral.view.GoldTaskTipsView;
import com.tencent.news.video.TNVideoView;

import rx.Subscription;
import rx.functions.Action1;

public class VideoPlayerViewContainer extends FrameLayout implements DarkDetailPageListeners.AnimStateListener, DarkDetailPageListeners.ExitAnimListener {

  /**
   * Holds the arguments for one loadDetailData call so it can run later, from onAnimChanged,
   * instead of at attach time. The load is skipped when the fragment is null or no longer has both
   * a context and an activity.
   */
  public static class DeferredFragmentLoader implements Runnable {
    public Bundle bundle;
    public WelmeMexDetailDarkModeFragment fragment;
    public boolean forceReload;

    public DeferredFragmentLoader(Bundle bundle, WelmeMexDetailDarkModeFragment fragment, boolean forceReload) {
      this.bundle = bundle;
      this.fragment = fragment;
      this.forceReload = forceReload;
    }

    @Override
    public void run() {
      if (fragment != null && fragment.getContext() != null && fragment.getActivity() != null) {
        fragment.loadDetailData(bundle, forceReload);
      }
    }
  }

  /**
   * Set by attachToActivity; resetForExit uses it to restore the slide setting, so the exit paths
   * rely on an earlier attach.
   */
  public BaseActivity activity;
  public VideoAutoPlayTipsController videoController;
  public WelmeMexDetailDarkModeFragment detailFragment;
  /**
   * The strategy chosen for the current attach: one of defaultPlayStrategy, type1PlayStrategy or
   * type2PlayStrategy, each built lazily and then reused on later attaches.
   */
  public DetailVideoController playStrategy;
  public DetailVideoController defaultPlayStrategy;
  public KkFullScreenMaskView fullScreenMask;
  /**
   * True from attachToActivity until resetForExit; gates the title bar's visibility and the
   * multi-window callback.
   */
  public boolean fragmentShowing;
  public KkDarkModeTitleBar darkModeTitleBar;
  public KkDarkModeDetailParentView darkModeDetailParent;
  public VideoDetailAnim detailModeHelper;
  public DetailVideoController type2PlayStrategy;
  public TNVideoView fullScreenVideoView;
  public VideoPageLogic videoPageLogic;
  /**
   * Jump type resolved from the bundle's item by dealVideoDetailType, or an empty string;
   * createPlayStrategy compares it against "101", "207" and "208".
   */
  public String detailPageType;
  /**
   * The activity's slide setting from before attach, which forces slide off; resetForExit puts it
   * back.
   */
  public boolean slideWasDisabled;
  /**
   * Sticky PositionHolder subscription made in subscribeEvents and ended in release.
   */
  public Subscription subscription;

  public DetailVideoController type1PlayStrategy;

  public DetailVideoController fallbackPlayStrategy;

  public GoldTaskTipsView goldTaskTipView;

  /**
   * Non-null only when the last attach asked for preloading; onAnimChanged runs it.
   */
  public DeferredFragmentLoader pendingFragmentLoad;

  /**
   * Each constructor inflates the views at once; initViews guards itself, so later calls from the
   * getters do nothing.
   */
  public VideoPlayerViewContainer(Context context) {
    super(context);
    initViews();
  }

  public VideoPlayerViewContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public VideoPlayerViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  /**
   * 重置背景
   */
  public void resetBackground() {
    fullScreenMask.setBackgroundResource(R.color.color_141418);
    if (darkModeTitleBar != null) {
      darkModeTitleBar.reset();
    }
  }


  /**
   * Shows the detail page for the item in bundle. The activity must be a BaseActivity, because it
   * is cast. detailPageType has to be resolved before createPlayStrategy, which reads it. On first
   * attach the fragment is created, bound to the detail parent and committed into its container.
   * On later attaches the existing fragment is reused only while it has a context; otherwise no
   * strategy is rebuilt. The staged load forces a reload for a new fragment but not for a reused
   * one, and it is dropped unless isPreloadFragment is true.
   */
  public View attachToActivity(Activity activity, Bundle bundle, boolean isPreloadFragment) {
    fragmentShowing = true;
    this.activity = (BaseActivity) activity;
    this.slideWasDisabled = this.activity.isSlideDisable();
    this.activity.disableSlide(true);
    detailPageType = dealVideoDetailType(bundle);
    if (detailFragment == null) {
      // The same animation helper is given to the page logic and is later queried here for its
      // entering and exiting state.
      detailModeHelper = new VideoDetailAnim();
      getVideoPageLogic().setPopupHelper(detailModeHelper);
      detailFragment = new WelmeMexDetailDarkModeFragment();
      getDarkModeDetailParent().setParams(detailFragment);
      detailFragment.setArguments(bundle);
      // Built after the fragment exists, because the lazy strategy builders pass detailFragment to
      // the factory.
      playStrategy = createPlayStrategy(bundle);
      playStrategy.setKeepPlayerOnExit(shouldMuteDetailPage(bundle));
      detailFragment.init(activity, null);
      // commitAllowingStateLoss lets the transaction run even after the activity has saved its
      // state.
      this.activity.getSupportFragmentManager().beginTransaction().replace(R.id.kk_detail_dark_mode_view_parent, detailFragment).commitAllowingStateLoss();
      pendingFragmentLoad = new DeferredFragmentLoader(bundle, detailFragment, true);
    } else if (detailFragment.getContext() != null) {
      playStrategy = createPlayStrategy(bundle);
      playStrategy.setKeepPlayerOnExit(shouldMuteDetailPage(bundle));
      detailFragment.initPresenterWithBundle(bundle);
      detailFragment.applyTheme();
      pendingFragmentLoad = new DeferredFragmentLoader(bundle, detailFragment, false);
    }
    // Without preloading no load is staged, so onAnimChanged will not call loadDetailData for this
    // attach.
    if (!isPreloadFragment) {
      pendingFragmentLoad = null;
    }
    initMaskColor();
    return this;
  }

  /**
   * Detaches the page logic and hides the auto-play tip.
   */
  public void stopPlayback() {
    if (getVideoPageLogic() != null) {
      getVideoPageLogic().onLogicDetach();
    }
    if (videoController != null) {
      videoController.dismiss(false);
    }
  }

  public void pauseIfPlaying() {
    if (getVideoPageLogic().isPlaying()) {
      getVideoPageLogic().dismissNetworkTips();
    }
  }

  /**
   * Network tips stay in place in multi-window mode; the auto-play tip is dismissed either way.
   * videoController is created in initViews, so it is set here.
   */
  public void resumePlayback() {
    if (!MultiWindowUtil.isInMultiWindowMode(getContext())) {
      getVideoPageLogic().dismissNetworkTips();
    }
    videoController.dismiss(false);
  }

  public boolean isFragmentShowing() {
    return fragmentShowing;
  }

  public void setFragmentIsShowing(boolean showing) {
    fragmentShowing = showing;
  }

  /**
   * Starts the page logic and listens for sticky PositionHolder events, showing the auto-play tip
   * at each posted position. The subscription is kept so release can end it.
   */
  public void subscribeEvents() {
    getVideoPageLogic().onLogicStart();
    // 未在播放时先同步播放模式
    if (!getVideoPageLogic().isPlayingVideo()) {
      getVideoPageLogic().syncPlayMode();
    }
    subscription = StickyEventBus.getInstance().observe(PositionHolder.class).subscribe(new Action1<PositionHolder>() {
      @Override
      public void call(PositionHolder positionHolder) {
        videoController.show(positionHolder.position, getContext());
      }
    });
  }

  public VideoDetailAnim getDarkModeHelper() {
    return detailModeHelper;
  }

  /**
   * 当配置发生变化时调用该方法
   * 激活播放页配置变更逻辑
   */
  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    getVideoPageLogic().onConfigurationChanged(newConfig);
  }

  public void setFragmentData(TouchInterceptor dataSource) {
    if (detailFragment != null) {
      detailFragment.setPresenterDataSource(dataSource);
    }
  }

  /**
   * Request codes above 16 bits are masked to their low 16 bits before reaching the fragment. For
   * example, 0x1000A becomes 0x000A (10), while 0xffff and anything below passes unchanged.
   * Nothing happens before a fragment exists.
   */
  public void dispatchActivityResult(int pIntReqCode, int pIntRspCode, Intent intent) {
    if (detailFragment != null) {
      int reqCode = pIntReqCode;
      if (reqCode > 0xffff) {
        reqCode &= 0xffff;
      }
      detailFragment.onActivityResult(reqCode, pIntRspCode, intent);
    }
  }

  /**
   * 判断详情页是否静音播放
   */
  private boolean shouldMuteDetailPage(Bundle bundle) {
    String schemeFrom = bundle.getString("scheme_from");
    if (("weixin".equalsIgnoreCase(schemeFrom) || "mobileQQPush".equalsIgnoreCase(schemeFrom))
        && !RemoteValuesHelper.shouldMuteVideoPage()) {
      return false;
    }
    if (!RemoteConfigHelper.getInstance().getConfig().enableDetailPageMute()) {
      return false;
    }
    return bundle.getBoolean("need_mute_play", true);
  }

  /**
   * 判断是否需要静音播放
   */
  private boolean shouldMuteForPush(Bundle bundle) {
    boolean bFrom = false;
    String schemeFrom = bundle.getString("scheme_from");
    bFrom = "110".equals(detailPageType);
    return bFrom && "push".equalsIgnoreCase(schemeFrom) && CommonValuesHelper.get("enablePushVideoMute", 1) == 1;
  }

  /**
   * 解析详情页跳转类型并写回 bundle
   */
  private String dealVideoDetailType(Bundle bundle) {
    Item mTmpItem = null;
    try {
      String schemeFrom;
      if (bundle != null) {
        if (bundle.containsKey("com.tencent.news.detail")) {
          mTmpItem = (Item) bundle.getParcelable("com.tencent.news.detail");
        }

        schemeFrom = bundle.getString("scheme_from");
      } else {
        schemeFrom = "";
      }

      if (mTmpItem == null) {
        return "";
      }
      mTmpItem.videoPageJumpType = VideoDetailJumpHelper.resolveJumpType(mTmpItem, schemeFrom, "");

      SquareVideoJudge.updateVerticalVideoLocal(mTmpItem);

      bundle.putParcelable("com.tencent.news.detail", mTmpItem);
      return mTmpItem.videoPageJumpType;
    } catch (Exception e) {
      UploadLog.logWarning("VideoPlayerViewContainer", "dealVideoDetailType error: " + e.getMessage());
      return "";
    }
  }

  /**
   * Adds the tip view once, hidden, at the bottom-right corner with D5 and D55 margins. Returns
   * false when the view already exists and true when it was added now.
   */
  private boolean addGoldTaskTipView() {
    if (goldTaskTipView != null) {
      return false;
    }
    goldTaskTipView = new GoldTaskTipsView(getContext());
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    params.rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.D5);
    params.bottomMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.D55);
    params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    goldTaskTipView.setId(R.id.gold_task_float_tip_view);
    goldTaskTipView.setVisibility(GONE);
    addView(goldTaskTipView, params);
    return true;
  }

  /**
   * The requested visibility applies only while the fragment is showing and the current strategy
   * allows full screen; otherwise the bar is GONE. Example: setTitleBarVisible(VISIBLE) after
   * resetForExit has cleared fragmentShowing still hides the bar.
   */
  public void setTitleBarVisible(int visible) {
    if (getDarkModeTitleBar() != null) {
      if (playStrategy != null && !playStrategy.isFullScreenAllowed()) {
        getDarkModeTitleBar().setVisibility(GONE);
        return;
      }
      if (fragmentShowing) {
        getDarkModeTitleBar().setVisibility(visible);
      } else {
        getDarkModeTitleBar().setVisibility(GONE);
      }
    }
  }

  /**
   * 资源释放
   */
  public void release() {
    getVideoPageLogic().onLogicDetach();
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }

  public DetailPageView getDetailState() {
    return detailFragment != null ? detailFragment.getVideoInfoHolder() : null;
  }

  /**
   * Records the page logic's current item in VideoDetailUtils.currentItem only when it is playing
   * data position 0 and the strategy has a detail controller with a news holder. In every other
   * case it sets the item to null, so no earlier item is left there.
   */
  public void updatePlayerHandover() {
    if (getVideoPageLogic().isPlaying() && getVideoPageLogic().getDataPosition() == 0) {
      if (playStrategy != null && playStrategy.getDetailController() != null && playStrategy.getDetailController().getNewsHolder() != null) {
        VideoDetailUtils.currentItem = getVideoPageLogic().getCurrentItem();
        return;
      }
    }
    VideoDetailUtils.currentItem = null;
  }

  /**
   * Does nothing while the enter animation runs. During the exit animation it resets the exit
   * state, has the helper cancel and finish, and releases the fragment's video view. With no
   * animation running and the fragment no longer showing its detail, it resets, points the page
   * logic at the list holder, updates the handover item, releases the video view and lets the
   * strategy exit with syncPosition. While the fragment still shows its detail, nothing happens.
   */
  public void startPlayback(boolean syncPosition) {
    if (detailModeHelper != null && detailModeHelper.isEntering()) {
      return;
    } else if (detailModeHelper != null && detailModeHelper.isExiting()) {
      resetForExit();
      detailModeHelper.cancelPendingAndFinish(this, getVideoPageLogic());
      if (detailFragment != null) {
        detailFragment.releaseVideoView();
      }
    } else if (detailFragment != null && !detailFragment.isShowingDetail()) {
      resetForExit();
      if (playStrategy != null && playStrategy.getDetailController() != null && playStrategy.getDetailController().getNewsHolder() != null) {
        getVideoPageLogic().setCommunicatorView(playStrategy.getDetailController().getNewsHolder());
        getVideoPageLogic().updateCoverVisibility();
      }
      //更新列表页与壳播放器的交接
      updatePlayerHandover();
      detailFragment.releaseVideoView();
      if (playStrategy != null)
        playStrategy.exitDetailPage(syncPosition);
    }
  }

  public void hideDetailPage() {
    if (detailFragment != null)
      detailFragment.hideDetailView();
  }

  /**
   * 调整列表播放器区域
   */
  public void clearPlayerCallback() {
    // Acts only when the list page is a VideoPlayLogic; it reads the field directly, so it never
    // triggers inflation.
    if (videoPageLogic != null && videoPageLogic.getListPage() instanceof VideoPlayLogic) {
      PlayerLayoutHelper.adjustListPlayerArea((VideoPlayLogic) videoPageLogic.getListPage());
    }
  }

  public void setControllerVisible(boolean visible) {
    if (videoController != null) {
      videoController.dismiss(visible);
    }
  }

  /**
   * Clears the showing flag first, so the setTitleBarVisible call below always resolves to GONE.
   * It then restores the slide setting saved at attach, turns off the presenter's full-screen
   * mode, and resumes the red-packet manager when the host is a SplashActivity.
   */
  private void resetForExit() {
    fragmentShowing = false;
    setTitleBarVisible(GONE);
    activity.disableSlide(slideWasDisabled);
    if (detailFragment != null) {
      detailFragment.setPresenterFullscreen(false);
    }
    if (activity != null && activity instanceof SplashActivity) {
      RedPacketManager.getInstance().onResume();
    }
  }

  /**
   * Maps the type from dealVideoDetailType to a strategy: "101" or "207" give type1, "208" gives
   * type2, and anything else, or a missing item, gives the default. Example: type "110" falls to
   * the default strategy.
   */
  private DetailVideoController createPlayStrategy(Bundle bundle) {
    DetailVideoController strategy = null;
    Item detailItem = null;
    String schemeFrom = "";
    if (bundle != null) {
      if (bundle.containsKey("com.tencent.news.detail")) {
        detailItem = (Item) bundle.getParcelable("com.tencent.news.detail");
      }
      if (bundle.containsKey("scheme_from")) {
        schemeFrom = bundle.getString("scheme_from");
      }
    }
    if (detailItem == null) {
      initDefaultPlayStrategy();
      strategy = defaultPlayStrategy;
    } else if ("101".equals(detailPageType) || "207".equals(detailPageType)) {
      UploadLog.logDebug("detailplayer", "adjust play logic -> detailPageType1 : " + detailPageType);
      initType1PlayStrategy();
      strategy = type1PlayStrategy;
    } else if ("208".equals(detailPageType)) {
      initType2PlayStrategy();
      strategy = type2PlayStrategy;
    } else {
      UploadLog.logDebug("detailplayer", "adjust play logic -> detailPageType2 : " + detailPageType);
      initDefaultPlayStrategy();
      strategy = defaultPlayStrategy;
    }
    return strategy;
  }

  private void initViews() {
    if (videoPageLogic == null) {
      LayoutInflater.from(getContext()).inflate(R.layout.scroll_video_play_layout, this, true);
      fullScreenMask = findViewById(R.id.kk_full_screen_mask);
      darkModeDetailParent = findViewById(R.id.kk_detail_dark_mode_view_parent);
      videoPageLogic = new VideoPageLogic(getContext());
      // 将VideoPageLogic传递给宿主Context
      if (getContext() instanceof VideoPageHost) {
        ((VideoPageHost) getContext()).setVideoPageLogic(videoPageLogic);
      }
      fullScreenVideoView = findViewById(R.id.full_screen_video_view);
      videoPageLogic.setSecondaryView(fullScreenVideoView);
      darkModeTitleBar = findViewById(R.id.kk_detail_dark_mode_view_title_bar);
      videoController = new VideoAutoPlayTipsController();

      setId(R.id.video_player_view_container);

      initMaskColor();
    }
  }

  /**
   * Called on inflate and again on each attach to apply the mask background through ViewUtils.
   */
  private void initMaskColor() {
    ViewUtils.setBackgroundResourceOrClear(fullScreenMask, R.color.color_141418);
  }

  /**
   * Each strategy is built once by the factory with its number (100 here, 101 and 113 below) and
   * whatever detailFragment is at that moment, then reused. These numbers also appear among the
   * list-page types that handleMultiWindowChange accepts.
   */
  private void initDefaultPlayStrategy() {
    if (defaultPlayStrategy == null) {
      defaultPlayStrategy = PlayLogicFactory.createDarkModePlayLogic(100, detailFragment, this);
    }
  }

  private void initType1PlayStrategy() {
    if (type1PlayStrategy == null) {
      type1PlayStrategy = PlayLogicFactory.createDarkModePlayLogic(101, detailFragment, this);
    }
  }

  private void initType2PlayStrategy() {
    if (type2PlayStrategy == null) {
      type2PlayStrategy = PlayLogicFactory.createDarkModePlayLogic(113, detailFragment, this);
    }
  }

  /**
   * The getters call initViews first, so they never return a view before the layout has been
   * inflated.
   */
  @NonNull
  public KkDarkModeDetailParentView getDarkModeDetailParent() {
    initViews();
    return darkModeDetailParent;
  }

  @NonNull
  public KkFullScreenMaskView getFullScreenMask() {
    initViews();
    return fullScreenMask;
  }

  @NonNull
  public KkDarkModeTitleBar getDarkModeTitleBar() {
    initViews();
    return darkModeTitleBar;
  }

  @NonNull
  public VideoPageLogic getVideoPageLogic() {
    initViews();
    return videoPageLogic;
  }

  public String getDetailPageType() {
    return detailPageType;
  }

  /** The detail fragment hosting the player while the dark detail page shows, or null. */
  public WelmeMexDetailDarkModeFragment getDetailHost() {
    return detailFragment;
  }

  /** The page logic plays for the dark detail page from now on. */
  public void bindPlaybackController(VideoPageLogic pageLogic) {
    getDarkModeDetailParent().attachPlayLogic(pageLogic);
  }

  /**
   * Acts only for list-page types 1, 3, 100, 101 and 113; other types and a null list page are
   * ignored. For those types, the detail parent's callback hears the change only while the
   * fragment shows, and the page logic switches orientation in both cases.
   */
  public void handleMultiWindowChange(boolean multiWindow) {
    if (getVideoPageLogic().getListPage() == null) {
      return;
    }
    final int kind = getVideoPageLogic().getListPage().getType();
    switch (kind) {
      case 1:
      case 100:
      case 101:
      case 113:
      case 3:
        if (isFragmentShowing()) {
          getDarkModeDetailParent().getCallback().onMultiWindowModeChanged(multiWindow);
        }
        getVideoPageLogic().switchOrientation(multiWindow);
        break;
    }
  }

  /**
   * The animation callbacks use detailFragment directly, which relies on an earlier
   * attachToActivity having created it.
   */
  @Override
  public void onExitDarkDetailPageAnimStart() {
    FocusUtils.onHide();
    detailFragment.onExitDarkDetailPageAnimStart();
  }

  @Override
  public void onAnimEnd() {
    detailFragment.disableSlide(true);
    PageTypeTracker.onImmersiveVideoOpen();
    FocusUtils.onRefresh();
  }

  /**
   * After the exit animation, hides the mask, makes the detail parent INVISIBLE and resets the
   * callback root's alpha to 1. It quits the detail page if the fragment is no longer showing its
   * detail, and releases the detail while the helper still reports running.
   */
  @Override
  public void onExitDarkDetailPageAnimStop(boolean cancel) {
    PageTypeTracker.onImmersiveVideoClose(getContext());
    getFullScreenMask().setVisibility(GONE);
    getDarkModeDetailParent().setVisibility(ViewGroup.INVISIBLE);
    if (getDarkModeDetailParent().getCallback() != null && getDarkModeDetailParent().getCallback().getRoot() != null) {
      getDarkModeDetailParent().getCallback().getRoot().setAlpha(1.0f);
    }
    if (!detailFragment.isShowingDetail()) {
      detailFragment.quitDetailPage();
    }
    if (detailModeHelper != null && detailModeHelper.isRunning()) {
      detailFragment.releaseDetail();
    }
    FocusUtils.onDestroy();
  }

  /**
   * With start false, runs the staged load only once the fragment's view exists, then shows the
   * title bar and turns on presenter full screen. With start true, it hides the detail parent at
   * zero alpha. Both paths hide the mask, turn the fragment's slide-disable off and scroll its
   * root back to the top.
   */
  @Override
  public void onAnimChanged(boolean start) {
    detailFragment.disableSlide(false);
    getFullScreenMask().setAlpha(0);
    getFullScreenMask().setVisibility(GONE);
    if (!start) {
      if (pendingFragmentLoad != null && detailFragment.isViewCreated()) {
        pendingFragmentLoad.run();
      }
      setTitleBarVisible(VISIBLE);
      detailFragment.setPresenterFullscreen(true);
    } else {
      getDarkModeDetailParent().setAlpha(0);
      getDarkModeDetailParent().setVisibility(GONE);
    }
    ViewGroup root = detailFragment.getRoot();
    if (root != null) {
      root.setScrollY(0);
    }
    detailFragment.onAnimChanged(start);
    FocusUtils.onShow();
  }

  public boolean isVideoReady() {
    return videoPageLogic != null && videoPageLogic.isFullScreenPlaying();
  }

  public boolean isVideoPrepared() {
    return videoPageLogic != null && videoPageLogic.isCoverLoaded();
  }

  public boolean isVideoPlaying() {
    return videoPageLogic != null && videoPageLogic.isPlaying();
  }

  public DetailVideoController getPlayStrategy() {
    return playStrategy;
  }

  public Item getDetailItem() {
    return detailFragment == null ? null : detailFragment.getCurrentItem();
  }

  public OnClickListener getTitleBarClickListener() {
    return detailFragment != null ? detailFragment.getClickListener() : null;
  }

  /**
   * Counts the detail as visible while the parent view is VISIBLE or, when the helper exists,
   * during an enter or exit animation.
   */
  public boolean isDetailVisible() {
    return detailModeHelper != null ? getDarkModeDetailParent().getVisibility() == VISIBLE || detailModeHelper.isExiting() || detailModeHelper.isEntering() : getDarkModeDetailParent().getVisibility() == VISIBLE;
  }

  private void noOp() {
  }

  public boolean isPlaying() {
    return getVideoPageLogic().isPlaying();
  }

  /**
   * The page logic that plays the container's videos.
   */
  public VideoPageLogic getPlayerController() {
    return getVideoPageLogic();
  }

  /**
   * Returns the same page logic as getPlayerController.
   */
  public VideoPageLogic getController() {
    return getVideoPageLogic();
  }

  public VideoDetailAnim getDetailAnim() {
    return getDarkModeHelper();
  }

  /**
   * Reports the fragment-showing flag, not the player view's own visibility.
   */
  public boolean isVideoVisible() {
      return isFragmentShowing();
  }

  /**
   * The page goes away: the player and its views are released.
   */
  public void destroy() {
    release();
  }

  public boolean isDetailShowing() {
    return isDetailVisible();
  }

  /**
   * Hides the detail page; the flag (animate) is taken by the detail view's own hide.
   */
  public void closeDetail(boolean animate) {
    hideDetailPage();
  }

  public boolean isPlayerVisible() {
    return getVideoPageLogic().isPlayerVisible();
  }

  /**
   * The hosting activity's lifecycle, forwarded by the pages that hold this container.
   */
  public void onActivityPause() {
    pauseIfPlaying();
  }

  public void onActivityResume() {
    resumePlayback();
  }

  /**
   * Destroy and leave differ: destroy also ends the event subscription, and leave also hides the
   * auto-play tip.
   */
  public void onActivityDestroy() {
    release();
  }

  public void onActivityLeave() {
    stopPlayback();
  }

  public void onActivityMultiWindowModeChanged(boolean isInMultiWindowMode) {
    handleMultiWindowChange(isInMultiWindowMode);
  }
}
