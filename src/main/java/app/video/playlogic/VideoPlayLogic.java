/*
 * Base logic for playing a list video, carrying it into the dark-mode detail page and bringing it
 * back. Before the enter animation, refreshPlayState snapshots the playing item, its index, its
 * top offset and its holder. The animation listener then switches playback into the detail
 * strategy and registers this logic as that strategy's detail controller. When the exit animation
 * stops, saveLastState copies the snapshot into lastItem and lastPosition, which isSameVideo and
 * the offset hook read later, and the list is refreshed on the UI thread. All playback work goes
 * through the shared controller from getPlaybackController, and detail play starts only while that
 * controller's list page is this logic.
 */
package app.video.playlogic;

import app.player.detail.anim.VideoPageLogic;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.boss.UserOperationRecorder;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.welmemex.darkmode.KkDarkModeDetailParentView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.ui.pullrefresh.PullRefreshListView;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.player.bridge.VideoPlayController;
import app.player.detail.anim.DarkDetailPageListeners.AnimStateListener;
import app.player.detail.anim.DarkDetailPageListeners.ExitAnimListener;
import app.player.detail.anim.PlayerLayoutHelper;
import app.player.detail.anim.VideoDetailAnim;
import app.player.detail.anim.VideoItemState;
import app.player.detail.anim.ViewResolver;
import app.player.detail.anim.PlayerViewProxy;
import app.news.list.item.BigVideoListItem2;
import app.weibo.listitem.WeiboItemHelper;
import app.weibo.listitem.bigvideo.BigVideoItemView;
import app.video.page.helper.RecommendMarginHelper;
import app.video.channel.adapter.ChannelAdapter;
import app.video.channel.list.DetailPageView;
import app.video.channel.list.VideoChannelListAdapter;
import app.tabbar.factory.TabConfigUtil;
import app.util.MobileUtil;
import tips.toast.TipsToast2;
import app.log.upload.UploadLog;

import java.util.List;

/**
 * 点击视频后进入播放器详情页播放的基类
 */
public abstract class VideoPlayLogic extends BasePlayerController implements ExitAnimListener {

    public DetailPageView currentHolder;   // 当前播放的Holder
    public AnimStateListener playCallback; // 开始播放动画的回调
    public Context context;
    /**
     * Starts as an empty Item, not null, so isSameVideo compares against it until saveLastState or
     * setLastItem replaces it; reset sets it to null.
     */
    public Item lastItem = new Item();       // 最后播放的视频
    // 点击播放Holder的一些数据，退出详情播放器后，需要用
    public Item playingItem;                   // 开始播放的Holder持有的Item
    public String newsId;                      // 开始播放的Holder对应的Item的id
    public int listOffset;                     // 开始播放项的上边距
    public int playPosition;                   // 开始播放项的索引
    public DetailPageView newsHolder;     // 开始播放的Item的Holder
    /**
     * -1 means nothing is recorded yet; saveLastState copies playPosition here and reset restores
     * -1.
     */
    public int lastPosition = -1;            // 最后播放的索引

    // 是否正在切换
    public boolean isSwitching = false;

    public ExitAnimListener exitListener;  // 退场动画的回调
    /**
     * Half the span passed to onOffsetChanged: with the default 4 and lastPosition 10, the hook
     * receives start 6 and span 8.
     */
    public int animOffset = 4;               // 进场动画之后的偏移量
    /**
     * While set, onPageShown is delegated to it instead of the base class; it is cleared when the
     * exit animation stops.
     */
    public DetailVideoController animEndCallback;        // 进场动画回调

    public VideoPlayLogic(PlayerHost playerHost, VideoPlayerViewContainer viewContainer) {
        super(playerHost, viewContainer);
        this.context = viewContainer.getContext();
    }

    /**
     * Picks the player's side margin: the video-channel dimension when the channel uses the
     * recommend main-sub style, the list-channel dimension otherwise. Both getMode and getPlayMode
     * return it.
     */
    private int getHorizontalMargin() {
        if (TabConfigUtil.isRecommendMainSubStyle(getChannelId())) {
            return MobileUtil.getDimensionPixelSize2(R.dimen.video_channel_player_horizontal_margin);
        }
        return MobileUtil.getDimensionPixelSize2(R.dimen.list_channel_player_horizontal_margin);
    }

