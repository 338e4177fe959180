/*
 * Drives GIF auto-play for nine-grid image cells in a RecyclerView, with at most one cell in play
 * at a time, tracked in playingHolder. getInstance caches one behavior per ItemActionCallback in a
 * static weak map. Show and idle callbacks store the RecyclerView and scan its visible children.
 * Hide releases the playing cell, and detach releases it once it has left the list bounds. When a
 * delegate is set, most callbacks, the release and the scan hand currentHolder to it and forward
 * instead of acting here.
 */
package news.listitem.image.behavior;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.questions.view.NineGridLayout;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.feed.holder.ItemAdapter;
import app.list.item.ItemActionCallback;
import app.news.list.item.WeiboImageFocusView;
import app.newslist.behavior.ListEventMarker;
import app.newslist.behavior.ListListenerAdapter;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.ViewUtils;
import g.p.l0.a.netstatus.NetStatusUtils;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 用于微博信息流中3x3的九宫格里的动图播放
 */
public class WeiboNineImageGifBehavior extends ListListenerAdapter {

    public static final String TAG = "WeiBoNineImageGifBehavior";
    /**
     * Keys are held weakly by the WeakHashMap and values are WeakReferences, so a cached behavior
     * can be collected while its context lives; getInstance then builds a new one.
     */
    public static WeakHashMap<ItemActionCallback, WeakReference<WeiboNineImageGifBehavior>>
            behaviorCache = new WeakHashMap<ItemActionCallback, WeakReference<WeiboNineImageGifBehavior>>();

    public ItemActionCallback listContext;
    public RecyclerView recyclerView;
    /**
     * The single cell in play; tryPlayHolder fills it only while it is null, and
     * releasePlayingHolder resets and clears it.
     */
    public WeiboImageFocusView playingHolder;
    /**
     * Read only to hand to the delegate through setHolder before forwarding.
     */
    public WeiboImageFocusView currentHolder;
    /**
     * When non-null, callbacks forward here and return without touching this instance's state.
     */
    public WeiboNineImageGifBehavior delegate;

    public WeiboNineImageGifBehavior() {
    }

    public static boolean isGifAutoPlayEnabled() {
        // Both the remote nine-image switch and NetStatusUtils.isRoaming() must return true, or
        // tryPlayHolder returns early.
        return RemoteValuesHelper.canNineImagePlayGifAtWifi() && NetStatusUtils.isRoaming();
    }

    /**
     * Rescans only when the list shows position 0 yet can still scroll up, the playing cell is not
     * index 0, the adapter is an ItemAdapter and item 0 has a GIF.
     */
    private void playIfFirstVisible() {
        if (recyclerView instanceof RecyclerViewEx) {
            RecyclerViewEx recyclerViewEx = (RecyclerViewEx) recyclerView;
            int firstVisibilePosition = recyclerViewEx.getFirstVisiblePosition();
            if (firstVisibilePosition == 0 && recyclerView.canScrollVertically(-1) && playingHolder.getIndex() != 0 && recyclerView.getAdapter() instanceof ItemAdapter) {
                ItemAdapter listAdaper = (ItemAdapter) recyclerView.getAdapter();
                Item item = listAdaper.getListItem(0);
                if (hasGifImage(item)) {
                    releasePlayingHolder();
                    playVisibleGifs();
                }
            }
        }
    }

