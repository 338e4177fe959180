/*
 * Implements a RecyclerView with pull-down-to-refresh, scroll-triggered load-more and an optional
 * pull-up footer, and forwards scroll events to two listener lists. initView builds the header and
 * footer and registers mOnScrollListener. The mOnScrollListener starts load-more requests through
 * OnClickFootViewListener once few items remain. dispatchTouchEvent runs a footer gesture state
 * machine and then a header one, and both share mLastY and mActivePointerId. A finished pull calls
 * update, which starts the header refresh and notifies OnRefreshListener. Callers end the refresh
 * with onRefreshComplete or onRefreshCompleteByHold, and the header reset waits until item
 * animations finish. mPrimaryState chooses between collapsing the header fully and keeping part of
 * it open ("holding").
 */
package com.tencent.news.pullrefreshrecyclerview.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.pullrefreshrecyclerview.PullRecyclerViewBridge;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewEx;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IFooter;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IHeader;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IListScrollListener;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IPullListView;

import app.common.utils.CommonUtils2;
import app.common.log.Log2;
import app.util.AppLog;
import app.util.CollectionUtils2;
import app.util.MobileUtil;
import app.net.download.log.TagLogger;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsPullRefreshRecyclerView extends RecyclerViewEx
        implements IPullListView, RecyclerView.ItemAnimator.ItemAnimatorFinishedListener {
    public static final String TAG = "AbsPullRecyclerView";
    /**
     * Read once when the class loads. getRemainItem subtracts it, so a larger value makes
     * auto-load fire that many items before the real end of the list.
     */
    public static final int DEFAULT_REMAIN_ITEM_COUNT = RemoteValuesHelper.getNormalChannelRemainItemCount();
    /**
     * Stored in mActivePointerId on ACTION_UP and ACTION_CANCEL, and MOVE handling is skipped
     * while it holds this value. It also matches the -1 that findPointerIndex returns for an
     * unknown pointer id.
     */
    public static final int INVALID_POINTER_ID = -1;
    /**
     * Codes passed to onClickFootView. DRAG is sent after a pulled-up footer is released, TAP for
     * a click while more data is expected, AUTO for scroll-triggered loading, and REFRESH for a
     * click once hasMoreData is false.
     */
    public static final int FOOT_CLICK_DRAG = 9;
    public static final int FOOT_CLICK_TAP = 10;
    public static final int FOOT_CLICK_AUTO = 11;
    public static final int FOOT_CLICK_REFRESH = 12;
    public int DEFAULT_HEAD_HEIGHT;
    public PullToRefreshListener pullToRefreshListener;
    public boolean hasHeader;
    public int mSearchBoxHeight = 0;
    public boolean hasFooter;
    /**
     * Header gesture state, one of the STATE_ values. It moves from NORMAL to READY when the first
     * row sits at the top, then to PULL (finger down) or PUSH (finger up while the search box is
     * not shrunk). update sets UPDATING while a refresh runs.
     */
    public int mState;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_PULL = 2;
    public static final int STATE_UPDATING = 3;
    public static final int STATE_PUSH = 4;

    /**
     * Values of mPrimaryState. HOLDING keeps part of the header open at the height stored in
     * mPrimaryHeaderOffset after a refresh, while NORMAL lets the header collapse fully.
     */
    public static final int PRIMARY_STATE_NORMAL = 5;
    public static final int PRIMARY_STATE_HOLDING = 6;
    public OnRefreshListener mOnRefreshListener;
    public OnClickFootViewListener mFootViewListener;
    /**
     * onScrolled starts a load only when hasFooter, hasMoreData, isCanLoadMore and isAutoLoading
     * are all true. Starting a load clears isCanLoadMore, and only setFootViewAddMore sets it
     * again, so one scroll burst issues a single request.
     */
    public boolean hasMoreData = true;
    public boolean isCanLoadMore = true;
    public IHeader mHeaderImpl;
    public IFooter mFooterImpl;
    public View mHeaderView;
    public View mFooterView;
    public StateListener mListener;
    /**
     * Comes from the networkErrOrTimeout argument of setFootViewAddMore. Together with
     * !isAutoLoading it enables the pull-up footer gesture in dispatchTouchEvent.
     */
    public boolean isNeedRetry = false;
    public boolean isAutoLoading = true;
    /**
     * isBusy is true while dragging or settling, and isFling only while settling. onScrolled reads
     * isFling to decide whether to delay auto-load.
     */
    public boolean isBusy = false;
    public boolean isFling = false;
    public boolean showAllContent = false;
    public boolean mUpdateSuccess;
    public int mFooterType = getDefaultFooterType();
    public boolean mHasBackground = true;
    /**
     * 主状态（正常状态或停留在正在刷新状态）
     */
    public int mPrimaryState = PRIMARY_STATE_NORMAL;
    /**
     * In holding mode this is the held header height. During a normal pull it accumulates raw
     * finger travel, which is scaled by 4/9 before it reaches the header. mHeaderOffsetExtra holds
     * the travel added on top of a held header.
     */
    public int mPrimaryHeaderOffset = 0;
    public int mHeaderOffsetExtra = 0;
    public int mTouchSlop;//触发拉动事件的偏移量
    /**
     * Last touch position and the pointer it belongs to. The footer and header gesture code in
     * dispatchTouchEvent both read and update these.
     */
    public float mLastY, mLastX;
    public int mActivePointerId;
    public boolean mEnableFootUp = false;
    /**
     * Pull-up footer states. The gesture goes from NORMAL to READY when the footer row is fully on
     * screen, and from READY to PULL on an upward drag beyond the touch slop. While the state is
     * INVALIDE, the footer gesture block is skipped.
     */
    public static final int FOOTER_STATE_NORMAL = 5;
    public static final int FOOTER_STATE_READY = 6;
    public static final int FOOTER_STATE_PULL = 7;
    public static final int FOOTER_STATE_INVALIDE = 8;
    public int mFooterState = FOOTER_STATE_NORMAL;
    /**
     * Set from getPrimaryFooterHeight when the object is built. mFooterHeight starts at this
     * value, grows while the footer is pulled, and is restored to it at the end of each gesture.
     */
    public int mPrimaryFooterHeight = getPrimaryFooterHeight();
    public int mFooterHeight = mPrimaryFooterHeight;
    /**
     * When false, upward drags never enter STATE_PUSH, downward pulls skip the search-box stage
     * and go straight to the header height, and parentNeedNotify returns false.
     */
    public boolean mNotifyHeader = true;
    /**
     * Fraction of the footer's height that must be visible before a non-fling scroll starts
     * loading. With 0.3 and a 100 px footer, more than 30 px must show.
     */
    public float mFooterPercent = 0.3f;

    /**
     * Drives auto-load-more and forwards every scroll callback to both listener lists. initView
     * registers it, and doScrolled and triggerScroll replay it with zero deltas.
     */
    public RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(final RecyclerView view, int scrollState) {
            final RecyclerViewEx mAdapterView = (RecyclerViewEx) view;

            // The scroll state sets isBusy and isFling here, before the listener lists are told of
            // the change in dispatchScrollStateChanged.
            switch (scrollState) {
                case SCROLL_STATE_IDLE: {

                    isBusy = false;
                    isFling = false;

                    // On idle, each visible child is reported to mListener with its data index,
                    // firstVisible - headCount + i. The index equals -headCount only for the child
                    // at list position 0, which is skipped. For example, with first visible 0 and
                    // one header, i=0 gives -1 and is skipped, and i=1 is reported as (0, 1). The
                    // loop returns as soon as the index reaches getCount().
                    int firstVisiblePosition = getFirstVisiblePosition();
                    int childCount = getChildCount();
                    int headCount = getHeaderViewsCount();
                    for (int i = 0; i < childCount; i++) {
                        int index = firstVisiblePosition - headCount + i;
                        if (index != -headCount) {
                            if (index >= getCount()) {
                                return;
                            }
                            if (mListener != null) {
                                mListener.serListViewBusy(index, i);
                            }
                        }
                    }
                    if (RemoteValuesHelper.enableListIdleLog()) {
                        CommonUtils2.getErrorHandler()
                                .debugFormat(TAG, "[%s] 滚动idle，pos：%d",
                                        new Object[]{getChannel(), firstVisiblePosition});
                    }
                }
                break;
                case SCROLL_STATE_DRAGGING: {
                    isBusy = true;
                    isFling = false;
                }
                break;
                case SCROLL_STATE_SETTLING: {
                    isBusy = true;
                    isFling = true;

                }
                break;

            }

            dispatchScrollStateChanged(AbsPullRefreshRecyclerView.this, mAdapterView, scrollState);
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            final RecyclerViewEx mAdapterView = (RecyclerViewEx) view;
            int firstVisibleItem = mAdapterView.getFirstVisiblePosition();
            // Counts every position from first to last visible, including partly shown rows. For
            // example, first 10 and last 14 gives 5.
            int visibleItemCount = mAdapterView.getLastVisiblePosition() - firstVisibleItem + 1;
            int totalItemCount = mAdapterView.getCount();
            // Auto-load needs the remaining count (after the remote margin) to reach 0, a
            // non-empty list, and all the load flags set.
            if (hasFooter && getRemainItem(firstVisibleItem, visibleItemCount, totalItemCount) == 0
                    && totalItemCount != 0
                    && isCanLoadMore && hasMoreData && hasFooter && isAutoLoading) {
                if (isFling)// 快速滑到底时延迟触发加载更多
                {
                    // The old callback is removed first, so repeated scroll callbacks during a
                    // fling leave only one pending runnable. isCanLoadMore is cleared at once, so
                    // later callbacks skip this branch until the runnable fires 120 ms later.
                    Handler handler = getHandler();
                    if (handler != null) {
                        handler.removeCallbacks(mLoadMoreRunnable);
                    }
                    isCanLoadMore = false;
                    postDelayed(mLoadMoreRunnable, 120);

                } else {
                    if (mFooterImpl != null && mFooterView != null) {
                        // Visible footer height is the list height minus the footer's top. For
                        // example, a 1000 px list with the footer top at 940 and a 100 px footer
                        // shows 60 px, which is above 30, so loading starts. Below the threshold
                        // only the loading text is shown and isCanLoadMore stays true, so a later
                        // scroll can try again.
                        int footerHeight = mFooterView.getHeight();
                        if (getHeight() - mFooterView.getTop() > footerHeight * mFooterPercent)// 脚露出的高度超过设定比例时才加载更多
                        {
                            mFooterImpl.showLoadingBar();
                            isCanLoadMore = false;
                            if (mFootViewListener != null) {
                                mFootViewListener.onClickFootView(FOOT_CLICK_AUTO);
                            }
                        } else {
                            mFooterImpl.showLoadingText();
                        }
                    } else {
                        // Without a footer view there is no exposure test, so loading starts as
                        // soon as the remaining count reaches zero.
                        isCanLoadMore = false;
                        if (mFootViewListener != null) {
                            mFootViewListener.onClickFootView(FOOT_CLICK_AUTO);
                        }
                    }
                }
            }
            dispatchScrolled(AbsPullRefreshRecyclerView.this, mAdapterView, firstVisibleItem, visibleItemCount, totalItemCount, dx,
                    dy);
        }
    };

    /**
     * Returns true for an empty list, or when the last child is the pull-load bar and its bottom
     * is within the view's height. Returns false whenever hasFooter is false.
     */
    private boolean isFooterAtBottom() {
        if (!hasFooter) return false;
        int childCount = getChildCount();
        if (childCount == 0) return true;
        View lastChild = getChildAt(childCount - 1);
        if (isPullLoadAndRetryBar(lastChild)) {
            if (lastChild.getBottom() <= getHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * These static helpers give outside callers that only hold the list a way into the private
     * notify methods.
     */
    public static void dispatchScrolled(AbsPullRefreshRecyclerView listView, RecyclerViewEx view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int dx,
                                        int dy) {
        listView.notifyScrollListeners(view, firstVisibleItem, visibleItemCount, totalItemCount, dx, dy);
    }

    public static void dispatchScrollStateChanged(AbsPullRefreshRecyclerView listView, RecyclerViewEx view, int scrollState) {
        listView.notifyScrollStateListeners(view, scrollState);
    }

    /**
     * When true, triggerScroll does nothing. doScrolled ignores this flag.
     */
    public boolean mDisableTrigScroll = false;

    /**
     * Returns the same runnable instance, so outside code can post it or remove it with
     * removeCallbacks.
     */
    public static Runnable getLoadMoreRunnable(AbsPullRefreshRecyclerView listView) {
        return listView.mLoadMoreRunnable;
    }

    public static float getFooterPercent(AbsPullRefreshRecyclerView listView) {
        return listView.mFooterPercent;
    }

    /**
     * The delayed half of fling loading. Unlike the non-fling path it does not check how much of
     * the footer is visible; it shows the loading bar and reports FOOT_CLICK_AUTO.
     */
    public Runnable mLoadMoreRunnable = new Runnable() {

        @Override
        public void run() {
            if (mFooterImpl != null) {
                mFooterImpl.showLoadingBar();
            }
            isCanLoadMore = false;
            if (mFootViewListener != null) {
                mFootViewListener.onClickFootView(FOOT_CLICK_AUTO);
            }
        }
    };

    private void setupFooterView() {
        // Runs only when hasFooter is set and no footer view is attached yet, so repeated calls do
        // not stack footers.
        if (hasFooter && getMoreBarViewsCount() == 0) {
            initFooter();
            mFooterView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean tBool = false;
                    if (mFootViewListener != null) {
                        // The click reports TAP or REFRESH depending on hasMoreData, and shows the
                        // loading bar only if the listener returns true. isCanLoadMore is cleared
                        // even when there is no listener.
                        if (hasMoreData) {
                            tBool = mFootViewListener.onClickFootView(FOOT_CLICK_TAP);
                        } else {
                            tBool = mFootViewListener.onClickFootView(FOOT_CLICK_REFRESH);
                        }
                        if (tBool) {
                            mFooterImpl.showLoadingBar();
                        }
                    }
                    isCanLoadMore = false;
                    ClickReporter.getInstance().reportClick(v);
                }

            });
            tryAddMoreBarView(mFooterView);
        }
    }

    /**
     * The constructors only call super. The header, the footer and the scroll listener exist only
     * after initView runs.
     */
    public AbsPullRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public AbsPullRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public AbsPullRefreshRecyclerView(Context context) {
        super(context);
    }

    /**
     * hasHeader and hasFooter must be set before this call. The header, the initial state and the
     * touch slop are set up only when hasHeader is true.
     */
    public void initView() {
        if (hasHeader) {
            initHeader();
            addHeaderView(mHeaderView);
            mState = STATE_NORMAL;
            mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        }

        setupFooterView();
        // Added through super.addOnScrollListener, so this listener always receives real scroll
        // callbacks.
        super.addOnScrollListener(mOnScrollListener);
    }

    /**
     * 重置并收起footer
     */
    private void shrinkFooter() {
        // When the footer reports isUpdateLoadMore, it is shrunk with shrink(true) and
        // mFooterState becomes STATE_UPDATING, which makes dispatchTouchEvent pass events straight
        // through. FOOT_CLICK_DRAG is then reported 600 ms later. Otherwise the footer shrinks
        // with shrink(false) and no load is requested.
        if (getIPullFooter().isUpdateLoadMore()) {
            getIPullFooter().shrink(true);
            mFooterState = STATE_UPDATING;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mFootViewListener != null) {
                        mFootViewListener.onClickFootView(FOOT_CLICK_DRAG);
                    }
                }
            }, 600);
        } else {
            getIPullFooter().shrink(false);
        }
    }


    /**
     * Uses the mUpdateSuccess value stored by finishHeaderReset, so that flag must be set before
     * this runs. Holding mode calls resetHolding so the held height is kept.
     */
    private void resetHeader() {
        if (mPrimaryState == PRIMARY_STATE_NORMAL) {
            //正常状态
            mHeaderImpl.reset(0, mUpdateSuccess);
        } else {
            mHeaderImpl.resetHolding(0, mUpdateSuccess);
        }
    }

    /**
     * isRunning(this) registers this list as the animator's finished listener. The androidx
     * ItemAnimator calls onAnimationsFinished immediately if nothing is animating, or later when
     * the running animations end, so the header reset runs once in either case. Without an
     * animator the reset runs directly.
     */
    private void finishHeaderReset(boolean updateSuccess) {
        mUpdateSuccess = updateSuccess;
        RecyclerView.ItemAnimator anim = getItemAnimator();
        if (anim != null) {
            // 动画结束后由 onAnimationsFinished 重置 header
            anim.isRunning(this);
            return;
        }
        resetHeader();
    }

    @Override
    public void onAnimationsFinished() {
        resetHeader();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The hook is told whether the first row is at the top, and returning true takes the
        // gesture away from the children.
        if (doOnInterceptTouchEvent(ev, checkIsFirstViewTop())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Replays onScrolled with zero deltas so the load-more check runs without a real scroll.
     * Unlike triggerScroll, it ignores mDisableTrigScroll.
     */
    public void doScrolled() {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrolled(this, 0, 0);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean first = checkIsFirstViewTop();
        if (doOnDispatchTouchEvent(ev, first)) {
            if (MobileUtil.isDebugMode()) {
                Log2.e2(TAG, "dispatchTouchEvent intercepted! ev=" + ev + " isFirstViewTop=" + first);
            }
            return true;
        }
        //footer逻辑
        if (hasFooter && mEnableFootUp && hasMoreData
                && (!isAutoLoading || isNeedRetry)) {


            // The pull-up gesture applies only when more data exists and loading is not automatic
            // or a retry is pending. While either the footer or the header is updating, the event
            // returns here and skips both gesture blocks.
            if (mFooterState == STATE_UPDATING || mState == STATE_UPDATING) {
                return dispatchTouchEventInternal(ev);
            }
            if (mFooterState != FOOTER_STATE_INVALIDE) {

                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // Records the pointer and position, and moves the footer to READY if the
                        // footer row is already fully visible.
                        mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                        mLastY = ev.getY();
                        mLastX = ev.getX();
                        isLastViewBottom();

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (mActivePointerId == INVALID_POINTER_ID) {
                            break;
                        }
                        if (mFooterState == FOOTER_STATE_NORMAL) {
                            isLastViewBottom();
                        }
                        if (mFooterState == FOOTER_STATE_READY) {
                            int index = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                            if (index != INVALID_POINTER_ID) {
                                float newY = MotionEventCompat.getY(ev, index);
                                float dY = newY - mLastY;
                                int deltaY = (int) dY;
                                int deltaX = (int) (MotionEventCompat.getX(ev, index) - mLastX);
                                // A move shorter than the touch slop, or more horizontal than
                                // vertical, sends READY back to NORMAL and lets the list scroll
                                // normally.
                                if (Math.abs(deltaY) < mTouchSlop || Math.abs(deltaY) < Math.abs(deltaX)) {
                                    mFooterState = FOOTER_STATE_NORMAL;
                                    return dispatchTouchEventInternal(ev);
                                }
                                // A negative deltaY means the finger moved up. The state switches
                                // to PULL and the children get a CANCEL so the list stops tracking
                                // this gesture. Because mLastY is set to newY, the PULL block
                                // below adds nothing for this same event.
                                if (deltaY < 0) {
                                    mLastY = newY;
                                    mFooterState = FOOTER_STATE_PULL;

                                    ev.setAction(MotionEvent.ACTION_CANCEL);
                                    dispatchTouchEventInternal(ev);
                                }
                            }
                        }
                        if (mFooterState == FOOTER_STATE_PULL) {
                            int index = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                            if (index != INVALID_POINTER_ID) {
                                float newY = MotionEventCompat.getY(ev, index);
                                float dY = mLastY - newY;
                                int deltaY = (int) dY;
                                mLastY = newY;
                                // Footer growth is damped to 4/9 of finger travel. For example, a
                                // 90 px rise adds 40 px. Each event is truncated on its own, so an
                                // 8 px step adds 3. setSelection keeps the last row in view, and
                                // returning true hides the move from the children.
                                mFooterHeight += deltaY * 4 / 9;
                                setFooterHeight(mFooterHeight);
                                if (getCount() >= 1) {
                                    setSelection(getCount() - 1);
                                }
                                return true;
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // The newest pointer becomes the active one, and mLastY moves to its
                        // position so the next delta starts from there. mLastX is not updated.
                        final int index = MotionEventCompat.getActionIndex(ev);
                        mLastY = MotionEventCompat.getY(ev, index);
                        mActivePointerId = MotionEventCompat.getPointerId(ev, index);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        onSecondaryPointerUp(ev);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        // A pulled footer shrinks through shrinkFooter. Either way, mFooterHeight
                        // returns to its primary value for the next gesture.
                        mActivePointerId = INVALID_POINTER_ID;
                        if (mFooterState == FOOTER_STATE_PULL) {
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            shrinkFooter();
                        } else {
                            mFooterState = FOOTER_STATE_NORMAL;
                        }

                        mFooterHeight = mPrimaryFooterHeight;
                        break;
                }
            }
        }
        //header逻辑
        if (hasHeader) {
            // While a refresh is running, the header gesture is ignored and touches go straight to
            // the list.
            if (mState == STATE_UPDATING) {
                mLogger.error("STATE_UPDATING return...");
                return dispatchTouchEventInternal(ev);
            }

            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    mLogger.verbose("ACTION_DOWN state:" + stateToString(mState));
                    // checkStateReady may move the state to READY here, and mNeedDispatchDown is
                    // armed for at most one synthetic DOWN in this gesture.
                    mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                    mLastY = ev.getY();
                    mLastX = ev.getX();

                    checkStateReady();
                    mNeedDispatchDown = true;
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    if (mActivePointerId == INVALID_POINTER_ID) {
                        break;
                    }
                    mLogger.warn("ACTION_MOVE state-1:" + stateToString(mState));
                    // The list may have reached the top during the gesture, so NORMAL is checked
                    // again on each move.
                    if (mState == STATE_NORMAL) {
                        checkStateReady();
                    }
                    mLogger.warn("ACTION_MOVE state-2:" + stateToString(mState));
                    //不是松开的状态，此时判断是否是下拉
                    if (mState == STATE_READY) {
                        int index = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                        if (index != INVALID_POINTER_ID) {
                            float newY = MotionEventCompat.getY(ev, index);
                            int deltaY = (int) (newY - mLastY);
                            int deltaX = (int) (MotionEventCompat.getX(ev, index) - mLastX);

                            // For example, with a slop of 16, a deltaY of 10 falls back to NORMAL.
                            // A deltaY of 30 with a deltaX of 40 also falls back, because the
                            // horizontal movement wins.
                            if (Math.abs(deltaY) < mTouchSlop || Math.abs(deltaY) < Math.abs(deltaX)) {
                                mState = STATE_NORMAL;
                                mLogger.verbose("ACTION_MOVE mState <= STATE_NORMAL deltaY:" + deltaY + " deltaX:" + deltaX);
                                return dispatchTouchEventInternal(ev);
                            }

                            // 切换状态
                            if (deltaY < 0 && searchBoxNotShrinked() && mNotifyHeader) {
                                // An upward drag enters PUSH only when the search box is not
                                // shrunk and mNotifyHeader is set. Otherwise the state stays READY
                                // and the list handles the move.
                                mLastY = newY;
                                mState = STATE_PUSH;
                                mLogger.warn("ACTION_MOVE mState <= STATE_PUSH");
                                ev.setAction(MotionEvent.ACTION_CANCEL);
                                dispatchTouchEventInternal(ev);
                            } else if (deltaY > 0) {
                                mLastY = newY;
                                mState = STATE_PULL;
                                mLogger.warn("ACTION_MOVE mState <= STATE_PULL");
                                // 取消掉正在滑动的list
                                ev.setAction(MotionEvent.ACTION_CANCEL);
                                dispatchTouchEventInternal(ev);
                            }
                        }
                    }
                    // 当为下拉状态时
                    mLogger.warn("ACTION_MOVE state-3:" + stateToString(mState));
                    if (mState == STATE_PULL) {
                        // The pull-move callback runs on every move event while pulling, before
                        // the new height is applied.
                        doCallbackOnPullMove();
                        int index = MotionEventCompat.findPointerIndex(ev, mActivePointerId);

                        if (index == INVALID_POINTER_ID) {
                            break;
                        }
                        float newY = MotionEventCompat.getY(ev, index);

                        int deltaY = (int) (newY - mLastY);
                        mLastY = newY;

                        // 下滑的时候，保持搜索框显示优先
                        if (searchBoxNotExpanded() && mNotifyHeader) {
                            // The search-box height takes the raw finger delta, without the 4/9
                            // damping used for the header.
                            mSearchBoxHeight += deltaY;
                            mLogger.warn(" mSearchBoxHeight:" + mSearchBoxHeight + " deltaY:" + deltaY);
                            setSearchHeaderHeight(mSearchBoxHeight);
                        } else {
                            if (mPrimaryState == PRIMARY_STATE_NORMAL) {
                                // For example, 90 px of travel in normal mode gives a header of
                                // 40. In holding mode with a held height of 200 and 90 px of extra
                                // travel, the header becomes 200 + 40 = 240.
                                mPrimaryHeaderOffset += deltaY;
                                AppLog.debug("primaryState", hashCode() + " mState == STATE_PULL primaryState == PRIMARY_NORMAL");
                                mLogger.warn("set header height =" + mPrimaryHeaderOffset * 4 / 9 + " primaryState == PRIMARY_NORMAL");
                                setHeaderHeight(mPrimaryHeaderOffset * 4 / 9);
                            } else {
                                mHeaderOffsetExtra += deltaY;
                                AppLog.debug("primaryState", hashCode() + " mState == STATE_PULL primaryState != PRIMARY_NORMAL");
                                mLogger.warn("set header height =" + mPrimaryHeaderOffset + mHeaderOffsetExtra * 4 / 9 + " STATE_PULL primaryState != PRIMARY_NORMAL");
                                setHeaderHeight(mPrimaryHeaderOffset + (int) (mHeaderOffsetExtra * 4 / 9));
                            }
                        }
                        return true;
                    }

                    if (mState == STATE_PUSH) {
                        int index = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                        if (index != INVALID_POINTER_ID) {
                            float newY = MotionEventCompat.getY(ev, index);
                            int deltaY = (int) (newY - mLastY);
                            mLastY = newY;

                            // 搜索框收起时再拉
                            if (searchBoxNotShrinked()) {
                                // Upward drags shrink the search box here. Once it is fully
                                // shrunk, PUSH moves are no longer consumed and reach the list.
                                mSearchBoxHeight += deltaY;
                                mLogger.warn(" mSearchBoxHeight:" + mSearchBoxHeight + " deltaY:" + deltaY);
                                setSearchHeaderHeight(mSearchBoxHeight);

                                // 向上滑动动作被更改为搜索框的下滑动作时，需要收到发送一次 down 事件，
                                // 以防止在展开搜索框的时候有快速滑动返回列表滑动了一段距离。
                                if (mSearchBoxHeight < 0 && mNeedDispatchDown) {
                                    mNeedDispatchDown = false;

                                    float currentX = MotionEventCompat.getX(ev, index);
                                    ev.setAction(MotionEvent.ACTION_DOWN);
                                    // For example, with newY 500 and a search-box height of -20,
                                    // the children get a DOWN at y=520 and then a MOVE at y=500, a
                                    // 20 px upward drag.
                                    ev.setLocation(currentX, newY - mSearchBoxHeight);
                                    dispatchTouchEventInternal(ev);

                                    ev.setAction(MotionEvent.ACTION_MOVE);
                                    ev.setLocation(currentX, newY);
                                    dispatchTouchEventInternal(ev);
                                }
                                return true;
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_POINTER_DOWN: {
                    final int index = MotionEventCompat.getActionIndex(ev);
                    mLastY = MotionEventCompat.getY(ev, index);
                    mActivePointerId = MotionEventCompat.getPointerId(ev, index);
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    onSecondaryPointerUp(ev);
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mActivePointerId = INVALID_POINTER_ID;
                    mLogger.verbose("ACTION_UP state:" + stateToString(mState));
                    // On release, update(true) starts a refresh only if the header reports that an
                    // update is needed. Otherwise update returns false and the header reset waits
                    // for item animations to finish.
                    if (mState == STATE_PULL) {
                        // 搜索框没展开，显示搜索框
                        if (!update(true)) {
                            expandSearchHead();
                        }
                        doCallbackOnPullUp();
                    } else if (mState == STATE_PUSH) {
                        // A push release runs the same update check, and the search head is then
                        // shrunk without the flag set.
                        update(true);
                        shrinkSearchHead(false);
                    } else {
                        // Any other state, including READY, returns to NORMAL so the next gesture
                        // starts fresh.
                        mState = STATE_NORMAL;
                        mLogger.verbose("ACTION_UP mState <= STATE_NORMAL");
                    }
                    break;
            }
        }

        // The event, possibly already rewritten to CANCEL above, finally reaches the children.
        return dispatchTouchEventInternal(ev);
    }

    //在ACTION_DOWN事件触发时，向CHILDVIEW发送一次
    public boolean mNeedDispatchDown;

    // true 已经到底
    public boolean isLastViewBottom() {
        // Has a side effect: it moves the footer to READY when the footer row is fully visible. It
        // never moves the footer back to NORMAL.
        boolean ret = isFooterAtBottom();
        if (ret) {
            mFooterState = FOOTER_STATE_READY;
        }
        return ret;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        // 禁止跟踪球事件
        return true;
    }

    public void setNotifyHeader(boolean flag) {
        this.mNotifyHeader = flag;
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showAllContent) {
            // An AT_MOST size of Integer.MAX_VALUE >> 2 fits in the MeasureSpec size bits and lets
            // the list measure to its full content height.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 触发刷新回调
     */
    public void onRefresh() {
        // The refresh callback fires only for lists that have a header.
        if (mOnRefreshListener != null && hasHeader) {
            mOnRefreshListener.onRefresh();
        }
    }

    @Override
    public void onRefreshComplete(boolean updateSuccess) {
        // Does nothing without a header implementation. The header reset is deferred through
        // finishHeaderReset, and a holding header is first returned to normal mode at height 0.
        if (mHeaderImpl != null) {
            if (pullToRefreshListener != null) {
                pullToRefreshListener.onPullToRefreshComplete();
            }

            if (mState == STATE_UPDATING) {
                finishHeaderReset(updateSuccess);
            }
            if (mPrimaryState == PRIMARY_STATE_HOLDING) {
                mPrimaryState = PRIMARY_STATE_NORMAL;
                resetHeaderUpdateHeight();
                setPrimaryHeaderHeight(0);
                shrinkSearchHead(true);
                mPrimaryHeaderOffset = 0;
                finishHeaderReset(updateSuccess);
            }
            if (updateSuccess) {
                mHeaderImpl.updateLastTimeLable();
            }
        }

    }

    /**
     * False while the header is holding, or when mNotifyHeader is off.
     */
    public boolean parentNeedNotify() {
        return mPrimaryState != PRIMARY_STATE_HOLDING && mNotifyHeader;
    }


    /**
     * 下拉刷新完成
     *
     * @param updateSuccess 成功 or 失败
     */
    public void onRefreshCompleteByHold(String channelName, int height, boolean updateSuccess) {
        if (mHeaderImpl == null) {
            return;
        }
        if (mHeaderImpl != null) {
            // The first call enters holding mode with the given height. Later calls re-enter it
            // only when the height differs from the header's primary height. Either way the
            // holding header is reset and keeps its height.
            if (mPrimaryState == PRIMARY_STATE_NORMAL) {
                AppLog.debug("primaryState", hashCode() + " channelName=" + channelName + " onRefreshCompleteByHold  primaryState == PRIMARY_NORMAL");
                setHoldingState2(height, channelName);
            }
            if (mPrimaryState == PRIMARY_STATE_HOLDING) {
                int holdHeight = getPrimaryHeaderHeight();
                if (height != holdHeight) {
                    AppLog.error("primaryState", hashCode() + " channelName=" + channelName + "should not be happen to here");
                    //不应该出现到达这里
                    setHoldingState2(height, channelName);
                }
                mHeaderImpl.resetHolding(0, updateSuccess);
            }
            if (updateSuccess) {
                mHeaderImpl.updateLastTimeLable();
            }
        }
    }

    /**
     * 状态重置
     */
    public synchronized void onReset() {
        // In normal mode the header collapses completely. In holding mode only the extra pull on
        // top of the held height is discarded.
        mState = STATE_NORMAL;
        mLogger.verbose("onReset(), mState <= STATE_NORMAL");
        if (mPrimaryState == PRIMARY_STATE_NORMAL) {
            setNormalState("onReset");
        } else {
            mHeaderOffsetExtra = 0;
        }
    }

    /**
     * Calls pickOutHeader and sets READY only when the first row is at the top. The result also
     * tells callers whether that happened.
     */
    public boolean checkStateReady() {
        boolean isTopView = checkIsFirstViewTop();

        if (isTopView) {

            if (mHeaderImpl != null) {
                //恢复header状态
                mHeaderImpl.pickOutHeader();
            }
            // 第一条可见
            mState = STATE_READY;
            mLogger.verbose("checkStateReady(), mState <= STATE_READY");
        }

        return isTopView;
    }

    /**
     * 监测第一个view是否在最顶端
     *
     * @return true 黏在顶端了，false 可能有head展开
     */
    public boolean checkIsFirstViewTop() {
        // Returns true when there are no children. Returns false when the first child is an open
        // header row, when its top differs from its top decoration, or when the first data
        // position is past 0. The hashCode comparison only logs a mismatch, and debug builds throw
        // when there is no layout manager.
        RecyclerView.LayoutManager l = getLayoutManager();
        int childCount = 0;
        View view = null;
        int firstPosition = getFirstVisiblePosition() - getHeaderViewsCount();
        if (l != null) {
            childCount = l.getChildCount();
            if (childCount == 0) {
                return true;
            }
            view = l.getChildAt(0);
            if (view != null && getChildAt(0) != null && view.hashCode() != getChildAt(0).hashCode()) {
                Log2.e2("animatorsss", "checkIsFirstViewTop wrong, layoutHash="
                        + view.hashCode() + " recyclerHash="
                        + getChildAt(0).hashCode());
            }
        } else {
            Log2.e2("animatorsss", "checkIsFirstViewTop, layout manager can not be null!");
            if (MobileUtil.isDebugMode()) {
                throw new RuntimeException("layout manager can not be null!");
            }
            childCount = getChildCount();
            if (childCount == 0) {
                return true;
            }
            view = getChildAt(0);
        }

        if (view == null) {
            return false;
        }

        boolean isHeader = false;
        // In holding mode the header row counts as open only when it is taller than the held
        // height. For example, with a held height of 120, a 120 px header is not open but a 150 px
        // one is.
        if (mPrimaryState == PRIMARY_STATE_HOLDING) {
            if (view instanceof IHeader && view.getHeight() > mPrimaryHeaderOffset) {
                isHeader = true;
            }
        } else {
            isHeader = view instanceof IHeader && view.getHeight() > 0;
        }
        final int topPos = l != null ? l.getTopDecorationHeight(view) : 0;

        if (isHeader || view.getTop() != topPos || firstPosition > 0) {
            return false;
        }
        return true;
    }

    /**
     * Exceptions from the base dispatch are swallowed, and the event is then reported as consumed.
     */
    private boolean dispatchTouchEventInternal(MotionEvent ev) {
        boolean ret = true;
        try {
            ret = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Used only to build mLogger messages.
     */
    private String stateToString(int mState) {
        switch (mState) {
            case STATE_NORMAL:
                return "STATE_NORMAL";
            case STATE_READY:
                return "STATE_READY";
            case STATE_PULL:
                return "STATE_PULL";
            case STATE_UPDATING:
                return "STATE_UPDATING";
            case STATE_PUSH:
                return "STATE_PUSH";
            default:
                return "unkonwn";
        }
    }

    public OnRefreshListener getOnRefreshListener() {
        return mOnRefreshListener;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        mOnRefreshListener = refreshListener;
    }

    /**
     * Does the same as startUpdateImmediate but also stops any scroll, and calls update(false), so
     * OnRefreshListener is not notified.
     */
    public void expandImmediate() {
        if (mState == STATE_UPDATING) {
            return;
        }
        stopScroll();
        if (!isAtListTop()) {
            setSelectionFromTop(0, 0);
        }
        if (mHeaderImpl != null) {
            mHeaderImpl.moveToUpdateHeight();
        }
        doExpandImmediate();
        update(false);
    }

    public void triggerScroll() {
        if (mDisableTrigScroll) {
            return;
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrolled(this, 0, 0);
        }
    }

    public void setStateListener(StateListener l) {
        this.mListener = l;
    }

    /**
     * For example, with 50 items, first visible 30, 10 visible and a margin of 5, the result is 5.
     * With a margin of 12 the value would be -2, which is clamped to 0 and triggers loading.
     */
    public int getRemainItem(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int remain = totalItemCount - firstVisibleItem - visibleItemCount - DEFAULT_REMAIN_ITEM_COUNT;
        return remain < 0 ? 0 : remain;
    }

    public boolean isNormalState() {
        return mPrimaryState == PRIMARY_STATE_NORMAL;
    }

    /**
     * Scrolls to the top, expands the header to its update height, and starts a refresh that
     * notifies OnRefreshListener. It does nothing if a refresh is already running.
     */
    public void startUpdateImmediate() {
        if (mState == STATE_UPDATING) {
            return;
        }
        // 列表在最顶端
        if (!isAtListTop()) {
            setSelectionFromTop(0, 0);
        }
        if (mHeaderImpl != null) {
            mHeaderImpl.moveToUpdateHeight();
        }

        doExpandImmediate();
        update(true);
    }

    public boolean isAutoLoading() {
        return isAutoLoading;
    }

    public void setAutoLoading(boolean isAutoLoading) {
        // The footer's look changes only while more data is expected; otherwise only the flag
        // changes.
        this.isAutoLoading = isAutoLoading;
        if (hasMoreData && mFooterImpl != null) {
            if (isAutoLoading) {
                mFooterImpl.showLoadingBar();
            } else {
                mFooterImpl.showManualMessage();
            }
        }
    }

    public boolean isBusy() {
        return isBusy;
    }

    public void setOnClickFootViewListener(OnClickFootViewListener l) {
        mFootViewListener = l;
    }

    public void setUserDefinedFootView(String msg, boolean haveMore) {
        if (mFooterImpl == null || mFooterView == null) {
            return;
        }

        // A null or empty message keeps the current footer text, while haveMore still controls
        // visibility.
        if (msg != null && msg.length() > 0) {
            mFooterImpl.setUserDefinedMsgFootBar(msg);
        }
        mFooterView.setVisibility(haveMore ? View.VISIBLE : View.GONE);
    }

    public void setFooterType(int footType) {
        mFooterType = footType;
    }

    public void setHasFooter(boolean hasFooter) {
        // The footer implementation is told never to show when hasFooter is false.
        this.hasFooter = hasFooter;
        if (mFooterImpl != null) {
            mFooterImpl.setNeverShow(!this.hasFooter);
        }
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public boolean isHasFooter() {
        return hasFooter;
    }

    public boolean isHasHeader() {
        return hasHeader;
    }

    @Override
    public void setFootViewAddMore(boolean autoLoadingMore, boolean isShowMoreView, boolean networkErrOrTimeout) {
        // Callers use this to report the result of a load. It re-arms isCanLoadMore and updates
        // all the load flags before choosing how the footer looks.
        if (mFooterImpl == null || mFooterView == null) {
            return;
        }
        isCanLoadMore = true;
        hasMoreData = isShowMoreView;
        isNeedRetry = networkErrOrTimeout;
        isAutoLoading = autoLoadingMore;

        // With pull-up enabled, the footer gesture is also reset and the footer becomes clickable
        // again.
        if (mEnableFootUp && hasFooter) {
            getIPullFooter().reset(isShowMoreView);
            mFooterState = FOOTER_STATE_NORMAL;
            mFooterView.setClickable(true);
        }

        // The footer shows one look in this priority: error, then complete, then manual message,
        // then loading bar. An error also disarms auto-load until the next call.
        if (networkErrOrTimeout) {
            mFooterImpl.showError();
            isCanLoadMore = false;
        } else if (!isShowMoreView) {
            try {
                showFootViewComplete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!isAutoLoading) {
            mFooterImpl.showManualMessage();
        } else {
            mFooterImpl.showLoadingBar();
        }

        // Re-adds the footer if it was removed; this has no effect when a footer is already
        // present.
        tryAddMoreBarView(mFooterView);

    }

    @Override
    public void setFootVisibility(boolean isVisible) {
        if (mFooterView != null) {
            mFooterView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    public int getMoreBarViewsCount() {
        return getFooterViewsCount();
    }

    public void tryAddMoreBarView(View footView) {
        // Adds the footer only when no footer views exist, so a second footer is never attached.
        if (getFooterViewsCount() <= 0) {
            addFooterView(footView);
        }
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void clearFootView() {
        removeFooterView(mFooterView);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        try {
            // A failing addView is caught and handed to the bridge config instead of propagating.
            super.addView(child, index, params);
        } catch (Throwable e) {
            // 抓住该错误以防造成crash
            PullRecyclerViewBridge.getConfig().onAddViewFailed(e, this, child, index, params);
        }
    }

    public void setHasBackground(boolean isHasBackground) {
        this.mHasBackground = isHasBackground;
    }

    public void setTransparentBg() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 刷新list
     */
    public boolean update(boolean bFireRefreshEvent) {
        // Returns true only when the header needed an update and the state is now UPDATING. When
        // no update is needed, the header is reset with the success flag set to false.
        if (mHeaderImpl == null) {
            return false;
        }
        if (mHeaderImpl.isUpdateNeeded()) {
            mHeaderImpl.startUpdate();
            mState = STATE_UPDATING;
            mLogger.verbose("update(), mState <= STATE_UPDATING");
            if (bFireRefreshEvent && mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh();
            }
            if (pullToRefreshListener != null) {
                pullToRefreshListener.onPullToRefreshStart();
            }
        } else {
            finishHeaderReset(false);
        }
        return mState == STATE_UPDATING;
    }

    public int getState() {
        return mState;
    }

    public interface StateListener {
        void serListViewBusy(int firstPos, int visiblePos);
    }

    public interface PullToRefreshListener {
        void onPullToRefreshStart();

        void onPullToRefreshComplete();
    }

    public void setOnPullToRefreshListener(PullToRefreshListener listener) {
        pullToRefreshListener = listener;
    }

    public void setPullTimeTag(String timeTag) {
        if (mHeaderImpl != null) {
            mHeaderImpl.setTimeTag(timeTag);
        }
    }

    public void showFootViewComplete() {
        mFooterImpl.showComplete();
    }

    public void setEnableFootUp(boolean enable) {
        // The XOR makes this act only when the value actually changes. It rebuilds the footer so
        // setupFooterView installs the new click handler.
        if (mEnableFootUp ^ enable) {
            mEnableFootUp = enable;
            if (hasFooter) {
                removeFooterView(mFooterView);
            }
            setupFooterView();
        }
    }

    public void setHeaderHeight(final int height) {
        // The header's reset timer is cancelled before the new height is applied. A positive
        // height also posts a scroll toward the top of the list by height + 5 px, so a height of
        // 40 scrolls by -45 after the current event is handled.
        if (mHeaderImpl != null) {
            mHeaderImpl.cancelResetTimer();
            mHeaderImpl.setHeaderHeight(height);
            post(new Runnable() {
                @Override
                public void run() {
                    if (height > 0) {
                        scrollBy(0, -height - 5);
                    }
                }
            });
        }
    }

    public void setNormalState(String channel) {
        AppLog.debug("primaryState", hashCode() + " channelName=" + channel + "  setNormalState() primaryState = PRIMARY_NORMAL");
        mPrimaryState = PRIMARY_STATE_NORMAL;
        resetHeaderState();
    }

    private void resetHeaderState() {
        // Collapses the header, clears the extra update height and the primary height, and zeroes
        // the held offset.
        setHeaderHeight(0);
        resetHeaderUpdateHeight();
        setPrimaryHeaderHeight(0);
        mPrimaryHeaderOffset = 0;
    }

    private void setHoldingState2(int height, String channel) {
        // For example, a height of 120 sets the extra update height to DEFAULT_HEAD_HEIGHT + 120,
        // and both the primary height and mPrimaryHeaderOffset to 120.
        AppLog.debug("primaryState", hashCode() + " channelName=" + channel + "  setHoldingState() PRIMARY_HOLDING");
        mPrimaryState = PRIMARY_STATE_HOLDING;
        setExtraHeaderUpdateHeight(DEFAULT_HEAD_HEIGHT + height);
        this.setPrimaryHeaderHeight(height);
        mPrimaryHeaderOffset = height;

    }


    public void setFooteStyle(int type) {
        // Both setters assume mFooterImpl exists whenever hasFooter is true.
        if (hasFooter) {
            mFooterImpl.setType(type);
        }
    }

    public void setCardListFoot(boolean isCardList) {
        if (hasFooter) {
            mFooterImpl.setIsCardList(isCardList);
        }
    }

    public void setFooterHeight(int height) {
        // The footer timer is cancelled first so it does not change the height while the footer is
        // being dragged.
        if (mFooterImpl != null) {
            getIPullFooter().cancelTimer();
            getIPullFooter().setFooterHeight(height);
        }
    }

    public void setFooterPercent(float percent) {
        mFooterPercent = percent;
    }

    public int getPrimaryHeaderHeight() {
        if (mHeaderImpl != null) {
            return mHeaderImpl.getPrimaryHeight();
        }
        return 0;
    }

    public void setPrimaryHeaderHeight(int primaryHeaderHeight) {
        if (mHeaderImpl != null) {
            mHeaderImpl.setPrimaryHeight(primaryHeaderHeight);
        }
    }

    public IFooter getmFooterImpl() {
        return mFooterImpl;
    }

    public void resetHeaderUpdateHeight() {
        if (mHeaderImpl != null) {
            mHeaderImpl.resetUpdateHeight();
        }
    }

    public void setExtraHeaderUpdateHeight(int dValue) {
        if (mHeaderImpl != null) {
            mHeaderImpl.setExtraUpdateHeight(dValue);
        }
    }

    /**
     * 纵向滚动列表
     *
     * @return true 滚动前已无法继续向该方向滚动
     */
    public boolean scrollListVerticalBy(int dy) {
        // Checked before scrolling, so the result reflects whether the list could move at all in
        // that direction.
        boolean reachedEdge = !canScrollVertically(dy);
        scrollBy(0, dy);
        return reachedEdge;
    }

    public List<OnScrollPositionListener> mScrollPositionListener = new ArrayList<>();

    public List<IListScrollListener> mListScrollListeners = new ArrayList<>();


    public interface OnScrollPositionListener {

        void onScrollStateChanged(RecyclerViewEx view, int scrollState);

        void onScroll(RecyclerViewEx view, int firstVisibleItem,
                      int visibleItemCount, int totalItemCount);

    }


    public void setOnScrollPositionListener(OnScrollPositionListener onScrollPositionListener) {
        // The list is created again if the public field was set to null, and a listener is added
        // only once.
        if (mScrollPositionListener == null) {
            mScrollPositionListener = new ArrayList<>();
        }
        if (!mScrollPositionListener.contains(onScrollPositionListener)) {
            mScrollPositionListener.add(onScrollPositionListener);
        }

    }


    public boolean hasOnScrollPositionListener(OnScrollPositionListener onScrollPositionListener) {
        return mScrollPositionListener != null && mScrollPositionListener.contains(onScrollPositionListener);
    }

    public void removeOnScrollPositionListener(OnScrollPositionListener onScrollPositionListener) {
        if (mScrollPositionListener != null) {
            mScrollPositionListener.remove(onScrollPositionListener);
        }
    }

    /**
     * 用于list child scroll 回调
     */
    public void setOnListScrollListener(IListScrollListener scrollListener) {
        // A duplicate listener is ignored.
        if (!mListScrollListeners.contains(scrollListener)) {
            mListScrollListeners.add(scrollListener);
        }
    }

    private void notifyScrollListeners(final RecyclerViewEx view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount, int dx, int dy) {
        // Both loops iterate over copies, so a listener may add or remove listeners during a
        // callback.
        if (!CollectionUtils2.isEmpty(mScrollPositionListener)) {
            for (OnScrollPositionListener l : new ArrayList<OnScrollPositionListener>(mScrollPositionListener)) {
                l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
        if (!CollectionUtils2.isEmpty(mListScrollListeners)) {
            for (final IListScrollListener l : new ArrayList<IListScrollListener>(mListScrollListeners)) {
                l.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                l.onScrolled(view, dx, dy);
            }
        }

    }

    private void notifyScrollStateListeners(final RecyclerViewEx view, final int scrollState) {
        if (!CollectionUtils2.isEmpty(mScrollPositionListener)) {
            for (OnScrollPositionListener listener : new ArrayList<OnScrollPositionListener>(mScrollPositionListener)) {
                listener.onScrollStateChanged(view, scrollState);
            }
        }
        if (!CollectionUtils2.isEmpty(mListScrollListeners)) {
            for (IListScrollListener l : new ArrayList<IListScrollListener>(mListScrollListeners)) {
                l.onScrollStateChanged(view, scrollState);
            }
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public interface OnRefreshListener {
        /**
         * 下拉刷新回调
         */
        void onRefresh();
    }

    public interface OnClickFootViewListener {
        /**
         * 点击FootView回调
         */
        boolean onClickFootView(int click);
    }

    public TagLogger mLogger = new TagLogger().setTag(TAG).setEnabled(false);

    public View getFootView() {
        return mFooterView;
    }

    public void onSecondaryPointerUp(MotionEvent ev) {
        // For example, if pointer index 0 lifts, index 1 takes over and mLastY jumps to its
        // position so the next move has no jump.
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);

        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastY = MotionEventCompat.getY(ev, newPointerIndex);
            mActivePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

    public boolean isReachBottom() {
        // True only when the last item is the last visible one and its bottom does not extend past
        // the view's height.
        int lastVisiblePosition = getLastVisiblePosition();
        int count = getCount();
        if (lastVisiblePosition == count - 1) {
            View lastVisibleView = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
            return !(getHeight() < lastVisibleView.getBottom());
        }
        return false;
    }

    public boolean canHandleItemClick() {
        // Item clicks are accepted only in NORMAL or READY, not while pulling, pushing or
        // updating.
        return mState == STATE_NORMAL || mState == STATE_READY;
    }

    public void Clear() {
        // Detaches the footer and then removes all child views without requesting a layout.
        if (mFooterImpl != null) removeFooterView(mFooterView);
        removeAllViewsInLayout();
    }

    public void applyThemeWithoutContent() {
        // Each theme is applied only when its implementation exists.
        final IFooter iFooter = mFooterImpl;
        if (iFooter != null) {
            iFooter.applyBarTheme();
        }
        final IHeader iHeader = mHeaderImpl;
        if (null != iHeader) {
            iHeader.applyPullHeadViewTheme();
        }
    }

    /**
     * Applies the same themes as applyThemeWithoutContent.
     */
    public void applyPullRefreshViewTheme() {
        applyThemeWithoutContent();
    }

}
