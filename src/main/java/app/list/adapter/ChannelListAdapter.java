/*
 * Drives a channel's news list: it turns Items into cells, picks and binds view holders, and keeps
 * the shown data in step with edits. Every data edit (remove, insert, filter, replace) copies the
 * fixed item list, changes the copy, then hands it back through setItems followed by reset or
 * refreshCells. The adapter registers itself on the list as its scroll-position listener. From
 * scrolls it tracks direction, preloads images of the next few items when scrolling reaches state
 * 0, reports exposure, and then forwards the call to scrollListener. Views handed in by the page
 * are cached by an int key and shown inside underline wrappers. A flag set through expandCell
 * makes the next eligible bind animate one cell open. Static helpers find an item by id or comment
 * id, set its comment count, and notify that row.
 */
package app.list.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.news.R;
import com.tencent.news.welmemex.videotab.GalleryVideoHolderView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.trace.NewsListItem;
import com.tencent.news.pullrefreshrecyclerview.PullRecyclerViewBridge;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IListScrollListener;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.pullrefreshrecyclerview.util.IteratorReadOnly;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.listitem.ListItemImagePreLoader;
import com.tencent.news.ui.listitem.common.ListItemUnderline;
import com.tencent.news.ui.mainchannel.MainChannelCellController;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;
import com.tencent.news.ui.view.WebViewForCell;