    @Override
    public void onExitDarkDetailPageAnimStart() {
        // The outer listener is told first; then a destroy-page operation is recorded for the
        // immersive video page.
        if (exitListener != null) {
            exitListener.onExitDarkDetailPageAnimStart();
        }
        UserOperationRecorder.recordOperation(new UserOperationRecorder.DefaultOperationInfo() {
                        @Override
                        public String getOperationPageType() {
                            return "ImmersiveVideo";
                        }
                    }, UserOperationRecorder.ActionType.destroyPage);
    }

    @Override
    public void onExitDarkDetailPageAnimStop(boolean isCanceled) {
        // Order: the snapshot from refreshPlayState becomes the last-played record first, the
        // anim-end callback is cleared so onPageShown falls back to the base behaviour, and
        // switching ends before the controller is told the logic is attached again.
        saveLastState();
        setAnimEndCallback(null);
        isSwitching = false;
        getPlaybackController().onLogicAttached();
        if (exitListener != null) {
            exitListener.onExitDarkDetailPageAnimStop(isCanceled);
        }

        // 当从详情切换回来之后，执行一次列表刷新
        Application.getInstance().runOnUIThread(new Runnable() {

            @Override
            public void run() {
                refreshList();
            }
        });
    }

    /**
     * 滚动停止后刷新自动播放
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Only state 0 triggers the refresh; every other scroll state is ignored.
        if (state == 0) {
            getPlaybackController().refreshAutoPlay();
        }
    }

    /**
     * 重置播放记录
     */
    public void reset() {
        // After this, isSameVideo returns false for any item, because lastItem is null.
        lastItem = null;
        lastPosition = -1;
    }

    @Override
    public void unbindPlayer(boolean isTouched) {
        super.unbindPlayer(isTouched);
        // A touch-driven unbind skips release3; in both cases the playback record is reset.
        if (!isTouched)
            getPlaybackController().release3();
        reset();
    }

    /**
     * 返回播放器的水平边距
     */
    @Override
    public int getMode() {
        return getHorizontalMargin();
    }

    /**
     * 如果可以播放，恢复video播放
     */
    public void resumePlayIfAllowed() {
        // Acts only when a controller exists, is not playing and has this logic as its list page.
        // The action taken is showing the cover, not starting playback.
        if (getPlaybackController() != null && !getPlaybackController().isPlaying()) {
            if (isCurrentLogic()) {
                getPlaybackController().setCoverShown();
            }
        }
    }

    public Item getLastItem() {
        return lastItem;
    }

    public Item getPlayingItem() {
        return playingItem;
    }

    public String getNewsId() {
        return newsId;
    }

