/*
 * Feeds the video channel's recycler list and tracks what it shows. Exposure reports fire for
 * items that enter view when scrolling settles, on the first load with visible rows, and when
 * playback state changes. A scroll listener installed in the constructor records the last scroll
 * position, the scroll direction and the index just past the visible rows, and it pushes every
 * scroll state into scrollStateSubject. The visible window
 * (firstVisiblePosition..lastVisiblePosition) is shared by preloadItems, reportVisibleExposure and
 * isOutsideVisible, so that only rows newly outside it get reported. Item changes go to the
 * RecommendInserter callback and are then applied to this list's own cells, while the listener
 * setters also hand their listeners to the FeedVideoView delegate.
 */
package app.video.channel.list;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import app.list.adapter.ChannelListAdapter;
import app.channel.content.AbsChannelContentView;
import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import news.list.item.DividerItem;
import app.list.item.ItemActionCallback;
import app.list.item.ItemChangeListener;
import app.list.item.ItemListCallbacks;
import app.player.detail.anim.PlayerLayoutHelper;
import app.player.detail.anim.VideoDetailNavigator;
import com.tencent.news.ui.mainchannel.MainChannelListController;
import app.player.detail.anim.VideoPageLogic;
import app.prefs.AppPreferences;
import app.netutil.StringUtils;
import g.p.e0.videopage.FeedVideoView;
import app.video.item.callback.VideoItemCallback;
import app.video.report2.VideoEventReporter;
import app.video.report2.VideoPageState;
import app.videoutil.VideoDetailUtils;
import app.feed.holder.ItemAdapter;
import com.tencent.news.welmemex.tag.VideoTagActivity;
import com.tencent.news.welmemex.videotab.GalleryVideoHolderView;
import com.tencent.news.welmemex.videotab.KkChannelListItemView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoInfo;
import com.tencent.news.model.pojo.kk.KkVideosEntity;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.cp.model.RssChangeInfo;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import androidx.annotation.Nullable;

import java.util.List;

import rx.subjects.PublishSubject;

public class VideoChannelListAdapter extends ChannelListAdapter implements VideoItemCallback<Item> {
    /**
     * Handed to the delegate when set; after a collapse animation starts it receives the collapsed
     * item and its position.
     */
    public RecommendHost itemListener;
    /**
     * Passed to the detail page when an item is opened, and given to the delegate as its gallery
     * presenter.
     */
    public VideoDetailNavigator operatorListener;
    /**
     * Told about changed, detached and collapsed items; when it is null, those changes are applied
     * only to this list.
     */
    public RecommendInserter callback;
    /**
     * Source of the current video page; without it, getCurrentPage returns null.
     */
    public DarkModeDetailListController controller;
    /**
     * Created in the constructor with this list's channel; several listener setters forward to it.
     */
    public FeedVideoView delegate;
    /**
     * Cleared by the first loadInitialIfVisible call that finds item rows, so the first-load
     * exposure runs only once.
     */
    public boolean needsInitialLoad = true;
    /**
     * Gates the exposure check that runs when scrolling settles.
     */
    public boolean scrollCheckEnabled = true;
    /**
     * With lastVisiblePosition, this is the inclusive range of data positions last treated as
     * visible. It starts as -1..-1, and with that range every position from 0 up counts as
     * outside.
     */
    public int firstVisiblePosition = -1;
    public int lastVisiblePosition = -1;
    /**
     * Becomes true when the first visible item moves down the list and false when it moves up;
     * onVisible sets it to true again.
     */
    public boolean needsRefresh = true;
    /**
     * First visible item from the previous scroll callback, used to tell the scroll direction.
     */
    public int scrollPosition = -1;
    public AbsPullRefreshRecyclerView.OnScrollPositionListener scrollListener;
    public boolean enabled2 = true;
    public String channelName = "video_channel";
    public String sourceTag = "";
    /**
     * Set on every scroll to the first visible item plus the visible item count, which is one past
     * the last visible row.
     */
    public int lastTappedPosition = -1;
    /**
     * Emits every scroll state the list reports.
     */
    public PublishSubject<Integer> scrollStateSubject = PublishSubject.create();
    /**
     * Off by default. Display events are sent only while it is on, but the display timestamp is
     * stored either way.
     */
    public boolean reportEnabled = false;