import app.channel.config.prefs.ChannelPrefs;
import app.channel.content.AbsChannelContentView;
import app.channel.content.GalleryVideoListener;
import app.channel.content.PreviewNewsChannelFragment;
import app.channel.sports.SportsChannelView;
import app.channel2.ChannelCellHelper;
import app.feed.holder.CellViewFactory;
import app.feed.holder.ItemAdapter;
import app.feed.holder.NewsListViewHolderFactory;
import app.feed.holder.PreCreateViewPool;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import app.list.item.CollapseBinder;
import app.list.item.ModuleNestHelper;
import app.listitem.iconcell.CellViewHolder;
import app.log.upload.UploadLog;
import app.player.detail.anim.PullRefreshListUtils;
import app.prefs.CellStatusStore;
import app.report.boss.position.PositionExposureReportUtil;
import app.report2.BossDepthReporter;
import app.report2.BossReporter;
import app.report2.ItemExposeReporter;
import app.ui.list.item.news.UnderlineHolder;
import app.ui.list.item.news.UnderlineLiteHolder;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import news.list.cell.type.IndexedCell;
import news.list.cell.type.PlaceholderCell;
import news.list.cell.type.SpecialDividerEmptyCell;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChannelListAdapter extends SimpleListAdapter implements AbsPullRefreshRecyclerView.OnScrollPositionListener {
    public static String TAG = "ChannelListAdapter";
    public Context context;
    /**
     * Views handed in through onViewAction or cacheView. onCreateNormalViewHolder reads them by
     * view type 9 or 10, and bindData reads them by the cell's own index.
     */
    public SparseArray<View> cachedViews;
    public boolean enabled;
    /**
     * Set by expandCell and cleared by the first cell that starts its open animation, so each
     * request animates at most one cell.
     */
    public boolean expandCellEnabled;
    public AbsChannelContentView channelConfig;
    public PullRefreshRecyclerView listView;
    public ThemeManager skinManager;
    public CollapseBinder collapseItemHandler;
    public GalleryVideoHolderView.PlayListener videoCallback;
    public String channelId;
    /**
     * While true, onScroll stops tracking scroll direction and onScrollStateChanged starts no
     * preload; exposure reporting and forwarding still happen.
     */
    public boolean scrollLocked;
    /**
     * First visible position from the previous onScroll, compared with the next one to tell the
     * scroll direction.
     */
    public int lastFirstVisible;
    /**
     * Starts true. onScroll turns it off while the list moves toward its top and back on when it
     * moves toward its end.
     */
    public boolean preloadEnabled;
    /**
     * Told of the list's scrolls after the adapter's own preloading and exposure.
     */
    public IListScrollListener scrollListener;

    public ChannelListAdapter(Context context, PullRefreshRecyclerView listView, AbsChannelContentView config) {
        this.enabled = true;
        this.cachedViews = new SparseArray<>();
        this.preloadEnabled = true;
        this.skinManager = null;
        // init runs last because it registers this adapter on the list, so scroll and state
        // callbacks can reach it only once the fields above are set.
        this.init(context, listView, config);
    }

    public static void updateUnderline(ChannelListAdapter adapter, ListItemUnderline underline, Item item) {
        adapter.updateCollapseIconArea(underline, item);
    }

    public static void updateCommentNumInAdapter(String id, long count, IteratorReadOnly<Item> Iterator, RecyclerViewAdapterEx adapter) {
        setCommentNumInIterator(id, count, Iterator, adapter);
    }

    private String getChannelId() {
        if (this.channelConfig != null) {
            return this.channelConfig.getChannelIdFinal();
        }
        // Without a page, the channel id used for cell creation and type lookup is the empty
        // string.
        return "";
    }

    private void refreshChannel() {
        if (this.channelConfig != null) {
            this.channelConfig.triggerListScroll();
        }
    }

    private boolean hasValidArticleType(Item item) {
        if (item != null) {
            if (!StringUtils.isEmpty(item.articletype)) {
                // A null item or an empty article type gives false; any other type except "1501"
                // gives true.
                return !"1501".equalsIgnoreCase(item.articletype);
            }
        }
        return false;
    }

    private void preloadImages() {
        if (!this.preloadEnabled) {
            return;
        }
        // Positions from the list include its header views, so the header count is subtracted to
        // get a data index. For example, last visible position 12 with 2 headers gives index 10,
        // so preloading starts at 11.
        int lastVisibleItem = this.listView.getLastVisiblePosition() - this.listView.getHeaderViewsCount();
        Item mItem = null;
        int startIndex = Math.max(0, lastVisibleItem + 1);
        int listSize = this.getDataCount();
        // Caps the range at six items past the last visible one and at the data size. With start
        // 11 and 30 items, indexes 11 to 16 are preloaded; with 13 items, only 11 and 12 are.
        listSize = Math.min(listSize, startIndex + 6);
        int i = startIndex;
        while (i < listSize) {
            mItem = this.getItemAt(i);
            ListItemImagePreLoader.getInstance().preloadByType(mChannel, mItem, false);
            i++;
        }
    }

    @Override
    public int getNormalItemType(int position) {
        CellDataHolder cell = this.getItem(position);
        int type = 0;
        // Types 10 and 9 are reserved for divider and placeholder cells; onCreateNormalViewHolder
        // checks the same two numbers to build their holders from cached views.
        if ((cell instanceof SpecialDividerEmptyCell)) {
            type = 10;
        } else {
            if ((cell instanceof PlaceholderCell)) {
                type = 9;
            } else {
                type = super.getNormalItemType(position);
            }
        }
        return type;
    }

    @Override
    public void onScroll(RecyclerViewEx view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (!this.scrollLocked) {
            // A growing first visible index means the list moves toward its end, so preloading is
            // allowed. A shrinking one turns it off, and an equal one leaves it unchanged.
            if (firstVisibleItem > this.lastFirstVisible) {
                this.preloadEnabled = true;
            } else {
                if (firstVisibleItem < this.lastFirstVisible) {
                    this.preloadEnabled = false;
                }
            }
            this.lastFirstVisible = firstVisibleItem;
        }

        // Exposure is reported on every scroll, locked or not, before the outside listener is
        // told.
        PositionExposureReportUtil.reportRecyclerScroll(view, mChannel);
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerViewEx view, int scrollState) {

        // Preloading needs three things: the list is not locked, the scroll state is 0, and the
        // shared preloader itself allows it.
        if (!this.scrollLocked && scrollState == 0 && ListItemImagePreLoader.getInstance().isPreloadEnabled()) {
            this.preloadImages();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void setScrollListener(IListScrollListener listener) {
        this.scrollListener = listener;
    }

    public void unregisterScrollListener() {
        this.listView.removeOnScrollPositionListener(this);
    }

    public void reportModuleItem(Item item, int position) {
        if (item != null) {
            // Only module heads and timeline content items are submitted as exposures; a null item
            // is ignored.
            if (item.isModuleItemHead() || ListItemHelper.isTimelineContentItem(item)) {
                ItemExposeReporter.getInstance().newExposeRequest(item, this.getChannel(), position).submit();
            }
        }
    }

    public void cancelPreload() {
        ListItemImagePreLoader.getInstance().cancelPreload(mChannel);
    }

    @Override
    public ItemAdapter refreshCells(int cellCount) {
        super.refreshCells(cellCount);
        // Runs after the base refresh, so the picture type string is computed from the item list
        // just set.
        ListItemHelper.setPicTypeStr(mChannel, this.copyItems());
        return this;
    }

    public void registerScrollListener() {
        // Guards against registering twice, since the private init already registers this adapter.
        if (this.listView.hasOnScrollPositionListener(this)) {
            return;
        }
        this.listView.setOnScrollPositionListener(this);
    }

    public void removeItem2(Item targetItem) {
        List<Item> copiedItems = this.copyItems2();
        int index = copiedItems.indexOf(targetItem);
        if (targetItem.isModuleItemBody() || targetItem.isCollapsibaleModuleItemBody()) {
            // Module bodies are removed through ModuleNestHelper, which gets the copy, the current
            // items, the target and its index.
            ModuleNestHelper.removeModuleItems(copiedItems, this.getFixedItems(), targetItem, index);
        } else {
            Item firstItem = null;
            // An item with a recommended video may be followed directly by that video. The next
            // item is removed too only when its tlVideoRecSourceId equals the target's id.
            if (targetItem.hadRecommendTLVideo()) {
                int i = index + 1;
                if (i < copiedItems.size()) {
                    firstItem = copiedItems.get(i);
                    if (targetItem.getId().equals(firstItem.tlVideoRecSourceId)) {
                        copiedItems.remove(firstItem);
                    }
                }
            }

            copiedItems.remove(targetItem);
        }
        // The edited copy replaces the adapter's items, and reset rebuilds the cells from it.
        this.setItems(copiedItems).reset();
    }

    public void notifyDataChanged() {
        this.notifyDataSetChanged();
    }

    /**
     * Rebinding every visible row applies the current theme to it.
     */
    public void applyTheme() {
        this.notifyDataSetChanged();
    }

    public void clearCaches() {
        this.clearCachedViews();
    }

    public void expandCell(boolean expand) {
        this.setExpandCellEnabled(expand);
        // The flag must be set before cells are refreshed, so the bind that follows can start the
        // open animation.
        this.refreshCells(-1);
    }

    public List<Item> getDataList() {
        return this.copyItems();
    }

    public ItemAdapter setDataList(List<Item> items) {
        // A null list becomes an empty one, so the adapter always holds a list.
        return this.setItems(items != null ? items : new ArrayList<Item>());
    }

    /**
     * The animation mode is that of AnimatedListAdapter.addDataList; -1 shows the data at once.
     */
    public void setDataWithAnim(List<Item> items, int animationMode) {
        this.updateList(items, animationMode);
    }

    public void setGalleryVideoListener(GalleryVideoListener listener) {
        this.setVideoCallback(listener);
    }

    /**
     * Replaces oldItem by the given items; nothing happens when oldItem is not listed.
     */
    public void setItemList(List<Item> items, Item oldItem) {
        int index = this.indexOfItem(oldItem);
        if (index < 0 || items == null) {
            return;
        }
        // The new items take the old item's place. For example, with oldItem at index 3 and two
        // new items, they end up at 3 and 4, and the item that was at 4 moves to 5.
        this.removeItemAt(index).insertItems(items, index).refreshCells(-1);
    }

    /**
     * Opening a detail page stops preloading the list's next items.
     */
    public void onDetailEntered() {
        this.cancelPreload();
    }

    public void clearCachedViews() {
        this.cachedViews.clear();
    }

    public List<Item> copyItems2() {
        // A new list holding the same Item objects, so edits to it reach the adapter only through
        // setItems.
        ArrayList items = new ArrayList();
        items.addAll(this.getFixedItems());
        return items;
    }

    public void filterPersonalizedItem() {
        // The filter runs only while this preference is true, and the preference defaults to true
        // when unset.
        if (ChannelPrefs.getBoolean2(ChannelPrefs.KEY_IS_RECOMMEND_AUTO_UPDATE, true)) {
            try {
                List<Item> items = copyItems2();
                int count = items.size();
                Item recommendableItem = null;
                int i = 0;
                while (true) {
                    if (i >= count) {
                        break;
                    }
                    Item item = items.get(i);
                    // Only the first item with this id is removed; later ones stay.
                    if ("personalizedRecommendChannelItem".equals(item.id)) {
                        recommendableItem = item;
                        break;
                    }
                    i++;
                }

                if (recommendableItem != null) {
                    items.remove(recommendableItem);
                    setItems(items).reset();
                }
            } catch (Exception e) {
                // Any failure while filtering is logged, and the list is left as it was.
                UploadLog.logWarning(TAG, "filterPersonalizedDirtyData error", e);
            }
        }
    }

    public GalleryVideoHolderView.PlayListener getVideoCallback() {
        return this.videoCallback;
    }

    public void onAnimEnd() {
        if (listView == null) return;
        // Only the cell at position 0 is checked; when it wraps a NewsListItem, its red dot is
        // cleared.
        CellDataHolder cellDataHolder = this.getItem(0);
        if (cellDataHolder instanceof ItemCell) {
            Item item = ((ItemCell) cellDataHolder).getItem();
            if (item instanceof NewsListItem) {
                ((NewsListItem) item).setHasRedDot(false);
            }
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isExpandable() {
        return true;
    }

    public static void refreshAdapterChannel(ChannelListAdapter adapter) {
        adapter.refreshChannel();
    }

    @Override
    public void bindData(RecyclerViewHolderEx holder, CellDataHolder item, int position) {
        if ((item instanceof IndexedCell)) {
            IndexedCell cellHolder = (IndexedCell) item;
            // The cell's index serves both as the key into cachedViews and as the type given to
            // the controller checks and exposure reporting below.
            int cellType = cellHolder.getIndex();
            Item originalItem = cellHolder.getItem();
            if ((holder instanceof CellViewHolder)) {

                ListItemUnderline underline = ((CellViewHolder) holder).getUnderline();
                View contentView = cachedViews.get(cellType);
                if (contentView != null) {
                    try {
                        // Special query types get the collapse handler; for other types the cached
                        // view is set without changing the handler.
                        if (MainChannelCellController.isSpecialQueryType(cellType)) {
                            underline.setCollapseItemHandler(collapseItemHandler);
                        }
                        underline.setContentView(contentView);
                        // Exposure for a cached view is reported each time it is bound.
                        this.reportCellExposure(underline, cellType, cellHolder.getItem());
                    } catch (Exception e) {
                        // A cached view that fails to attach is dropped, so the next binds of this
                        // index take the path without a cached view. The failure is handed to the
                        // list's configured callback.
                        this.cachedViews.remove(cellType);

                        PullRecyclerViewBridge.getConfig().onAddViewFailed(e, this.listView, contentView, position, null);
                    }
                } else {
                    if (!CellViewFactory.isUnknownCell(mChannel, originalItem)) {
                        // Vertical cell type 1 with article type "1999" gets no collapse handler;
                        // other known cells get the adapter's handler. Unknown cells keep whatever
                        // handler they had.
                        if (originalItem.verticalCellType == 1 && originalItem.getArticletype().equals("1999")) {
                            underline.setCollapseItemHandler(null);
                        } else {
                            underline.setCollapseItemHandler(collapseItemHandler);
                        }
                    }
                }

                // The icon area is set before the animation check, because animateExpandCell hides
                // it again when it starts opening the cell.
                this.updateCollapseIconArea(underline, originalItem);
                this.animateExpandCell(cellType, originalItem, underline);
                this.setUnderlineStyle(!(item instanceof PlaceholderCell), underline);
            }
            if (channelConfig != null) {
                // The page's expand switch follows the cell bound most recently: it is shown only
                // when that item maps to cell type 14.
                int cellShowType = CellViewFactory.getCellType(originalItem, getChannelId(), getChannel());
                boolean isExpandSwitchVisible = cellShowType == 14;
                this.channelConfig.setExpandSwitchVisibility(isExpandSwitchVisible ? View.VISIBLE : View.GONE);
            }
        }
        // Items shown in a preview page are marked with the preview context type before the base
        // bind reads them.
        if (channelConfig instanceof PreviewNewsChannelFragment && item instanceof ItemCell) {
            ((ItemCell) item).getItem().setContextType("channel_preview_page");
        }

        super.bindData(holder, item, position);
        // isExpandable always returns true here, so every ItemCell goes on to the module exposure
        // check.
        if (((item instanceof ItemCell)) && this.isExpandable()) {
            this.reportModuleItem(((ItemCell) item).getItem(), position);
        }

    }

    @Override
    public BaseViewHolder onCreateNormalViewHolder(ViewGroup parent, int viewType) {
        long st = System.currentTimeMillis();
        BaseViewHolder viewHolder;
        // Every view type except 10 and 9 is created by the base class; for those, creation time
        // is logged only in internal builds.
        if (viewType != 10 && viewType != 9) {
            viewHolder = super.onCreateNormalViewHolder(parent, viewType);
            if (ListItemHelper.isInternalBuild()) {
                PreCreateViewPool.logStub("创建 %s，耗时：%d ms", PreCreateViewPool.describeHolder(viewHolder), System.currentTimeMillis() - st);
            }
            return viewHolder;
        }
        View contentView = cachedViews.get(viewType);
        // Types 10 and 9 wrap the cached view in an underline with its divider hidden. Type 10
        // gets UnderlineHolder and type 9 gets UnderlineLiteHolder.
        if (contentView != null) {
            ListItemUnderline underline = new ListItemUnderline(this.context);
            underline.setContentView(contentView);
            underline.hideDivider();
            if (viewType == 10) {
                viewHolder = new UnderlineHolder(underline, this.context);
            } else {
                viewHolder = new UnderlineLiteHolder(underline, this.context);
            }
            return viewHolder;
        }
        // When no view is cached yet for the type, an empty holder stands in until onViewAction
        // supplies one.
        return NewsListViewHolderFactory.createEmptyViewHolder(this.context);

    }

    public void insertItems2(List<Item> insertedItems, int targetIndex) {
        // Null or empty input and a negative index are ignored.
        if (insertedItems != null && insertedItems.size() > 0 && targetIndex >= 0) {
            List<Item> previousItems = this.copyItems2();
            int currentSize = previousItems.size();
            // An index past the end is clamped to the end. With 5 items and a target of 9, the
            // items are appended at index 5.
            int insertIndex = targetIndex > currentSize ? currentSize : targetIndex;
            previousItems.addAll(insertIndex, insertedItems);
            this.setItems(previousItems).reset();
        }
    }

    private void init(Context context, PullRefreshRecyclerView listView, AbsChannelContentView unTypedObj) {
        this.skinManager = ThemeManager.getInstance();
        this.context = context;
        this.listView = listView;
        this.channelConfig = unTypedObj;
        // The adapter becomes the list's state listener and its scroll-position listener, which is
        // how onScroll and onScrollStateChanged get called.
        this.listView.setStateListener(this);
        this.listView.setOnScrollPositionListener(this);
    }

    /**
     * The page whose cells this adapter shows: it gets the expand switch and marks preview items.
     */
    public void init(AbsChannelContentView config) {
        this.channelConfig = config;
    }

    /**
     * A video cell started playing: the images preloaded ahead of the list wait, so the video gets
     * the bandwidth.
     */
    public void onVideoCellPlayed() {
        cancelPreload();
    }

    /**
     * The page hands over a view for the cells of a type (action is the cell view type, such as 9
     * or 10); those holders show it.
     */
    public void onViewAction(int action, View view) {
        cacheView(action, view);
        // All rows are rebound so holders for the view's type pick up the new view.
        notifyDataChanged();
    }

    public void updateList(List<Item> channelItems, int cellCount) {
        // The items are set first, then cells are rebuilt with the given count or animation mode.
        this.setItems(channelItems).refreshCells(cellCount);
    }

    public void setCollapseItemHandler(CollapseBinder handler) {
        this.collapseItemHandler = handler;
    }

    @Override
    public CellDataHolder createCell(int position, Item item) {
        // Expandable items get a typed cell from CellViewFactory; when it returns null, they fall
        // back to the base cell like any other item.
        if (ChannelCellHelper.isExpandableCell(item)) {
            IndexedCell cellDataHolder = CellViewFactory.createTypedCell(item, this.getChannelId(), this.mChannel);
            if (cellDataHolder != null) {
                return cellDataHolder;
            }
        }

        return super.createCell(position, item);
    }

    private void setUnderlineStyle(boolean toSetFullBackground, ListItemUnderline underline) {
        // The selector background is applied to every underline. Only placeholder cells holding a
        // web cell also get their web background set to the theme's list background color.
        this.skinManager.setViewBackground(this.context, underline, R.drawable.global_list_item_bg_selector);
        if (toSetFullBackground) {
            underline.getContentView();
        } else {
            View cellView = underline.getContentView();
            if ((cellView instanceof WebViewForCell)) {
                int bgColor = skinManager.getColor(this.context, R.color.global_list_item_background_color);
                ((WebViewForCell) cellView).setWebBackground(bgColor);
            }
        }

    }

    public void setExpandCellEnabled(boolean expandCellEnabled) {
        this.expandCellEnabled = expandCellEnabled;
    }

    private ListItemUnderline reportCellExposure(ListItemUnderline underline, int cellType, Item item) {
        String type;
        // Types 9 and 10 both report a vertical cell exposure with position 0. Type 9 also reports
        // a button appearance when the item is a vertical web cell. Other types report nothing.
        switch (cellType) {
            case 9:
                type = "verticalization_cell";
                BossReporter.reportVerticalCell("qqnews_verticalCell_exposure", type, mChannel, item.getId(), 0);
                if (Item.isVerticalWebCell(item)) {
                    BossDepthReporter.getInstance().reportButtonAppear(mChannel, item.getId(), "");
                }
                break;
            case 10:
                type = "verticalization_cell";
                BossReporter.reportVerticalCell("qqnews_verticalCell_exposure", type, mChannel, item.getId(), 0);
                break;

        }
        return underline;
    }

    private void animateExpandCell(int cellType, Item item, ListItemUnderline underline) {
        // Animation needs all of these: the expand flag, an expandable item, a normal query type,
        // a page, and the cell being shown for the page's channel. Otherwise the page is only
        // asked to trigger a list scroll.
        if (this.expandCellEnabled && ChannelCellHelper.isExpandableCell(item) && MainChannelCellController.isNormalQueryType(cellType) && this.channelConfig != null && CellStatusStore.isCellShown(channelConfig.getChannelIdFinal())) {
            if (!CellViewFactory.isUnknownCell(mChannel, item)) {
                View cellContentView = underline.getContentView();
                // The flag is cleared before animating, so later binds, including
                // updateCollapseIconArea during this animation, no longer see an expand request.
                this.setExpandCellEnabled(false);
                int measuredHeight = ViewUtils.getMeasuredHeight(cellContentView);
                UploadLog.logDebug("MainChannelCellController", "handleExpandCellAnimation getMeasuredHeight:" + measuredHeight);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cellContentView.getLayoutParams();
                // The icon area is hidden (8) and the content collapsed to height 0 before the
                // animation grows it back.
                underline.setCollapseIconAreaStatus(8);
                layoutParams.height = 0;
                cellContentView.requestLayout();
                // The value runs from 0 to 1 over 300 ms. With a measured height of 240, a value
                // of 0.5 sets the height to 120.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(300);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float animValue = ((Float) animation.getAnimatedValue()).floatValue();
                        // On each frame the collapse icon area is re-evaluated, the height is set,
                        // and the page is asked to trigger a list scroll so the list reacts to the
                        // growing cell.
                        ChannelListAdapter.updateUnderline(ChannelListAdapter.this, underline, item);
                        cellContentView.getLayoutParams().height = (int) ((float) measuredHeight * animValue);
                        cellContentView.requestLayout();
                        ChannelListAdapter.refreshAdapterChannel(ChannelListAdapter.this);
                    }
                });
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cellContentView.getLayoutParams();
                        // At the end the height goes back to -2 (wrap content), so the cell is no
                        // longer tied to the measured height.
                        layoutParams.height = -2;
                        cellContentView.requestLayout();
                        ChannelListAdapter.refreshAdapterChannel(ChannelListAdapter.this);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                });
                valueAnimator.start();
            } else {
                this.refreshChannel();
            }
        } else {
            this.refreshChannel();
        }
    }

    private void updateCollapseIconArea(ListItemUnderline underline, Item item) {
        boolean shouldShowArea = false;
        // The area is shown (0) only for an expandable, known cell that is shown for the page's
        // channel. It also needs either a pending expand request outside sports pages with a valid
        // article type, or a cell the controller reports as existing; otherwise it is hidden (8).
        if (this.channelConfig != null && ChannelCellHelper.isExpandableCell(item) && CellStatusStore.isCellShown(channelConfig.getChannelIdFinal())) {
            if (!CellViewFactory.isUnknownCell(mChannel, item)) {
                if (this.expandCellEnabled && !(channelConfig instanceof SportsChannelView) && this.hasValidArticleType(item)) {
                    shouldShowArea = true;
                } else if (MainChannelCellController.ifCellExists(this.channelConfig.getChannelIdFinal(), underline.getContentView(), 0)) {
                    shouldShowArea = true;
                }
            }
        }

        underline.setCollapseIconAreaStatus(shouldShowArea ? 0 : 8);
    }

    public void cacheView(int type, View view) {
        this.cachedViews.put(type, view);
    }

    public void updateCommentNum(String commentId, long count) {
        ChannelListAdapter.setCommentNumInChannel(this, commentId, count);
    }

    public static int setCommentNumInList(String commentId, long count, List<Item> items) {
        // Only the first match is updated. An item matching by id or comment id wins over a match
        // among its module children at the same position, and the return value is the top-level
        // index.
        if (items != null) {
            int i = 0;
            for (int size = items.size(); i < size; ++i) {
                Item item = items.get(i);
                if (item != null) {
                    // Each check skips a null id before comparing, so items without ids never
                    // match.
                    if ((null != item.getId() && item.getId().equals(commentId))
                            || (null != item.getCommentid() && item.getCommentid().equals(commentId))) {
                        item.setCommentNum(count);
                        return i;
                    }

                    Item childItem = findCommentItemInModule(item, commentId);
                    if (childItem != null) {
                        childItem.setCommentNum(count);
                        return i;
                    }
                }
            }
        }
        // -1 means no item or module child matched, or the list was null.
        return -1;
    }

    public static Item findCommentItemInModule(Item item, String id) {
        if (item != null) {
            // Only the direct news list of the item's module is searched, one level deep.
            NewsModule module = item.getNewsModule();
            if (module != null) {
                List<Item> items = module.getNewslist();
                if (!CollectionUtils2.isEmpty((Collection) items)) {
                    int i = 0;
                    for (int count = items.size(); i < count; ++i) {
                        Item childItem = (Item) items.get(i);
                        if (childItem != null) {
                            if ((null != childItem.getId() && childItem.getId().equals(id))
                                    || (null != childItem.getCommentid() && childItem.getCommentid().equals(id))) {
                                return childItem;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public static void setCommentNumInIterator(String commentId, long count, IteratorReadOnly<Item> itemIterator, RecyclerViewAdapterEx adapter) {
        int index = -1;

        int length = -1;

        // Unlike setCommentNumInList, this walks only top-level items and stops at the first
        // match. When nothing matches, -1 is passed on.
        while (itemIterator.hasNext()) {
            ++index;
            Item item = (Item) itemIterator.next();
            if (item != null && ((null != item.getId() && item.getId().equals(commentId)) || (null != item.getCommentid() && item.getCommentid().equals(commentId)))) {
                item.setCommentNum(count);
                length = index;
                break;
            }
        }

        // The index counts items from the iterator and is handed to the notify helper unchanged.
        PullRefreshListUtils.notifyDataItemChanged(adapter, length);
    }

    /**
     * 直接通过adapter更新评论数
     *
     * @param commentId 评论id
     * @param count     评论数
     */
    @Deprecated
    public static void setCommentNumInAdapter(String commentId, long count, RecyclerViewAdapterEx<Item> adapter) {
        // The count is set on Items in a list cloned from the adapter, then the row at the found
        // data index is notified.
        List<Item> items = adapter.cloneListData();
        int position = setCommentNumInList(commentId, count, items);
        PullRefreshListUtils.notifyDataItemChanged(adapter, position);
    }

    public static void setCommentNumInChannel(ItemAdapter adapter, String commentId, long count) {
        List<Item> items = adapter.copyItems();
        int position = setCommentNumInList(commentId, count, items);
        // The data index is turned into a cell index before notifying, because one item can map to
        // a different cell position.
        position = adapter.findCellIndexOfItem(position);
        PullRefreshListUtils.notifyDataItemChanged(adapter, position);
    }


    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setVideoCallback(GalleryVideoHolderView.PlayListener videoCallback) {
        this.videoCallback = videoCallback;
    }


    public void insertItemAfter(List<Item> items, Item targetItem) {
        if (items != null && items.size() > 0) {
            List<Item> copyItems = copyItems2();
            // With an empty list this starts at 0, so an unmatched target inserts at 1, which
            // insertItems2 clamps to 0.
            int needInsertPosition = Math.max(copyItems.size() - 1, 0);
            if (targetItem == null) {
                // A null target appends the items at the end.
                insertItems2(items, copyItems.size());
                UploadLog.logVerbose(TAG, "adapter insert item, position:" + copyItems.size());
            } else {
                for (int i = 0; i < copyItems.size(); i++) {
                    if (copyItems.get(i).id.equals(targetItem.id)) {
                        // Items go right after the first item whose id equals the target's id.
                        insertItems2(items, i + 1);
                        return;
                    } else {
                        // When no item matches, this ends at the last index, so the items are
                        // appended.
                        needInsertPosition = i;
                    }
                }
                UploadLog.logVerbose(TAG, "adapter insert item, position:" + needInsertPosition + "1 listSize:" + copyItems.size());
                insertItems2(items, needInsertPosition + 1);//目标频道中被插入item,默认插入到数据尾部
            }
        }
    }

    /**
     * The channel debug switches changed: every cell is bound again so its debug info shows.
     */
    public void refreshChannelDebug() {
        notifyDataSetChanged();
    }

    public void setPlayListener(GalleryVideoHolderView.PlayListener videoCallback) {
        setVideoCallback(videoCallback);
    }

    /**
     * The channel tag of the page's list controller.
     */
    public void setChannelController(String channelTag) {
        setChannelId(channelTag);
    }

    public ItemAdapter notifyViewTypeChanged(int cellCount) {
        // The given count is passed straight to refreshCells, which rebuilds the cells and
        // recomputes the picture type string.
        return refreshCells(cellCount);
    }

    public void removeItem(Item targetItem) {
        removeItem2(targetItem);
    }

    /**
     * A video of the list started playing.
     */
    public void onPlayStarted() {
        onVideoCellPlayed();
    }
}