    public int getListOffset() {
        return listOffset;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public DetailPageView getNewsHolder() {
        return newsHolder;
    }

    public int getPlayerPosition() {
        // Live top-margin offset from the controller, unlike listOffset, which is captured once in
        // refreshPlayState.
        return getPlaybackController().getTopMarginOffset();
    }

    public int getCurrentOffset() {
        // Uses the live offset only when the controller's current communicator holds the very same
        // Item object as playingItem (reference comparison). Otherwise it falls back to the offset
        // captured when detail play started.
        if (getPlaybackController().getCurrentCommunicator() != null
                && playingItem == getPlaybackController().getCurrentCommunicator().getItem()) {
            return getPlaybackController().getTopMarginOffset();
        } else {
            return listOffset;
        }
    }

    public int getTopHeaderOffset() {
        return getPlayContext().getTopHeaderHeight();
    }

    public boolean isCurrentLogic() {
        // Reference comparison: true only when the controller's list page is this instance.
        return getPlaybackController().getListPage() == this;
    }

    public boolean isSwitching() {
        return isSwitching;
    }

    public boolean hasAnimEndCallback() {
        return animEndCallback != null;
    }

    /**
     * 保存视频播放的最后状态
     */
    public void saveLastState() {
        // Pushes playPosition back to the controller as its data position and makes the item that
        // started detail play the last-played one.
        getPlaybackController().setDataPosition(playPosition);
        lastPosition = playPosition;
        lastItem = playingItem;
    }

    @Override
    public void attachToList() {
        // The player area is adjusted before the base attach, and sound is switched on after it.
        PlayerLayoutHelper.adjustListPlayerArea(this);
        super.attachToList();
        getPlaybackController().setSoundEnabled(true);
    }

    public String getVideoVid(Item item) {
        // Returns the empty string when the item, its video channel or its video is missing.
        if (item != null) {
            if (item.getVideoChannel() != null && item.getVideoChannel().getVideo() != null) {
                return item.getVideoChannel().getVideo().getVid();
            }
        }
        return "";
    }

    @Override
    public int getPlayMode() {
        return getHorizontalMargin();
    }

    /**
     * 判断是否为相同的item对象，播放的是否同一视频
     */
    public boolean isSameVideo(Item item) {
        // Compares only while there is no controller or the controller is playing; a paused or
        // stopped controller gives false. Local videos match by item id. Other items match by the
        // vid of their play-video info, and a missing info or a null vid on either side gives
        // false.
        if (getPlaybackController() == null || getPlaybackController().isPlaying()) {
            if (item != null && lastItem != null) {
                if (item.isLocalVideo() && lastItem.isLocalVideo()) {
                    return item.getId()
                            .equals(lastItem.getId());
                } else if (item.getPlayVideoInfo() != null && lastItem.getPlayVideoInfo() != null) {
                    String thisVid = item.getPlayVideoInfo().getVid();
                    String lastVid = lastItem.getPlayVideoInfo().getVid();
                    if (thisVid != null && lastVid != null) {
                        return thisVid.equals(lastVid);
                    }
                }
            }
        }
        return false;
    }

    public void setLastItem(Item lastItem) {
        this.lastItem = lastItem;
    }

    /**
     * 显示更新列表的已读状态
     */
    public void refreshAdapterItem(Item item) {
        // For a list view, up to two adapter layers are unwrapped, the header wrapper and then the
        // channel adapter, before the item is marked opened. A recycler view's adapter is used as
        // is. Any other view or adapter type is left untouched.
        ViewGroup listView = getPlayContext().getBindListView();
        if (listView instanceof PullRefreshListView) {
            ListAdapter adapter = ((PullRefreshListView) listView).getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }
            if (adapter instanceof ChannelAdapter) {
                adapter = ((ChannelAdapter) adapter).getInnerAdapter();
            }
            if (adapter instanceof VideoChannelListAdapter) {
                ((VideoChannelListAdapter) adapter).openItem(item);
            }
        } else if (listView instanceof PullRefreshRecyclerView) {
            RecyclerView.Adapter adapter = ((PullRefreshRecyclerView) listView).getAdapter();
            if (adapter instanceof VideoChannelListAdapter) {
                ((VideoChannelListAdapter) adapter).openItem(item);
            }
        }
    }

    @Override
    @CallSuper
    public void onPageHidden() {
        // Routes the page-hidden event into the onPageHide hook, which is empty here.
        onPageHide();
    }

    public void onPageHide() {
    }

    @Override
    public void onPageShown() {
        // While an enter-animation callback is set, it takes the event in place of the base class.
        if (animEndCallback != null) {
            animEndCallback.onPageShown();
        } else {
            super.onPageShown();
        }
    }

    @Override
    @CallSuper
    public void onRelease() {
        // Sends the same window as the end of playItem: with lastPosition -1 and animOffset 4, the
        // hook gets start -5 and span 8.
        onOffsetChanged(lastPosition - animOffset, animOffset * 2);
    }

    public boolean isFloatingEnabled() {
        return false;
    }

    public void setCurrentHolder(DetailPageView currentHolder) {
        this.currentHolder = currentHolder;
    }

