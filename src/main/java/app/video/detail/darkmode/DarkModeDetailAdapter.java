/*
 * Drives the dark-mode video detail list: it binds each dark-mode row with the parent view, page
 * type, scheme source and publisher flag, and runs the rows' fade and overlay animations around
 * whichever video is playing. The playing index comes from the VideoPageLogic given to
 * setDataHolder, through VideoDetailUtils.asVideoItem, and decides which rows stay clear and when
 * isOutsideVisible reports a new playing row. Clicks and selections set currentItem and are then
 * passed to the optional Action2 listener. lastPlayIndex, bindCount and animPending hold the
 * first-bind and last-play state that resetBindState puts back before a full rebind.
 */
package app.video.detail.darkmode;

import android.content.Context;
import android.view.View;

import com.tencent.news.welmemex.darkmode.KkDarkModeDetailParentView;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeItemView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.pullrefreshrecyclerview.util.IteratorReadOnly;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.album.detail.BaseVideoDetailController;
import app.album.detail.VideoDetailJumpHelper;
import app.list.cell.CellDataHolder;
import app.list.cell.item.VideoAlbumSingleImage2Cell;
import app.news.list.item.SingleImageVideoAlbumExpView;
import app.news.list.plugin.PluginCellData;
import app.news.list.plugin.PluginViewHolder;
import app.player.detail.anim.PlayerViewProxy;
import app.player.detail.anim.VideoItemData;
import app.player.detail.anim.VideoPageLogic;
import app.ui.list.item.news.FocusItemHolder;
import app.ui.list.item.news.WelmeMexDetailViewHolder;
import app.video.channel.list.RecommendInserter;
import app.video.channel.list.VideoChannelListAdapter;
import video.detail.item.VideoDetailBaseItem;
import app.videoutil.VideoDetailUtils;
import rx.functions.Action2;

public class DarkModeDetailAdapter extends VideoChannelListAdapter {
    public boolean playFlag;
    public String pageType;
    public String schemeFrom;
    /**
     * Source of the playing index; until setDataHolder runs, isPlayingPosition returns false for
     * every position except 0.
     */
    public VideoPageLogic dataHolder;
    public int startOffset = 0;
    /**
     * Called after every click or selection with the item and its index; may stay null.
     */
    public Action2<Item, Integer> listener;
    public KkDarkModeDetailParentView darkModeParent;
    public Item currentItem;
    public boolean detailVisible = false;
    public boolean firstBind = true;
    public boolean animEnabled = true;
    /**
     * True until the first bind of position 0 under an allowed jump type starts the long intro
     * fade; resetBindState sets it again.
     */
    public boolean animPending = true;
    /** Whether the rows show their publisher (CP) line. */
    public boolean publisherVisible = true;

    /**
     * Last playing index that isOutsideVisible reported; -1 means none yet.
     */
    public int lastPlayIndex = -1;
    /**
     * Only ever grows through updateVisibleLimit, and resetVisibleLimit puts it back to 1.
     */
    public int visibleLimit = 1;
    /**
     * Counts binds of position 0; once it passes 1, bindData skips the intro overlay logic.
     */
    public int bindCount = 0;
    public BaseVideoDetailController host;
    public DarkModeDetailAdapter(BaseVideoDetailController deController, Context context,
                                 PullRefreshRecyclerView listView, RecommendInserter helper,
                                 KkDarkModeDetailParentView detailParentView, Item currentItem) {
        super(context, listView, helper);
        this.darkModeParent = detailParentView;
        // Turns off the scroll check inherited from VideoChannelListAdapter for this list.
        this.scrollCheckEnabled = false;
        this.currentItem = currentItem;
        host = deController;
    }

    public void setDataHolder(VideoPageLogic dataHolder) {
        this.dataHolder = dataHolder;
    }

    public boolean isPlayFlag() {
        return playFlag;
    }

    public PullRefreshRecyclerView getRecyclerView2() {
        return listView;
    }

