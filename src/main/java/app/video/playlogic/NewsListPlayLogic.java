/*
 * Base play logic for news list channels. It keeps the channel's item list, the position and item
 * last played, and a per-channel preloader, and it drives the shared playback controller from
 * them. A play starts through playItemAt, startPlayItem or playWithVideoInfo: each binds the item,
 * pushes a VideoItemState to the controller and preloads the items around it. When an item ends,
 * release moves to the next playable item, finds its cell among the bound list's children and
 * starts it, or else marks the list exhausted. onListRefreshed, insertItem and removeItem keep
 * lastPosition in step with list edits and report changes to the controller.
 */
package app.video.playlogic;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.R;
import com.tencent.news.activity.SplashActivity;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.welmemex.view.VideoPlayerViewContainer;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.view.HomeSearchViewSlideWrapper;
import com.tencent.news.video.view.BaseNetworkTipsView;

import app.player.detail.anim.ChannelIndexProvider;
import app.player.detail.anim.PlayerLayoutHelper;
import app.player.detail.anim.PlayerLifecycle;
import app.player.detail.anim.VideoItemState;
import app.player.detail.anim.ViewPlayerUtils;
import app.news.list.item.BigVideoListItem2;
import app.preload.SizedPreloadManager;
import app.video.channel.list.DetailPageView;
import app.video.channel.list.Refreshable;
import app.player.bridge.VideoPlayController;
import app.core.lib.util.DeviceConfig;
import app.valtalio.CommonErrorReporter;
import app.log.upload.UploadLog;
import app.weibo.listitem.WeiboItemHelper;
import app.weibo.listitem.bigvideo.BigVideoItemView;
import app.video.page.helper.RecommendMarginHelper;
import com.tencent.hobby.alvelia.util.tip.TipsToast;
import video.playback.listener.PlaybackListener;

import java.util.ArrayList;
import java.util.List;

public abstract class NewsListPlayLogic extends VideoPlayLogic implements PlayerLifecycle, ViewPager.OnPageChangeListener {

    public static final String TAG = "j";

    /**
     * Built in the constructor for this channel. onOffsetChanged fills it and onHide empties it.
     */
    public final SizedPreloadManager preloader;

    /**
     * Holds the channel's items in play order. It may be null until setItemList or replaceItemList
     * runs, so most readers check for null first.
     */
    public List<Item> itemList;


    // 列表是否已经播放完了
    public boolean playlistExhausted = false;
    /**
     * release sets this when it finds the next item's cell. onListRefreshed clears it when the
     * playing item leaves the list.
     */
    public Refreshable attachedLogicView;
    public KkVideosEntity kkVideosEntity;

    /**
     * getVideoRatio returns this value. It starts at the same number that onItemBound passes to
     * updateVideoSize.
     */
    public float aspectRatio = 0.5660377f;

    /**
     * Set only through setVideoController and returned by getVideoController.
     */
    public PlaybackListener videoController;

    // 暗黑模式
    public boolean darkDetailEnabled;

    public NewsListPlayLogic(ChannelIndexProvider channelIndexProvider,
                             VideoPlayerViewContainer container) {
        super(channelIndexProvider, container);
        String channel = channelIndexProvider.getChannel();
        isFloatingEnabled();
        preloader = new SizedPreloadManager(channel, 4);
    }

    /**
     * playWithVideoInfo calls this first, so the list player area is adjusted before any play
     * attempt, including one that then fails for lack of video info.
     */
    private void registerSelf() {
        PlayerLayoutHelper.adjustListPlayerArea(this);
    }

    @Override
    public void attachToList() {
        super.attachToList();
    }

    /**
     * Preloads from the item after the current one, but only when a next item exists and floating
     * is enabled. For example, lastPosition 3 in a list of 10 calls onOffsetChanged(4, 5), which
     * covers indices 4 to 9.
     */
    private void preloadNext() {
        if (itemList == null || lastPosition >= itemList.size() - 1) {
            return;
        }
        if (isFloatingEnabled()) {
            onOffsetChanged(lastPosition + 1, lastPosition + 2);
        }
    }

