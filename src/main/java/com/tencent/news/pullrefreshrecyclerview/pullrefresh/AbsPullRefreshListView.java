/*
 * Provides a ListView base class in which a downward drag at the top of the list opens a pull
 * header that can start a refresh, and reaching the bottom asks for more data through a footer
 * bar. dispatchTouchEvent runs two state machines in turn. The footer one uses footerState and
 * handles pull-up loading when foot-up is enabled. The header one uses mState together with
 * primaryState, which either holds the header open or lets it collapse. Header and footer drawing
 * go through mHeaderImpl and mFooterImpl, and search-box resizing goes through methods such as
 * setSearchHeaderHeight. initView must run after setHasHeader/setHasFooter; it attaches the views
 * and registers the list as its own scroll listener, so onScroll can trigger automatic loads and
 * fan scroll events out to two listener lists.
 */
package com.tencent.news.pullrefreshrecyclerview.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.news.pullrefreshrecyclerview.interfaces.IFooter;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IHeader;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IListScrollListener;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IPullListView;

import androidx.core.view.MotionEventCompat;

import app.util.AppLog;
import app.platform.base.util.CollectionUtils;
import report.api.click.ClickReporter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the touch state (active pointer, last coordinates, drag states, accumulated heights) in
 * fields shared by dispatchTouchEvent, the refresh-completion methods and the scroll callbacks. It
 * receives its own scroll events as an OnScrollListener.
 */
public abstract class AbsPullRefreshListView extends ListView implements AbsListView.OnScrollListener, IPullListView {
    public static final int INVALID_POINTER_ID = -1;
    /**
     * Values of mState. NORMAL is idle. READY means the list is at its top and waits for the drag
     * direction. PULL means the header is being dragged open. PUSH means the search box is being
     * collapsed. UPDATING means a refresh is running.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_PULL = 2;
    public static final int STATE_UPDATING = 3;
    public static final int STATE_PUSH = 4;
    /**
     * Values of primaryState. HOLDING is entered through onRefreshCompleteByHold and keeps the
     * header open at primaryHeight; NORMAL lets it collapse to zero.
     */
    public static final int PRIMARY_STATE_NORMAL = 5;
    public static final int PRIMARY_STATE_HOLDING = 6;
    /**
     * Codes passed to OnClickFootViewListener.onClickFootView. DRAG follows a pull-up release, TAP
     * and REFRESH come from footer clicks with and without more data, and AUTO comes from
     * scroll-triggered loading.
     */
    public static final int FOOT_CLICK_DRAG = 9;
    public static final int FOOT_CLICK_TAP = 10;
    public static final int FOOT_CLICK_AUTO = 11;
    public static final int FOOT_CLICK_REFRESH = 12;
    public static final String TAG = "PullRefreshListView";
    /**
     * Slack used by getRemainItem, so an automatic load starts when the last visible row is within
     * this many rows of the end.
     */
    public static final int DEFAULT_REMAIN_ITEM_COUNT = 2;
    public Context mContext;
    /**
     * Accumulates raw, unscaled drag deltas while the search box area is resized. In PUSH state a
     * negative value marks the point where the list itself starts scrolling.
     */
    public int mSearchBoxHeight = 0;
    public View mHeaderView;
    public OnRefreshListener mOnRefreshListener;
    public OnClickFootViewListener mFooterViewListener;
    public boolean hasMoreData = true;
    public StateListener mListener;
    /**
     * Latch cleared as soon as a load is requested, so later onScroll calls do not fire the same
     * request again. setFootViewAddMore sets it again.
     */
    public boolean isCanLoadMore = true;
    /**
     * When true, the footer shows an error and pull-up loading stays active even if auto loading
     * is on.
     */
    public boolean isNeedRetry = false;
    public boolean isAutoLoading = true;
    public boolean isBusy = false;
    /**
     * fling时滑倒底部防止连续请求做的标记
     */
    public boolean isFling = false;
    public View mFooterView;
    /**
     * Field initializers call overridable methods. They run after the ListView constructor but
     * before any subclass field is assigned, so overrides must not read subclass state.
     */
    public int mFooterType = getDefaultFooterType();
    public IFooter mFooterImpl;
    public IHeader mHeaderImpl;
    public PullToRefreshListener pullToRefreshListener;
    // 用以标记当前是否已经将整个内容显示出来，默认为false
    public boolean showAllContent = false;
    /**
     * Added to the hold height in enterHoldingState to form the header's extra update height.
     */
    public int DEFAULT_HEAD_HEIGHT;
    /**
     * Id of the pointer whose motion drives the drag. INVALID_POINTER_ID after up or cancel makes
     * later MOVE events be ignored.
     */
    public int mActivePointerId;
    public boolean mHasBackground = true;
    public float mLastY;
    public float mLastX;
    /**
     * Assigned only in initView when hasHeader is true, so without a header it stays 0.
     */
    public int mTouchSlop;
    public int mState;
    public int primaryState = PRIMARY_STATE_NORMAL;
    /**
     * In NORMAL primary state this is the raw drag total, of which 4/9 becomes the header height.
     * In HOLDING it is the actual held header height set by enterHoldingState.
     */
    public int primaryHeight = 0;
    /**
     * Drag accumulated beyond the held height while holding; onReset clears it.
     */
    public int extraPullHeight = 0;
    public boolean hasHeader;
    /**
     * Allows exactly one synthetic DOWN/MOVE replay per gesture when the search box collapses past
     * zero in PUSH state.
     */
    public boolean touchPending;

    // 是否可以上翻加载更多
    public boolean mEnableFootUp = false;

