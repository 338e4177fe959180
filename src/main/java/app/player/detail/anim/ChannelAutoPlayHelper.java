/*
 * Drives automatic video play for one video channel page, gated on pageId through
 * VideoSwitchHelper.isVideoChannelAutoPlay. Scroll-end checks use scrollEndRunnable in place of
 * the base checkPlayRunnable. postAutoPlayCheck schedules it and each dispatchBounds cancels it,
 * so movement within the delay drops the check until postAutoPlayCheck is called again. isPlaying
 * and shouldPlayView judge item geometry against the shared dragOffset. playItem binds the chosen
 * KkChannelListItemView to the owner before starting it.
 */
package app.player.detail.anim;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import g.p.e0.videopage.VideoSwitchHelper;
import app.video.channel.list.DetailPageView;
import app.core.lib.util.DeviceConfig;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeItemView;
import com.tencent.news.welmemex.darkmode.VideoChannelBaseItemView;
import com.tencent.news.welmemex.darkmode.kkDarkModeBaseView;
import com.tencent.news.welmemex.videotab.KkChannelListItemView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.MainHomeMgr;

public class ChannelAutoPlayHelper extends VideoAutoPlayHelper {

  public String pageId;
  public boolean locked;
  public int offset;
  /**
   * Calls autoPlayVisibleItem directly and skips the gates of tryAutoPlay. It runs only while
   * sound is enabled, this helper is still the list page's player proxy, a list view exists,
   * isPlaying reports false and MainHomeMgr is enabled.
   */
  public Runnable scrollEndRunnable = new Runnable() {
    @Override
    public void run() {
      if (owner != null && owner.isSoundEnabled() && owner.getListPage() != null) {
        PlayerViewProxy proxy = owner.getListPage().getPlayerProxy();
        if (proxy == ChannelAutoPlayHelper.this && owner.getListView() != null && !owner.isPlaying()
            && MainHomeMgr.isEnabled()) {
          autoPlayVisibleItem();
        }
      }
    }
  };

  public ChannelAutoPlayHelper(VideoPageLogic owner, String pageId) {
    super(owner);
    this.pageId = pageId;
  }

  @Override
  public void dispatchBounds(ViewGroup parent, int scrollX, int scrollY, int state) {
    super.dispatchBounds(parent, scrollX, scrollY, state);
    Application.getInstance().cancelRunnableOnUIThread(scrollEndRunnable);
  }

  public void cancelScrollEnd() {
    Application.getInstance().cancelRunnableOnUIThread(scrollEndRunnable);
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  public int getCurrentOffset() {
    return this.offset;
  }

  public int getLastOffset() {
    return this.offset;
  }

  @Override
  public int getLayoutMode() {
    return 0;
  }

  @Override
  public boolean isPlaying() {
    if (!VideoSwitchHelper.isVideoChannelAutoPlay(pageId)) {
      return super.isPlaying();
    }
    // A pending play counts as not playing, so it does not hold back scrollEndRunnable.
    if (owner.pendingPlay) {
      return false;
    }
    DetailPageView currentItemView = owner.getCurrentCommunicator();
    if(currentItemView == null){
      return true;
    }
    // A value below zero means no item height is known yet. A value found here is kept for later
    // calls, though shouldPlayView and isPastThreshold overwrite it.
    if (dragOffset < 0) {
      //先取给定值
      if (owner.getCurrentCommunicator() instanceof WelmeMexDetailDarkModeItemView) {
        kkDarkModeBaseView currentCommunicator = (WelmeMexDetailDarkModeItemView) owner
            .getCurrentCommunicator();
        if (currentCommunicator.getContainerLayout() != null
            && currentCommunicator.getContainerLayout().getHeight() > 0) {
          dragOffset = currentCommunicator.getContainerLayout().getHeight();
        }

      }
      //取不到才给默认值
      if (dragOffset < 0) {
        if (owner.getContext() instanceof Activity &&
            ((Activity) owner.getContext()).getRequestedOrientation()
                == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
          dragOffset = (int) (DeviceConfig.getScreenWidth() * 0.5660377F);
        } else {
          dragOffset = DeviceConfig.getDisplayHeight();
        }
      }
    }

    if (owner.playState == 2) {
      return false;
    }
    int top = owner.getCurrentCommunicator().getRelativeTopMargin();
    int height = getAvailableHeight();
    if (DeviceConfig.isInMultiWindow(owner.getContext())) {
      return (top < 0 && -top > dragOffset) || (top > 0 && height - top < 0);
    }

    // With dragOffset 500, available height 1500 and VISIBLE_RATIO 0.2: top -120 gives true (120 >
    // 100), top 1200 gives true (300 < 400), and top 1000 gives false.
    boolean topFlag = top < 0 && -top > dragOffset * VISIBLE_RATIO;
    boolean bottomFlag = top > 0 && height - top < dragOffset * (1 - VISIBLE_RATIO);
    return topFlag || bottomFlag;
  }

  @Override
  public void postAutoPlayCheck(int delayMillis) {
    Application.getInstance().cancelRunnableOnUIThread(scrollEndRunnable);
    Application.getInstance().runOnUIThreadDelay(scrollEndRunnable, delayMillis);
  }

  @Override
  public boolean shouldPlayView(View child) {
    if (!VideoSwitchHelper.isAutoPlayAllowed()) {
      return false;
    }
    if (!VideoSwitchHelper.isVideoChannelAutoPlay(pageId)) {
      return false;
    }
    if (child == null || !(child instanceof VideoChannelBaseItemView)) {
      return false;
    }
    VideoChannelBaseItemView itemView = (VideoChannelBaseItemView) child;
    // dragOffset is recomputed on every call, from the container height or else from the same
    // orientation fallback as in isPlaying. This also happens when the container is null, just
    // before returning false.
    if (itemView.getContainer() != null
        && itemView.getContainer().getHeight() > 0) {
      dragOffset = itemView.getContainer().getHeight();
    } else {
      //取不到才给默认值
      if (owner.getContext() instanceof Activity &&
          ((Activity) owner.getContext()).getRequestedOrientation()
              == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
        dragOffset = (int) (DeviceConfig.getScreenWidth() * 0.5660377F);
      } else {
        dragOffset = DeviceConfig.getDisplayHeight();
      }
    }
    if (itemView.getContainer() == null) {
      return false;
    }
    // The container's bottom edge is offset by the item's top. With dragOffset 600 the bar is 120,
    // so top -500 with container bottom 580 gives 80 and is rejected.
    int top = itemView.getContainer().getBottom() + itemView.getTop();
    return top > dragOffset * VISIBLE_RATIO;
  }

  @Override
  public void playItem(Item item, int pos) {
    if (!VideoSwitchHelper.isVideoChannelAutoPlay(pageId)) {
      return;
    }
    // pos is a child index in the list view, as autoPlayVisibleItem passes it, not an adapter
    // position.
    View itemView = owner.getListView().getChildAt(pos);
    if (itemView instanceof KkChannelListItemView) {
      // Only an owner with no bound view takes this view as its communicator, with cover
      // visibility and data position set before play starts. An existing binding is left
      // unchanged.
      if (owner.getCurrentCommunicator() == null) {
        owner.setCommunicatorView(((KkChannelListItemView) itemView));
        owner.updateCoverVisibility();
        owner.setDataPosition(((VideoChannelBaseItemView) itemView).getPosition2());
      }
      ((KkChannelListItemView) itemView).play(true);
    }
  }

  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  public void resetPlayerState() {
    cancelScrollEnd();
  }
}