    /**
     * 根据Item调整播放器尺寸和自动播放
     */
    @Override
    public void onItemBound(Item item) {
        // Auto-play is off by default. It is turned back on, from the global flag, only for
        // WeiboItemHelper big-video items of pic show type 35. Both big-video branches use the
        // same ratio: the first passes the horizontal margin as both size arguments, the second
        // the recommend left margin. Items matched by neither check keep their current size.
        getPlaybackController().setAutoPlayEnabled(false);
        if (BigVideoListItem2.isSupported(item)) {
            updateVideoSize(getMode(), getMode(), 0.566037735849f);
        } else if (WeiboItemHelper.isBigVideoType(item)) {
            int margin = RecommendMarginHelper.getMarginLeft();
            updateVideoSize(margin, margin, 0.566037735849f);
            if (BigVideoItemView.isPicShowType35(item)) {
                getPlaybackController().setAutoPlayEnabled(VideoPlayController.sEnabledFlag);
            }
        }
    }

    /**
     * 进入视频详情页播放
     *
     * @param sourceActivity 源Activity
     * @param bundle         对应的Bundle
     * @param item           对应的Item
     */
    public void playVideoInDetail(Activity sourceActivity, Bundle bundle, String knewsId,
            Item item, boolean isMiniToFull) {
        // Debug builds only: a toast appears when the bundled detail item or the passed item has
        // VideoBottomShowType 0; play continues either way.
        if (bundle.containsKey("com.tencent.news.detail")) {
            Item detailItem = (Item) bundle.getParcelable("com.tencent.news.detail");
            if (detailItem != null && detailItem.VideoBottomShowType == 0
                    && MobileUtil.isDebugMode())
                TipsToast2.getInstance()
                        .showToast("实验样式错误1！VideoBottomShowType为0！", Toast.LENGTH_SHORT);
        }
        if (item != null) {
            if (item.VideoBottomShowType == 0 && MobileUtil.isDebugMode())
                TipsToast2.getInstance()
                        .showToast("实验样式错误2！VideoBottomShowType为0！", Toast.LENGTH_SHORT);
        }

        // Detail play starts only when this logic is the controller's list page and the item is
        // non-null; otherwise a warning is logged and no state changes.
        if (getPlaybackController().getListPage() == null || item == null
                || getPlaybackController().getListPage() != this) {
            UploadLog.logWarning("TlPlayLogic", "playlogic is not match");
            return;
        }
        // isSwitching stays set until the exit animation stops.
        isSwitching = isMiniToFull;
        container.attachToActivity(sourceActivity, bundle, true);
        //  在启动动画执行前需要先隐藏
        getDarkModeParent().setVisibility(View.INVISIBLE);
        VideoDetailAnim darkModeHelper = container.getDarkModeHelper();
        final DetailVideoController powerPlay = container.getPlayStrategy();
        // The list area is adjusted first. The snapshot of position, offset, item and holder is
        // then taken before the enter animation starts, so the exit path can return the player to
        // that place.
        PlayerLayoutHelper.adjustListPlayerArea(getPlaybackController().getListPage());
        refreshPlayState(item.id);
        darkModeHelper.enterVideoDetail(this, item, knewsId, new AnimStateListener() {

            @Override
            public void onAnimChanged(boolean isStart) {
                // At the end of the animation (isStart false), the dark-mode state is marked shown
                // before the container, the controller and the optional playCallback are told, in
                // that order.
                if (!isStart && !getDarkModeParent().getDarkModeState().isShown()) {
                    getDarkModeParent().getDarkModeState().setShown(true);
                }
                container.onAnimChanged(isStart);
                getPlaybackController().onAnimChanged(isStart);
                if (playCallback != null) {
                    playCallback.onAnimChanged(isStart);
                }
                if (!isStart) {
                    // Playback is switched into the detail strategy and the dark-mode parent takes
                    // the controller; then play state is set to 0 and a create-page operation is
                    // recorded. The list player area is afterwards adjusted for the controller's
                    // list page; at the start of the animation it is adjusted for this logic
                    // instead.
                    if (getDarkModeParent().getDarkModeState().isShown()) {
                        VideoPlaySwitcher.switchPlayLogic(getPlaybackController(), powerPlay, true);
                        // 播放能力的切换
                        getDarkModeParent().attachPlayLogic(getPlaybackController());
                        getPlaybackController().setPlayState(0);
                        UserOperationRecorder.recordOperation(new UserOperationRecorder.DefaultOperationInfo() {
                            @Override
                            public String getOperationPageType() {
                                return "ImmersiveVideo";
                            }
                        }, UserOperationRecorder.ActionType.createPage);
                    }
                    PlayerLayoutHelper.adjustListPlayerArea(getPlaybackController().getListPage());
                } else {
                    PlayerLayoutHelper.adjustListPlayerArea(VideoPlayLogic.this);
                }
            }

            @Override
            public void onAnimEnd() {
                container.onAnimEnd();
                getPlaybackController().onAnimEnd();
                if (playCallback != null) {
                    playCallback.onAnimEnd();
                }
                // This logic becomes the detail strategy's controller only once the enter
                // animation has ended.
                powerPlay.setDetailController(VideoPlayLogic.this);
            }
        });
    }