    private boolean isPlaying() {
        if (playingHolder != null) {
            return playingHolder.isNineGridVisible();
        } else {
            return false;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        if (delegate != null) {
            delegate.setHolder(currentHolder);
            delegate.onAttachedToWindow(viewHolder);
            return;
        }
        super.onAttachedToWindow(viewHolder);
        if (recyclerView instanceof RecyclerViewEx) {
            RecyclerViewEx recyclerViewEx = (RecyclerViewEx) recyclerView;
            int firstVisibilePosition = recyclerViewEx.getFirstVisiblePosition();
            int firstHeaderPosition = recyclerViewEx.getHeaderViewsCount();
            // Only near the top, meaning position 0 or the first row after the headers, is the
            // current player dropped and the visible cells rescanned.
            if (firstVisibilePosition == 0 || firstVisibilePosition == firstHeaderPosition) {
                releasePlayingHolder();
                playVisibleGifs();
            }
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        if (delegate != null) {
            delegate.setHolder(currentHolder);
            delegate.onDetachedFromWindow(viewHolder);
            return;
        }
        super.onDetachedFromWindow(viewHolder);
        // Detach releases only if the playing cell has moved out of the bounds test.
        releaseIfOutOfView(recyclerView);
    }

    @Override
    public void onListHide(RecyclerView recyclerView, String channelKey) {
        if (delegate != null) {
            delegate.setHolder(currentHolder);
            delegate.onListHide(recyclerView, channelKey);
            return;
        }
        super.onListHide(recyclerView, channelKey);
        releasePlayingHolder();
    }

    @Override
    public void onListScrollStateChanged(RecyclerView recyclerView, String channelKey, int newState) {
        // Unlike the other callbacks, this one does not forward to the delegate.
        super.onListScrollStateChanged(recyclerView, channelKey, newState);
    }

    @Override
    public void onListScrollStateIdle(RecyclerView recyclerView, String channelKey) {
        if (delegate != null) {
            delegate.setHolder(currentHolder);
            delegate.onListScrollStateIdle(recyclerView, channelKey);
            return;
        }
        super.onListScrollStateIdle(recyclerView, channelKey);
        // Stores the list first because playVisibleGifs reads the field, not the argument.
        this.recyclerView = recyclerView;
        playVisibleGifs();
    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, String channelKey, int dx, int dy) {
        if (delegate != null) {
            delegate.setHolder(currentHolder);
            delegate.onListScrolled(recyclerView, channelKey, dx, dy);
            return;
        }
        super.onListScrolled(recyclerView, channelKey, dx, dy);
    }

    @Override
    public void onListShow(RecyclerView recyclerView, String channelKey) {
        if (delegate != null) {
            delegate.setHolder(currentHolder);
            delegate.onListShow(recyclerView, channelKey);
            return;
        }
        super.onListShow(recyclerView, channelKey);
        this.recyclerView = recyclerView;
        playVisibleGifs();
    }

    public void setDelegate(ListEventMarker delegate) {
        // A null or non-WeiboNineImageGifBehavior argument leaves any existing delegate unchanged.
        if (delegate != null && delegate instanceof WeiboNineImageGifBehavior) {
            this.delegate = (WeiboNineImageGifBehavior) delegate;
        }
    }

    public void releasePlayingHolder() {
        if (delegate != null) {
            delegate.releasePlayingHolder();
            return;
        }
        if (playingHolder != null) {
            playingHolder.resetNineGrid();
            // Clearing the field lets the next scan choose a new cell.
            playingHolder = null;
        }
    }

    public void playVisibleGifs() {
        if (delegate != null) {
            delegate.setHolder(currentHolder);
            delegate.playVisibleGifs();
            return;
        }
        // Nothing is scanned until a RecyclerView is known, from the constructor or from show or
        // idle.
        if (recyclerView == null) {
            return;
        }
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            Object tag = child.getTag();
            // Cells are recognised by a WeiboImageFocusView tag. Since tryPlayHolder stops once
            // playingHolder is set, the first qualifying child in child order wins.
            if (tag != null && tag instanceof WeiboImageFocusView) {
                WeiboImageFocusView weiboImageFocusView = (WeiboImageFocusView) tag;
                if (listContext != null && listContext.isListShowing()) {
                    tryPlayHolder(recyclerView, weiboImageFocusView);
                }
            }
        }
    }

    private void tryPlayHolder(RecyclerView recyclerView, WeiboImageFocusView holder) {
        releaseIfOutOfView(recyclerView);
        // Each call first drops a playing cell that is out of bounds, so a stale player never
        // blocks a new one.
        if (holder == null || playingHolder != null || !isGifAutoPlayEnabled()) {
            return;
        }
        if (!hasGifImage(holder.getItem())) {
            return; //无动图不做处理
        }
        int launchY = holder.getRelativeTopMargin();
        int height = holder.getRelativeBottomMargin() - launchY;
        int splitePosition = height / 3;
        // The cell qualifies when its one-third line is at or below the list top and its
        // two-thirds line is at or above the list bottom. For example, top 100 and bottom 400 give
        // height 300 and split 100; this needs 200 >= 0 and 300 <= list height, so a list 250 high
        // rejects it.
        if (launchY + splitePosition >= 0 && launchY + height * 2 / 3 <= recyclerView.getHeight()) {
            NineGridLayout nineGridLayout = null;
            if (ViewUtils.isVisible(holder.getNineGridLayout())) {
                nineGridLayout = holder.getNineGridLayout();
            }
            // Only a visible grid whose hasGifOverflow is true is taken.
            if (nineGridLayout != null && nineGridLayout.hasGifOverflow()) {
                //屏幕外判断
                int[] location = new int[2];
                nineGridLayout.getLocationInWindow(location);
                // Skips a grid whose window top lies below the display height.
                if (location[1] > DeviceConfig.getDisplayHeight()) {
                    return;
                }
                playingHolder = holder;
                playingHolder.getItem();
                playingHolder.clearNineGrid();
            }
        }
    }

    private void releaseIfOutOfView(RecyclerView recyclerView) {
        if (recyclerView != null && playingHolder != null) {
            int launchY = playingHolder.getRelativeTopMargin();
            int height = playingHolder.getRelativeBottomMargin() - launchY;
            int splitePosition = height / 3;
            // This is the exact negation of the test in tryPlayHolder, so a cell stays in play
            // exactly while it would still qualify.
            if (launchY + splitePosition < 0 || launchY + height * 2 / 3 > recyclerView.getHeight()) {
                releasePlayingHolder();
            }
        }
    }

    //检查是否含有Image类型是Gif的图片
    public static boolean hasGifImage(Item item) {
        // A null item or an empty image list gives false. Otherwise the result is true if any
        // non-null image's type equals "image/gif" exactly.
        if (item == null) {
            return false;
        }
        List<Image> imageList = ListItemHelper.collectArtImages(item);
        if (CollectionUtils2.sizeOf((Collection) imageList) >= 1) {
            boolean hasGif = false;
            for (Image image : imageList) {
                if (image != null && "image/gif".equals(image.type)) {
                    hasGif = true;
                    break;
                }
            }
            return hasGif;
        }
        return false;
    }

    public WeiboNineImageGifBehavior(ItemActionCallback listContext) {
        this.listContext = listContext;
        // Calls getRecyclerView on the context, so listContext must be non-null; getInstance
        // guards this, but direct construction bypasses the cache.
        recyclerView = listContext.getRecyclerView();
    }

    public void setHolder(WeiboImageFocusView holder) {
        this.currentHolder = holder;
    }

    public static WeiboNineImageGifBehavior getInstance(ItemActionCallback listContext) {
        if (listContext == null) {
            return null;
        }
        WeiboNineImageGifBehavior behavior;
        // The cached instance is reused while its reference holds. A missing entry or a cleared
        // reference both lead to a new instance being stored under the same context.
        WeakReference<WeiboNineImageGifBehavior> weakBehavior = behaviorCache.get(listContext);
        if (weakBehavior == null) {
            behavior = new WeiboNineImageGifBehavior(listContext);
            weakBehavior = new WeakReference<WeiboNineImageGifBehavior>(behavior);
            behaviorCache.put(listContext, weakBehavior);
        } else {
            behavior = weakBehavior.get();
            if (behavior == null) {
                behavior = new WeiboNineImageGifBehavior(listContext);
                weakBehavior = new WeakReference<WeiboNineImageGifBehavior>(behavior);
                behaviorCache.put(listContext, weakBehavior);
            }
        }
        return behavior;
    }

    /**
     * Plays the GIFs that are on screen again (playVisibleGifs).
     */
    public void refresh() {
        playVisibleGifs();
    }

    /**
     * Stops the GIF that plays; resume plays the ones on screen again.
     */
    public void pause() {
        releasePlayingHolder();
    }

    public void resume() {
        playVisibleGifs();
    }
}
