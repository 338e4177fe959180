/*
 * Decides, for a channel video list, when the video that is playing counts as scrolled out of view
 * and which list child should start playing on its own. It does this by extending
 * VideoAutoPlayHelper. isPlaying reads the list's layout and the current communicator's top
 * margin, and near the end of the data it starts the last video itself through playItem.
 * shouldPlayView checks where a KkChannelListItemView sits against a screen middle that depends on
 * the page's logic mode. playItem checks the auto-play switches, sends a one-time tips broadcast
 * and starts playback. The base field dragOffset is shared: shouldPlayView overwrites it for each
 * item view it checks, while isPlaying fills it only while it is negative.
 */
package app.player.detail.anim;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.tencent.news.R;
import com.tencent.news.welmemex.darkmode.VideoChannelBaseItemView;
import com.tencent.news.welmemex.videotab.KkChannelListItemView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.LoadAndRetryBar;

import g.p.e0.r2.callback.VideoPlayerListener;
import app.device.BroadcastUtil;
import app.article.meta.RemoteConfigHelper;
import app.channel.HobbyChannelFragment;
import app.home.channel.HomeIShowTabFragment;
import app.tabbar.factory.TabConfigUtil;
import app.news.tab.recommend.RecommendTabUtil;
import app.list.item.CardLayoutCallback;
import app.news.list.item.BigVideoListItem;
import app.news.list.item.BigVideoListItem2;
import g.p.e0.videopage.VideoSwitchHelper;
import app.video.channel.adapter.ChannelAdapter;
import app.video.playlogic.BasePlayerController;
import app.video.playlogic.PlayLogicFactory;
import app.video.channel.list.DetailPageView;
import app.videoutil.VideoDetailUtils;
import app.prefs.AppPreferences;
import app.dislike.ShareDialog;
import app.util.MobileUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Channel list auto-play controller
 */
public class ChannelAutoPlay extends VideoAutoPlayHelper {

  public static final String TAG = "PlayerBizTLAutoPlay";

  public static final int PAGE_PADDING = MobileUtil.dpToPx(12);

  public boolean playedFlag = false;
  public boolean autoPlayEnabled = true; //the auto-play tip is shown at most once

  public BasePlayerController channelInfo;
  /**
   * Stores the same controller in both channelInfo and controller, so either name reads the same
   * object. The page logic goes to the base class.
   */
  public ChannelAutoPlay(VideoPageLogic logic, BasePlayerController channel) {
    super(logic);
    channelInfo = channel;
    controller = channel;
  }

  /*
  * should auto play for channel list
  * */
  private boolean shouldAutoPlay() {
    return isFollowChannel();
  }