    public boolean hasFooter;
    /**
     * Footer drag state, compared against the FOOTER_STATE_ constants and also against the value 3
     * set by shrinkFooterAndScheduleLoad.
     */
    public int footerState = FOOTER_STATE_NORMAL;
    public static final int FOOTER_STATE_PULL = 7;
    public static final int FOOTER_STATE_NORMAL = 5;
    public static final int FOOTER_STATE_READY = 6;
    public static final int FOOTER_STATE_INVALIDE = 8;
    public int defaultFooterHeight = getPrimaryFooterHeight();
    /**
     * Running footer height during a pull-up. Every release or cancel resets it to
     * defaultFooterHeight.
     */
    public int footerHeight = defaultFooterHeight;
    /**
     * Gates search-box push and pull in dispatchTouchEvent, and is the answer of parentNeedNotify
     * when not holding.
     */
    public boolean notifyHeader = true;
    /**
     * Fraction of the footer that must be on screen before a non-fling scroll loads more. With a
     * 100px footer and 0.3, more than 30px must be visible.
     */
    public float footerPercent = 0.3f;

    public static Method trackMotionScrollMethod;

    static {
        try {
            trackMotionScrollMethod = AbsListView.class.getDeclaredMethod("trackMotionScroll", int.class, int.class);
            trackMotionScrollMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public AbsPullRefreshListView(final Context context) {
        super(context);
        init(context);
    }

    public AbsPullRefreshListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsPullRefreshListView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Swallows any exception thrown by the ListView dispatch and reports the event as consumed, so
     * a failing dispatch cannot crash the touch handling.
     */
    private boolean safeSuperDispatchTouchEvent(final MotionEvent ev) {
        final boolean ret;
        try {
            ret = super.dispatchTouchEvent(ev);
        } catch (final Exception e) {
            return true;
        }
        return ret;
    }

    /**
     * True only with a footer enabled, and then when the list has no children or when the last
     * child is the load/retry bar with its bottom no lower than getBottom().
     */
    private boolean isLastChildAtBottom() {
        if (hasFooter) {
            final int childCount = getChildCount();
            if (0 == childCount) // 没有childView时
                return true;
            final View lastView = getChildAt(childCount - 1);
            return isPullLoadAndRetryBar(lastView) && lastView.getBottom() <= getBottom();
        }
        return false;
    }

    /**
     * 为底部添加footViewContainer
     */
    private void setupFooterView() {
        // Runs only if no footer view is attached yet, so calling it twice never adds a second
        // footer.
        if (hasFooter && getMoreBarViewsCount() == 0) {
            initFooter();
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // With more data a tap is reported as TAP, otherwise as REFRESH; the loading
                    // bar appears only when the listener returns true. isCanLoadMore is cleared
                    // even when no listener is set.
                    if (null != mFooterViewListener) {
                        if (hasMoreData) {// 有更多数据
                            if (mFooterViewListener.onClickFootView(FOOT_CLICK_TAP)) {
                                mFooterImpl.showLoadingBar();
                            }
                        } else {
                            if (mFooterViewListener.onClickFootView(FOOT_CLICK_REFRESH)) {
                                mFooterImpl.showLoadingBar();
                            }
                        }
                    }
                    isCanLoadMore = false;

                    ClickReporter.getInstance().reportClick(v);
                }
            });

            addMoreBarView(mFooterView, null, false);
        }
    }

    /**
     * Every constructor calls this. Header and footer views are created later, in initView.
     */
    public void init(final Context context) {
        mContext = context;
    }

    /**
     * Removes the footer, then drops all children through removeAllViewsInLayout, which does not
     * request a new layout.
     */
    public void Clear() {
        if (mFooterView != null) {
            removeFooterView(mFooterView);
        }
        removeAllViewsInLayout();
    }

    /**
     * data and isSelectable are not used; the footer is always added with null data and as
     * non-selectable.
     */
    public void addMoreBarView(final View footerView, final Object data, final boolean isSelectable) {
        addFooterView(footerView, null, false);
    }

    public void applyPullRefreshViewTheme() {
        if (mFooterImpl != null) {
            mFooterImpl.applyBarTheme();
        }
        if (mHeaderImpl != null) {
            mHeaderImpl.applyPullHeadViewTheme();
        }
    }

    public boolean canHandleItemClick() {
        // Item clicks are accepted only while no header drag or refresh is in progress.
        return mState == STATE_NORMAL || mState == STATE_READY;
    }

    /**
     * 判断第一个视图是否处于最顶端
     */
    public boolean checkIsFirstViewTop() {
        // An empty list counts as being at the top, so a drag on it may open the header.
        if (0 == getChildCount()) { // 列表为空
            return true;
        }
        final int firstVisible = getFirstVisiblePosition();
        final View firstView = getChildAt(0);
        if (firstView == null) {
            return false;
        }
        // A visible pull header means the list is not at its resting top. When holding, only
        // height beyond primaryHeight counts. For example, with primaryHeight 120 a 150px header
        // is not at top, while a 120px header at top 0 and position 0 is.
        final boolean isHeadNotShown = (primaryState == PRIMARY_STATE_HOLDING) ? (isPullHeadView(firstView) && firstView
                .getHeight() > primaryHeight) : (isPullHeadView(firstView) && firstView.getHeight() > 0);
        return !isHeadNotShown && firstView.getTop() == 0 && firstVisible == 0;
    }

    /**
     * Switches to READY only when at the top; otherwise mState is left as it was.
     */
    public boolean checkStateReady() {
        final boolean topOfList = checkIsFirstViewTop();
        if (topOfList) {
            if (mHeaderImpl != null) {
                mHeaderImpl.pickOutHeader();
            }
            mState = STATE_READY;
        }
        return topOfList;
    }

    public void clearFootView() {
        if (mFooterView != null) {
            try {
                removeFooterView(mFooterView);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // A true result from doOnDispatchTouchEvent consumes the event before either state machine
        // sees it.
        if (doOnDispatchTouchEvent(event, checkIsFirstViewTop())) {
            return true;
        }

        //  先处理loadmore的滑动监听
        if (hasFooter && mEnableFootUp) {
            // Footer dragging applies only when more data exists and either manual loading is set
            // or a retry is pending.
            if (hasMoreData && (isAutoLoading == false || isNeedRetry)) {
                //TODO update等状态
                if (footerState == 3 || mState == STATE_UPDATING) {
                    return safeSuperDispatchTouchEvent(event);
                }
                if (footerState != FOOTER_STATE_INVALIDE) {
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        default:
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        // A release after a pull is rewritten to CANCEL so the ListView does not
                        // finish it as a click or fling. The footer is then shrunk and a load may
                        // be scheduled.
                        case MotionEvent.ACTION_UP: {
                            mActivePointerId = INVALID_POINTER_ID;
                            if (footerState == FOOTER_STATE_PULL) {
                                event.setAction(MotionEvent.ACTION_CANCEL);
                                shrinkFooterAndScheduleLoad();
                            } else {
                                footerState = FOOTER_STATE_NORMAL;
                            }
                            footerHeight = defaultFooterHeight;
                            break;
                        }
                        // Records the start point; isLastViewBottom may move the footer to READY
                        // if the load bar is already fully shown.
                        case MotionEvent.ACTION_DOWN: {
                            mActivePointerId = MotionEventCompat.getPointerId(event, 0);
                            mLastY = event.getY();
                            mLastX = event.getX();
                            isLastViewBottom();
                            break;
                        }
                        // A newly added finger becomes the active pointer, so the drag follows the
                        // latest finger.
                        case MotionEvent.ACTION_POINTER_DOWN: {
                            final int index = MotionEventCompat.getActionIndex(event);
                            mLastY = MotionEventCompat.getY(event, index);
                            mActivePointerId = MotionEventCompat.getPointerId(event, index);
                            break;
                        }
                        case MotionEvent.ACTION_POINTER_UP: {
                            onSecondaryPointerUp(event);
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            if (mActivePointerId == INVALID_POINTER_ID) {
                                break;
                            }
                            // 如果滑动到最后一行，footerState变为FOOTER_STATE_READY
                            if (footerState == FOOTER_STATE_NORMAL) {
                                isLastViewBottom();
                            }
                            if (footerState == FOOTER_STATE_READY) {
                                final int index = MotionEventCompat.findPointerIndex(event, mActivePointerId);
                                if (index == -1) {
                                    break;
                                }
                                final float y = MotionEventCompat.getY(event, index);
                                final int pullDeltaY = (int) (y - mLastY);
                                final int pullDeltaX = (int) (MotionEventCompat.getX(event, index) - mLastX);
                                // A move under the touch slop, or one more horizontal than
                                // vertical, gives up the footer drag and lets the list scroll.
                                if (Math.abs(pullDeltaY) < mTouchSlop || Math.abs(pullDeltaY) < Math.abs(pullDeltaX)) {
                                    footerState = FOOTER_STATE_NORMAL;
                                    return safeSuperDispatchTouchEvent(event);
                                }

                                // Only an upward drag (negative delta) starts PULL. The CANCEL
                                // sent to super stops the list's own scroll gesture.
                                if (pullDeltaY < 0) {
                                    mLastY = y;
                                    footerState = FOOTER_STATE_PULL;
                                    event.setAction(MotionEvent.ACTION_CANCEL);
                                    safeSuperDispatchTouchEvent(event);
                                }
                            }

                            if (footerState == FOOTER_STATE_PULL) { // PULL UP
                                final int index = MotionEventCompat.findPointerIndex(event, mActivePointerId);
                                if (index == -1) {
                                    break;
                                }
                                final float y = MotionEventCompat.getY(event, index);
                                // The delta is positive when the finger moves up. The footer grows
                                // by 4/9 of it with integer division: a 45px move adds 20px, while
                                // a 2px move adds 0.
                                final int deltaY = (int) (mLastY - y);
                                mLastY = y;
                                footerHeight += deltaY * 4 / 9;
                                setFooterHeight(footerHeight);

                                // Keeps the last adapter row selected so the growing footer stays
                                // in view.
                                if (getAdapter() != null && getAdapter().getCount() >= 1) {
                                    setSelection(getAdapter().getCount() - 1);
                                }
                                return true;
                            }
                            break;
                        }
                    }
                }
            }
        }


        if (hasHeader) {
            // While refreshing, header dragging is off and events go to the ListView unchanged.
            if (mState == STATE_UPDATING) {
                return safeSuperDispatchTouchEvent(event);
            }

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                default:
                    break;
                case MotionEvent.ACTION_DOWN: {
                    mActivePointerId = MotionEventCompat.getPointerId(event, 0);
                    mLastY = event.getY();
                    mLastX = event.getX();
                    checkStateReady();

                    // Arms the one-time replay used when the search box collapses past zero in
                    // PUSH state.
                    touchPending = true;
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    final int index = MotionEventCompat.getActionIndex(event);
                    mLastY = MotionEventCompat.getY(event, index);
                    mActivePointerId = MotionEventCompat.getPointerId(event, index);
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    onSecondaryPointerUp(event);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    mActivePointerId = INVALID_POINTER_ID;
                    // update starts a refresh only if the header reports one is needed; otherwise
                    // the search head is expanded. doCallbackOnPullUp runs in both cases.
                    if (mState == STATE_PULL) {
                        if (!update(true)) {
                            expandSearchHead();
                        }
                        doCallbackOnPullUp();
                    } else if (mState == STATE_PUSH) {
                        update(true);
                        shrinkSearchHead(false);
                    } else {
                        // A release from READY or NORMAL returns to NORMAL without touching the
                        // header.
                        mState = STATE_NORMAL;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (mActivePointerId == INVALID_POINTER_ID) {
                        break;
                    }
                    if (mState == STATE_NORMAL) {
                        checkStateReady();
                    }

                    if (mState == STATE_READY) {
                        final int index = MotionEventCompat.findPointerIndex(event, mActivePointerId);
                        if (index == -1) {
                            break;
                        }
                        final float y = MotionEventCompat.getY(event, index);
                        final int deltaY = (int) (y - mLastY);
                        final int deltaX = (int) (MotionEventCompat.getX(event, index) - mLastX);

                        if (Math.abs(deltaY) < mTouchSlop || Math.abs(deltaY) < Math.abs(deltaX)) {
                            mState = STATE_NORMAL;
                            return safeSuperDispatchTouchEvent(event);
                        }

                        // An upward drag with the search box not fully shrunk becomes PUSH, and a
                        // downward drag becomes PULL. An upward drag with the box already shrunk
                        // stays READY and falls through to normal scrolling.
                        if (deltaY < 0 && searchBoxNotShrinked() && notifyHeader) {
                            mLastY = y;
                            mState = STATE_PUSH;
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            safeSuperDispatchTouchEvent(event);
                        } else {
                            if (deltaY > 0) {
                                mLastY = y;
                                mState = STATE_PULL;
                                event.setAction(MotionEvent.ACTION_CANCEL);
                                safeSuperDispatchTouchEvent(event);
                            }
                        }
                    }

                    if (mState == STATE_PULL) { // PULL DOWN
                        doCallbackOnPullMove();
                        final int index = MotionEventCompat.findPointerIndex(event, mActivePointerId);
                        if (index == -1) {
                            break;
                        }
                        final float y = MotionEventCompat.getY(event, index);
                        final int deltaY = (int) (y - mLastY);
                        mLastY = y;

                        // The drag target is chosen in order. First the search box, at full raw
                        // delta, until it is expanded. Then, when not holding, the header at 4/9
                        // of primaryHeight, so 90px of drag gives a 40px header. When holding, the
                        // header gets primaryHeight plus 4/9 of extraPullHeight, so 120 plus a
                        // 45px drag gives 140. Negative deltas shrink the header back.
                        if (searchBoxNotExpanded() && notifyHeader) {
                            mSearchBoxHeight += deltaY;
                            setSearchHeaderHeight(mSearchBoxHeight);
                        } else if (primaryState == PRIMARY_STATE_NORMAL) {
                            AppLog.debug("primaryState", hashCode() + " mState == STATE_PULL primaryState == PRIMARY_NORMAL");
                            primaryHeight += deltaY;
                            setHeaderHeight(primaryHeight * 4 / 9);
                        } else {
                            AppLog.debug("primaryState", hashCode() + " mState == STATE_PULL primaryState != PRIMARY_NORMAL");
                            extraPullHeight += deltaY;
                            setHeaderHeight(primaryHeight + (extraPullHeight * 4 / 9));
                        }
                        return true;
                    } else if (mState == STATE_PUSH) {
                        final int index = MotionEventCompat.findPointerIndex(event, mActivePointerId);
                        if (index == -1) {
                            break;
                        }
                        final float y = MotionEventCompat.getY(event, index);
                        final int deltaY = (int) (y - mLastY);
                        mLastY = y;
                        if (searchBoxNotShrinked()) {
                            mSearchBoxHeight += deltaY;
                            setSearchHeaderHeight(mSearchBoxHeight);

                            // On the first move that takes the box below zero, a DOWN is replayed
                            // at y - mSearchBoxHeight and then a MOVE at y. With -12 at y 300 this
                            // sends DOWN at 312 and MOVE at 300, so the list scrolls the 12px
                            // overshoot.
                            if (mSearchBoxHeight < 0 && touchPending == true) {
                                touchPending = false;
                                final float x = MotionEventCompat.getX(event, index);
                                event.setAction(MotionEvent.ACTION_DOWN);
                                event.setLocation(x, y - mSearchBoxHeight);
                                safeSuperDispatchTouchEvent(event);
                                event.setAction(MotionEvent.ACTION_MOVE);
                                event.setLocation(x, y);
                                safeSuperDispatchTouchEvent(event);
                            }
                            // Consumed while the box is still collapsing; once
                            // searchBoxNotShrinked turns false the move falls through to the
                            // ListView.
                            return true;
                        }
                    }
                    break;
                }
            }
        }
        return safeSuperDispatchTouchEvent(event);
    }

    public int getMoreBarHeight() {
        // 0 when no footer view exists; otherwise the measured height, which is also 0 before
        // layout.
        return (mFooterView != null) ? mFooterView.getHeight() : 0;
    }

    public int getMoreBarViewsCount() {
        // Counts every footer view in the ListView, not only mFooterView.
        return getFooterViewsCount();
    }

    public int getPrimaryHeaderHeight() {
        if (mHeaderImpl != null) {
            return mHeaderImpl.getPrimaryHeight();
        }
        return 0;
    }

    public int getState() {
        return mState;
    }

    public boolean isAutoLoading() {
        return isAutoLoading;
    }

    public boolean isBusy() {
        return isBusy;
    }

    public boolean isHasFooter() {
        return hasFooter;
    }

    public boolean isHasHeader() {
        return hasHeader;
    }

    public boolean isHasMoreData() {
        return hasMoreData;
    }

    /**
     * Sets footerState to READY as a side effect when at the bottom, and never sets it back.
     */
    public boolean isLastViewBottom() {
        final boolean bottomOfList = isLastChildAtBottom();
        if (bottomOfList) {
            footerState = FOOTER_STATE_READY;
        }
        return bottomOfList;
    }

    /**
     * Must run after setHasHeader/setHasFooter. The header is added as non-selectable and dividers
     * are turned off only on the header path. super.setOnScrollListener(this) is what makes
     * onScroll and onScrollStateChanged below run.
     */
    public void initView() {
        if (hasHeader) {
            initHeader();
            setHeaderDividersEnabled(false);
            setFooterDividersEnabled(false);
            addHeaderView(mHeaderView, null, false);
            mState = STATE_NORMAL;
            final ViewConfiguration viewConfiguration = ViewConfiguration.get(mContext);
            mTouchSlop = viewConfiguration.getScaledTouchSlop();
        }
        setupFooterView();
        initMoreDealProcess();
        super.setOnScrollListener(this);
    }

    /**
     * Empty hook that initView calls after the footer is set up.
     */
    public void initMoreDealProcess() {
    }

    public boolean isNormalState() {
        return primaryState == PRIMARY_STATE_NORMAL;
    }

    /***
     * 判断当前是否滑动到底部
     */
    public boolean isReachBottom() {
        // The last adapter position must be visible, and its child (index last minus first) must
        // end within the list height.
        if (getLastVisiblePosition() == getCount() - 1) {
            final View lastVisibleChild = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
            if (lastVisibleChild != null && getHeight() >= lastVisibleChild.getBottom()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // A true result from doOnInterceptTouchEvent makes the list take the gesture from its
        // children.
        if (doOnInterceptTouchEvent(ev, checkIsFirstViewTop())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (showAllContent) {
            // The AT_MOST spec makes the list measure every row, for showing all content inside
            // another scrolling container. Integer.MAX_VALUE >> 2 keeps the size within the 30
            // bits that MeasureSpec reserves for size.
            final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void onRefresh() {
        // Only the registered listener runs, and only when the header is enabled.
        if (null != mOnRefreshListener && hasHeader)
            mOnRefreshListener.onRefresh();
    }

    @Override
    public void onRefreshComplete(final boolean update) {
        if (mHeaderImpl != null) {
            if (pullToRefreshListener != null) {
                pullToRefreshListener.onPullToRefreshComplete();
            }
            if (mState == STATE_UPDATING) {
                AppLog.debug("primaryState", hashCode() + "  onRefreshComplete() mState == STATE_UPDATING");
                mHeaderImpl.reset(0, update);
            }


            if (primaryState == PRIMARY_STATE_HOLDING) {
                primaryState = PRIMARY_STATE_NORMAL;
                AppLog.debug("primaryState", hashCode() + "  onRefreshComplete() primaryState == PRIMARY_HOLDING");

                resetHeaderUpdateHeight();
                setPrimaryHeaderHeight(0);
                shrinkSearchHead(true);
                primaryHeight = 0;
                mHeaderImpl.reset(0, update);
            }


            if (update) {
                mHeaderImpl.updateLastTimeLable();
            }
        } else {
            AppLog.error("primaryState", "why mHeaderImpl null?");
        }
    }

    /**
     * From NORMAL it enters HOLDING at holdHeight. If already holding at a different height, it
     * re-enters with the new one, so a hold of 120 followed by 160 ends at 160. The header is then
     * reset in holding mode.
     */
    public void onRefreshCompleteByHold(final String channelName, final int holdHeight, final boolean update) {
        if (mHeaderImpl == null) {
            return;
        }
        if (mHeaderImpl != null) {
            if (primaryState == PRIMARY_STATE_NORMAL) {
                AppLog.debug("primaryState", hashCode() + " channelName=" + channelName + " onRefreshCompleteByHold" + "  " +
                        "primaryState == PRIMARY_NORMAL");
                enterHoldingState(holdHeight, channelName);
            }
            if (primaryState == PRIMARY_STATE_HOLDING) {
                if (holdHeight != getPrimaryHeaderHeight()) {
                    AppLog.error("primaryState", hashCode() + " channelName=" + channelName + "should not be happen to " +
                            "here");
                    enterHoldingState(holdHeight, channelName);
                }
                mHeaderImpl.resetHolding(0, update);
            }
            if (update) {
                mHeaderImpl.updateLastTimeLable();
            }
        }
    }

    /**
     * Returns the drag state to NORMAL. Outside HOLDING the header collapses fully; while holding
     * only the extra pull is cleared, so the header stays at its held height.
     */
    public synchronized void onReset() {
        mState = STATE_NORMAL;
        // 恢复到默认状态
        if (primaryState != PRIMARY_STATE_HOLDING) {
            setNormalState("onReset");
        } else {
            extraPullHeight = 0;
        }
    }

    /**
     * Reports true when the reflected method is missing or its call throws; otherwise it returns
     * the method's own result.
     */
    private boolean invokeTrackMotionScroll(final int newPos, final int oldPos) {
        boolean ret = true;

        try {
            if (trackMotionScrollMethod != null) {
                ret = (Boolean) trackMotionScrollMethod.invoke(this, newPos, oldPos);
            }
        } catch (Exception e) {
            //  Nothing.
        }
        return ret;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (hasFooter) {
            final int remainItem = getRemainItem(firstVisibleItem, visibleItemCount, totalItemCount);
            if (remainItem == 0 && totalItemCount != 0 && isCanLoadMore && hasMoreData && hasFooter && isAutoLoading) {
                // During a fling, loading is debounced. Any pending request is removed, the latch
                // is cleared and a new request runs 120ms later.
                if (isFling) {
                    final Handler handler = getHandler();
                    if (handler != null) {
                        handler.removeCallbacks(loadMoreRunnable);
                    }
                    isCanLoadMore = false;
                    postDelayed(loadMoreRunnable, 120);
                } else {
                    if (mFooterImpl != null && mFooterView != null) {
                        final int footerHeight = mFooterView.getHeight();
                        // Distance is how far the footer's top sits above the list's bottom. With
                        // height 1000, footer top 950, footer 100 and percent 0.3, 50 > 30, so
                        // loading starts. Otherwise the text is shown and the latch stays armed
                        // for a later scroll.
                        final int distance = getHeight() - mFooterView.getTop();
                        if (distance > footerHeight * footerPercent) {
                            mFooterImpl.showLoadingBar();
                            isCanLoadMore = false;
                            if (null != mFooterViewListener) {
                                mFooterViewListener.onClickFootView(FOOT_CLICK_AUTO);
                            }
                        } else {
                            mFooterImpl.showLoadingText();
                        }
                    } else {
                        // Without a footer implementation or view the request is made at once.
                        isCanLoadMore = false;
                        if (null != mFooterViewListener) {
                            mFooterViewListener.onClickFootView(FOOT_CLICK_AUTO);
                        }
                    }
                }
            }
        }
        dispatchOnScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * Posted by onScroll during a fling. Shows the loading bar if a footer exists, clears the
     * latch and reports AUTO.
     */
    public Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mFooterImpl) {
                mFooterImpl.showLoadingBar();
            }
            isCanLoadMore = false;
            if (null != mFooterViewListener) {
                mFooterViewListener.onClickFootView(FOOT_CLICK_AUTO);
            }
        }
    };


    /**
     * Iterates over copies, so a listener may add or remove listeners inside its callback without
     * a ConcurrentModificationException. Position listeners run before list scroll listeners.
     */
    private void dispatchOnScroll(final AbsListView view, final int firstVisibleItem, final int count, final int totalItemCount) {
        if (!CollectionUtils.isEmpty(mScrollPositionListener)) {
            final ArrayList<OnScrollPositionListener> copy = new ArrayList<OnScrollPositionListener>(mScrollPositionListener);
            for (final OnScrollPositionListener listener : copy) {
                listener.onScroll(view, firstVisibleItem, count, totalItemCount);
            }
        }


        if (!CollectionUtils.isEmpty(mListScrollListeners)) {
            final ArrayList<IListScrollListener> copy = new ArrayList<IListScrollListener>(mListScrollListeners);
            for (final IListScrollListener it : copy) {
                it.onScroll(view, firstVisibleItem, count, totalItemCount);
            }
        }
    }


    public List<IListScrollListener> mListScrollListeners = new ArrayList<IListScrollListener>();

    public void setOnListScrollListener(final IListScrollListener listener) {
        // Ignores duplicates, so one listener receives each event once.
        if (!mListScrollListeners.contains(listener)) {
            mListScrollListeners.add(listener);
        }
    }

    public int getRemainItem(final int firstVisibleItem, final int count, final int totalItemCount) {
        // For example, 20 items with the first visible at 10 and 8 visible gives 20-10-8-2 = 0,
        // which triggers loading; with 30 items it gives 10. Negative results clamp to 0.
        final int remain = totalItemCount - firstVisibleItem - count - DEFAULT_REMAIN_ITEM_COUNT;
        return remain >= 0 ? remain : 0;
    }

    public List<OnScrollPositionListener> mScrollPositionListener = new ArrayList<AbsPullRefreshListView.OnScrollPositionListener>();

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {

        // Every state change is reported before the local handling below.
        ClickReporter.getInstance().reportScrollState(view, scrollState);

        switch (scrollState) {
            // Marking a fling makes onScroll debounce its load request.
            case SCROLL_STATE_FLING:
                isBusy = true;
                isFling = true;
                break;
            case SCROLL_STATE_IDLE:
                isBusy = false;
                isFling = false;
                // At idle, each visible child is mapped to relPos = first - headcnt + i. For
                // example, first 3 with one header gives 2 for child 0. The child with relPos
                // equal to -headcnt (first 0, child 0) is skipped. Reaching a relPos at or beyond
                // getCount ends the method.
                final int first = getFirstVisiblePosition();
                final int last = getChildCount();
                final int headcnt = getHeaderViewsCount();
                for (int i = 0; i < last; i++) {
                    final int relPos = first - headcnt + i;
                    if (relPos == -headcnt) {
                        continue;
                    }
                    if (relPos >= getCount()) {
                        return;
                    }
                    if (null != mListener) {
                        mListener.serListViewBusy(relPos, i);
                    }
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                isBusy = true;
                isFling = false;
                break;
        }
        dispatchOnScrollStateChanged(view, scrollState);
    }

    private void dispatchOnScrollStateChanged(final AbsListView view, final int scrollState) {
        if (!CollectionUtils.isEmpty(mScrollPositionListener)) {
            final ArrayList<OnScrollPositionListener> copy = new ArrayList<AbsPullRefreshListView.OnScrollPositionListener>(mScrollPositionListener);
            for (final OnScrollPositionListener listener : copy) {
                listener.onScrollStateChanged(view, scrollState);
            }
        }


        if (!CollectionUtils.isEmpty(mListScrollListeners)) {
            final ArrayList<IListScrollListener> copy = new ArrayList<IListScrollListener>(mListScrollListeners);
            for (final IListScrollListener it : copy) {
                it.onScrollStateChanged(view, scrollState);
            }
        }
    }

    /**
     * When the lifted pointer was the active one, the other of the first two pointers takes over
     * and mLastY is reset so the next delta does not jump. mLastX is not updated.
     */
    public void onSecondaryPointerUp(final MotionEvent event) {
        final int pointerIndex = MotionEventCompat.getActionIndex(event);
        final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);
        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastY = MotionEventCompat.getY(event, newPointerIndex);
            mActivePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
        }
    }

    public boolean parentNeedNotify() {
        // Always false while holding; otherwise follows notifyHeader.
        if (primaryState == PRIMARY_STATE_HOLDING) {
            return false;
        }
        return notifyHeader;
    }

    public void removeOnScrollPositionListener(final OnScrollPositionListener listener) {
        if (mScrollPositionListener != null) {
            mScrollPositionListener.remove(listener);
        }
    }

    /**
     * Also sets hasHeader to false, which turns off header handling in dispatchTouchEvent.
     */
    public void removePullHeadView() {
        if (mHeaderView != null) {
            removeHeaderView(mHeaderView);
            hasHeader = false;
        }
    }

    public void resetHeaderUpdateHeight() {
        if (mHeaderImpl != null) {
            mHeaderImpl.resetUpdateHeight();
        }
    }

    private void shrinkFooterAndScheduleLoad() {
        // If the footer reports the pull was far enough, it shrinks and footerState becomes 3,
        // freezing footer drags until setFootViewAddMore resets it. DRAG is reported after 600ms.
        // Otherwise the footer only shrinks.
        if (getIPullFooter().isUpdateLoadMore()) {
            getIPullFooter().shrink(true);
            footerState = 3;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != mFooterViewListener) {
                        mFooterViewListener.onClickFootView(FOOT_CLICK_DRAG);
                    }
                }
            }, 600);
        } else {
            getIPullFooter().shrink(false);
        }
    }

    public boolean scrollListVerticalBy(final int d) {
        boolean ret;
        // On API 19 and up the result is true when the list could not scroll by d before the
        // scroll. Older versions call the reflected method with -d for both arguments.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ret = !canScrollList(d);
            scrollListBy(d);
        } else {
            ret = invokeTrackMotionScroll(-d, -d);
        }
        return ret;
    }

    public void setAutoLoading(final boolean isAutoLoading) {
        this.isAutoLoading = isAutoLoading;
        // Updates the footer only when more data exists: a manual message when auto loading is
        // off, a loading bar when on.
        if (hasMoreData) {
            if (mFooterImpl != null) {
                if (isAutoLoading != true) {
                    mFooterImpl.showManualMessage();
                } else {
                    mFooterImpl.showLoadingBar();
                }
            }
        }
    }

    public void setCardListFoot(final boolean isCard) {
        if (hasFooter) {
            // Assumes mFooterImpl is set whenever hasFooter is true.
            mFooterImpl.setIsCardList(isCard);
        }
    }

    public void setEnableFlower(final boolean enable) {
        if (mHeaderImpl != null) {
            mHeaderImpl.setEnableFlower(enable);
        }
    }

    public void setEnableFootUp(final boolean enabled) {
        // The XOR skips calls that change nothing. The footer is removed first so setupFooterView
        // finds no footer and rebuilds it.
        if (mEnableFootUp ^ enabled) {
            mEnableFootUp = enabled;
            if (hasFooter) {
                removeFooterView(mFooterView);
            }
            setupFooterView();
        }
    }

    public void setExtraHeaderUpdateHeight(final int height) {
        if (mHeaderImpl != null) {
            mHeaderImpl.setExtraUpdateHeight(height);
        }
    }

    public void setFootViewAddMore() {
        // Re-arms loading and attaches the footer if none is attached. When no more data exists it
        // then removes the footer again.
        isCanLoadMore = true;

        if (getMoreBarViewsCount() <= 0) {
            addMoreBarView(mFooterView, null, false);
        }
        if (!hasMoreData) {
            try {
                removeFooterView(mFooterView);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setFootViewAddMore(final boolean isAutoLoading, final boolean hasMoreData, final boolean isNeedRetry) {
        if (mFooterView == null) {
            return;
        }
        // Re-arms loading and stores the flags. With foot-up enabled, the footer drag state is
        // reset, which also clears the value 3 set after a pull-up load.
        isCanLoadMore = true;
        this.hasMoreData = hasMoreData;
        this.isNeedRetry = isNeedRetry;
        this.isAutoLoading = isAutoLoading;
        if (mEnableFootUp && hasFooter) {
            getIPullFooter().reset(hasMoreData);
            footerState = FOOTER_STATE_NORMAL;
            mFooterView.setClickable(true);
        }
        if (getMoreBarViewsCount() <= 0) {
            addMoreBarView(mFooterView, null, false);
        }
        // Retry wins over the other cases: the error is shown and loading stays disarmed until the
        // next call. Without more data, the complete state is shown; otherwise the bar matches the
        // auto-loading setting.
        if (isNeedRetry) {
            mFooterImpl.showError();
            isCanLoadMore = false;
        } else if (!hasMoreData) {
            try {
                showFootViewComplete();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!this.isAutoLoading) {
                mFooterImpl.showManualMessage();
            } else {
                mFooterImpl.showLoadingBar();
            }
            if (getMoreBarViewsCount() <= 0) {
                addMoreBarView(mFooterView, null, false);
            }
        }
    }

    public void setFootViewLoading() {
        mFooterImpl.showLoadingBar();
    }


    public void setFootViewText(final CharSequence msg) {
        if (hasFooter) {
            mFooterImpl.getShortText().setText(msg);
        }
    }

    @Override
    public void setFootVisibility(final boolean visible) {
        if (mFooterView != null) {
            mFooterView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setFooteStyle(final int style) {
        if (hasFooter) {
            mFooterImpl.setType(style);
        }
    }

    public void setFooterCompleteTips(final String tips) {
        if (mFooterImpl != null) {
            mFooterImpl.setShortCompleteTips(tips);
        }
    }

    public void setFooterHeight(final int height) {
        // The footer's timer is cancelled before the new height is applied.
        if (getIPullFooter() != null) {
            getIPullFooter().cancelTimer();
            getIPullFooter().setFooterHeight(height);
        }
    }

    public void setFooterPercent(final float percent) {
        footerPercent = percent;
    }

    public void setFooterType(final int type) {
        mFooterType = type;
    }

    public void setHasBackground(final boolean hasBackground) {
        mHasBackground = hasBackground;
    }

    public void setHasFooter(final boolean hasFooter) {
        // The footer implementation is told never to show when the footer is disabled.
        this.hasFooter = hasFooter;
        if (mFooterImpl != null) {
            mFooterImpl.setNeverShow(!hasFooter);
        }
    }

    public void setHasHeader(final boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public void setHasMoreData(final boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void setHeaderBottomShadow(final boolean needShadow) {
        if (mHeaderImpl != null) {
            mHeaderImpl.setIsNeedShadow(needShadow);
        }
    }

    public void setHeaderHeight(final int offset) {
        // The header's reset timer is cancelled before the drag height is applied.
        if (mHeaderImpl != null) {
            mHeaderImpl.cancelResetTimer();
            mHeaderImpl.setHeaderHeight(offset);
        }
    }

    public void setHeaderViewBgColor(final int bgColor) {
        if (mHeaderImpl != null) {
            mHeaderImpl.setHeaderBgColor(bgColor);
        }
        // The theme is reapplied to both footer and header after the color change.
        applyPullRefreshViewTheme();
    }

    public void setIsChannelSupportFlower(final boolean isChannelSupportFlower) {
        if (mHeaderImpl != null) {
            mHeaderImpl.setIsChannelSupportFlower(isChannelSupportFlower);
        }
    }

    public void setIsStopAnimationForPullHead(final boolean isStopAnimation) {
        if (mHeaderImpl != null) {
            mHeaderImpl.setIsStopAnimation(isStopAnimation);
        }
    }

    public void setIsStopEggAnimationForPullHead(final boolean isJustStopEggAnimation) {
        if (mHeaderImpl != null) {
            mHeaderImpl.setIsJustStopEggAnimation(isJustStopEggAnimation);
        }
    }

    public void setIsSupportAdGif(final boolean isSupportAdGif) {
        if (mHeaderImpl != null) {
            mHeaderImpl.setIsSupportAdGif(isSupportAdGif);
        }
    }

    public void setNormalState(final String msg) {
        // msg appears only in the log line.
        AppLog.debug("primaryState", hashCode() + " channelName=" + msg + "  setNormalState() primaryState = PRIMARY_NORMAL");
        primaryState = PRIMARY_STATE_NORMAL;
        resetHeaderState();
    }

    public void setNotifyHeader(final boolean enable) {
        notifyHeader = enable;
    }

    public void setOnClickFootViewListener(final OnClickFootViewListener listener) {
        mFooterViewListener = listener;
    }

    public void setOnPullToRefreshListener(final PullToRefreshListener pullToRefreshListener) {
        this.pullToRefreshListener = pullToRefreshListener;
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnScrollPositionListener(final OnScrollPositionListener listener) {
        // Recreates the list if it is null and ignores duplicate listeners.
        if (mScrollPositionListener == null) {
            mScrollPositionListener = new ArrayList<AbsPullRefreshListView.OnScrollPositionListener>();
        }
        if (!mScrollPositionListener.contains(listener)) {
            mScrollPositionListener.add(listener);
        }
    }

    public void setPrimaryHeaderHeight(final int height) {
        if (mHeaderImpl != null) {
            mHeaderImpl.setPrimaryHeight(height);
        }
    }

    public void setPullTimeTag(final String tag) {
        if (mHeaderImpl != null) {
            mHeaderImpl.setTimeTag(tag);
        }
    }

    @Override
    public void setSelection(final int position) {
        // Always places the row flush with the top.
        setSelectionFromTop(position, 0);
    }

    @Override
    public void setSelectionFromTop(final int position, final int y) {
        super.setSelectionFromTop(position, y);
    }

    public void setShowAllContent(final boolean showAll) {
        showAllContent = showAll;
    }

    public void setStateListener(final StateListener listener) {
        mListener = listener;
    }

    public void setTransparentBg() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setUserDefinedFootView(final String userDefinedMsg, final boolean visible) {
        if (mFooterView != null && mFooterImpl != null) {
            // A null or empty message keeps the current text, but visibility is applied in every
            // case.
            if (null != userDefinedMsg && userDefinedMsg.length() > 0) {
                mFooterImpl.setUserDefinedMsgFootBar(userDefinedMsg);
            }
            mFooterView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showFootViewComplete() {
        mFooterImpl.showComplete();
    }

    /**
     * Returns whether a refresh is now running. If the header needs no update, it springs back in
     * NORMAL or holding mode and mState is left unchanged. With notify false, onRefresh is skipped
     * but the pull-to-refresh listener is still told.
     */
    public boolean update(final boolean notify) {
        if (mHeaderImpl == null) {
            return false;
        }

        if (mHeaderImpl.isUpdateNeeded()) {
            mHeaderImpl.startUpdate();
            mState = STATE_UPDATING;
            if (notify && mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
            if (pullToRefreshListener != null) {
                pullToRefreshListener.onPullToRefreshStart();
            }
        } else {
            if (primaryState == PRIMARY_STATE_NORMAL) {
                mHeaderImpl.reset(0, false);
            } else {
                mHeaderImpl.resetHolding(0, false);
            }
        }
        return mState == STATE_UPDATING;
    }

    public static interface PullToRefreshListener {
        void onPullToRefreshStart();

        void onPullToRefreshComplete();
    }

    public static interface OnRefreshListener {
        void onRefresh();
    }

    public static interface StateListener {
        /**
         * Called at scroll idle for each visible row, with its adapter-relative position and its
         * child index.
         */
        public void serListViewBusy(int position, int childIndex);
    }

    public static interface OnClickFootViewListener {
        /**
         * A true return from a tap makes the footer show its loading bar.
         */
        boolean onClickFootView(final int event);
    }


    public static interface OnScrollDistanceListener extends OnScrollPositionListener {
        public void onScrollDistanceChanged(int lastY, String name, final AbsListView view, int firstVisibleItem,
                                            int count, int totalItemCount);
    }

    public static interface OnScrollPositionListener {
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int count, final int totalItemCount);

        public void onScrollStateChanged(final AbsListView view, final int scrollState);
    }

    /**
     * Maps mState values to readable names; other values fall back to a fixed label.
     */
    private String stateToString(final int state) {
        String str;
        switch (state) {
            case STATE_NORMAL: {
                str = "STATE_NORMAL";
                break;
            }
            case STATE_READY: {
                str = "STATE_READY";
                break;
            }
            case STATE_PULL: {
                str = "STATE_PULL";
                break;
            }
            case STATE_UPDATING: {
                str = "STATE_UPDATING";
                break;
            }
            case STATE_PUSH: {
                str = "STATE_PUSH";
                break;
            }
            default:
                str = "unkonwn";
        }
        return str;
    }

    /**
     * Collapses the header and zeroes its update height, its primary height and the primaryHeight
     * counter.
     */
    private void resetHeaderState() {
        setHeaderHeight(0);
        resetHeaderUpdateHeight();
        setPrimaryHeaderHeight(0);
        primaryHeight = 0;
    }

    /**
     * Besides setting the held height, this raises the header's extra update height. For example,
     * with DEFAULT_HEAD_HEIGHT 60 and holdHeight 120 it becomes 180.
     */
    private void enterHoldingState(final int holdHeight, final String channelName) {
        AppLog.debug("primaryState", hashCode() + " channelName=" + channelName + "  setHoldingState()" + " PRIMARY_HOLDING");
        primaryState = PRIMARY_STATE_HOLDING;
        setExtraHeaderUpdateHeight(DEFAULT_HEAD_HEIGHT + holdHeight);
        setPrimaryHeaderHeight(holdHeight);
        primaryHeight = holdHeight;
    }

    @Override
    public boolean onTrackballEvent(final MotionEvent event) {
        // Consumes every trackball event, so the trackball never moves the list.
        return true;
    }

}
