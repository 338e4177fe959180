/*
 * A horizontal, auto-scrolling RecyclerView that settles on one page at a time through
 * RecyclerViewPagerSnapHelper and reports each newly settled page. init attaches the snap helper
 * with START gravity and a page change callback that maps the adapter position to a data position
 * through ChannelBaseAdapter and passes the data to pageListener. Only ChannelBaseAdapter adapters
 * are accepted, and when bindClick() is true the list starts far from position 0. scrollToMiddle
 * and resetToStart jump first and then post a snap, so the snap runs after layout. The fluent
 * setters return this so that configuration calls can be chained.
 */
package com.tencent.news.widget.nb.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.my.model.UserCenterEntry;
import com.tencent.news.ui.view.BaseHorizontalRecyclerView;

import app.channel.list.ChannelBaseAdapter;

import androidx.annotation.Nullable;

import rx.functions.Action1;
import rx.functions.Action2;
import app.function.ItemClickListener;
import rx.functions.Action3;

public class RecyclerViewPager extends BaseHorizontalRecyclerView {

    /**
     * Receives the page's Item, its data position and its view; it is called with a null Item when
     * the page holds a UserCenterEntry, and not at all for other data types.
     */
    public Action3<Item, Integer, View> pageListener;
    public RecyclerViewPagerSnapHelper snapHelper;
    public WindowListener attachListener;
    /** When false, a swipe never flings past the nearest page; the snap helper settles it. */
    public boolean flingEnabled = true;

    public RecyclerViewPager(Context context) {
        super(context);
        init();
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        // The callback receives adapter positions, which getRealPosition turns into data
        // positions; the snap helper fires it from calculateDistanceToFinalSnap whenever the
        // settled position differs from its current page.
        snapHelper = new RecyclerViewPagerSnapHelper().setGravity(RecyclerViewPagerSnapHelper.PagerGravity.START)
                .setPageChangeListener(new Action2<Integer, View>() {
                    @Override
                    public void call(Integer position, View view) {
                        ChannelBaseAdapter adapter = getAdapter();
                        if (adapter != null && pageListener != null) {
                            int realPosition = adapter.getRealPosition(position);
                            Item item = adapter.getItemData(realPosition) instanceof Item
                                    ? (Item) adapter.getItemData(realPosition) : null;
                            if (item != null) {
                                pageListener.call(item, realPosition, view);
                            }
                            if (adapter.getItemData(realPosition) instanceof UserCenterEntry) {
                                pageListener.call(null, realPosition, view);
                            }
                        }
                    }
                });
        snapHelper.attachToRecyclerView(this);
        // The snap helper's START and END shifts are computed only for horizontal scrolling, so
        // the layout manager has to stay horizontal.
        this.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.setScrollToFirstVisible(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachListener != null) {
            attachListener.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachListener != null) {
            attachListener.onDetachedFromWindow();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter passes this check and clears the adapter; the cast below then yields null
        // and the initial scroll is skipped.
        if (adapter != null && !(adapter instanceof ChannelBaseAdapter)) {
            throw new RuntimeException("RecyclerViewPager 需要用 RecyclerPagerAdapter ！");
        }
        super.setAdapter(adapter);
        ChannelBaseAdapter channelAdapter = (ChannelBaseAdapter) adapter;
        if (channelAdapter != null && channelAdapter.bindClick()) {
            // Example: 8 data items start at position 80000, a multiple of the data size with
            // 80000 positions before it.
            scrollToPosition(channelAdapter.getDataSize() * 10000);
        }
    }

    public void setPagerGravity(RecyclerViewPagerSnapHelper.PagerGravity pagerGravity) {
        snapHelper.setGravity(pagerGravity);
    }

    public void setPagerGravity(RecyclerViewPagerSnapHelper.PagerGravity pagerGravity, int offset) {
        snapHelper.setGravity(pagerGravity);
        snapHelper.setOffset(offset);
    }

    @Override
    public void onScrollAnimationEnd() {
        // After the base class finishes a scroll animation, the snap helper aligns the nearest
        // page and, through calculateDistanceToFinalSnap, reports it if it changed.
        snapHelper.snapToPage();
    }

    public void scrollToMiddle() {
        if (getAdapter() != null) {
            if (getAdapter().bindClick()) {
                scrollToPosition(getAdapter().getDataSize() * 10000);
            }
        }
        // scrollToPosition takes effect only on the next layout, so the snap is posted; resetting
        // currentPage to -1 first makes the snap report the page even if its position equals the
        // old one.
        post(new Runnable() {
            @Override
            public void run() {
                snapHelper.resetCurrentPage();
                snapHelper.snapToPage();
            }
        });
    }

    public void resetToStart() {
        // The reset happens before posting here, but the snap is still posted so that findSnapView
        // sees the children laid out at position 0.
        scrollToPosition(0);
        snapHelper.resetCurrentPage();
        post(new Runnable() {
            @Override
            public void run() {
                snapHelper.snapToPage();
            }
        });
    }

    @Override
    public ChannelBaseAdapter getAdapter() {
        if (super.getAdapter() != null) {
            return (ChannelBaseAdapter) super.getAdapter();
        } else {
            return null;
        }
    }

    @Override
    public int getFirstVisibleItemPosition() {
        // Returns the adapter position last settled by the snap helper rather than what the layout
        // manager sees, and -1 before the first snap or right after a reset.
        return snapHelper.getCurrentPage();
    }

    public RecyclerViewPager setItemClickListener(Action3<Item, Integer, View> clickListener) {
        this.pageListener = clickListener;
        return this;
    }

    public RecyclerViewPager setPageListener(WindowListener windowListener) {
        this.attachListener = windowListener;
        return this;
    }

    @Override
    public RecyclerViewPager setAutoScrollEnabled(boolean autoScrollEnabled) {
        super.setAutoScrollEnabled(autoScrollEnabled);
        return this;
    }

    @Override
    public RecyclerViewPager setDelay(int delay) {
        super.setDelay(delay);
        return this;
    }

    @Override
    public RecyclerViewPager setItemWidth(int itemWidth) {
        super.setItemWidth(itemWidth);
        return this;
    }

    @Override
    public RecyclerViewPager setDuration2(int duration) {
        super.setDuration2(duration);
        return this;
    }

    @Override
    public RecyclerViewPager setScrollCallback(Action1<Boolean> scrollCallback) {
        super.setScrollCallback(scrollCallback);
        return this;
    }

    @Override
    public RecyclerViewPager postAutoScroll() {
        super.postAutoScroll();
        return this;
    }

    @Override
    public RecyclerViewPager cancelAutoScroll() {
        super.cancelAutoScroll();
        return this;
    }

    /**
     * 是否自动吸附到下一个位置
     */
    @Override
    public RecyclerViewPager setSnapEnabled(boolean enabled) {
        super.setSnapEnabled(enabled);
        return this;
    }

    public RecyclerViewPager setFlingEnabled(boolean enabled) {
        this.flingEnabled = enabled;
        return this;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return flingEnabled && super.fling(velocityX, velocityY);
    }

    public interface WindowListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }

    /**
     * ItemClickListener must be assignable to Action3<Item, Integer, View>, since it goes into the
     * same pageListener field.
     */
    public RecyclerViewPager setOnItemClickListener(ItemClickListener<Item, Integer, View> clickListener) {
        return setItemClickListener(clickListener);
    }
}
