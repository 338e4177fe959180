/*
 * Extends RecyclerView with ListView-style helpers. It keeps its own header and footer lists and
 * replays them into any RecyclerViewAdapterEx passed to setAdapter, and forwards click listeners
 * the same way. It offers first and last visible position lookups that work for linear, grid and
 * staggered layouts. One DataObserverAdapter is registered on the adapter only while the view is
 * attached and an adapter is bound, and it passes every data change on to DataChangeObserver
 * callbacks. Construction installs a LinearLayoutManagerEx, a DefaultItemAnimatorEx with change
 * animations off, and a RecycledViewPoolEx; later setLayoutManager or setAdapter calls replace
 * those defaults.
 */
package com.tencent.news.pullrefreshrecyclerview;

import com.tencent.news.pullrefreshrecyclerview.interfaces.IBaseListViewHelper;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.news.pullrefreshrecyclerview.animator.DefaultItemAnimatorEx;
import com.tencent.news.pullrefreshrecyclerview.layout.LinearLayoutManagerEx;

import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 在ListView中引入headerview、footerview、animator等功能
 */
public class RecyclerViewEx extends RecyclerView implements IBaseListViewHelper {

    public Context mContext;
    public String channel;//当前是哪一个频道
    /**
     * Set only by setAdapter, and only when the adapter is a RecyclerViewAdapterEx; otherwise it
     * is null. Header, footer and listener methods push into it only when it is non-null.
     */
    public RecyclerViewAdapterEx adapter;
    /**
     * Kept here so a listener set before an adapter exists is applied to it later in setAdapter.
     */
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;
    public static final String TAG = "RecyclerViewEx";
    public String tagName = "";

    public DefaultItemAnimatorEx itemAnimator;

    /**
     * Read by setLayoutManager each time a layout manager is installed; subclasses can override it
     * to turn item prefetch off.
     */
    public boolean isEnablePrefetch() {
        return true;
    }

    public RecyclerViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecyclerViewEx(Context context) {
        super(context);
        init(context);
    }

    /**
     * Every constructor ends here after the superclass constructor, so any layout manager created
     * from XML attributes is replaced by LinearLayoutManagerEx.
     */
    public void init(Context context) {
        mContext = context;
        setLayoutManager(new LinearLayoutManagerEx(mContext));
        // Going through setCustomItemAnimator also turns off change animations and installs the
        // animator on the view.
        setCustomItemAnimator(new DefaultItemAnimatorEx.Builder().bindRecyclerView(this).buildDefault());
        bindRecycledViewPool();
    }

    //绑定缓存池
    public void bindRecycledViewPool() {
        setRecycledViewPool(new RecycledViewPoolEx());
    }

    // 手指按下时是否停止惯性滑动
    public boolean stopScrollWhenTouchDown() {
        return true;
    }

    /**
     * Set to true when a touch-down stops a fling; nothing in this class sets it back to false.
     */
    public boolean touchStopped = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a down event while the list is still settling from a fling stops the scroll, and
        // stopScrollWhenTouchDown lets subclasses opt out. The return value still comes from the
        // superclass, so stopping the fling does not by itself claim the gesture.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && stopScrollWhenTouchDown() && getScrollState() == SCROLL_STATE_SETTLING) {
            touchStopped = true;
            stopScroll();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        AppLog.warn("SimpleNewsListModuleView RecyclerViewEx onAttachedToWindow name:" + tagName);
        super.onAttachedToWindow();
        // Re-registers the data observer that onDetachedFromWindow removed. registerObserver does
        // nothing if the observer is already registered or if no RecyclerViewAdapterEx is bound.
        registerObserver("onAttachedToWindow");
        if (getAdapter() instanceof RecyclerViewAdapterEx) {
            ((RecyclerViewAdapterEx) getAdapter()).onRecyclerViewAttachToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        AppLog.warn("SimpleNewsListModuleView RecyclerViewEx onDetachedFromWindow name:" + tagName);
        super.onDetachedFromWindow();
        // Unregistering also clears every DataChangeObserver in dataObserver, including ones added
        // through addDataChangeObserver. Reattaching registers the observer again but does not
        // bring those callbacks back.
        unregisterObserver("onDetachedFromWindow");
        if (getAdapter() instanceof RecyclerViewAdapterEx) {
            ((RecyclerViewAdapterEx) getAdapter()).onRecyclerViewDetachFromWindow();
        }
    }

