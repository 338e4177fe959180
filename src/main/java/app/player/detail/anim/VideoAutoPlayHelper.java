/*
 * Chooses and starts the next video in a scrolling list. Touch, layout, position and bounds events
 * from the list update lastAction, owner.playCounter, owner.pendingPlay, lastScrollTimeMillis and
 * a velocity tracker. checkPlayRunnable reads that state and re-posts itself while the list is
 * still moving. Otherwise it calls tryAutoPlay, which walks the visible children in
 * autoPlayVisibleItem and hands the first suitable one to the subclass's playItem. dragOffset is
 * shared between the geometry checks and is rewritten by isPastThreshold and by subclass checks.
 */
package app.player.detail.anim;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;

import app.article.meta.RemoteConfigHelper;
import app.list.item.BoutiqueRowUtils;
import g.p.e0.videopage.VideoSwitchHelper;
import app.videoutil.VideoDetailUtils;
import app.video.channel.list.DetailPageView;
import app.report2.ItemExposeReporter;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.weibo.listitem.bigvideo.BigVideoItemView;
import app.weibo.util.WeiboUtils;
import com.tencent.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.welmemex.darkmode.VideoChannelBaseItemView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.MainHomeMgr;

public abstract class VideoAutoPlayHelper extends PlayerViewProxy {

  public static final int DEFAULT_DELAY_MS = 150;
  /**
   * 判定为可播放目标view的可见区域域值
   */
  public static float VISIBLE_RATIO = 0.2f;
  public static float FLING_RATIO = 0.16666667f;
  public static int MIN_FLING_VELOCITY = DeviceConfig.dpToPx(200);
  public int dragOffset = -1;
  public VelocityTracker velocityTracker;
  public long lastScrollTimeMillis = 0;
  public boolean paused;
  public int lastAction = MotionEvent.ACTION_UP; // event的action
  public Runnable checkPlayRunnable = new Runnable() {
    public void run() {
      // 对齐一下target, 尝试自动播放的时候需要这样
      if (preferredPending && !preferredTarget.equals(getTargetId())) {
        return;
      }
      if (!owner.isSoundEnabled()) {
        return;
      }
      if (owner.playState == 2) {
        return;
      }
      if (!isAutoPlayEnabled()) {
        return;
      }
      // playCounter holds the last layoutState from dispatchLayout, and 2 is treated as still
      // settling.
      boolean isSettling = owner.playCounter == 2;
      // 手指已抬起或取消
      boolean isTouchReleased = lastAction == MotionEvent.ACTION_UP
          || lastAction == MotionEvent.ACTION_CANCEL;
      // Without drag mode the check re-posts itself every 150 ms until the list leaves state 2 and
      // the last touch was up or cancel.
      if (!isDragEnabled() && (isSettling || !isTouchReleased)) {
        // 仍在滚动，稍后再检查
        handler.removeCallbacks(checkPlayRunnable);
        handler.postDelayed(checkPlayRunnable, DEFAULT_DELAY_MS);
      } else {
        // On SplashActivity, auto play only proceeds when the current tab is one of the two
        // listed.
        String Tab = ItemExposeReporter.getCurrentTab();
        if (owner != null && owner.getContext() != null
            && owner.getContext() instanceof SplashActivity
            && !"hobby_shop".equals(Tab) && !"hobby_square".equals(Tab)) {
          return;
        }
        tryAutoPlay();
      }
    }
  };
  public boolean preferredPending = false;
  public String preferredTarget = "";
  public String[] followChannels
      = new String[]{
      "news_show_follow",
      "news_news_follow",
      "topic_aggregate_activity",
      "news_show_recommend"};

  public VideoAutoPlayHelper(VideoPageLogic owner) {
    super(owner);
  }

  /**
   * Cancelling first keeps one pending check from this path, and a new call restarts the delay.
   */
  public void postAutoPlayCheck(int delayMillis) {
    Application.getInstance().cancelRunnableOnUIThread(checkPlayRunnable);
    Application.getInstance().runOnUIThreadDelay(checkPlayRunnable, delayMillis);
  }

  private int getHeaderHeight() {
    // 取不到可以用0代替
    try {
      // Any exception along this chain, such as a missing list page, yields 0.
      return owner.getListPage().getHeaderProxy().getTopHeaderHeight();
    } catch (Exception e) {
    }
    return 0;
  }

  public boolean isBigVideoAreaAutoPlay() {
    return RemoteConfigHelper.getInstance().getConfig().getBigVideoAutoPlayAreaRecommend() == 1;
  }

  public void tryAutoPlay() {
    if (!VideoSwitchHelper.isAutoPlayAllowed()) {
      return;
    }
    if (owner.getListView() == null) {
      return;
    }
    if (owner.pendingPlay) {
      return;
    }
    if (BoutiqueRowUtils.isPlaying()) {
      return;
    }
    autoPlayVisibleItem();
  }