    /**
     * Passes a null content view to the base. The scroll listener is attached to listView, so
     * listView must already be set when the base constructor returns.
     */
    public VideoChannelListAdapter(Context context, PullRefreshRecyclerView recyclerView, RecommendInserter inserter) {
        super(context, recyclerView, (AbsChannelContentView)null);
        super.scrollLocked = true;
        this.callback = inserter;
        this.initScrollListener();
        this.delegate = new FeedVideoView(context, this.getChannel());
    }

    /**
     * Compares the getVid3 ids of the page's current item and the given item rather than the
     * objects themselves; returns false when there is no controller, page or current item.
     */
    private boolean isCurrentItem(Item aItem) {
        VideoPageLogic vPageLogic = this.getCurrentPage();
        if (vPageLogic != null) {
            Item currentItem = vPageLogic.getCurrentItem();
            if (currentItem != null && TextUtils.equals(VideoDetailUtils.getVid3(currentItem), VideoDetailUtils.getVid3(aItem))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns without reporting for null items, items no longer in the list and items that are not
     * hobby videos.
     */
    private void reportExposure(Item aItem) {
        if (aItem == null) {
            return;
        }
        int position = this.indexOfItem(aItem);
        if (position < 0) {
            return;
        }
        if (!ListItemHelper.isHobbyVideoItem(aItem)) {
            return;
        }
        // vid and algInfo stay empty when the video or the kk entity is missing.
        String vid = "";
        if (aItem.getVideoChannel() != null && aItem.getVideoChannel().getVideo() != null) {
            vid = aItem.getVideoChannel().getVideo().vid;
        }

        KkVideosEntity kkVideosEntity = this.getKkEntity(aItem);
        String algInfo = "";
        if (kkVideosEntity != null) {
            algInfo = kkVideosEntity.getAlginfo();
        }

        if (this.reportEnabled) {
            String currentPage = VideoPageState.getCurrentPage();
            // On a tag page whose current page is still videoChannelPage, the previous page is
            // reported instead.
            if (this.context instanceof VideoTagActivity) {
                if (TextUtils.equals(currentPage, "videoChannelPage")) {
                    currentPage = VideoPageState.getPreviousPage();
                }
            }
            String cardType = this.getCardType(aItem, position);
            String subChannel = VideoPageState.getSubChannel();
            VideoEventReporter.reportDisplayWithItem(currentPage, cardType, vid, algInfo, subChannel, aItem);
        }

        // The display time is stored whenever the current page is the video channel, even when
        // reporting is off.
        if (TextUtils.equals(VideoPageState.getCurrentPage(), "videoChannelPage")) {
            AppPreferences.setLongPreference("tl_request_timestamp_last_display", System.currentTimeMillis());
        }
    }

    //get kk entity from aItem, if aItem is null, return null
    public KkVideosEntity getKkEntity(Item aItem) {
        if (aItem == null) {
            return null;
        }
        return aItem.getKkVideosEntity();
    }

    /**
     * True when the list has at least one child that is not a header or footer. For example, 5
     * children with 1 header and 1 footer leave 3, which is greater than 0.
     */
    private boolean hasItemViews() {
        return this.listView != null
                && this.listView.getChildCount()
                - this.listView.getHeaderViewsCount()
                - this.listView.getFooterViewsCount() > 0;
    }

    /**
     * Linear scan that returns the first data position whose video vid equals aVid; returns -1 for
     * a null or empty aVid or when nothing matches.
     */
    public int findPositionByVid(String aVid) {
        if (aVid != null && aVid.length() > 0) {
            for (int i = 0; i < this.getDataCount(); ++i) {
                Item temp = getItemAt(i);
                if (temp != null && temp.getVideoChannel() != null && temp.getVideoChannel().getVideo() != null && temp.getVideoChannel().getVideo().getVid().equals(aVid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void cancelPreload() {
        // Resets each attached DetailItemView to its default image; rows that are not attached are
        // not touched.
        if (this.listView != null) {
            int i = 0;
            for (int childCount = this.listView.getChildCount(); i < childCount; ++i) {
                View temp = this.listView.getChildAt(i);
                if (temp instanceof DetailItemView) {
                    ((DetailItemView) temp).setDefaultImage();
                }
            }
        }
    }

    /**
     * Stores "" whenever StringUtils.isEmpty accepts the argument.
     */
    public void setSourceTag(String aSourceTag) {
        this.sourceTag = StringUtils.isEmpty(aSourceTag) ? "" : aSourceTag;
    }

    public void setChannelName(String aChannelName) {
        this.channelName = aChannelName;
    }

    @Override
    public void removeItem2(Item wItem) {
        super.removeItem2(wItem);
    }

    public Item getItemAt2(int aPosition) {
        return this.getItemAt(aPosition);
    }

    public void loadInitialIfVisible() {
        // The flag is cleared only when item rows exist, so a call made before layout leaves the
        // load for a later call.
        if (this.needsInitialLoad && this.hasItemViews()) {
            this.needsInitialLoad = false;
            this.preloadItems(false);
        }
    }

    public void openItem(Item aItem) {
        // The title falls back to the item's own title unless a KkChannelListItemView is attached,
        // in which case the first such row builds it, whichever item that row shows. Any
        // exception, including one from a null item, is printed and the page is not opened.
        try {
            KkVideosEntity kkVideosEntity = getKkEntity(aItem);
            int pos = indexOfItem(aItem);
            String title = aItem.getTitle();
            for(int i = 0; i < this.listView.getChildCount(); ++i) {
                View temp = this.listView.getChildAt(i);
                if (temp instanceof KkChannelListItemView) {
                    KkChannelListItemView itemView = (KkChannelListItemView)temp;
                    title = itemView.buildTitleText(kkVideosEntity, aItem);
                    break;
                }
            }

            PlayerLayoutHelper.openVideoDetailPage(context, aItem,
                    kkVideosEntity, pos, title,
                    this.getChannel(), operatorListener, 1, true,
                    true, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Reports items that became visible outside the previously recorded visible range.
    public void reportVisibleExposure() {
        int childCount;
        int firstPosition;
        int lastPosition;
        if (this.listView != null) {
            childCount = this.listView.getChildCount();
            int firstVisible = this.listView.getFirstVisiblePosition();
            // Header rows are skipped. With 2 headers, a first visible row of 1 and 6 children,
            // the count drops by 1 to 5 and data positions start at 0; with a first visible row of
            // 4 they start at 2.
            if (firstVisible < this.listView.getHeaderViewsCount()) {
                childCount -= this.listView.getHeaderViewsCount() - firstVisible;
                firstPosition = 0;
            } else {
                firstPosition = firstVisible - this.listView.getHeaderViewsCount();
            }

            lastPosition = this.listView.getLastVisiblePosition() - this.listView.getHeaderViewsCount();
        } else {
            childCount = 0;
            firstPosition = 0;
            lastPosition = 0;
        }

        // Only positions outside the previous window that fall within the data are reported, so
        // rows already counted last time are not reported again.
        for(int i = 0; i < childCount; ++i) {
            int position = i + firstPosition;
            if (this.isOutsideVisible(position) && position < this.getDataCount()) {
                this.reportExposure(super.getItemAt(position));
            }
        }

        // Without a list the loop runs zero times and the old window is kept.
        if (this.listView != null) {
            this.firstVisiblePosition = firstPosition;
            this.lastVisiblePosition = lastPosition;
        }

    }

    /**
     * Matches on the row's own getPosition and returns that KkChannelListItemView cast to
     * DetailPageView; returns null when no attached row matches.
     */
    public DetailPageView findHolderByPosition(int aIdx) {
        for(int i = 0; i < this.listView.getChildCount(); ++i) {
            View temp = this.listView.getChildAt(i);
            if (temp instanceof KkChannelListItemView) {
                KkChannelListItemView itemView = (KkChannelListItemView)temp;
                if (aIdx == itemView.getPosition()) {
                    return (DetailPageView) temp;
                }
            }
        }

        return null;
    }

    public String getSourceTag() {
        return this.sourceTag;
    }

    /**
     * Both ends of the window are inclusive: for 3..7, positions 2 and 8 are outside while 3 and 7
     * are not.
     */
    public boolean isOutsideVisible(int position) {
        return position < this.firstVisiblePosition || position > this.lastVisiblePosition;
    }


    /**
     * Reads the page logic from the controller's buildCellItems result on every call.
     */
    public VideoPageLogic getCurrentPage() {
        if (this.controller != null) {
            return this.controller.buildCellItems().getVideoPageLogic();
        } else {
            return null;
        }
    }



    public boolean isReportEnabled() {
        return this.reportEnabled;
    }

    public VideoInfo getPlayVideo(Item wItem) {
        if (wItem == null) {
            return null;
        }
        return wItem.getPlayVideoInfo();
    }

    public String getChannelName() {
        return this.channelName;
    }

    /**
     * Marks every attached row whose item id equals the given item's id, not only the first.
     */
    public void markItemRead(Item wItem) {
        if (wItem != null && this.listView != null) {
            for(int i = 0; i < this.listView.getChildCount(); ++i) {
                View temp = this.listView.getChildAt(i);
                if (temp instanceof KkChannelListItemView) {
                    KkChannelListItemView itemView = (KkChannelListItemView)temp;
                    if (TextUtils.equals(itemView.getItem().getId(), wItem.getId())) {
                        itemView.setVideoHasRead();
                    }
                }
            }

        }
    }

    public void initScrollListener() {
        this.scrollListener = new AbsPullRefreshRecyclerView.OnScrollPositionListener() {
            @Override
            public void onScroll(RecyclerViewEx recyclerView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When the position is unchanged, needsRefresh keeps its value.
                if (firstVisibleItem > VideoChannelListAdapter.this.scrollPosition) {
                    VideoChannelListAdapter.this.needsRefresh = true;
                } else if (firstVisibleItem < VideoChannelListAdapter.this.scrollPosition) {
                    VideoChannelListAdapter.this.needsRefresh = false;
                }

                VideoChannelListAdapter.this.scrollPosition = firstVisibleItem;
                VideoChannelListAdapter.this.lastTappedPosition = firstVisibleItem + visibleItemCount;
            }

            @Override
            public void onScrollStateChanged(RecyclerViewEx recyclerView, int newState) {
                VideoChannelListAdapter.this.scrollStateSubject.onNext(newState);
                // Every state goes to the subject first; exposure is checked only for state 0
                // while scrollCheckEnabled is set.
                if (newState == 0 && VideoChannelListAdapter.this.scrollCheckEnabled) {
                    VideoChannelListAdapter.this.reportVisibleExposure();
                }

            }
        };
        // removeScrollListener detaches this same instance later.
        this.listView.setOnScrollPositionListener(this.scrollListener);
    }

    public void removeScrollListener() {
        if (this.scrollListener != null) {
            this.listView.removeOnScrollPositionListener(this.scrollListener);
        }

    }

    /**
     * Unlike loadInitialIfVisible, this reports the leading items every time rows exist, with no
     * once-only flag.
     */
    public void onVisible() {
        this.needsRefresh = true;
        if (this.hasItemViews()) {
            this.preloadItems(false);
        }

    }

    @Override
    public void bindData(RecyclerViewHolderEx holder, CellDataHolder dataHolder, int position) {
        super.bindData(holder, dataHolder, position);
    }

    public int getItemPosition(Item wItem) {
        return wItem == null ? -1 : this.indexOfItem(wItem);
    }

    /**
     * Treats the first N data items as visible, where N is the smaller of the item count and the
     * number of attached KkChannelListItemView rows. It reports each of those items and sets the
     * window to 0..rows-1. For example, 4 rows and 10 items report items 0-3 and give the window
     * 0..3, while 0 rows give 0..-1, so every position counts as outside.
     */
    public void preloadItems(boolean reset) {
        try {
            int itemViewCount = 0;
            int childCount = this.listView.getChildCount();

            for(int i = 0; i < childCount; ++i) {
                View temp = this.listView.getChildAt(i);
                if (this.isChannelItemView(temp)) {
                    ++itemViewCount;
                }
            }

            List<Item> items = this.copyItems2();
            int count;
            if (items.size() > itemViewCount) {
                count = itemViewCount;
            } else {
                count = items.size();
            }

            for(int i = 0; i < count; ++i) {
                this.reportExposure(items.get(i));
            }

            this.firstVisiblePosition = 0;
            this.lastVisiblePosition = this.firstVisiblePosition + itemViewCount - 1;
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void refreshAdapterChannel(RecommendInserter wHost) {
        this.callback = wHost;
    }

    @Override
    public ListDataAdapter setOperatorHandler(ItemActionCallback wHandler) {
        this.delegate.setDelegate(wHandler);
        return super.setOperatorHandler(wHandler);
    }

    public void setTrackHandler(ItemChangeListener wListener) {
        this.delegate.setShowState(wListener);
    }

    public void setReportEnabled(boolean wEnable) {
        this.reportEnabled = wEnable;
    }

    public void setItemListener(RecommendHost wListener) {
        delegate.getController(wListener);
        this.itemListener = wListener;
    }

    /**
     * Kept both on the delegate and here, where openItem reads it.
     */
    public void setOperatorListener(VideoDetailNavigator wListener) {
        this.delegate.setGalleryPresenter(wListener);
        this.operatorListener = wListener;
    }

    /**
     * Returns null past the last item; with 5 items, position 4 gives null.
     */
    public Item getNextItem(int position) {
        int next = position + 1;
        return next < this.getDataCount() ? this.getItemAt(next) : null;
    }

    @Override
    public void setPlayListener(GalleryVideoHolderView.PlayListener wListener) {
        super.setPlayListener(wListener);
        this.delegate.setGalleryVideoHolder(wListener);
    }

    @Override
    public void add(int position, Item wItem) {
        // Works on a copy of the items. Positions 0..size are accepted, with size appending at the
        // end; any other position is ignored and nothing is notified.
        List<Item> items = this.copyItems2();
        if (items.size() >= position && position >= 0) {
            items.add(position, wItem);
            this.setItems(items).notifyDataSetChanged();
        }

    }

    @Override
    public CellDataHolder createCell(int position, Item wItem) {
        // Divider items get a DividerItem cell; all other items use the base class's cell.
        return (CellDataHolder)(wItem.isDivider() ? new DividerItem(wItem) : super.createCell(position, wItem));
    }

    /**
     * The current video's play button was clicked again: the list reports what it shows anew.
     */
    public void notifyPlayClicked() {
        onPlayStateChanged(0, -1);
    }

    /**
     * State 0 or -1 reruns onVisible, a full report of the leading items, which is the path
     * notifyPlayClicked takes. State 1 reports only the item at the position, and only when rows
     * exist. Any other state does nothing.
     */
    public void onPlayStateChanged(int state, int position) {
        if (state != 0 && state != -1) {
            if (state == 1 && this.hasItemViews()) {
                this.reportExposure(this.getItemAt(position));
            }
        } else {
            this.onVisible();
        }
    }

    public boolean isChannelItemView(View wView) {
        return wView != null && wView instanceof KkChannelListItemView;
    }

    /**
     * Uses the same match as findPositionByVid but returns the item itself, or null when none
     * matches.
     */
    public Item findItemByVid(String aVid) {
        if (aVid != null && aVid.length() > 0) {
            int itemSum = super.getDataCount();
            for(int i = 0; i < itemSum; ++i) {
                Item temp = this.getItemAt(i);
                if (temp != null && temp.getVideoChannel() != null && temp.getVideoChannel().getVideo() != null && temp.getVideoChannel().getVideo().getVid().equals(aVid)) {
                    return temp;
                }
            }
        }
        return null;
    }

    @Override
    public void updateCommentNum(String aCommentId, long commentNum) {
        // Only the first item with that comment id is updated, and only when its stored text
        // differs; a count of 12 is stored as "12".
        for(int i = 0; i < super.getDataCount(); ++i) {
            Item temp = this.getItemAt(i);
            if (temp != null && TextUtils.equals(temp.getCommentid(), aCommentId)) {
                if (!TextUtils.equals(temp.getCommentNum(), String.valueOf(commentNum))) {
                    temp.setCommentNum(String.valueOf(commentNum));
                }
                break;
            }
        }

    }

    public void onItemPrepared(Item wItem) {
    }

    /**
     * The callback is told first; this list then re-inserts the new item at the position through
     * findHolder and redraws.
     */
    public void onItemUpdated(int position, @Nullable Item oldItem, Item newItem) {
        if (this.callback != null) {
            this.callback.insertItem(position, oldItem, newItem);
        }
        this.findHolder(newItem, position).refreshCell();
    }

    public void onItemChanged(int position, @Nullable Item oldItem, Item newItem, KkVideosEntity kkVideosEntity, RssChangeInfo info) {
        if (this.callback != null) {
            this.callback.insertItem(position, oldItem, newItem);
        }
        this.findHolder(newItem, position).refreshCell();
    }

    /**
     * Gives the callback null as the old item, then re-inserts the item and redraws with no
     * playing mark.
     */
    public void onItemDetached(int position, Item aItem, KkVideosEntity kkVideosEntity, RssChangeInfo info) {
        if (this.callback != null) {
            this.callback.insertItem(position, (Item)null, aItem);
        }
        this.findHolder(aItem, position).setPlayingPosition(-1);
    }

    /**
     * The callback removes the item right away, while the row's height is animated down to 0 over
     * 330 ms.
     */
    public void collapseItemView(final View itemView, final int position, final Item wItem, KkVideosEntity kkVideosEntity, RssChangeInfo info) {
        if (this.callback != null) {
            this.callback.removeItem(wItem);
        }

        // A row measured at height 0 gives a 0-to-0 animation, so only the final branch runs.
        final int startHeight = itemView.getMeasuredHeight();
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, 0);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            IntEvaluator evaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer)animation.getAnimatedValue();
                if (value > 0) {
                    // The evaluator gives startHeight minus value, so the height equals the
                    // animated value. For example, with a start of 300 and a value of 120, the
                    // fraction is 0.4, the evaluator gives 180 and the height is 120.
                    int height = startHeight - this.evaluator.evaluate((float)value / (float)startHeight, startHeight, 0).intValue();
                    // When layout params are missing, new ones are created with match-parent width
                    // (-1) and the computed height.
                    ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    if (layoutParams == null) {
                        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, height);
                        itemView.setLayoutParams(params);
                    } else {
                        layoutParams.height = height;
                    }

                    itemView.requestLayout();
                } else {
                    // At 0 the height goes back to wrap content (-2), and the item is then removed
                    // from this list and the cells are redrawn.
                    ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                    if (layoutParams == null) {
                        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, -2);
                        itemView.setLayoutParams(params);
                    } else {
                        layoutParams.height = -2;
                    }

                    itemView.requestLayout();
                    VideoChannelListAdapter.this.getHolder(wItem).setPlayingPosition(-1);
                }

            }
        });
        animator.setDuration(330L).start();
        // The listener is called right after the animation starts, not when it ends.
        if (this.itemListener != null) {
            this.itemListener.addItem(wItem, position);
        }

    }

    public void setController(DarkModeDetailListController wController) {
        this.controller = wController;
    }


    /**
     * Every item gets the same card type; the arguments are not read.
     */
    public String getCardType(Item aItem, int pos) {
        return "videoBigCard";
    }

    /**
     * Places the item at the position in the list's cells (a recommended video joins after the
     * one it was recommended for) and returns the list, whose cells are then drawn again.
     */
    public VideoChannelListAdapter findHolder(Item item, int position) {
        insertItem(item, position);
        return this;
    }

    /**
     * The list without the collapsed item, whose cells are then drawn again.
     */
    public VideoChannelListAdapter getHolder(Item item) {
        removeItem2(item);
        return this;
    }

    public void refreshCell() {
        refresh(0);
    }

    /**
     * Draws the cells again with the playing mark at the position (-1: none).
     */
    public void setPlayingPosition(int position) {
        refresh(0);
    }

    public void setDetailNavigator(VideoDetailNavigator navigator) {
        setOperatorListener(navigator);
    }

    public boolean hasItem(Item item) {
        return containsItem(item);
    }

    /**
     * A list without a channel controller takes the cells' play listener alone.
     */
    public void setController(GalleryVideoHolderView.PlayListener playListener) {
        setPlayListener(playListener);
    }

    public ItemAdapter refreshItems(int cellCount) {
        return refreshCells(cellCount);
    }

    public void updateCommentCount(String aCommentId, long commentNum) {
        updateCommentNum(aCommentId, commentNum);
    }

    /**
     * Same as notifyPlayClicked, which leads to a full onVisible pass.
     */
    public void onPlayStarted() {
        notifyPlayClicked();
    }

    /**
     * The list's channel type (its channel id for requests and reports).
     */
    public void setChannelType(String channelType) {
        setChannelId(channelType);
    }

    /**
     * A page that opens the video detail (the tag page) is the list's operator listener.
     */
    public void setController(VideoDetailNavigator navigator) {
        setOperatorListener(navigator);
    }
}
