/*
 * Controller for the detail page's player, built on BasePlayerController and backed by the
 * container's VideoPageLogic. attachToList configures that page logic and registers with the
 * recommend helper and a mute-event subscription; unbindPlayer undoes the same steps, so the two
 * are expected in that order. A VideoPlayLogic set through setDetailController is the list-side
 * controller, and exitDetailPage uses page position, item ids and floating state to choose between
 * animating back into it and releasing the player. Page show and hide resume or pause the video
 * and post a state to the detail view.
 */
package app.video.playlogic;

import android.text.TextUtils;
import android.view.View;

import app.welmemex.VideoChannelRecommendHelper;
import app.log.upload.UploadLog;
import app.player.bridge.MuteController;
import app.player.detail.anim.DarkDetailPageListeners.ExitAnimListener;
import app.player.detail.anim.PlayerLayoutHelper;
import app.player.detail.anim.VideoAutoPlayHelper;
import app.player.detail.anim.VideoDetailAnim;
import app.player.detail.anim.VideoItemData;
import app.player.detail.anim.VideoPageLogic;
import app.rx.StickyEventBus;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.videoutil.VideoDetailUtils;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import rx.Subscription;
import rx.functions.Action1;

public class DetailVideoController extends BasePlayerController {

  /**
   * Created in attachToList and released in unbindPlayer; each attach replaces the previous
   * reference, so unbindPlayer releases only the latest one.
   */
  private Subscription subscription;

  public DetailVideoController(PlayerHost host, VideoPlayerViewContainer container) {
    super(host, container);
  }

  /**
   * Whether the player logic is an auto-play helper outside the follow channel.
   */
  private boolean isVideoPageOnly() {
    return getPlayerLogic() instanceof VideoAutoPlayHelper
        && !((VideoAutoPlayHelper) getPlayerLogic()).isFollowChannel();
  }

  /**
   * Whether the current item's video channel supports open playback (openSupport == 1).
   */
  private boolean isVideoOpenSupport() {
    // A null item or channel yields false, so isOpenPlayAllowed and isOpenSupported both report
    // false when nothing is bound.
    Item item = getPlaybackController().getCurrentItem();
    return item != null && item.getVideoChannel() != null && item.getVideoChannel().openSupport == 1;
  }

  /**
   * Result of the last exitDetailPageImpl decision; the exit listener reads it later, when the
   * stop callback switches play logic back.
   */
  private boolean darkExitEnabled = false;
  /**
   * Defaults to true; while true and the player is not in a playable state, canPlayInList fails
   * unless forceHidden is set.
   */
  private boolean keepPlayerOnExit = true;
  /**
   * Cleared whenever a mute event reports muted; while set, it skips the playable and zero-volume
   * checks in canPlayInList.
   */
  private boolean forceHidden = false;
  /**
   * Optional; when null, exitDetailPageImpl skips the exit decision and only resets the detail
   * view.
   */
  private VideoPlayLogic detailController;

  @Override
  public void onPageHidden() {
    super.onPageHidden();
    if (playerLogic instanceof VideoItemData) {
      ((VideoItemData) playerLogic).pauseVideo();
    }
    // The state is posted only when both the dark-mode parent and its detail view exist;
    // onPageShown posts 3001 the same way.
    setPlayerState(3002);
  }

  @Override
  public boolean isForceHidden() {
    return forceHidden;
  }

  @Override
  public void onPageShown() {
    super.onPageShown();
    if (playerLogic instanceof VideoItemData) {
      ((VideoItemData) playerLogic).resumeVideo();
    }
    setPlayerState(3001);
  }

  private void setPlayerState(int state) {
    if (getDarkModeParent() != null && getDarkModeParent().getDetailView() != null) {
      getDarkModeParent().getDetailView().setState(state);
    }
  }

  @Override
  public int getPlayMode() {
    return 0;
  }

  @Override
  public int getMode() {
    return 0;
  }

  public boolean isFullScreenAllowed() {
    return true;
  }

  public boolean isBackgroundPlay() {
    return false;
  }

  public void setKeepPlayerOnExit(boolean keepPlayerOnExit) {
    this.keepPlayerOnExit = keepPlayerOnExit;
  }

  @Override
  public VideoPageLogic getPlaybackController() {
    return container.getVideoPageLogic();
  }

  public void setForceHidden(boolean forceHidden) {
    this.forceHidden = forceHidden;
  }

  @Override
  public boolean isFullScreen() {
    return true;
  }

  @Override
  public boolean isOpenPlayAllowed() {
    return isVideoOpenSupport();
  }