  @Override
  public void dispatchShowControls() {
    // Only acts when an owner and a page listener exist; otherwise the player keeps its current
    // listener unchanged.
    if (owner != null && owner.getPlayController().playListener != null) {
      final VideoPlayerListener pageListener = owner.getPlayController().playListener;
      // The dynamic proxy forwards every listener call, with the same arguments, to the page
      // listener captured at this moment. For completion callbacks it runs the share-dialog check
      // first, so the paused flag is already set when the page listener reacts.
      VideoPlayerListener bizListener = (VideoPlayerListener) Proxy.newProxyInstance(VideoPlayerListener.class.getClassLoader(),
          new Class[] {VideoPlayerListener.class},
          new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args)
                throws Throwable {
              // This is a substring match, so any listener method whose name contains
              // "onCompletion" also runs the share dialog check.
              if (method.getName().contains("onCompletion")) {
                pauseIfShareDialogShowing();
              }
              return method.invoke(pageListener, args);
            }
          });
      owner.getPlayController().setPlayListener(bizListener);
    }
  }

  private int getHorizontalMargin() {
    // Channels in the recommend main/sub style use the video-channel margin; all other channels
    // use the list-channel margin.
    if (RecommendTabUtil.isRecommendMainSubStyle(channelInfo.getChannelId())) {
      return MobileUtil.getDimensionPixelSize2(R.dimen.video_channel_player_horizontal_margin);
    } else {
      return MobileUtil.getDimensionPixelSize2(R.dimen.list_channel_player_horizontal_margin);
    }
  }

  public int getListItemPadding() {
    return MobileUtil.getDimensionPixelSize2(R.dimen.news_list_item_paddinghor);
  }

  public int getListItemPaddingSide() {
    return MobileUtil.getDimensionPixelSize2(R.dimen.news_list_item_paddinghor);
  }

  public int getMuteIconWidth() {
    // Yields 2 when the remote config shows the mute icon and 0 otherwise. getLayoutMode and
    // getBaseLayoutMode both return this value.
    return RemoteConfigHelper.getInstance().getConfig().isShowMuteIcon() ? 2 : 0;
  }

  public int getItemMargin() {
    return getHorizontalMargin();
  }

  public int getItemMarginEnd() {
    return getHorizontalMargin();
  }

  @Override
  public int getItemPaddingRes() {
    return com.tencent.R.dimen.D14;
  }

  @Override
  public int getBackgroundColorRes() {
    return com.tencent.R.color.transparent;
  }

  @Override
  public boolean isPlaying() {
    // find the item height lazily from the first visible item that has one
    if (dragOffset < 0) {
      for (int i = pageLogic.firstVisiblePos; i <= pageLogic.lastVisiblePos; i++) {
        int pos = i - pageLogic.firstVisiblePos;
        View view = (pageLogic.getListView() != null) ? pageLogic.getListView().getChildAt(pos) : null;
        if (view != null) {
          int itemHeight = ViewResolver.getItemHeight(view);
          if (itemHeight > 0) {
            dragOffset = itemHeight;
            break;
          }
        }
      }
    }

    ViewGroup listView = pageLogic.getListView();
    int headCount = 0;
    int dataCount = 0;
    // The data count comes from the wrapped ChannelAdapter's data source for list views, or from
    // getCount for recycler views. For any other view type both counts stay 0.
    if (listView instanceof PullRefreshListView) {
      PullRefreshListView prView = (PullRefreshListView) listView;
      headCount = prView.getHeaderViewsCount();
      prView.getItemAtPosition(headCount);
      if (prView.getAdapter() instanceof HeaderViewListAdapter) {
        HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) prView.getAdapter();
        ListAdapter adapter = headerViewListAdapter.getWrappedAdapter();
        if (adapter instanceof ChannelAdapter) {
          dataCount = ((ChannelAdapter) adapter).getDataSource().getCount();
        }
      }
    } else if (listView instanceof PullRefreshRecyclerView) {
      PullRefreshRecyclerView prView = (PullRefreshRecyclerView) listView;
      headCount = prView.getHeaderViewsCount();
      prView.getItem(headCount);
      dataCount = prView.getCount();
    }

    View first = listView.getChildAt(headCount);
    int id = -1;
    int dataPosition = -1;
    boolean isChannelItem = false;
    if (first != null) {
      DetailPageView holder = ViewResolver.getVideoHolder(first);
      // Finds where the first non-header child sits: its data position, and its top edge stored in
      // id. For BigVideoListItem2 the top is shifted up by 2 before the test.
      isChannelItem = (holder instanceof VideoChannelBaseItemView || holder instanceof BigVideoListItem2);
      if (isChannelItem) {
        if (holder instanceof VideoChannelBaseItemView) {
          dataPosition = ((VideoChannelBaseItemView) holder).getPosition2();
          id = first.getTop();
        } else {
          dataPosition = ((BigVideoListItem2) holder).getItemPosition();
          id = first.getTop() - 2;
        }
        isChannelItem = true;
      }
      // This check runs after the one above, so a BigVideoListItem holder replaces any position
      // and top set there.
      if (holder instanceof BigVideoListItem) {
        dataPosition = ((BigVideoListItem) holder).getPosition();
        id = first.getTop();
        isChannelItem = true;
      }
    }
    // True when the first item sits within -2..+1 pixels of the list's top while the page is at
    // data position 1 and that item is data position 0. Example with list top 0: a
    // BigVideoListItem2 with top 4 gives id 2 and fails, while top 1 gives id -1 and passes.
    if (first != null && isChannelItem && (id >= listView.getTop() - 2 && id <= listView.getTop() + 1)
        && (pageLogic.dataPosition ==1 && dataPosition == 0)) { //头部视窗
      return true;
    }
    // Example: with 10 data items this runs when the page's dataPosition is 8. The loop scans
    // children from the bottom for one whose bottom edge lines up exactly with the list's bottom.
    if (pageLogic.dataPosition == dataCount - 2) { // near the end of the list: play the last video item
      for (int i = listView.getChildCount() - 1; i >= 0; i--) {
        View lastChild = listView.getChildAt(i);
        if (lastChild != null && lastChild.getBottom() == listView.getBottom()) {
          // Because && binds tighter than ||, this accepts any LoadAndRetryBar, or a
          // VideoChannelBaseItemView at the last data position.
          if (lastChild instanceof LoadAndRetryBar || lastChild instanceof VideoChannelBaseItemView && ((VideoChannelBaseItemView) lastChild).getPosition2() == dataCount - 1) {
            // A retry bar at the bottom hands playback to the video item just above it. Either
            // case passes playItem a child index, not a data position, and returns false after
            // playing.
            if (lastChild instanceof LoadAndRetryBar && i -1 >= 0 && listView.getChildAt(i - 1) instanceof VideoChannelBaseItemView) {
              playItem(null, i - 1);
              return false;
            }
            if (lastChild instanceof VideoChannelBaseItemView) {
              playItem(null, i);
              return false;
            }
          }
        }
      }
    }
    int topMargin = 0;
    if (pageLogic != null && pageLogic.getCurrentCommunicator() != null) {
      topMargin = pageLogic.getCurrentCommunicator().getRelativeTopMargin();
    }
    int visibleHeight = getVisibleHeight();
    if (MobileUtil.isInMultiWindow(pageLogic.getContext())) { //分屏显示比例调整
      // In multi-window mode the full dragOffset is used with no ratio. The view is out at the top
      // once more than one whole item height is above, and out at the bottom only when the top
      // margin exceeds the visible height.
      if (pageLogic.getCurrentCommunicator() != null && ((pageLogic.getCurrentCommunicator().getRelativeTopMargin() < 0 && -pageLogic.getCurrentCommunicator().getRelativeTopMargin() > dragOffset)
          || (pageLogic.getCurrentCommunicator().getRelativeTopMargin() > 0 && getVisibleHeight() - pageLogic.getCurrentCommunicator().getRelativeTopMargin() < 0))) {
        return true;
      }
    } else {
      // Example: with topMargin -300 and dragOffset 400, the view is out at the top when 300 is
      // greater than 400 times VISIBLE_RATIO.
      boolean outTop = topMargin < 0 && -topMargin > dragOffset * VISIBLE_RATIO; //顶部可视范围
      boolean outBottom = topMargin > 0 && visibleHeight - topMargin < dragOffset * VISIBLE_RATIO; //底部可视范围
      if (outTop || outBottom) {
        return true;
      }
    }
    return false;
  }

  private int getMuteIconOffset() {
    int width = getMuteIconWidth();
    return width;
  }

  @Override
  public int getLayoutMode() {
    return getMuteIconOffset();
  }

  @Override
  public String getTargetId() {
    // Returns an empty string when there is no controller, and the same fallback feeds the channel
    // checks below.
    return channelInfo != null ? channelInfo.getChannelId() : "";
  }

  @Override
  public boolean shouldPlayView(View view) {
    // The global switch and the per-channel switch both have to allow auto-play; otherwise no view
    // qualifies.
    if (!VideoSwitchHelper.isAutoPlayAllowed()) {
      return false;
    }
    if (!VideoSwitchHelper.isAutoPlayAllowedInChannel(channelInfo != null ? channelInfo.getChannelId() : "")) {
      return false;
    }
    boolean ret = false;
    if (view != null && view instanceof KkChannelListItemView) {
      KkChannelListItemView itemView = (KkChannelListItemView) view;
      int middle;
      // middle is half of the display height left after the bars each mode uses. Example: mode 7
      // with a 2000 px display and an 80 px status bar gives 960. Logic modes not listed return
      // false.
      if (PlayLogicFactory.isSpecialMode(pageLogic.getLogicMode())) {
        middle = (MobileUtil.getDisplayHeight() - MobileUtil.getStatusBarHeight(pageLogic.getContext()) - PlayerViewProxy.channelBarHeight - pageLogic.getHeaderHeight() -
            PlayerViewProxy.navigationBarHeight) / 2;
      } else if (pageLogic.getLogicMode() == 3) {
        middle = (MobileUtil.getDisplayHeight() - PlayerViewProxy.channelBarHeight - MobileUtil.getStatusBarHeight(pageLogic.getContext())) / 2;
      } else if (pageLogic.getLogicMode() == 111){
        middle = (MobileUtil.getDisplayHeight() - HomeIShowTabFragment.tabBarHeight - MobileUtil.getStatusBarHeight(pageLogic.getContext())) / 2;
      } else if (pageLogic.getLogicMode() == 114){
        middle = (MobileUtil.getDisplayHeight() - HobbyChannelFragment.topBarHeight - MobileUtil.getStatusBarHeight(pageLogic.getContext())) / 2;
      } else if (pageLogic.getLogicMode() == 7 ||
          pageLogic.getLogicMode() == 115) {
        middle = (MobileUtil.getDisplayHeight() - MobileUtil.getStatusBarHeight(pageLogic.getContext())) / 2;
      } else if (pageLogic.getLogicMode() == 12) {
        middle = (MobileUtil.getDisplayHeight() - MobileUtil.getStatusBarHeight(pageLogic.getContext())) / 2;
      } else if (pageLogic.getLogicMode() == 11) {
        middle = (MobileUtil.getDisplayHeight() - MobileUtil.getStatusBarHeight(pageLogic.getContext())) / 2;
      } else if (pageLogic.getLogicMode() == 9) {
        middle = (MobileUtil.getDisplayHeight() - MobileUtil.getStatusBarHeight(pageLogic.getContext())) / 2;
      } else if (pageLogic.getLogicMode() == 10) {
        middle = (MobileUtil.getDisplayHeight() - MobileUtil.getStatusBarHeight(pageLogic.getContext())) / 2;
      } else if (pageLogic.getLogicMode() == 8) {
        middle = (MobileUtil.getDisplayHeight() - MobileUtil.getStatusBarHeight(pageLogic.getContext())) / 2;
      } else {
        return false;
      }

      int top = itemView.getTop();
      int bottom = itemView.getBottom();
      // The item height comes from the container if there is one. Without it, portrait activities
      // use the shared video height and other cases use the full display height. This overwrites
      // the dragOffset that isPlaying relies on.
      if (itemView.getContainer() != null) {
        dragOffset = itemView.getContainer().getHeight();
      } else if (pageLogic.getContext() instanceof Activity && ((Activity) pageLogic.getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
        dragOffset = BasePlayerController.videoHeight;
      } else {
        dragOffset = MobileUtil.getDisplayHeight(); //screen height
      }
      int absTop = (itemView.getContainer() != null ? itemView.getContainer().getTop() : 0) + itemView.getTop();
      int absBottom = itemView.getContainer() != null ? itemView.getContainer().getBottom() + itemView.getTop() : itemView.getBottom();
      // An item whose bottom is above middle qualifies when its absolute top is below zero by less
      // than dragOffset times FLING_RATIO, or when that top is above zero. An item whose bottom is
      // below middle qualifies when its absolute bottom is above the list's bottom, or overshoots
      // it by less than dragOffset times FLING_RATIO.
      boolean outTop = bottom < middle && absTop < 0 && -absTop < dragOffset * FLING_RATIO; //顶部可视范围
      boolean outBottom = bottom > middle && (absBottom < pageLogic.getListView().getBottom()
          || absBottom - pageLogic.getListView().getBottom() < dragOffset * FLING_RATIO);
      boolean outTopZX = bottom < middle && absTop > 0; //顶部出视线
      ret = outTopZX || outTop || outBottom;
    }
    return ret;
  }

  @Override
  public void playItem(Item item, int pos) {
    View first = pageLogic.getListView().getChildAt(pos);
    String id = channelInfo != null ? channelInfo.getChannelId() : "";
    // Follow channels skip the general switch check, but the per-channel switch and the
    // recommend-tab check below still apply to them.
    if (!isFollowChannel() && !VideoSwitchHelper.isAutoPlaySwitchOn()) {
      return;
    }
    if (!VideoSwitchHelper.isAutoPlayAllowedInChannel(id)) {
      return;
    }
    if (TabConfigUtil.shouldRecommend(id)) {
      return;
    }
    CardLayoutCallback holder = null;
    boolean isKkItem = first instanceof KkChannelListItemView;
    // Any child that is not a Kk item must resolve to a card holder; if none is found, the method
    // returns silently and no tips are shown.
    if (!isKkItem) {
      holder = ViewResolver.getListItemHolder(first);
      if (holder == null) return;
    }
    // The tips go out before playback starts, so they are sent even when the video below is
    // already current and nothing new plays.
    showAutoPlayTips(VideoSwitchHelper.getVideoPlayerType()); //Video tips for auto-play
    if (isKkItem) {
      ((KkChannelListItemView) first).playWithOptions(true);
    } else if (pageLogic.getCurrentItem() == null || !TextUtils.equals(VideoDetailUtils.getVid3(pageLogic.getCurrentItem()), VideoDetailUtils.getVid3(item))) {
      try {
        holder.setVisibleState(true);
      } catch (Exception ignored) {
        ignored.printStackTrace();
      }
    }
  }

  @Override
  public void onResumePlay() {
    super.onResumePlay();
    // After the base resume, the player's listener is told onStop.
    if (owner.getPlayController().playListener != null) {
      owner.getPlayController().playListener.onStop();
    }
  }

  private void showAutoPlayTips(int type) {
    // The instance flag limits the tips to once per helper. The preference flag limits them
    // further: once it has been cleared, no later helper broadcasts either.
    if (autoPlayEnabled) {
      autoPlayEnabled = false;
      if (AppPreferences.isVideoAutoPlayFlag()) {
        AppPreferences.setVideoAutoPlayFlag(false);
        // The broadcast carries the player type under key_video_auto_play_type and is sent with
        // the application context, not the page context.
        Intent intent = new Intent();
        intent.setAction("action_wifi_video_auto_play_tips");
        intent.putExtra("key_video_auto_play_type", type);
        BroadcastUtil.sendPermissionBroadcast(Application.getInstance().getApplicationContext(), intent);
      }
    }
  }

  private void pauseIfShareDialogShowing() {
    ShareDialog dialog = pageLogic.getShareDialog3();
    // Only sets the base paused flag; it never clears it, so resetting paused is left to other
    // code.
    if (dialog != null && dialog.isShowing()) {
      paused = true;
    }
  }

  /**
   * The layout mode of the plain channel player, which strategies build theirs on.
   */
  public int getBaseLayoutMode() {
    return getMuteIconOffset();
  }

  /**
   * The list's play logic as the strategies name it (the same object as channelInfo).
   */
  public BasePlayerController controller;
}