    public void playItem(DetailPageView holder, Item item, int position, boolean playFromBeginning) {
        // onItemBound resets auto-play and size for the item first. A running video is hidden and
        // released before the new item's state replaces it. That state carries the channel id and
        // the from-beginning flag, and after prepareAndRefresh a from-beginning request also
        // starts playback at the start.
        onItemBound(item);
        if (holder != null) {
            holder.setEnablePlayBtn(true);
        }
        if (getPlaybackController().isPlaying()) {
            getPlaybackController().hideCover();
            getPlaybackController().release3();
        }
        VideoItemState data = new VideoItemState(holder, item, position, getChannelId(), false,
                playFromBeginning, 4096, null);
        getPlaybackController().setLogicData(data);
        getPlaybackController().prepareAndRefresh();
        if (playFromBeginning) {
            getPlaybackController().startPlayFromBeginning();
        }
        // Window of twice animOffset, starting animOffset before lastPosition; lastPosition 3 and
        // animOffset 4 give start -1 and span 8.
        onOffsetChanged(lastPosition - animOffset, animOffset * 2);
    }

    @Override
    @CallSuper
    public void setAnimOffset(int playingItemHeight, int animOffset) {
        // The new offset is stored first; the hook's start argument here is playingItemHeight, not
        // a list position.
        this.animOffset = animOffset;
        onOffsetChanged(playingItemHeight, animOffset);
    }

    /**
     * Empty hook for subclasses; it receives a start and a span.
     */
    public void onOffsetChanged(int start, int offset) {
    }

    public void setPlayCallback(AnimStateListener exitPlayListener) {
        this.playCallback = exitPlayListener;
    }

    public void setExitListener(ExitAnimListener listener) {
        this.exitListener = listener;
    }

    /**
     * 计算详情页退出动画结束时播放器的位置
     *
     * @param playLogic 当前Logic
     */
    public int getExitAnimEnd(VideoPlayLogic playLogic) {
        // Returns the list scroll plus one of two values. When the holder still shows playingItem
        // or has no video view, that is the holder's live top margin; when the holder was rebound,
        // it is the stored listOffset, e.g. scroll 100 and listOffset 40 give 140. Without a
        // holder the controller is released and 0 returned. Without a controller, debug builds
        // throw and other builds return 0.
        VideoPageLogic currPlay = playLogic.getPlaybackController();
        if (currPlay != null) {
            if (playLogic.getNewsHolder() != null) {
                DetailPageView holder = playLogic.getNewsHolder();
                if (playingItem == holder.getItem() || holder.getVideoView() == null) {
                    return getScrollX() + holder.getRelativeTopMargin();
                } else {
                    return getScrollX() + listOffset;
                }
            } else {
                playLogic.getPlaybackController().release3();
            }
        } else {
            if (MobileUtil.isDebugMode()) {
                throw new NullPointerException("TlPlayLogic.getPlayerExitAnimEnd() error");
            }
        }
        return 0;
    }

    /**
     * 强制更新播放位置信息
     */
    public void refreshPlayState(String newsIds) {
        findHolderByNewsId(getPlayContext().getBindListView(), newsIds);
        // Position, offset and item are read from the controller after the holder search, so the
        // whole snapshot describes the moment detail play begins.
        playPosition = getPlaybackController().getDataPosition();
        listOffset = getPlaybackController().getTopMarginOffset();
        playingItem = getPlaybackController().getCurrentItem();
    }