    private void applyDefaultSize() {
        updateVideoSize(getMode(), getPlayMode(), 0.5660377f);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onExitDarkDetailPageAnimStop(boolean stopByClick) {
        super.onExitDarkDetailPageAnimStop(stopByClick);
        // All three conditions must hold. Without a controller, or without a switch in progress,
        // only the base handling runs.
        if (darkDetailEnabled && getPlaybackController() != null && getPlaybackController().isSwitching()) {
            // 收起页面动画播放完成后, 释放播放.
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    getPlaybackController().setPlayerState(0);
                    // Here release advances to the next playable item rather than stopping; the
                    // steps are traced at release below.
                    release();
                }
            });
        }
    }

    public void setAttachedLogicView(Refreshable attachedLogicView) {
        this.attachedLogicView = attachedLogicView;
    }

    /**
     * Resumes only when the host context is a SplashActivity whose channel pager wrapper is a
     * HomeSearchViewSlideWrapper of view type 11. In any other context the playback is left as it
     * is.
     */
    @Override
    public void resumePlayIfAllowed() {
        if (context != null && context instanceof SplashActivity) {
            View v = ((SplashActivity) context).findViewById(R.id.channel_view_pager_wrapper);
            if (v != null && v instanceof HomeSearchViewSlideWrapper) {
                if (((HomeSearchViewSlideWrapper) v).getViewType() == 11) {
                    super.resumePlayIfAllowed();
                }
            }
        }
    }

    @Override
    public Item getLastItem() {
        return lastItem;
    }


    /**
     * Drops every preloaded entry when the list is hidden.
     */
    @Override
    public void onHide() {
        preloader.releaseAll();
    }

    public int getCurrentIndex() {
        return lastPosition;
    }

    public void setItemList(List<Item> itemList) {
        this.itemList = itemList;
    }

    public PlaybackListener getVideoController() {
        return videoController;
    }

    /**
     * Stops by refreshing the controller's refreshable view. With no controller it does nothing.
     */
    public void stopPlayback() {
        if (getPlaybackController() != null) {
            getPlaybackController().getRefreshable().refresh();
        }
    }

    public boolean isVideoPlaying() {
        return getPlaybackController() != null && getPlaybackController().isPlaying();
    }

    /**
     * Returns true for this logic and for any subclass that does not override it, whatever the
     * layout.
     */
    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * playWithVideoInfo calls this just before it starts the player, so the shared flag decides
     * whether the player stays hidden.
     */
    public void setScreenMode() {
        getPlaybackController().setForceHidden(VideoPlayController.sEnabledFlag);
    }

    // 开始播放该item
    public void startPlayItem(Item item, int position) {
        // The sixth argument, which playWithVideoInfo fills with autoPlay, is true here. If the
        // controller already shows the detail it just resumes. Otherwise the item is bound and a
        // switch is prepared, and the player is refreshed in both cases.
        if (getPlaybackController() != null) {
            VideoItemState state = new VideoItemState(currentHolder, item, position,
                    getChannelId(), true, true, 4096, null);
            getPlaybackController().setItemState(state);
            if (getPlaybackController().isCurrentDetail()) {
                getPlaybackController().resumePlayback();
            } else {
                onItemBound(item);
                getPlaybackController().prepareSwitch();
            }
            getPlaybackController().refreshPlayer();
        }
        // This runs even without a controller. The range starts one before the current item and
        // spans four indices; for example, lastPosition 5 preloads indices 4 to 7.
        onOffsetChanged(lastPosition - 1, 3);
    }

    /**
     * Moves playback to the next playable item after lastPosition, or ends the list. Items for
     * which isHobbyVideoItem is false are stepped over by recursion, and so is the guide item with
     * id recommendKuaishouGuide. For example, lastPosition 2 with a non-matching item at index 3
     * and a matching one at index 4 raises lastPosition to 3, recurses, and then plays index 4.
     */
    @Override
    public void release() {
        // Negative positions fall through to the end-of-list branch, including -2, which marks an
        // item played outside the list.
        if (itemList == null || lastPosition < itemList.size() - 1) {
            if (lastPosition > -1) {
                if (itemList != null && !ListItemHelper.isHobbyVideoItem(itemList.get(lastPosition + 1))) {
                    lastPosition++;
                    release();
                    return;
                }
                // Shows the cover before the next item is bound.
                if (getPlaybackController() != null) {
                    getPlaybackController().setCoverVisible(true);
                }

                // With no list, the cover stays shown and the method returns without reaching the
                // end-of-list branch.
                if (itemList == null) return;
                lastPosition++;
                lastItem = itemList.get(lastPosition);
                if (lastItem != null && "recommendKuaishouGuide".equals(lastItem.getId())) {
                    //播放下一个时 跳过快手第三方引导 视频
                    release();
                    return;
                }
                // Searches the bound list's visible children for the cell whose item id matches.
                // If none matches, the previous holder stays and the item still starts.
                int count = playContext.getBindListView().getChildCount();
                for (int i = 0; i < count; ++i) {
                    View view = playContext.getBindListView().getChildAt(i);
                    if (lastItem != null && view instanceof DetailPageView) {
                        DetailPageView holder = (DetailPageView) view;
                        if (holder.getItem().getId().equals(lastItem.getId())) {
                            setCurrentHolder(holder);
                            if (view instanceof Refreshable) {
                                setAttachedLogicView((Refreshable) view);
                            }
                            break;
                        }
                    }
                }
                startPlayItem(lastItem, lastPosition);
                return;
            }
        }
        // Reached when no next index exists or lastPosition is negative. onListRefreshed later
        // resumes from here through playlistExhausted.
        if (getPlaybackController() != null) {
            getPlaybackController().onPlaylistEnd();
        }
        playlistExhausted = true;
    }

    // 播放不在列表中的item
    public void playItemOutsideList(Item item) {
        // The check compares instances only, so an equal but distinct Item still plays. Position
        // -2 keeps a later release from advancing through the list. Because autoPlay and noUse are
        // both false, the player is started.
        if (item != null && item != lastItem) {
            lastPosition = -2;
            if (getPlaybackController() != null) {
                getPlaybackController().prepareSwitch();
            }
            playWithVideoInfo(item, lastPosition, false, false);
            lastItem = item;
        }
    }

    public void bindItemInfo(Item item) {
        if (getPlaybackController() != null) {
            getPlaybackController().getRefreshable().bindItemInfo(item, getChannelId());
        }
    }

    @Override
    public String getChannelId() {
        return getPlayContext().getChannel();
    }

    @Override
    public float getVideoRatio() {
        return aspectRatio;
    }

    @Override
    public void playItem(DetailPageView holder, Item item, int position, boolean autoPlay) {
        super.playItem(holder, item, position, autoPlay);
    }

    /**
     * Binds and starts one item. Without play video info it shows a toast, reports an error with
     * the item and channel ids, and returns. In debug builds the toast appears only for auto-play;
     * for a manual play it always appears. Otherwise it sizes the player for the item, pauses,
     * sets the new state with the autoPlay flag and prepares a switch. Only when noUse is false
     * does it apply the hidden flag and start the player.
     */
    public void playWithVideoInfo(Item item, int position, boolean autoPlay, boolean noUse) {
        registerSelf();
        if (getPlaybackController() == null) {
            return;
        }

        if (item.getPlayVideoInfo() == null) {
            if (autoPlay) {
                if (DeviceConfig.isDebugMode()) {
                    TipsToast.getInstance().showToast("vid为空导致播不了", 0);
                }
            } else {
                TipsToast.getInstance().showToast("视频播放错误，请稍后再试", 0);
            }

            PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
            prop.put("item_id", item.getId());
            prop.put("channel_id", getChannelId());
            new CommonErrorReporter(10002).reportError(601, "video info is null", prop);
            return;
        }

        onItemBound(item);
        // Pauses the current play before the new state replaces it.
        getPlaybackController().pausePlayer();

        VideoItemState state = new VideoItemState(currentHolder, item, position,
                getChannelId(), false, autoPlay, 4096, null);
        getPlaybackController().setItemState(state);
        getPlaybackController().prepareSwitch();
        if (!noUse) {
            setScreenMode();
            getPlaybackController().startPlayer();
        }
        // For example, position -2 gives start 0 and end 0, so only the first item is preloaded.
        onOffsetChanged(position - 1, 3);
    }

    @Override
    public ChannelIndexProvider getPlayContext() {
        return (ChannelIndexProvider) playContext;
    }

    @Override
    public void setCurrentHolder(DetailPageView currentHolder) {
        this.currentHolder = currentHolder;
    }

    /**
     * Reuses the existing list object, clearing and refilling it, so any holder of the itemList
     * reference sees the new content. A null newList leaves the list empty.
     */
    public void replaceItemList(List<Item> newList) {
        if (itemList != null) {
            itemList.clear();
        } else {
            itemList = new ArrayList<>();
        }
        if (newList != null) {
            itemList.addAll(newList);
        }
    }

    /**
     * 用新列表替换当前列表, 并同步当前播放item的位置
     *
     * @param newList 新拉取的一页数据
     */
    public void onListRefreshed(List<Item> newList, String channelId) {
        // Captures the playing item by position before the list is replaced, because lastPosition
        // indexes the old list.
        if (itemList != null && lastPosition >= 0 && lastPosition < itemList.size()) {
            lastItem = itemList.get(lastPosition);
        }

        // Clears the controller's current entry only when this logic owns the controller's list
        // page.
        if (getPlaybackController() != null && getPlaybackController().getListPage() == this) {
            getPlaybackController().clearCurrent();
        }

        replaceItemList(newList);

        // Returns early when there is no controller, when a release is pending, or when the
        // refresh is for a channel other than the playing one. The list has already been replaced
        // by this point.
        if (getPlaybackController() == null || getPlaybackController().isPendingRelease()
                || channelId == null
                || !channelId.equals(getPlaybackController().getCurrentChannelId())) {
            return;
        }

        // An empty page pauses play and returns before the playlistExhausted check.
        if (newList == null || newList.size() <= 0) {
            getPlaybackController().pausePlayer();
            return;
        }

        Item newListItem = null;
        int i;
        // Matches by id, not by identity. When the item is gone, the loop ends with i equal to the
        // list size.
        for (i = 0; i < newList.size(); i++) {
            newListItem = newList.get(i);
            if ((lastItem != null) && (newListItem != null) && newListItem.getId().equals(lastItem.getId())) {
                break; // 当前正在播放的item还在列表中
            }
        }

        if (i < newList.size()) { // 当前item依然在列表中，更新位置
            // For example, if the playing item moved from index 3 to index 5, lastItem becomes the
            // new object and the controller switches to position 5. If the index is unchanged, no
            // call is made.
            boolean isPositionSame = lastPosition == i;
            if (!isPositionSame) { // 更新位置信息
                lastItem = newListItem;
                lastPosition = i;
                getPlaybackController().switchItem(newListItem, lastPosition);
            }
        } else { // 列表已经不能包含当前item了
            // If the player is still playing, the old cells are detached and, when allowed,
            // position -2 marks the play as outside the list. If it is not playing, the player is
            // paused when shouldResumeWith(null) holds.
            if (getPlaybackController().isPlaying()) {
                setCurrentHolder(null);
                setAttachedLogicView(null);
                getPlaybackController().setCurrentHolder(null);

                if (getPlaybackController().getListPage() == this
                        && getPlaybackController().canReplaceItem()) {
                    lastPosition = -2;
                    getPlaybackController().updatePosition(lastPosition);
                }
            } else if (getPlaybackController().shouldResumeWith((BaseNetworkTipsView) null)) {
                getPlaybackController().pausePlayer();
            }
        }

        if (playlistExhausted) { // 上一轮列表刷新已经播完了，需要继续播放
            playlistExhausted = false;
            // release advances from lastPosition within the new list.
            release();
        }
    }

    /**
     * 预加载 preLoadStart 到 preLoadStart + preLoadEnd 范围内的item
     *
     * @param preLoadStart 开始预加载位置
     * @param preLoadEnd   预加载的数量
     */
    @Override
    public void onOffsetChanged(int preLoadStart, int preLoadEnd) {
        if (itemList == null) return;
        // The end index is start plus count, inclusive, clamped to the last index, so a count of 3
        // covers four items. For example, start 2 and count 3 in a list of 4 covers indices 2 to
        // 3. An empty list inserts nothing but still notifies.
        int endIndex = Math.min(itemList.size() - 1, preLoadEnd + preLoadStart);
        int startIndex = Math.max(preLoadStart, 0);
        // Inserts from the far end back toward the start, then notifies the preloader once.
        for (int i = endIndex; i >= startIndex; --i) {
            Item element = itemList.get(i);
            preloader.insert(element);
        }
        preloader.notifyDataSetChanged();
    }

    /**
     * Clears the hidden flag, then sizes the player by item type. BigVideoListItem2 items pass
     * getMode as both of the first two arguments. Weibo big-video items pass the recommend left
     * margin for both, and pic show type 35 hides the player through sEnabledFlag. Other items
     * keep the previous size.
     */
    @Override
    public void onItemBound(Item item) {
        getPlaybackController().setForceHidden(false);
        if (BigVideoListItem2.isSupported(item)) {
            updateVideoSize(getMode(), getMode(), 0.5660377f);
        } else if (WeiboItemHelper.isBigVideoType(item)) {
            int contentLeft = RecommendMarginHelper.getMarginLeft();
            updateVideoSize(contentLeft, contentLeft, 0.5660377f);
            if (BigVideoItemView.isPicShowType35(item)) {
                getPlaybackController().setForceHidden(VideoPlayController.sEnabledFlag);
            }
        }
    }

    /**
     * A null item or a position outside 0 to size leaves the list unchanged, but preloadNext still
     * runs. Inserting at or before the playing index shifts it up; for example, lastPosition 4
     * with an insert at 2 becomes 5.
     */
    public void insertItem(Item item, int position) {
        if (item != null) {
            UploadLog.logDebug(TAG, "insert video" + item.getTitle());
        }

        boolean inserted = item != null && itemList != null && position >= 0 && position <= itemList.size();
        if (inserted) {
            itemList.add(position, item);
        }

        if (inserted && position <= lastPosition) {
            lastPosition++;
            if (getPlaybackController() != null) {
                getPlaybackController().updatePosition(lastPosition);
            }
        }
        preloadNext();
    }

    /**
     * Skips only when the controller is playing and the same Item instance is passed. It pauses
     * every child of the bound list first. It records the item and position after
     * playWithVideoInfo, so that call still sees the old lastItem; they are recorded even when
     * that call returned early.
     */
    public void playItemAt(Item item, int position, boolean autoPlay, boolean noUse) {
        if (item == null) {
            return;
        }
        if (getPlaybackController() != null) {
            if (getPlaybackController().isPlaying() && item == lastItem) {
                return;
            }
        }
        ViewPlayerUtils.pauseAllChildren(playContext.getBindListView());

        playWithVideoInfo(item, position, autoPlay, noUse);
        lastItem = item;
        lastPosition = position;
    }

    public void setFullScreenListeners(View.OnClickListener backListener, View.OnClickListener shareListener) {
        if (getPlaybackController() != null) {
            getPlaybackController().getRefreshable().setFullScreenFourListener(backListener, shareListener);
        }
    }

    /**
     * A non-reset unbind also pauses the player. reset() runs in both cases, after the base
     * unbind.
     */
    @Override
    public void unbindPlayer(boolean reset) {
        super.unbindPlayer(reset);
        if (!reset) {
            getPlaybackController().pausePlayer();
        }
        reset();
    }

    @Override
    public void setVideoController(PlaybackListener videoController) {
        this.videoController = videoController;
    }

    public int getFirstPosition() {
        return 0;
    }

    public int getExtraOffset() {
        return 0;
    }

    public void onPause() {
    }

    public void setDarkDetailEnabled(boolean darkDetailEnabled) {
        this.darkDetailEnabled = darkDetailEnabled;
    }

    public void setKkVideosEntity(KkVideosEntity subInfoEntity) {
        this.kkVideosEntity = subInfoEntity;
    }

    /**
     * Finds the first channel whose id is news_video_top. If there is none, topIndex stays -1 and
     * the controller's current item is cleared before the indexes are passed on.
     */
    @Override
    public void updateChannelList(List<ChannelInfo> channelList, int index) {
        int topIndex = -1;
        for (int i = 0; i < channelList.size(); i++) {
            if ("news_video_top".equals(channelList.get(i).getChannelId())) {
                topIndex = i;
                break;
            }
        }
        if (getPlaybackController() != null) {
            if (topIndex < 0) {
                getPlaybackController().setCurrentItem(null);
            }
            getPlaybackController().setChannelIndex(index);
            getPlaybackController().setTopIndex(topIndex);
            getPlaybackController().refreshChannels();
        }
    }

    /**
     * Removing before the playing index shifts it down; for example, lastPosition 4 with removal
     * at 1 becomes 3. Removing the playing index resets the current item. The list drops the first
     * element equal to item, whatever position was given.
     */
    public void removeItem(Item item, int position) {
        if (position < lastPosition) {
            lastPosition--;
            if (getPlaybackController() != null) {
                getPlaybackController().updatePosition(lastPosition);
            }
        } else if (position == lastPosition) {
            resetCurrentItem();
        }
        if (itemList != null) {
            itemList.remove(item);
        }
    }

    public void stopPlay() {
        stopPlayback();
    }

    /**
     * The cell the list plays in.
     */
    public void setFilter(DetailPageView currentHolder) {
        setCurrentHolder(currentHolder);
    }

    public void resetCurrentItem() {
        reset();
    }

    public void setCurrentRefreshable(Refreshable refreshable) {
        setAttachedLogicView(refreshable);
    }

    /**
     * Makes the item the one the next play resumes at.
     */
    public void replaceCurrentItem(Item item) {
        lastItem = item;
    }

    /**
     * Re-runs attachToList, including any resume and layout steps a subclass adds.
     */
    public void refresh() {
        attachToList();
    }
}