  @Override
  public boolean isOpenSupported() {
    return isVideoOpenSupport();
  }

  @Override
  public int getControllerType() {
    return 100;
  }

  @Override
  public void attachToList() {
    super.attachToList();
    VideoPageLogic page = getPlaybackController();
    page.setSoundEnabled(true);
    // Starts from data position 0, which exitDetailPageImpl treats as the top entry when choosing
    // an exit path.
    page.setDataPosition(0);
    page.setCommunicatorView(null);
    if (page.isPlaying()) {
      // The list refresh is posted to the UI thread only when the page logic is already playing.
      Application.getInstance().runOnUIThread(new Runnable() {
        @Override
        public void run() {
          refreshList();
        }
      });
    }
    page.setAutoPlayEnabled(false);
    // Registers with the recommend helper only for the news_news_top channel with a detail
    // controller set; unbindPlayer checks the same pair before detaching.
    if (detailController != null && "news_news_top".equals(getChannelId())) {
      VideoChannelRecommendHelper.getInstance().attachController(getPlaybackController());
    }
    if (videoInfo != null) {
      page.setPendingItem(videoInfo);
    }
    // A muted event clears forceHidden; unmuted events leave it unchanged.
    subscription = StickyEventBus.getInstance().observe(MuteController.MuteEvent.class).subscribe(new Action1<MuteController.MuteEvent>() {
      @Override
      public void call(MuteController.MuteEvent event) {
        if (event.isMuted()) {
          forceHidden = false;
        }
      }
    });
  }

  @Override
  public void unbindPlayer(boolean reset) {
    super.unbindPlayer(reset);
    if (detailController != null && "news_news_top".equals(getChannelId())) {
      VideoChannelRecommendHelper.getInstance().detachController(getPlaybackController());
    }
    if (videoInfo != null) {
      getPlaybackController().removePendingItem(videoInfo);
    }
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }

  @Override
  public void onItemBound(Item item) {
    // Size is recomputed on each bind with mode and play mode both 0, because getVideoRatio
    // depends on the newly bound item.
    updateVideoSize(getMode(), getPlayMode(), getVideoRatio());
  }

  @Override
  public float getVideoRatio() {
    // Square items use 1.0; any other item falls back to the parent ratio.
    return Item.isVideoShowTypeSquare(getPlaybackController().getCurrentItem()) ? 1.f : super.getVideoRatio();
  }

  @Override
  public boolean canPlayInList() {
    // Because && binds tighter than ||, forceHidden alone satisfies the last group; otherwise the
    // player must be playable or keepPlayerOnExit false, and the volume must be zero. Example: not
    // muted, no headset, forceHidden false, keepPlayerOnExit true and not playable gives false.
    return !MuteController.isMuted()
        && getContext() != null && !DeviceConfig.isHeadsetConnected(getContext())
        && (forceHidden
        || !(!PlayerLayoutHelper.isPlayableState(this) && keepPlayerOnExit)
        && MuteController.isVolumeZero());
  }

  public void setDetailController(VideoPlayLogic detailController) {
    this.detailController = detailController;
  }

  @Override
  public boolean supportsPausedState() {
    return true;
  }