    /**
     * The view's own record of headers and footers, kept apart from the adapter so they survive
     * adapter swaps; setAdapter re-adds them in list order.
     */
    public List<View> headerViews = new ArrayList<>();
    public List<View> footerViews = new ArrayList<>();

    public final boolean removeHeaderView(View v) {
        // The result comes from the adapter. With no adapter bound, the view is still dropped from
        // the local list, but false is returned.
        if (null != v && headerViews.size() > 0) {
            headerViews.remove(v);
            if (null != adapter) {
                return adapter.removeHeaderView(v);
            }
        }
        return false;
    }

    public final void removeAllHeaderView() {
        // headerViews is public and could be reassigned, hence the null check; the adapter's
        // headers are cleared even if the local list is null.
        if (null != headerViews) {
            headerViews.clear();
        }
        if (null != adapter) {
            adapter.removeAllHeaderView();
        }
    }

    public final void addHeaderView(View v) {
        if (v == null) {
            return;
        }
        // A view already in the list is ignored, so adding the same header twice never puts it
        // into the adapter twice.
        if (headerViews.contains(v)) {
            return;
        } else {
            headerViews.add(v);
        }
        // With no adapter yet, the view is only recorded, and setAdapter adds it later.
        if (null != adapter) {
            adapter.addHeaderView(v);
        }
    }

    //移除footerview
    public final void removeFooterView(View v) {
        // Unlike removeHeaderView, the adapter's result is not passed back to the caller.
        if (null != v && footerViews.size() > 0) {
            footerViews.remove(v);
            if (null != adapter) {
                adapter.removeFooterView(v);
            }
        }
    }

    public final void removeAllFooterView() {
        if (null != footerViews) {
            footerViews.clear();
        }
        if (null != adapter) {
            adapter.removeAllFooterView();
        }
    }

    //增加footerview
    public final void addFooterView(View v) {
        if (v == null) {
            return;
        }
        if (footerViews.contains(v)) {
            return;
        } else {
            footerViews.add(v);
        }
        if (adapter != null) {
            adapter.addFooterView(v);
        }
    }

    /**
     * channel is stored after the adapter is installed, so it still holds the old value while
     * setAdapter runs.
     */
    public final void setAdapter(Adapter v, String channel) {
        setAdapter(v);
        this.channel = channel;
    }

    public static final int DEFAULT_ENABLE_PREFETCH = 1;

    @Override
    public final void setAdapter(Adapter v) {
        // The observer is detached from the old adapter only when the adapter instance changes.
        // Passing the same instance keeps the existing registration, and registerObserver later
        // skips because observerRegistered is still true.
        if (adapter != v) {
            unregisterObserver("setAdapter");
        }
        super.setAdapter(v);
        if (v instanceof RecyclerViewAdapterEx) {
            adapter = (RecyclerViewAdapterEx) v;
            adapter.setRecyclerView(this);
            // Drops any headers or footers the adapter already held, so it ends up with exactly
            // this view's lists, in this view's order.
            adapter.clearHeaderFooterViews();
            for (View view : headerViews) {
                adapter.addHeaderView(view);
            }
            for (View view : footerViews) {
                adapter.addFooterView(view);
            }
            if (null != onItemClickListener) {
                adapter.setOnItemClickListener(onItemClickListener);
            }
            if (null != onItemLongClickListener) {
                adapter.setOnItemLongClickListener(onItemLongClickListener);
            }
            // The list returned by getmTodoRegisterList must not be null. Its observers are added
            // before the adapter observer is registered, so they see every notification from then
            // on.
            dataObserver.addObservers(adapter.getmTodoRegisterList());
            registerObserver("setAdapter");
            adapter.setMaxRecycledViews();
        } else {
            // Any other adapter (or null) clears the adapter field.
            adapter = null;
        }
    }