    public int getVisibleLimit() {
        return visibleLimit;
    }

    /** 某个item是否正在播放. */
    private boolean isPlayingPosition(int position) {
        int currentVideoIndex = -1;
        VideoItemData itemPageLogic = VideoDetailUtils.asVideoItem(getCurrentPage());
        if (itemPageLogic != null) {

            // 当前播放的索引
            currentVideoIndex = itemPageLogic.getPlayingIndex();
        } else {
            if (position == 0) {
                return true;
            }
        }
        return listView != null && dataHolder != null && position - listView.getHeaderViewsCount() == currentVideoIndex;
    }

    /**
     * Stamps the switch time on the play logic, re-lays out each attached dark-mode row, then has
     * the base class refresh all items.
     */
    public void updateDarkModeViews() {
        if (dataHolder != null) {
            final PlayerViewProxy playerLogic = dataHolder.getPlayLogic();
            if (playerLogic != null && playerLogic instanceof VideoItemData) {
                ((VideoItemData) playerLogic).setSwitchTime(System.currentTimeMillis());
            }
        }

        for (int i = 0; i < listView.getChildCount(); i++) {
            View childItem = listView.getChildAt(i);
            if (childItem instanceof WelmeMexDetailDarkModeItemView) {
                ((WelmeMexDetailDarkModeItemView) childItem).refreshVideoLayout();
            }
        }
        super.refreshItems(-1);
    }

    /**
     * Same as updateDarkModeViews, but it notifies only positions 1 and later: with 5 data cells
     * it calls notifyItemRangeChanged(1, 5), so position 0 is not rebound.
     */
    public void refreshItemsExceptHeader() {
        if (dataHolder != null) {
            final PlayerViewProxy playerLogic = dataHolder.getPlayLogic();
            if (playerLogic != null && playerLogic instanceof VideoItemData) {
                ((VideoItemData) playerLogic).setSwitchTime(System.currentTimeMillis());
            }
        }

        for (int i = 0; i < listView.getChildCount(); i++) {
            View childItem = listView.getChildAt(i);
            if (childItem instanceof WelmeMexDetailDarkModeItemView) {
                ((WelmeMexDetailDarkModeItemView) childItem).refreshVideoLayout();
            }
        }
        super.notifyItemRangeChanged(1, getDataList().size());
    }

    /**
     * Puts back the first-bind state so the next bind of position 0 replays the intro fade;
     * notifyDataSetChanged rebinds every row.
     */
    public void resetBindState() {
        lastPlayIndex = -1;
        bindCount = 0;
        animPending = true;
        notifyDataSetChanged();
    }

    public void resetVisibleLimit() {
        visibleLimit = 1;
    }

    /**
     * Only rows now attached to the list are touched; the rows at first and last keep their look,
     * and every other row runs startShowAlpha(330) and hides its divider.
     */
    public void fadeOtherItems(int first, int last) {
        if (listView == null) {
            return;
        }

        for (int i = 0; i < listView.getChildCount(); i++) {
            View childItem = listView.getChildAt(i);
            if (childItem instanceof WelmeMexDetailDarkModeItemView) {
                WelmeMexDetailDarkModeItemView videoView = ((WelmeMexDetailDarkModeItemView) childItem);
                boolean isPlay = first == videoView.getItemPosition() || last == videoView.getItemPosition();
                if (!isPlay) {
                    videoView.startShowAlpha(330);
                    videoView.setDividerVisible(false);
                }
            }
        }
    }