  private void exitDetailPageImpl(boolean needAnim, final ExitAnimListener animListener) {
    UploadLog.logWarning("jdoe-parent", "exit fragment impl");
    // Without a detail controller the exit is immediate: start, reset, then stop with false; this
    // path needs a dark-mode detail parent with a detail view.
    if (null == detailController) {
      animListener.onExitDarkDetailPageAnimStart();
      container.getDarkModeDetailParent().getDetailView().reset();
      animListener.onExitDarkDetailPageAnimStop(false);
      return;
    }
    // Reset first so a value from an earlier exit is never read by the listener.
    darkExitEnabled = false;
    boolean detailSwitching = detailController.isSwitching();
    getPlayContext().getBindListView();
    boolean floatingEnabled = detailController.isFloatingEnabled();
    VideoPageLogic playbackContext = getPlaybackController();

    boolean isSmallImage = false;
    // handleBackPress runs only when the page is not rendering; if either is true, the exit does
    // not animate back into the list.
    if (playbackContext.isRendering() || playbackContext.handleBackPress()) {
      darkExitEnabled = false;
    } else {
      if (floatingEnabled) {
        // With floating on, a switching detail at position 0 sets both the small-image flag and
        // the dark exit. Without switching, the dark exit needs the holder's news id, the detail's
        // news id and the current item id to be non-empty and equal.
        isSmallImage = playbackContext.getDataPosition() == 0 && detailSwitching;
        if (detailSwitching) {
          darkExitEnabled = playbackContext.getDataPosition() == 0;
        } else if (playbackContext.getDataPosition() == 0 && detailController.getNewsHolder() != null) {
          String holderNewsId = detailController.getNewsHolder().getNewsId();
          String newId = detailController.getNewsId();
          darkExitEnabled = !TextUtils.isEmpty(newId) && newId.equals(holderNewsId)
              && playbackContext.getCurrentItem() != null && !StringUtils.isEmpty(playbackContext.getCurrentItem().getId())
              && playbackContext.getCurrentItem().getId().equals(detailController.getNewsId());
        }
      } else {
        // Without floating, the dark exit needs position 0 and an item whose temp_seq is 0; a null
        // item counts as not top.
        Item item = playbackContext.getCurrentItem();
        boolean isTopVideo = false;
        if (item != null) {
          isTopVideo = item.temp_seq == 0;
        }
        darkExitEnabled = playbackContext.getDataPosition() == 0 && isTopVideo;
      }
    }

    VideoDetailAnim darkModeHelper = container.getDarkModeHelper();
    PlayerLayoutHelper.adjustListPlayerArea(detailController);

    if (darkExitEnabled) {
      // Clears the shared current item before the animated return into the list.
      VideoDetailUtils.currentItem = null;
      if (darkModeHelper != null) {
        darkModeHelper.exitVideoDetail(detailController, needAnim, animListener, isSmallImage);
      }
    } else {
      Item item = playbackContext.getCurrentItem();
      boolean isTopVideo = false;
      if (item != null) {
        isTopVideo = item.temp_seq == 0;
      }
      // 当前条目首位且当前播放video 记录当前条目的播放
      if (playbackContext.getDataPosition() == 0 && isTopVideo) {
        // At the top position with a top item, the player is kept only while it is playing and the
        // detail controller has a news holder; every other case releases it.
        if (!playbackContext.isPlaying() || detailController.getNewsHolder() == null) {
          playbackContext.releasePlayer();
        }
      } else {
        playbackContext.releasePlayer();
      }
      // The slide-out runs only when animation is requested and the helper exists and is idle;
      // otherwise the listener is driven synchronously with needFinish false.
      if (needAnim && darkModeHelper != null && !darkModeHelper.isRunning()) {
        darkModeHelper.slideOutDarkDetail(detailController, animListener);
      } else {
        animListener.onExitDarkDetailPageAnimStart();
        detailController.getDarkModeParent().getDetailView().reset();
        animListener.onExitDarkDetailPageAnimStop(false);
      }
    }
    // On every path that reaches here, a page logic that is a VideoItemData is put back to mode 0.
    VideoItemData videoItemData = VideoDetailUtils.asVideoItem(getPlaybackController());
    if (videoItemData != null) {
      videoItemData.setMode(0);
    }
  }

  public void exitDetailPage(boolean needAnim) {
    UploadLog.logWarning("jdoe-parent", "exit fragment");
    // The listener sends each callback to the page logic, then to the container, then to the
    // detail controller when one is set.
    exitDetailPageImpl(needAnim, new ExitAnimListener() {
      @Override
      public void onExitDarkDetailPageAnimStart() {
        getPlaybackController().onExitDarkDetailPageAnimStart();
        container.onExitDarkDetailPageAnimStart();
        if (getDetailController() != null) {
          getDetailController().onExitDarkDetailPageAnimStart();
        }
      }

      @Override
      public void onExitDarkDetailPageAnimStop(boolean needFinish) {
        getPlaybackController().onExitDarkDetailPageAnimStop(needFinish);
        container.onExitDarkDetailPageAnimStop(needFinish);
        if (getDetailController() != null) {
          // Switches playback back to the detail controller using the darkExitEnabled chosen in
          // exitDetailPageImpl, before that controller gets its own stop callback.
          VideoPlaySwitcher.switchPlayLogic(getPlaybackController(), getDetailController(), darkExitEnabled);
          getDetailController().onExitDarkDetailPageAnimStop(needFinish);
        }
        // An auto-play helper outside the follow channel also releases the player, and the detail
        // view is then hidden in every case.
        if (isVideoPageOnly()) {
          container.getVideoPageLogic().releasePlayer();
        }
        container.getDarkModeDetailParent().getDetailView().setVisibility(View.GONE);
      }
    });
  }

  public VideoPlayLogic getDetailController() {
    return detailController;
  }

  public int getVideoType() {
    return getControllerType();
  }

  public VideoPlayLogic getInnerController() {
    return getDetailController();
  }

  public PlayerHost getHost() {
    return getPlayContext();
  }
}
