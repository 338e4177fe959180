/*
 * Coordinates a bound header and a bound list so that they scroll as one vertical surface. Touches
 * are intercepted once a drag passes the touch slop, and each move or fling step is fed into
 * scrollBy. scrollBy splits the distance between the two children: the header goes first when
 * content moves up, and the list goes first when it moves down. The list's scroll offset is then
 * mirrored into the header view's translationY, and offset and state listeners are told. Flings
 * run on a Scroller that computeScroll polls each frame. bindViews must come before any touch or
 * scroll, because most methods use both children directly.
 */
package com.tencent.news.qna.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import app.detail.comment.DetailPagerController;
import app.filecache.limits.FileCacheLimits;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NestedHeaderScrollView extends FrameLayout {
    /**
     * Contract for the list side: it reports its scroll offset, which the header's translationY is
     * kept equal to, scrolls by a given delta and returns through the array how much remains, and
     * can jump to a position.
     */
    public interface ListChild extends FileCacheLimits {

        void setDataObserver(ListDataObserver observer);

        /**
         * 获取列表内容距离顶部偏移
         *
         * @return 顶部偏移
         */
        int getListOffsetFromTop();

        /**
         * 获取列表滚动偏移，表头的translationY会同步为该值
         *
         * @return 滚动偏移
         */
        int getListScrollOffset();
        int getScrollRange();

        void setScrollBarVisibility(boolean visibility);
        /**
         * 让列表根据headerDelta进行滚动
         *
         * @param dx                  上下滑传0即可
         * @param headerDelta         表头的理想滚动值
         * @param consumedOffsetArray 实际在列表方向消耗值
         * @return 是否消耗
         */
        boolean scrollListBy(int dx, int headerDelta, @androidx.annotation.NonNull int[] consumedOffsetArray);
        View getListView();
        void setListSelectionFromTop(int position, int top);
        void scrollListToPosition(int position, boolean position1);

        boolean canScrollDown(int delta);
    }

    /**
     * A list child that also reports the extent of its content: the comment list.
     */
    public interface ListData extends ListChild {
        int getScrollExtent();

        int getScrollOffset();

        int getContentHeight();

        boolean hasData();

        void setHeaderHeight(int height, boolean requestLayout);
    }

    /**
     * Contract for the header side; it must also be a View, because its translationY is read and
     * set directly, and registerLayoutListener only watches it when it is a ViewGroup.
     */
    public interface HeaderChild extends FileCacheLimits {
        int getHeaderContentHeight();
        void setScrollBarVisibility(boolean visibility);

        /**
         * 获取表头顶部被遮盖距离
         *
         * @return 遮盖距离
         */
        int getHeaderTop();
        int getHeaderTranslation();
        int resolveScrollPosition(int delta, boolean considerTransY);
        /**
         * 表头滚动（scrollBy的参数，上滑表头时dy为正数）
         *
         * @param consumedOffset 返回消耗值到自定义数组
         * @return 是否消耗
         */
        boolean scrollHeaderBy(int dx, int dy, @androidx.annotation.NonNull int[] consumedOffset);
        void setScrollCallback(HeaderScrollCallback scroller);

    }

    /**
     * Receives header scroll lifecycle events; bindViews hands it to the header, which decides
     * when to call it.
     */
    public interface HeaderScrollCallback {
        /**
         * 将要开始滚动
         */
        void onHeaderScrollStart();

        /**
         * 已经滚动中
         *
         * @param distance 已经滚动的距离
         */
        void onHeaderScrolled(int distance);

        /**
         * 滚动结束
         */
        void onHeaderScrollFinished(int distance, int downtrend, boolean toTop);

        /**
         * scroll之后发现未改变结束滚动
         */
        void onHeaderScrollStop();

        boolean canHeaderScrollUp();
    }

    /**
     * offset is the value passed to dispatchOffset; offsetY is the header's getHeaderTranslation
     * and translation is the header view's translationY, or 0 for both when no header is bound.
     */
    public interface OffsetListener {
        void onOffsetChanged(int offset, int offsetY, float translation);
    }

    /**
     * scrollBy passes listConsumedFling as toTop on every call, so the flag is true only when the
     * list reported consuming part of an upward scroll.
     */
    public interface ScrollStateListener {
        void onHeaderStateChanged(boolean toTop);
    }

    /**
     * pointerOffset receives the active pointer id and lastTouchY the previous touch Y, as they
     * stand before onTouchEvent handles the event.
     */
    public interface TouchDetailListener {
        boolean onTouchDetail(MotionEvent event, int pointerOffset, float lastTouchY);
    }
    public static final boolean DEBUG_LOG = false;

    public HeaderChild headerChild;

    public ListChild listChild;

    /** 上一次触摸的Y坐标 */
    public float lastTouchY;

    /**
     * Id of the pointer whose Y drives scrolling; it is replaced on a secondary pointer down and
     * when the tracked pointer lifts.
     */
    public int activePointerId;

    /** 最近一次fling的y值，用来计算偏移量 */
    public int lastFlingY;
    public int touchSlop;

    public Scroller scroller;
    public VelocityTracker velocityTracker;
    public int minFlingVelocity;
    public int maxFlingVelocity;
    /** {@link #requestDisallowInterceptTouchEvent(boolean)} */
    public boolean interceptDisallowed = false;
    /** 禁止滚动 */

    public boolean disableScrolling = false;

    /** 允许拦截onInterceptTouchEvent */
    public boolean enableInterception = true;

    /** 为false时，顶部情况下手势向下竖滑不拦截 */
    public boolean interceptVerticalWhenTop = true;

    /** 用来缓存被消耗的偏移量 */
    public int[] consumedOffset = new int[2];

    public List<OffsetListener> offsetListeners = new ArrayList<>();

    public List<ScrollStateListener> scrollListeners = new LinkedList<>();

    public TouchDetailListener touchDetailListener;

    public View.OnTouchListener touchListener;

    public ListDataObserver dataObserver = new ListDataObserver(this);

    /**
     * Header height seen at the last global layout; 0 means nothing has been recorded yet.
     */
    public int lastLayoutHeight;

    /** fling中，header是否消耗了偏移向量 */
    public boolean headerConsumedFling = false;
    /** fling中，list是否消耗了偏移向量 */
    public boolean listConsumedFling = false;
    public NestedHeaderScrollView(Context context) {
        this(context, null);
    }
    
    public NestedHeaderScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * Reads slop and fling limits from the system configuration, so touch thresholds scale with
     * screen density; setWillNotDraw(false) lets draw run, and with it computeScroll, which drives
     * flings.
     */
    public NestedHeaderScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        scroller = new Scroller(context);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        setVerticalScrollBarEnabled(true);
        setWillNotDraw(false);
    }

    public void removeScrollListener(ScrollStateListener listener) {
        scrollListeners.remove(listener);
    }

    public void addScrollListener(ScrollStateListener listener) {
        scrollListeners.add(listener);
    }

    public void addOffsetListener(OffsetListener listener) {
        offsetListeners.add(listener);
    }

    public void removeOffsetListener(OffsetListener listener) {
        offsetListeners.remove(listener);
    }

    private void refreshScrollBars() {
        refreshScrollBars(0);
    }
    /**
     * When awakenScrollBars does not itself invalidate, a redraw is posted anyway, so
     * computeScroll keeps being called on the next frame while a fling is still running.
     */
    private void refreshScrollBars(int duration) {
        if(headerConsumedFling || listConsumedFling) {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        boolean awaken;
        if(duration > 0) {
            awaken = awakenScrollBars(duration);
        } else {
            awaken = awakenScrollBars();
        }
        if(!awaken) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public int computeVerticalScrollOffset() {
        // The scroll bar offset is the sum of the header's and list's getCountLimit values; extent
        // and range below follow the same pattern using getDiskLimit and getMemoryLimit.
        return headerChild.getCountLimit() + listChild.getCountLimit();
    }

    @Override
    public int computeVerticalScrollExtent() {
        return headerChild.getDiskLimit() + listChild.getDiskLimit();
    }
    @Override
    public int computeVerticalScrollRange() {
        return headerChild.getMemoryLimit() + listChild.getMemoryLimit();
    }

    private void dispatchOffsetChanged() {
        if(headerChild == null || listChild == null) {
            return;
        }
        // The reported offset is the header translation plus the list content's distance from the
        // top; it does nothing until both children are bound.
        dispatchOffset(headerChild.getHeaderTranslation() + listChild.getListOffsetFromTop());
    }

    private void notifyScrollListeners(boolean toTop) {
        for(ScrollStateListener listener : scrollListeners) {
            listener.onHeaderStateChanged(toTop);
        }
    }

    private void addVelocityMovement(MotionEvent event) {
        if(velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * If the lifted pointer was the tracked one, tracking switches to whichever of the first two
     * indices did not lift. Resetting lastTouchY to that finger's Y avoids a jump on the next
     * move, and clearing the tracker drops velocity samples taken from the old finger.
     */
    private void onActionPointerUp(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        int pointerId = event.getPointerId(pointerIndex);
        if(activePointerId == pointerId) {
            // 抬起的就是当前记录的手指，另选一个，并还原状态，必须还原状态，否则存在突变
            int newIndex = (pointerIndex == 0 ? 1 : 0);
            activePointerId = event.getPointerId(newIndex);
            lastTouchY = event.getY(newIndex);
            clearVelocityTracker();
            logDebug("抬起的是主手指[%d]，切换到手指[%d]", pointerIndex, newIndex);
        }
    }

    private void notifyTouchListener(MotionEvent event) {
        if(touchListener != null) {
            touchListener.onTouch(this, event);
        }
    }

    /**
     * When scrolling is disabled, every event is intercepted and onTouchEvent swallows it, so
     * children get no touches. When interception is disabled, children get everything and this
     * view never scrolls.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(disableScrolling) {
            return true;
        }
        if(!enableInterception) {
            return false;
        }
        int action = event.getActionMasked();
        boolean intercept = false;
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                // 触摸时尽量立即终止fling
                boolean abortFling = abortFlingIfRunning();
                lastTouchY = event.getY();
                activePointerId = event.getPointerId(0);
                interceptDisallowed = false;
                if(!abortFling){
                    // 正在fling时拦截此次按下
                    return true;
                } else {
                    addVelocityMovement(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(interceptDisallowed) {
                    // 优先级低于requestDisallowIntercept，需要判断一下
                    break;
                }
                int pointerIndex = event.findPointerIndex(activePointerId);
                if(pointerIndex < 0) {
                    break;
                }
                float y = event.getY(pointerIndex);
                // Here dy is positive when the finger moves down, the opposite sign of the scroll
                // delta used in onTouchEvent.
                float dy = y - lastTouchY;
                // 移动距离小于touchSlop时不拦截
                if(Math.abs(dy) < touchSlop) {
                    break;
                }
                // 顶部时按设置不拦截往下竖滑
                if(!interceptVerticalWhenTop && isAtTop() && dy > 0) {
                    break;
                }
                // lastTouchY only advances once interception starts, so the slop is measured from
                // the down position rather than from each previous move.
                lastTouchY = y;
                // 拦截事件，子View不再处理
                super.requestDisallowInterceptTouchEvent(true);
                intercept = true;
                break;
            // A second finger is intercepted immediately and becomes the tracked pointer, so
            // scrolling follows the newest finger.
            case MotionEvent.ACTION_POINTER_DOWN:
                // 多点触控，此时切换手指，记录下触点ID
                intercept = true;
                activePointerId = event.getPointerId(event.getActionIndex());
                lastTouchY = event.getY(event.getActionIndex());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onActionPointerUp(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;

        }
        if(intercept) {
            // 滚动开始，隐藏滚动条
            hideScrollBars();
        }
        notifyTouchListener(event);
        return intercept;
    }

    private void recycleVelocityTracker() {
        if(velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(disableScrolling) {
            return true;
        }
        // Throws when touched before bindViews, since scrollBy dereferences both children.
        checkBound();
        if(touchDetailListener != null) {
            touchDetailListener.onTouchDetail(event, activePointerId, lastTouchY);
        }
        addVelocityMovement(event);
        float dy = 0;
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int pointerIndex = event.findPointerIndex(activePointerId);
                if(pointerIndex < 0) {
                    break;
                }
                int y = (int) event.getY(pointerIndex);
                // lastTouchY minus y is positive when the finger moves up, which matches
                // scrollBy's convention of positive dy scrolling content up; for example, moving
                // from 500 to 470 scrolls by 30.
                dy = lastTouchY - y;
                scrollBy(0, (int) dy);
                lastTouchY = y;
                refreshScrollBars();
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is negated for the same sign reason: a finger flung upward at -3000
                // px/s starts fling(3000), which scrolls content up.
                int velocity = (int) -computeFlingVelocity();
                // 触摸反馈走fling
                fling(velocity);
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 需要重置两个Y值
                onActionPointerUp(event);
                break;
        }
        notifyTouchListener(event);
        return true;
    }

    /**
     * Velocity is measured in pixels per second and capped at the system maximum; any magnitude
     * not above the minimum fling velocity becomes 0, so a slow release does not fling.
     */
    private float computeFlingVelocity() {
        float velocityY = 0f;
        if(velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            velocityY = velocityTracker.getYVelocity(activePointerId);
        }
        if (Math.abs(velocityY) > minFlingVelocity) {
            return velocityY;
        } else {
            return 0f;
        }
    }

    private void clearVelocityTracker() {
        if(velocityTracker != null) {
            velocityTracker.clear();
        }
    }

    // 上滑时先滚动表头，剩余滚动量再传递给列表；下滑时先滚动列表
    @Override
    public void scrollBy(int dx, int dy) {
        // Upward (dy >= 0): the header scrolls first and whatever it leaves in consumedOffset[0]
        // goes to the list; for dy 30 with the header taking 20, the list gets 10. Downward: the
        // list scrolls first, the header translation is resynced if index 1 moved, and the list's
        // remainder goes to the header. If the child that took the remainder reports consuming it,
        // any running fling is stopped.
        boolean abortFling = false;
        // 重置消耗量返回值
        consumedOffset[0] = 0;
        consumedOffset[1] = 0;
        if(dy != 0) {
            headerConsumedFling = false;
            listConsumedFling = false;
        }
        if(dy >= 0) {
            headerChild.scrollHeaderBy(0, dy, consumedOffset);
            if(consumedOffset[0] != 0) {
                logDebug("web尝试滚动[%d]，剩余[%d]未消费，传递给list继续滚动", dy, consumedOffset[0]);
                // web没有消费完全，将剩余偏移传递给list消费
                abortFling = listChild.scrollListBy(0, consumedOffset[0], consumedOffset);
                listConsumedFling = abortFling;
                applyListOffset();
            }
        } else {
            // 下滑手势发生时，要先消耗列表滚动，再抽离表头
            listChild.scrollListBy(0, dy, consumedOffset);
            if(consumedOffset[1] != 0) {
                logDebug("list尝试滚动[%d]，占位header移动[%d]，web进行整体平移", dy, consumedOffset[1]);
                applyListOffset();
            }
            if(consumedOffset[0] != 0) {
                logDebug("list尝试滚动[%d]，剩余[%d]未消费，传递给web继续滚动", dy, consumedOffset[0]);
                abortFling = headerChild.scrollHeaderBy(0, consumedOffset[0], consumedOffset);
                headerConsumedFling = abortFling;
            }
        }
        if(abortFling) {
            abortFlingIfRunning();
        }
        dispatchOffsetChanged();
        notifyScrollListeners(listConsumedFling);
    }

    /**
     * 滚动中隐藏滚动条
     */
    private void hideScrollBars() {
        checkBound();
        headerChild.setScrollBarVisibility(false);
        listChild.setScrollBarVisibility(false);
    }

    /**
     * 先回到顶部，再在下一帧滚动y
     *
     * @param y
     */
    @Override
    public void scrollTo(final int x, final int y) {
        abortFlingIfRunning();
        listChild.setListSelectionFromTop(0, 0);
        post(new Runnable() {
            @Override
            public void run() {
                scrollToEdge(true);
                scrollBy(0, y);
                applyListOffset();
                dispatchOffsetChanged();
            }
        });
        refreshScrollBars();
    }

    /**
     * 在顶部时是否仍拦截向下竖滑 默认为true
     */
    public void setInterceptVerticalWhenTop(boolean intercept) {
        interceptVerticalWhenTop = intercept;
    }

    /**
     * 直接控制是否禁止滚动 默认不禁止
     */
    public void setDisableScrolling(boolean disable) {
        this.disableScrolling = disable;
    }

    /**
     * 使能拦截手势 默认开启
     */
    public void setEnableInterception(boolean enable) {
        enableInterception = enable;
    }

    /**
     * Both children must be bound before touch or scroll handling; this fails fast with a
     * RuntimeException otherwise.
     */
    private void checkBound() {
        if(headerChild == null || listChild == null) {
            throw new RuntimeException("请调用 #bindViews，为布局绑定 headerChild 和 listChild ");
        }
    }

    public void bindViews(HeaderChild header, ListChild list) {
        bindViews(header, list, null);
    }

    /**
     * The callback is handed to the header before the bound check runs. Binding also registers the
     * data observer on the list and a layout listener on the header, and each call adds another
     * layout listener.
     */
    public void bindViews(HeaderChild header, ListChild list, @Nullable HeaderScrollCallback scroller) {
        headerChild = header;
        header.setScrollCallback(scroller);
        listChild = list;
        checkBound();
        listChild.setDataObserver(dataObserver);
        registerLayoutListener();
    }

    public void setOnTouchDetailListener(TouchDetailListener detailListener) {
        this.touchDetailListener = detailListener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
        // Stores the listener instead of passing it to View, so it receives every event from
        // onInterceptTouchEvent and onTouchEvent, and its return value is ignored.
        touchListener = l;
    }

    /**
     * 表头高度变化时重新对齐列表
     */
    private void registerLayoutListener() {
        if(headerChild == null || !(headerChild instanceof ViewGroup)) {
            return;
        }
        ViewTreeObserver observer = ((ViewGroup)headerChild).getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first layout only records the height. Later, a change of more than 5 px
                // re-aligns the list, using this view's own height as the delta: 400 to 408
                // re-aligns, 400 to 404 does not.
                final int height = ((ViewGroup)headerChild).getHeight();
                if(lastLayoutHeight != 0) {
                    if(Math.abs(height - lastLayoutHeight) > 5) {
                        alignListToPosition(getHeight());
                    }
                }
                lastLayoutHeight = height;
            }
        });
    }


    public boolean isAtTop() {
        // At the top means the header translation is zero and the list has no scroll offset.
        return headerChild.getHeaderTranslation() == 0 && listChild.getListScrollOffset() == 0;
    }

    /**
     * 发送消息同步当前滚动状态
     */
    public void scheduleSync() {
        // Posting defers the sync until the currently queued layout and scroll work has run.
        post(new Runnable() {
            @Override
            public void run() {
                syncHeaderTranslation();
            }
        });
    }

    /**
     * 发送消息刷新表头偏移
     */
    public void scheduleRefreshHeader() {
        post(new Runnable() {
            @Override
            public void run() {
                applyListOffset();
                dispatchOffsetChanged();
            }
        });
    }

    /**
     * 发送消息刷新表头偏移 同上,不过delay一点点
     */
    public void scheduleRefreshHeaderDelayed() {
        // Same work as scheduleRefreshHeader, but 30 ms later; ListDataObserver uses it after data
        // changes.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                applyListOffset();
                dispatchOffsetChanged();
            }
        }, 30);
    }

    /**
     * 将列表第二项定位到基础顶部偏移处
     */
    public void collapseHeader() {
        // Places list item 1 at the base top offset; scrollToOffset also pushes the header to its
        // bottom edge.
        scrollToPositionOffset(DetailPagerController.getBaseTopOffset());
    }

    /**
     * 回滚到顶部
     */
    public void scrollToTop() {
        // The list jumps to item 0 right away; the header reset and translation resync are posted
        // so they run after that selection change is handled.
        abortFlingIfRunning();
        listChild.setListSelectionFromTop(0, 0);
        post(new Runnable() {
            @Override
            public void run() {
                scrollToEdge(true);
                applyListOffset();
                dispatchOffsetChanged();
            }
        });
        refreshScrollBars();
    }

    /**
     * 表头高度变化后重新对齐列表
     */
    public void alignListToPosition(int delta) {
        // The header maps delta to a list position, and the list jumps there. A zero header scroll
        // then makes the header re-check its own bounds before the offsets are read back.
        int offset  = headerChild.resolveScrollPosition(delta, true);
        listChild.scrollListToPosition(offset, true);
        headerChild.scrollHeaderBy(0, 0, consumedOffset); //强制自校准

        if(listChild.getListScrollOffset() < 0){
            // Negative list offset: offsetDiff is how far the header still is from its bottom
            // edge. For content 1200, top 200 and translation 300 it is 700, so the list scrolls
            // by -700 and the header is moved by the negated old list offset.
            int offsetDiff = headerChild.getHeaderContentHeight() - headerChild.getHeaderTop() - headerChild.getHeaderTranslation();

            if(offsetDiff > 0){
                int listOffset = listChild.getListScrollOffset();
                listChild.scrollListBy(0, -Math.max(0,offsetDiff) , consumedOffset);
                dispatchOffset(headerChild.getHeaderContentHeight());

                headerChild.scrollHeaderBy(0, -listOffset ,consumedOffset );
            }

            //update lists translation
            applyListOffset();

        } else if(listChild.getListScrollOffset() == 0 && headerChild.getHeaderContentHeight() < delta){
            applyListOffset();
        }

    }

    public void setListSelectionFromTop(int position, int top) {
        listChild.setListSelectionFromTop(position, top);
        scheduleRefreshHeader();
    }

    /**
     * 将列表第二项定位到给定的顶部偏移处
     * @param level  顶部偏移
     */
    public void scrollToPositionOffset(int level) {
        scrollToOffset(1, level);
    }

    /**
     * 表头滚动一个像素
     */
    public void nudgeHeader(){
        // Scrolls the header by one pixel without touching the list, listeners or translation.
        headerChild.scrollHeaderBy(0, 1, consumedOffset);
    }

    public void syncHeaderTranslation(){
        View headerView = (View) headerChild;
        // A translation of 0 needs no list correction, so only listeners are told.
        int y = (int)headerView.getTranslationY();
        if(y == 0){
            // 通知偏移监听
           dispatchOffset(headerChild.getHeaderTranslation() + Math.abs(y));
            return;
        }

        int listOffset = listChild.getListScrollOffset();

        if(y != listOffset){

            // The list is scrolled by the gap between its offset and the header translation; for
            // listOffset -80 and translation -100 it scrolls by 20, and then the translation is
            // copied back from the list.
            int diff = listOffset - (int)y;

            listChild.scrollListBy(0, diff, consumedOffset);

            //update listview position
            applyListOffset();

        }

        // 通知偏移监听
        dispatchOffset(headerChild.getHeaderTranslation() + Math.abs(y));

    }

    /**
     * currDelta is the list position and delta its top offset. Nothing happens when the header
     * cannot scroll by the base top offset test; otherwise the header is pushed to its bottom edge
     * in a posted runnable after the selection.
     */
    public void scrollToOffset(final int currDelta, final int delta){
        abortFlingIfRunning();

        if(!canScrollHeader(0)) return;

        listChild.setListSelectionFromTop(currDelta, delta);
        post(new Runnable() {
            @Override
            public void run() {
                scrollToEdge(false);
                applyListOffset();
                dispatchOffsetChanged();
            }
        });
        refreshScrollBars();
    }

    /**
     * 表头滚动到顶部或底部
     *
     * @param toTop 是否滚到顶部
     */
    public void scrollToEdge(boolean toTop) {
        int dy;
        if(toTop) {
            // Going to the top undoes the whole current header translation. Going to the bottom
            // scrolls by the remaining content height minus the covered top and the current
            // translation, clamped at 0 so the header never scrolls back.
            dy = -headerChild.getHeaderTranslation();
            headerChild.scrollHeaderBy(0, dy, consumedOffset);
            dispatchOffset(0);
        } else {
            // 容错，避免出现负数
            dy = Math.max(0, headerChild.getHeaderContentHeight() - headerChild.getHeaderTop() - headerChild.getHeaderTranslation());
            headerChild.scrollHeaderBy(0, dy, consumedOffset);
            dispatchOffset(dy);
        }
    }

    /**
     * The header's translationY is kept equal to the list's scroll offset; this returns whether it
     * had to change.
     */
    public boolean applyListOffset() {
        View headerView = ((View)headerChild);
        int listOffset = listChild.getListScrollOffset();
        float translationY = headerView.getTranslationY();
        boolean applied = false;
        if (translationY != listOffset) {
            headerView.setTranslationY(listOffset);
            applied = true;
        }
        return applied;
    }

    public boolean isInterceptDisallowed(){
        return interceptDisallowed;
    }

    /**
     *  表头偏移是否小于列表高度减去给定偏移（不大于0时使用基础顶部偏移）
     *
     * @return
     */
    public boolean canScrollHeader(int delta){

        View headerView = ((View)headerChild);

        // For a positive delta, this is true while |translationY| is less than the list view
        // height minus delta; otherwise the base top offset replaces delta. For list height 1000,
        // delta 300 and translation -600: 600 < 700, so true.
        return delta > 0 ? Math.abs(headerView.getTranslationY()) < listChild.getListView().getHeight() - delta
                :  Math.abs(headerView.getTranslationY()) < listChild.getListView().getHeight() - DetailPagerController.getBaseTopOffset();
    }

    /**
     *  能滚动时按偏移定位列表，否则回到顶部
     *
     * @param delta
     */
    public void snapToNearest(int delta){
        // For a positive delta, the snap uses delta as the top offset for item 1; for a delta of 0
        // or less, delta itself is still passed as that offset.
        if(canScrollHeader(delta)) scrollToPositionOffset(delta);
        else scrollToTop();
    }

    private void dispatchOffset(int offset) {
        float translationY = 0f;
        int translationOffset = 0;
        if(headerChild != null) {
            translationOffset = headerChild.getHeaderTranslation();
            translationY = ((View)headerChild).getTranslationY();
        }
        for(OffsetListener listener : offsetListeners) {
            listener.onOffsetChanged(offset, translationOffset, translationY);
        }
    }

    /**
     * Returns false when a running fling was stopped and true when none was running; callers rely
     * on this inverted sense.
     */
    public boolean abortFlingIfRunning() {
        if(!scroller.isFinished()) {
            scroller.abortAnimation();
            logDebug("停止fling");
            return false;
        }
        return true;
    }

    public void fling(int velocity) {
        lastFlingY = 0;
        // The fling starts at 0 with unbounded Y limits; computeScroll turns each step into a
        // scrollBy delta from lastFlingY, and the children's own limits stop the content.
        scroller.fling(0 /*startX*/, 0 /*startY*/, 0 /*velocityX*/, velocity /*velocityY*/, 0 /*minX*/, 0 /*maxX*/, Integer.MIN_VALUE /*minY*/, Integer.MAX_VALUE /*maxY*/);
        logDebug("开始fling，velocity:%d", velocity);
        refreshScrollBars(scroller.getDuration());
    }

    /**
     * 提供fling支持
     */
    @Override
    public void computeScroll() {
        if(scroller.computeScrollOffset()) {
            int currentY = scroller.getCurrY();
            // Feeding per-frame deltas rather than absolute positions lets scrollBy split each
            // step between header and list.
            int dy = currentY - lastFlingY;
            scrollBy(0, dy);
            lastFlingY = currentY;
            refreshScrollBars();
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The flag is recorded so onInterceptTouchEvent can skip its move handling while a child
        // has asked not to be intercepted; it resets on each down.
        interceptDisallowed = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void settleHeader() {
        // If the header cannot collapse, or the list cannot scroll down even 1 px, it returns to
        // the top. Otherwise the header's Y plus its covered top decides: past half of this view's
        // height it collapses, otherwise it goes back to the top.
        if(!isHeaderExpandable()) {
            scrollToTop();
        } else {
            if(!listChild.canScrollDown(1)){
                scrollToTop();
            }else {
                float listMove = ((View)headerChild).getY() + headerChild.getHeaderTop();
                if (listMove > getHeight() / 2) {
                    // 超过中线，直接回弹到底
                    collapseHeader();
                } else {
                    // 未超过中线，直接回到顶部
                    scrollToTop();
                }
            }
        }
    }

    /**
     * 是否可折叠头图
     *
     * @return true 可以折叠
     */
    private boolean isHeaderExpandable() {
        return canScrollHeader(0);
    }

    private void logDebug(String format, Object... params) {
        // 调试日志已关闭
    }
    /**
     * Holds the view weakly, so a list that keeps this observer does not keep the view alive;
     * every call does nothing once the view has been collected.
     */
    public static class ListDataObserver implements RecyclerViewEx.DataChangeObserver {

        public WeakReference<NestedHeaderScrollView> viewRef;

        public ListDataObserver(NestedHeaderScrollView view) {
            viewRef = new WeakReference<>(view);
        }
        private NestedHeaderScrollView getView() {
            if(viewRef == null) {
                return null;
            }
            return viewRef.get();
        }
        @Override
        public void onChanged() {
            if(getView() != null) {
                // Data changes refresh the header translation 30 ms later rather than at once.
                getView().scheduleRefreshHeaderDelayed();
            }
        }

        /**
         * 发送消息同步滚动状态
         */
        public void scheduleOffsetUpdate() {
            if(getView() != null) {
                getView().scheduleSync();
            }
        }
    }


}