    /**
     * observerRegistered is cleared only when unregistering succeeds. An exception is swallowed
     * and leaves the flag set.
     */
    private void unregisterObserver(String name) {
        if (observerRegistered && adapter != null) {
            try {
                adapter.unregisterAdapterDataObserver(dataObserver);
                observerRegistered = false;
                dataObserver.clearObservers();
                logObserver("unregisterAdapterDataObserver " + name + dataObserver.hashCode());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Has an empty body, so the register and unregister messages are built but never written
     * anywhere.
     */
    public static void logObserver(String msg) {
    }

    /**
     * Keeps dataObserver from being registered twice, since an AndroidX adapter throws
     * IllegalStateException for a repeat registration. registerObserver and unregisterObserver
     * keep this flag in step.
     */
    public boolean observerRegistered = false;

    private void registerObserver(String name) {
        // Skipped when no RecyclerViewAdapterEx is bound, so a plain adapter never receives this
        // observer.
        if (!observerRegistered && adapter != null) {
            try {
                adapter.registerAdapterDataObserver(dataObserver);
                observerRegistered = true;
                logObserver("registerAdapterDataObserver " + name + dataObserver.hashCode());
            } catch (Exception e) {
            }
        }
    }

    public void setCustomItemAnimator(DefaultItemAnimatorEx customItemAnimator) {
        // A null argument falls back to a fresh default animator bound to this view.
        if (customItemAnimator == null) {
            itemAnimator = new DefaultItemAnimatorEx.Builder().bindRecyclerView(this).buildDefault();
        } else {
            itemAnimator = customItemAnimator;
        }
        // Change animations are switched off for every animator installed here, custom ones
        // included.
        itemAnimator.setSupportsChangeAnimations(false);
        setItemAnimator(itemAnimator);
    }

    public String getChannel() {
        return channel;
    }

    /**
     * GridLayoutManager is a LinearLayoutManager, so the first branch covers grids too. For a
     * staggered layout only the first span's value is used: spans reporting {4, 3} give 4, not the
     * smallest, 3. Any exception gives 0, and a linear manager with nothing visible reports
     * RecyclerView.NO_POSITION (-1).
     */
    public final int getFirstVisiblePosition() {
        int position = 0;
        try {
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
                if (positions.length > 0) {
                    position = positions[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    /**
     * True when the first visible position is 0 (or there are no children) and there is either no
     * first child or a first child whose top is exactly 0. For example, position 0 with a top of
     * -12 after a partial scroll returns false, and so does a positive top such as one caused by
     * top padding.
     */
    public boolean isAtListTop() {
        int firstVisiblePosition = getFirstVisiblePosition();
        if (firstVisiblePosition == 0 || getChildCount() == 0) {
            View firstChild = getChildAt(0);
            if (firstChild == null || firstChild.getTop() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same rules as getFirstVisiblePosition; for a staggered layout it takes the first
     * span's last position, not the largest one.
     */
    public final int getLastVisiblePosition() {
        int position = 0;
        try {
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                if (positions.length > 0) {
                    position = positions[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    /**
     * Counts only items shown in full, so a cut-off last row is left out and the result can be
     * below getLastVisiblePosition.
     */
    public final int getLastCompleteVisiblePosition() {
        int position = 0;
        try {
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                position = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            }
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null);
                if (positions.length > 0) {
                    position = positions[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Prefetch follows isEnablePrefetch for every layout manager set here, including ones a
        // caller supplies after construction.
        super.setLayoutManager(layout);
        final boolean enablePrefetch = isEnablePrefetch();
        layout.setItemPrefetchEnabled(enablePrefetch);//默认开启
        AppLog.debug("isEnablePrefetch " + enablePrefetch);
    }

    /**
     * A GridLayoutManager matches both the linear and the grid checks, so its orientation is set
     * twice with the same value. Other layout managers are left alone.
     */
    public final void setOrientation(int orientation) {
        LayoutManager layoutManager = this.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).setOrientation(orientation);
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).setOrientation(orientation);
        }
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setOrientation(orientation);
        }
    }

    /**
     * Jumps without animation through the layout manager, which must already be set.
     */
    public final void setSelection(int position) {
        LayoutManager layoutManager = this.getLayoutManager();
        layoutManager.scrollToPosition(position);
    }

    /**
     * fromTop is the pixel offset of the item's top from the list's start. A GridLayoutManager
     * matches both the linear and grid branches, so the scroll is requested twice with the same
     * arguments. Other layout managers are ignored.
     */
    public final void setSelectionFromTop(int position, int fromTop) {
        LayoutManager layoutManager = this.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, fromTop);
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(position, fromTop);
        }
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).scrollToPositionWithOffset(position, fromTop);
        }
    }

    /**
     * Returns the live list, not a copy. Changing it directly skips the adapter sync that
     * addHeaderView and removeHeaderView perform.
     */
    public List<View> getHeaderViews() {
        return headerViews;
    }

    public List<View> getFooterViews() {
        return footerViews;
    }

    /**
     * Stored even when there is no adapter, so setAdapter can apply it later.
     */
    public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        if (null != this.adapter) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
    }

    //设置item的点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public final void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
        if (null != this.adapter) {
            adapter.setOnItemLongClickListener(listener);
        }
    }

    //设置可长按的item
    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    /**
     * Returns the adapter's item count unchanged, with no adjustment here for headers or footers,
     * or 0 when no RecyclerViewAdapterEx is bound.
     */
    public final int getCount() {
        return null == adapter ? 0 : adapter.getItemCount();
    }

    public final Object getItem(int position) {
        return null == adapter ? null : adapter.getItem(position);
    }

    public final int getHeaderViewsCount() {
        return headerViews.size();
    }

    /**
     * Matches by reference (==), so a distinct view that looks the same is not found.
     */
    public final boolean isHeaderExist(View v) {
        if (null != headerViews) {
            for (View headerView : headerViews) {
                if (headerView == v) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Needs an exact class match; an instance of a subclass of clazz does not count.
     */
    public final boolean isHeaderExistType(Class<?> clazz) {
        if (null != headerViews) {
            for (View headerView : headerViews) {
                if (headerView != null && headerView.getClass() == clazz) {
                    return true;
                }
            }
        }
        return false;
    }

    public final int getFooterViewsCount() {
        return footerViews.size();
    }

    /**
     * Set only by the two onItemRangeChanged callbacks; inserts, moves, removals and a full
     * onChanged leave it as it is, and nothing here resets it.
     */
    public boolean dataChanged = false;

    /**
     * Non-static, so its callbacks can set the outer view's dataChanged. Every adapter
     * notification, of any kind, ends in notifyObservers.
     */
    public class DataObserverAdapter extends AdapterDataObserver {

        public List<DataChangeObserver> observers = new ArrayList<>();

        @Override
        public void onChanged() {
            super.onChanged();
            notifyObservers();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            dataChanged = true;
            super.onItemRangeChanged(positionStart, itemCount);
            notifyObservers();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            dataChanged = true;
            super.onItemRangeChanged(positionStart, itemCount, payload);
            notifyObservers();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            notifyObservers();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            notifyObservers();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            notifyObservers();
        }

        public void addObserver(DataChangeObserver observer) {
            observers.add(observer);
        }

        public void removeObserver(DataChangeObserver observer) {
            observers.remove(observer);
        }

        /**
         * The live list is iterated directly, so a callback must not add or remove observers from
         * inside onChanged. Null entries are skipped.
         */
        private void notifyObservers() {
            if (observers != null) {
                for (DataChangeObserver observer : observers) {
                    if (observer != null) {
                        observer.onChanged();
                    }
                }
            }
        }

        public void addObservers(List<DataChangeObserver> newObservers) {
            // newObservers must not be null.
            observers.addAll(newObservers);
        }

        public void clearObservers() {
            observers.clear();
        }
    }

    public interface DataChangeObserver {
        void onChanged();
    }

    /**
     * One instance serves the view for its whole life; its observer list is what
     * unregisterObserver clears.
     */
    public DataObserverAdapter dataObserver = new DataObserverAdapter();

    /**
     * Observers added here are dropped when the view detaches or the adapter changes, because
     * unregistering clears the list.
     */
    public final void addDataChangeObserver(DataChangeObserver observer) {
        dataObserver.addObserver(observer);
    }

    public final void removeDataChangeObserver(DataChangeObserver observer) {
        dataObserver.removeObserver(observer);
    }

    /**
     * This method and the range-animation methods below do nothing, or return false, when
     * itemAnimator is null.
     */
    public void setRangeAnimation(boolean rangeAnimation) {
        if (itemAnimator != null) {
            itemAnimator.setRangeAnimation(rangeAnimation);
        }
    }

    public boolean isRangeAnimation() {
        return itemAnimator != null && itemAnimator.isRangeAnimation();
    }

    public boolean isResetRangeAnim() {
        return itemAnimator != null && itemAnimator.isResetRangeAnim();
    }

    public void endRangeAnimation() {
        if (itemAnimator != null) {
            itemAnimator.endRangeAnimation();
        }
    }

    /**
     * The offset and duration take effect only with LinearLayoutManagerEx; any other layout
     * manager falls back to a plain smooth scroll to the position, ignoring both.
     */
    public void smoothScrollToPositionFromTop(int position, int offset, int duration) {
        if (!(getLayoutManager() instanceof LinearLayoutManagerEx)) {
            smoothScrollToPosition(position);
            return;
        }
        LinearLayoutManagerEx layoutManager = (LinearLayoutManagerEx) getLayoutManager();
        layoutManager.smoothScrollToPositionFromTop(this, position, offset, duration);
    }
}