    /**
     * A cell's mask fades: the other shown cells fade the other way, so only the playing one
     * stays clear.
     */
    public void onItemTransparentAnim(WelmeMexDetailDarkModeItemView itemView, boolean isHidden, int interval) {
        if (listView == null) {
            return;
        }
        // When isHidden is true the other rows run startShowAlpha, otherwise startHideAlpha, both
        // with the same interval; the given row itself is skipped.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View childItem = listView.getChildAt(i);
            if (childItem instanceof WelmeMexDetailDarkModeItemView && childItem != itemView) {
                if (isHidden) {
                    ((WelmeMexDetailDarkModeItemView) childItem).startShowAlpha(interval);
                } else {
                    ((WelmeMexDetailDarkModeItemView) childItem).startHideAlpha(interval);
                }
            }
        }
    }

    public void setPlayFlag(boolean playFlag) {
        this.playFlag = playFlag;
    }

    /**
     * isExpandable returns false here, so selectItem runs first and currentItem is set before the
     * listener sees the click.
     */
    public void notifyItemClicked(Item item, int index) {
        if (!isExpandable()) {
            selectItem(item, index);
        }
        if (listener != null) {
            listener.call(item, index);
        }
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setSchemeFrom(String schemeFrom) {
        this.schemeFrom = schemeFrom;
    }

    /**
     * Returns true just once for each change of playing index, and only for the index equal to it.
     * With playing index 2 and lastPlayIndex -1, isOutsideVisible(2) returns true and stores 2; a
     * second call returns false until another video plays. The index is compared as given, with no
     * header offset.
     */
    @Override
    public boolean isOutsideVisible(int index) {

        VideoItemData itemPageLogic = VideoDetailUtils.asVideoItem(getCurrentPage());
        if (itemPageLogic != null) {

            // 当前播放的索引
            int currentVideoIndex = itemPageLogic.getPlayingIndex();

            if (currentVideoIndex != -1) {
                if (currentVideoIndex == index) {

                    // 和上次相比，是否进入下一个了，如果是，才刷新
                    if (currentVideoIndex != lastPlayIndex) {

                        // 更新索引
                        lastPlayIndex = currentVideoIndex;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public VideoPageLogic getCurrentPage() {
        return dataHolder;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    /**
     * Never lowers the limit: with visibleLimit 3, updateVisibleLimit(2) keeps 3, and
     * updateVisibleLimit(5) sets 5.
     */
    public void updateVisibleLimit(int newLimit) {
        if (visibleLimit < newLimit) {
            visibleLimit = newLimit;
        }
    }

    /**
     * Each attached dark-mode row that isPlayingPosition does not match runs startShowAlpha(1000)
     * and hides its divider; the playing row is left as it is.
     */
    public void fadeItemsNotPlaying(int newLimit) {
        if (listView == null) {
            return;
        }

        for (int i = 0; i < listView.getChildCount(); i++) {
            View childItem = listView.getChildAt(i);
            if (childItem instanceof WelmeMexDetailDarkModeItemView) {
                WelmeMexDetailDarkModeItemView videoView = ((WelmeMexDetailDarkModeItemView) childItem);
                boolean isPlay = isPlayingPosition(videoView.getItemPosition());
                if (!isPlay) {
                    videoView.startShowAlpha(1000);
                    videoView.setDividerVisible(false);
                }
            }
        }
    }

    /**
     * Counts only VideoDetailBaseItem cells and matches by identity, not equals. For cells [A,
     * plugin cell, B], B gives 1, not 2. Null or not found gives -1.
     */
    public int indexOfItem2(Item item) {
        if (item == null) {
            return -1;
        }
        int index = 0;
        IteratorReadOnly<CellDataHolder> iterator = getListIterator();
        while (iterator.hasNext()) {
            CellDataHolder cellDataHolder = iterator.next();

            if (cellDataHolder instanceof VideoDetailBaseItem) {
                Item holderItem = ((VideoDetailBaseItem) cellDataHolder).getItem();
                if (holderItem != null && holderItem == item) {
                    return index;
                }

                index++;
            }
        }
        return -1;
    }

    /**
     * Works like notifyItemClicked, but the index is always 0.
     */
    public void notifySelected(Item item) {
        if (!isExpandable()) {
            selectItem(item, 0);
        }
        if (listener != null) {
            listener.call(item, 0);
        }
    }

    public void setCurrentItem(Item item) {
        currentItem = item;
    }

    public int getStartOffset() {
        return startOffset;
    }

    /**
     * Dark-mode rows get their parent, adapter, channel, page settings and a parent alpha of 0
     * before the base bind, so the base class sees a fully set-up row.
     */
    @Override
    public void bindData(RecyclerViewHolderEx viewHolder, CellDataHolder cellDataHolder, int position) {
        if (viewHolder instanceof WelmeMexDetailViewHolder) {
            WelmeMexDetailDarkModeItemView darkModeItemView = ((WelmeMexDetailViewHolder) viewHolder).getDarkModeItemView();

            darkModeItemView.setKkDarkModeDetailParent(darkModeParent);
            darkModeItemView.setAdapter(this);
            darkModeItemView.setChannel(mChannel);
            darkModeItemView.setViewType(channelName);
            darkModeItemView.setParentAlpha(0f);
            darkModeItemView.position = position;
            darkModeItemView.setChannel(mChannel);
            darkModeItemView.setPageType(pageType);
            darkModeItemView.setSchemeFrom(schemeFrom);
            darkModeItemView.setPublisherVisible(publisherVisible);

            super.bindData(viewHolder, cellDataHolder, position);
            // bindCount grows only on position 0, so this block runs for every bind until position
            // 0 has been bound twice (0 → 1 → 2), and then it stops.
            if (bindCount <= 1) {
                if (position == 0) {
                    bindCount++;
                }

                // For allowed jump types the first bind of position 0 calls hideAlphaAfter(0,
                // 3500) once; later binds of the playing row only call hideOverlayDelayed(1).
                // Other page types clear the overlay with setOverLayerTransparentAnim(0).
                if (VideoDetailJumpHelper.isJumpTypeAllowed(pageType)) {

                    if (position == 0) {
                        if (animPending) {
                            darkModeItemView.hideAlphaAfter(0, 3500);
                            animPending = false;
                        } else if (isPlayingPosition(position)) {
                            darkModeItemView.hideOverlayDelayed(1);
                        }
                    } else if (isPlayingPosition(position)) {
                        darkModeItemView.hideOverlayDelayed(1);
                    }
                } else {
                    darkModeItemView.setOverLayerTransparentAnim(0);
                }
            }

            darkModeItemView.refreshState();
            if (position == 1) {
                if (firstBind) {
                    firstBind = false;
                }
            }
        } else {
            // Album rows held in a FocusItemHolder whose view tag is a
            // SingleImageVideoAlbumExpView get the movie tag when featureMovie is 1, and a
            // selected state from the host's current index.
            if (viewHolder instanceof FocusItemHolder && cellDataHolder instanceof VideoAlbumSingleImage2Cell) {
                View viewHolderItemView = ((FocusItemHolder) viewHolder).itemView;
                if (viewHolderItemView != null && viewHolderItemView.getTag() != null
                        && viewHolderItemView.getTag() instanceof SingleImageVideoAlbumExpView) {
                    SingleImageVideoAlbumExpView singleImageVideoAlbumExpView = (SingleImageVideoAlbumExpView) viewHolderItemView.getTag();
                    Item item = ((VideoAlbumSingleImage2Cell) cellDataHolder).getItem();
                    singleImageVideoAlbumExpView.setMovieTagVisible((item != null && item.featureMovie == 1));
                    updateTagPosition(singleImageVideoAlbumExpView, position);
                }
            }

            super.bindData(viewHolder, cellDataHolder, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerViewHolderEx holder) {
        super.onViewAttachedToWindow(holder);
    }

    public void setListener(Action2<Item, Integer> listener) {
        this.listener = listener;
    }

    /**
     * recType 1 or 2 gives "videoRecommend" and any other value gives "videoBigCard"; items with
     * no KkVideosEntity use the base card type.
     */
    @Override
    public String getCardType(Item item, int position) {
        if (item == null || getKkEntity(item) == null) {
            return super.getCardType(item, position);
        }
        KkVideosEntity kkVideosEntity = getKkEntity(item);
        if (kkVideosEntity != null) {
            final int recType = kkVideosEntity.getRecType();
            switch (recType) {
                case 1:
                case 2:
                    return "videoRecommend";
                default:
                    return "videoBigCard";
            }
        }
        return super.getCardType(item, position);
    }

    /**
     * Returns without change if the row is null or its position is outside [0, getDataCount()).
     * Otherwise detailVisible becomes the opposite of isPlaying, and each plugin cell between the
     * first and last visible positions gets the mask state and index.
     */
    public void updatePlayingState(WelmeMexDetailDarkModeItemView darkModeItemView, boolean isPlaying, int index) {
        if (darkModeItemView == null) {
            return;
        }
        int itemIndex = darkModeItemView.getItemPosition();
        if (itemIndex < 0 || itemIndex >= getDataCount()) {
            return;
        }
        if (isPlaying) {
            detailVisible = false;
        } else {
            detailVisible = true;
        }
        if (listView == null) {
            return;
        }
        int firstPos = listView.getFirstVisiblePosition();
        int lastPos = listView.getLastVisiblePosition();
        for (int i = firstPos; i <= lastPos; i++) {
            CellDataHolder cellDataHolder = getItem(i);
            if (cellDataHolder instanceof PluginCellData) {
                PluginViewHolder viewHolder = (PluginViewHolder) cellDataHolder.getViewHolder();
                if (viewHolder != null) {
                    viewHolder.setMaskVisible(isPlaying, index);
                }
            }
        }
    }

    public int getItemIndex(WelmeMexDetailDarkModeItemView darkView) {
        if (darkView == null || listView == null) {
            return 0;
        }
        int childPosition = darkView.getItemPosition();
        if (childPosition > 0) {
            if (childPosition >= getDataCount()) {
            }
        }
        return 0;
    }

    /**
     * Only dark-mode rows count as channel item views here.
     */
    @Override
    public boolean isChannelItemView(View darkView) {
        return darkView != null && darkView instanceof WelmeMexDetailDarkModeItemView;
    }

    /**
     * Items that ask for a plugin cell view get a PluginCellData and the rest come from the base
     * class; item must not be null, because it is dereferenced here.
     */
    @Override
    public final CellDataHolder createCell(int position, Item item) {
        CellDataHolder cellDataHolder;
        if (item.usePluginCellView()) {
            cellDataHolder = new PluginCellData(item);
        } else {
            cellDataHolder = super.createCell(position, item);
        }
        return cellDataHolder;
    }

    /**
     * Does nothing when there is no host controller; otherwise the row shows as selected only when
     * its position equals host.getCurrentIndex().
     */
    public void updateTagPosition(SingleImageVideoAlbumExpView singleImageVideoAlbumExpView, int position) {
        if (host != null) {
            singleImageVideoAlbumExpView.setSelectedState(position == host.getCurrentIndex());
        }
    }

    /**
     * Returning false makes notifyItemClicked and notifySelected always call selectItem.
     */
    @Override
    public boolean isExpandable() {
        return false;
    }

    /**
     * The item clicked (or played) at the index becomes the current one.
     */
    public void selectItem(Item item, int index) {
        setCurrentItem(item);
    }

    /**
     * The item at the list position was tapped.
     */
    public void onItemClicked(int position) {
        notifyItemClicked(getItemAt2(position), position);
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * Only raises visibleLimit through updateVisibleLimit; it changes no playing state and no row.
     */
    public void setPlayingPosition(int newLimit) {
        updateVisibleLimit(newLimit);
    }

    /**
     * Returns the same listView as getRecyclerView2.
     */
    public PullRefreshRecyclerView getListView() {
        return getRecyclerView2();
    }
}