    /**
     * 遍历当前显示的holder，记录newsId对应的holder
     */
    private void findHolderByNewsId(ViewGroup listView, String newsId) {
        // An empty id leaves newsHolder and newsId unchanged.
        if (TextUtils.isEmpty(newsId)) {
            return;
        }
        if (listView != null) {
            int itemCount = listView.getChildCount();
            for (int i = 0; i < itemCount; i++) {
                View item = listView.getChildAt(i);
                DetailPageView holder = ViewResolver.getVideoHolder(item);
                if (holder != null) {
                    // Each video holder met before the match clears the fields to null and the
                    // empty string. If no visible holder matches, the fields therefore end
                    // cleared; if no child is a video holder, they keep their old values.
                    if (newsId.equals(holder.getNewsId())) {
                        setNewsHolderAndId(holder, newsId);
                        break;
                    } else {
                        setNewsHolderAndId((DetailPageView) null, "");
                    }
                }
            }
        }
    }

    public void setNewsHolderAndId(DetailPageView newsHolder, String newsId) {
        this.newsHolder = newsHolder;
        this.newsId = newsId;
    }

    @Override
    public void updateVideoSize(int w, int h, float ratio) {
        super.updateVideoSize(w, h, ratio);
    }

    public void setAnimEndCallback(DetailVideoController animEndCallback) {
        this.animEndCallback = animEndCallback;
    }

    /**
     * 更新频道列表信息
     *
     * @param updatedList 更新后的频道列表
     */
    public void updateChannelList(List<ChannelInfo> updatedList, int lastPlayPosition) {
        // Finds the first channel whose id is news_video_top; for [a, news_video_top, b] the index
        // is 1. When there is none, the index stays -1 and the controller's item is changed to
        // null.
        boolean hasSubWindow = false;
        int subWindowIndex = -1;

        for (int index = 0; index < updatedList.size(); index++) {
            if ("news_video_top".equals(updatedList.get(index).getChannelId())) {
                subWindowIndex = index;
                hasSubWindow = true;
                break;
            }
        }

        if (getPlaybackController() != null) {
            if (!hasSubWindow) {
                getPlaybackController().onItemChanged(null);
            }
            // The first position is set to the found index, or -1, before auto-play is refreshed.
            getPlaybackController().setLastPlayPosition(lastPlayPosition);
            getPlaybackController().setFirstPosition(subWindowIndex);
            getPlaybackController().refreshAutoPlay();
        }
    }

    public void setAnimStateListener(AnimStateListener exitPlayListener) {
        // Uses the same single slot as setPlayCallback: a later listener replaces the earlier one.
        setPlayCallback(exitPlayListener);
    }

    public void setExitAnimListener(ExitAnimListener listener) {
        setExitListener(listener);
    }

    /**
     * The news id of the played item, or null while none plays.
     */
    public String getNewsIdOrNull() {
        return getNewsId();
    }

    public KkDarkModeDetailParentView getDetailPlayLogicHost() {
        return getDarkModeParent();
    }

    /**
     * The view of the player this logic drives (getPlayerLogic).
     */
    public PlayerViewProxy getViewProxy() {
        return getPlayerLogic();
    }

    /**
     * The list is shown again: its video resumes where it may.
     */
    public void onListShown() {
        resumePlayIfAllowed();
    }

    /**
     * The controller that keeps the playback record (see reset).
     */
    public VideoPlayLogic getPlayController() {
        return this;
    }

    public int getTopOffset() {
        return getCurrentOffset();
    }

    /**
     * Whether the item is the one this logic plays already.
     */
    public boolean canPlayOn(Item item) {
        return isSameVideo(item);
    }

    public boolean isPlayingItem(Item item) {
        return isSameVideo(item);
    }

    /**
     * The list's controller hears the exit animation (one listener, as setExitListener).
     */
    public void addExitAnimListener(ExitAnimListener listener) {
        setExitListener(listener);
    }

    public void addAnimStateListener(AnimStateListener listener) {
        // Replaces, rather than adds to, any listener set through setPlayCallback or
        // setAnimStateListener.
        setPlayCallback(listener);
    }

    public VideoPageLogic getVideoPlayer() {
        return getPlaybackController();
    }
}