  public void autoPlayVisibleItem() {
    if ((owner != null) && owner.getListView() != null) {
      // Children are tried top to bottom, and the first one claimed by any of the three checks
      // ends the scan.
      for (int i = 0, count = owner.getListView().getChildCount(); i < count; i++) {
        View child = owner.getListView().getChildAt(i);
        if (ViewPlayerUtils.tryPlay(child)) {
          return;
        }
        if (child instanceof VideoChannelBaseItemView && shouldPlayView(child)) {
          playItem(((VideoChannelBaseItemView) child).getItem(), i);
          return;
        }
        // A child that passes isViewPlayable ends the scan even when it is not played. Only an
        // exception moves on to the next child.
        if (isViewPlayable(child, i)) {
          try {
            DetailPageView holder = ViewResolver.getVideoHolder(child);
            if (holder != null) {
              Item item = holder.getItem();
              // 审核中、发布中的微博不自动播放
              boolean isTweetNotAudited = false;
              // The exclusion does not apply when WeiboUtils.isItemBlocked is true. Items that
              // should show a replay are also not played.
              if (item.isWeiBo()
                  && (item.weiboStatus == WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue()
                  || item.weiboStatus == WeiBoStatus.NOT_AUDITED_SENDING.getValue()) &&
                  !WeiboUtils.isItemBlocked(item)) {
                isTweetNotAudited = true;
              }
              boolean isShouldShowReplay = item.isShouldShowReplay();
              boolean shouldPlay = !isTweetNotAudited && !isShouldShowReplay;
              // The first playable item consumes the pending preference, and nothing plays if the
              // target id no longer matches.
              if (preferredPending && shouldPlay) {
                preferredPending = false;
                if (!preferredTarget.equals(getTargetId())) {
                  return;
                }
              }
              if (shouldPlay) {
                playItem(item, i);
              }
            }
            return;
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  public void resumePlay() {
    if (paused) {
      paused = false;
      onResumePlay();
    }
  }

  public void onResumePlay() {

  }

  public boolean isPlayLocked() {
    return false;
  }

  public abstract void playItem(Item item, int pos); //自动播放回调

  public String getTargetId() {
    return "";
  }

  public boolean isDragEnabled() {
    return false;
  }

  public boolean isFollowChannel() {
    String channel = getTargetId() != null ? getTargetId() : "";
    return VideoSwitchHelper.isAutoPlayChannel(channel);
  }

  public float getVisibleRatio() {
    return VISIBLE_RATIO;
  }

  public boolean isViewPlayable(View child, int pos) {
    DetailPageView holder = ViewResolver.getVideoHolder(child);
    if (holder == null || holder.getItem() == null) {
      return false;
    }
    int top = holder.getRelativeTopMargin();
    int bottom = holder.getRelativeBottomMargin();
    int height = getVisibleAreaHeight(child);
    // Only big-video, hobby-video, BigVideoItemView or follow-channel items are considered;
    // everything else returns false.
    boolean notBigVideo = !holder.getItem().isShowBigVideoMode()
        && !holder.getItem().isHobbyVideo()
        && !(holder instanceof BigVideoItemView)
        && !isFollowChannel();
    if (VideoSwitchHelper.isAutoPlayAllowed()
        && holder.getItem() != null
        && !notBigVideo) {
      if (isBigVideoAreaAutoPlay()) {
        return isPastThreshold(bottom, top, height);
      } else if (top >= 0 && bottom <= height) {
        int under = top + dragOffset / 3;
        int middle = height / 2;
        if (under <= middle) {
          // The last child on this branch and the first child on the lower branch have no
          // neighbour and return false.
          if (pos < owner.getListView().getChildCount() - 1) {
            View nextChild = owner.getListView().getChildAt(pos + 1);
            if (Math.abs(top + dragOffset / 3 - middle)
                < Math.abs(nextChild.getTop() + nextChild.getHeight() / 3 - middle)) {
              return true;
            }
          }
        } else {
          if (pos > 0) {
            View preChild = owner.getListView().getChildAt(pos - 1);
            if (Math.abs(top + dragOffset / 4 - middle)
                < Math.abs(preChild.getTop() + preChild.getHeight() / 3 - middle)) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  public boolean isPastThreshold(int bottom, int top, int height) {
    // The item's own height becomes dragOffset. With top -50 and bottom 450 it is 500 and the
    // threshold is 100, so the item qualifies while its top stays above -100 and more than 100
    // below the visible-area height.
    dragOffset = bottom - top;
    float threshold = dragOffset * getVisibleRatio();
    return top > -threshold && height - top > threshold;
  }

  public boolean isAutoPlayEnabled() {
    return VideoSwitchHelper.isAutoPlayAllowed();
  }

  public int getVisibleAreaHeight(View child) {
    return DeviceConfig.getDisplayHeight()
        - PlayerViewProxy.channelBarHeight
        - getHeaderHeight()
        - PlayerViewProxy.navigationBarHeight
        - DeviceConfig.getStatusBarHeight(child.getContext());
  }

  public void setLastScrollTime(long lastScrollTime) {
    this.lastScrollTimeMillis = lastScrollTime;
  }

  public boolean isSameVideoAsCurrent() {
    if (owner == null || owner.getListView() == null) {
      return false;
    }
    for (int i = 0, count = owner.getListView().getChildCount(); i < count; i++) {
      View child = owner.getListView().getChildAt(i);
      // Only the first child accepted by shouldPlayView is compared, matched by getVid3 against
      // the owner's current item. shouldPlayView may rewrite dragOffset as a side effect.
      if (child instanceof VideoChannelBaseItemView && shouldPlayView(child)) {
        return owner.getCurrentItem() != null
            && TextUtils.equals(VideoDetailUtils.getVid3(owner.getCurrentItem()),
            VideoDetailUtils.getVid3(((VideoChannelBaseItemView) child).getItem()));
      }
    }
    return false;
  }

  public abstract boolean shouldPlayView(View child);

  /**
   * 获取页面底色
   */
  public int getBackgroundColorRes() {
    return R.color.transparent;
  }

  /**
   * 获取列表item左右padding
   */
  public int getItemPaddingRes() {
    return R.dimen.D0;
  }

  @Override
  public void dispatchRelease() {
    // Release is skipped while paused. resumePlay clears the flag and calls the onResumePlay hook.
    if (!paused) {
      super.dispatchRelease();
    }
  }

  @Override
  public boolean isCoverVisible() {
    return isDragEnabled();
  }

  @Override
  public void setMuted(boolean muted) {
    // When the candidate is not already the current video and play is not locked, the owner's
    // player is released. A fresh check is then queued after 150 ms, except on SplashActivity
    // while MainHomeMgr is disabled.
    if (!isSameVideoAsCurrent() && !isPlayLocked()) {
      owner.release3();
      handler.removeCallbacks(checkPlayRunnable);
      if (!(owner.getContext() instanceof SplashActivity) || MainHomeMgr.isEnabled()) {
        handler.postDelayed(checkPlayRunnable, DEFAULT_DELAY_MS);
      }
    }
  }

  @Override
  public void dispatchLayout(ViewGroup parent, int layoutState) {
    super.dispatchLayout(parent, layoutState);
    // The state is kept in playCounter for the settling test in checkPlayRunnable.
    owner.playCounter = layoutState;
    if (layoutState == 0) {
      owner.pendingLayout = 0;
    } else if (layoutState == 2) {
      // pendingPlay is raised only on a direct change from 0 to 2 more than 800 ms after the last
      // dispatchPosition. It blocks tryAutoPlay and is cleared on state 1.
      if (owner.pendingLayout == 0
          && System.currentTimeMillis() - lastScrollTimeMillis > 800) {
        owner.pendingPlay = true;
      }
      owner.pendingLayout = 2;
    } else if (layoutState == 1) {
      owner.pendingLayout = 1;
      owner.pendingPlay = false;
    }

  }

  @Override
  public void dispatchPosition(int position) {
    lastScrollTimeMillis = System.currentTimeMillis();
    super.dispatchPosition(position);
  }

  @Override
  public void dispatchBounds(ViewGroup parent, int scrollX, int scrollY, int state) {
    super.dispatchBounds(parent, scrollX, scrollY, state);
    // computeCurrentVelocity(1000) gives pixels per second, and below MIN_FLING_VELOCITY the check
    // runs at once. The tracker is null after an up or cancel, so this path only runs during a
    // touch.
    if (isDragEnabled() && velocityTracker != null) {
      velocityTracker.computeCurrentVelocity(1000);
      if (Math.abs(velocityTracker.getYVelocity()) < MIN_FLING_VELOCITY) {
        checkPlayRunnable.run();
      }
    }
  }

  public void setPreferredTarget(int delay, String preferredTarget) {
    // A delay of -1 selects the default delay. An empty target keeps the previous preference and
    // pending flag, but a check is still posted.
    if (delay == -1) {
      delay = DEFAULT_DELAY_MS;
    }
    if (!StringUtils.isEmpty(preferredTarget)) {
      this.preferredTarget = preferredTarget;
      preferredPending = true;
    }

    handler.postDelayed(checkPlayRunnable, delay);
  }

  @Override
  public boolean dispatchTouch(MotionEvent ev, boolean isDragging) {
    lastAction = ev.getAction();
    if (isDragEnabled()) {
      if (velocityTracker == null) {
        velocityTracker = VelocityTracker.obtain();
      }
      velocityTracker.addMovement(ev);
      // The tracker is recycled on up or cancel, so dispatchBounds finds none after release.
      if (lastAction == MotionEvent.ACTION_UP || lastAction == MotionEvent.ACTION_CANCEL) {
        velocityTracker.recycle();
        velocityTracker = null;
      }
    }
    return super.dispatchTouch(ev, isDragging);
  }

  @Override
  public void onLayoutChanged() {
    // Drops every pending callback posted on handler, including checkPlayRunnable.
    handler.removeCallbacksAndMessages(null);
  }
}
