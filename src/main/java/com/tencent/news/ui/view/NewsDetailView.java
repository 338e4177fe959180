/*
 * Hosts a NewsWebView in a RelativeLayout, along with a loading/error view created on demand and a
 * deleted-article tip inflated from a stub, and lets the web view be pulled upward past the end of
 * its content. When vertical mode is on, the web view passes touches to mTouchEventHandler and
 * scroll steps to mComputeScrollHandler, which turn drags and fling overshoot at the bottom into a
 * negative mTranslationY that applyTranslation applies. On release, a ScrollBackTimer eases deep
 * pulls back to -mPullThreshold, and MSG_SCROLL_BACK messages on mScrollHandler then poll every
 * 200 ms, scrolling the web view to absorb the rest of the translation once content extends below
 * the visible bottom. For an enclosing NestedHeaderScrollView it scrolls the web view first, then
 * itself, and reports any leftover distance. initWebView must run before the vertical-mode, touch
 * and showContent paths, which use mWebView without null checks.
 */
package com.tencent.news.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.tencent.news.R;
import com.tencent.news.qna.detail.widget.NestedHeaderScrollView;
import com.tencent.news.questions.view.NineGridLayout;
import com.tencent.news.system.Application;
import com.tencent.news.ui.view.detail.ArticleDeletedTipView;
import com.tencent.news.ui.view.detail.PullHeaderView;
import com.tencent.news.webview.NewsWebView;
import com.tencent.news.webview.X5WrapperWebView;

import app.comment.viewpool.ViewPool;
import app.filecache.limits.FileCacheLimits;
import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import g.p.e0.o2.immersive.ImmersiveHelper;
import app.flower.egg.FlowerEggManager;
import app.media.player.Refreshable;
import app.media.player.TouchInterceptor;

/**
 * 详情页视图
 */
@SuppressLint("ResourceAsColor")
public class NewsDetailView extends RelativeLayout implements NestedHeaderScrollView.HeaderChild, FileCacheLimits {

    /**
     * What-code of the delayed scroll-back message handled by mScrollHandler; it is posted 500 ms
     * after each release and re-posted every 200 ms while mTranslationY stays negative.
     */
    public static final int       MSG_SCROLL_BACK = 513;

    /**
     * Cubic ease-out (t-1)^3+1. It maps 0 to 0 and 1 to 1 and slows near the end; for t = 0.5 it
     * gives (-0.5)^3 + 1 = 0.875. ScrollBackTimer uses it to shape the bounce.
     */
    public static final Interpolator INTERPOLATOR = new Interpolator() {
                                                @Override
                                                public float getInterpolation(float t) {

                                                    t -= 1.0f;
                                                    return (t * t * t + 1.0f);
                                                }
                                            };

    public ArticleDeletedTipView  mDeletedTipView;
    public LoadingAnimView        mLoadingView;
    public Context                mContext;
    public NewsWebView            mWebView;
    public ThemeManager           mThemeManager        = null;
    /**
     * Created with no Looper argument, so it runs the hide-loading and hide-error runnables on the
     * thread that built this view.
     */
    public Handler                mUiHandler           = new Handler();
    /**
     * Y of the previous touch event; each move computes its delta from it and then overwrites it.
     */
    public float                  mLastY;
    public float                  mLastX;
    /**
     * Tracks the web view's scroll position in step with touches, so that a release can fling from
     * the current position and the compute handler can measure per-frame steps.
     */
    public Scroller               mScroller;
    /**
     * Never positive: every assignment clamps to zero or below, and a negative value shifts the
     * web view up to expose space under its content.
     */
    public int                    mTranslationY        = 0;   // offset for translation y
    /**
     * Pixel depth that fling overshoot may reach and that a bounce settles at; computed once in
     * init from a dimension resource plus 11 dp.
     */
    public int                    mPullThreshold       = 0;
    /**
     * Obtained lazily on the first event of a gesture and recycled on up or cancel, so each
     * gesture measures velocity from scratch.
     */
    public VelocityTracker        mVelocityTracker;
    /**
     * System maximum fling speed in px/s; it caps both the tracker's computed velocity and the
     * fling start speed.
     */
    public int                    mMaxFlingVelocity    = ViewConfiguration.get(Application.getInstance()).getScaledMaximumFlingVelocity();
    public ScrollBackTimer        mScrollBackTimer;
    /**
     * Set only on a release whose velocity is negative (finger moving up); while it holds,
     * mComputeScrollHandler turns bottom overshoot into translation.
     */
    public boolean                mIsFlinging          = false;
    /**
     * While true, the touch interceptor and onTouchEvent2 both return true at once without
     * touching the pull state.
     */
    public boolean                mVerticalPageScrolling = false;
    /**
     * Records that the previous move was claimed, so the first unclaimed move afterwards is
     * rewritten to ACTION_DOWN.
     */
    public boolean                mIsIntercepting      = false;
    /**
     * Hides the loading animation and then queues mHideErrorRunnable, so both states clear in
     * order.
     */
    public Runnable               mHideLoadingRunnable;
    public Runnable               mHideErrorRunnable;
    /**
     * Creates the loading view if needed and starts its animation; scheduleScrollBack posts it and
     * showContent, showDeletedState and cancelPendingWork remove it.
     */
    public Runnable               mShowLoadingRunnable = new Runnable() {

                                                @Override
                                                public void run() {
                                                    addLoadingView();
                                                    mLoadingView.showLoading();
                                                }
                                            };

    /**
     * Set to this view in init, so the web view and loading view become direct children of this
     * layout.
     */
    public RelativeLayout         mWebContainer;

    /** 是否立即显示加载动画 */
    public boolean                mLoadImmediate       = false;

    /**
     * Set by showContent; once true, scheduleScrollBack no longer posts the loading animation.
     */
    public boolean                mContentShown        = false;

    public NineGridLayout         mNineGridLayout;

    /**
     * While true, showContent leaves the web view hidden.
     */
    public boolean                mIsDeletedArticle;

    public ViewPool               viewPool;

    /**
     * Passed to the loading view's error state so its retry action reaches the caller.
     */
    public OnClickListener        mRetryClickListener;

    /**
     * Runs on each scroll computation of the web view once setVerticalMode(true) installs it, and
     * converts downward overshoot during an upward fling into a pull of at most mPullThreshold.
     */
    public Refreshable            mComputeScrollHandler = new Refreshable() {

                                                @Override
                                                public void onAction() {

                                                    if (!mIsFlinging) {
                                                        return;
                                                    }
                                                    // Rendered content height in pixels is the content
                                                    // height multiplied by the current scale.
                                                    int contentHeight = (int) ( mWebView.getContentHeight() * mWebView.getScale() );
                                                    int bottomY = mWebView.getHeight() + mWebView.getScrollY();
                                                    // Read before computeScrollOffset advances the
                                                    // scroller, so diffY is exactly this frame's step.
                                                    int currY = mScroller.getCurrY();
                                                    if (!mScroller.computeScrollOffset()) {
                                                        return;
                                                    }
                                                    int diffY = mScroller.getCurrY() - currY;
                                                    int newBottomY = bottomY + diffY;
                                                    // Example: content 2000, bottomY 1990, diffY 30
                                                    // gives newBottomY 2020 and offset 0 + 2000 - 2020 =
                                                    // -20, so with a threshold of 50 the translation
                                                    // becomes -20.
                                                    if (contentHeight <= newBottomY && diffY > 0) {
                                                        int offset = mTranslationY + contentHeight - newBottomY;
                                                        // Once the pull has reached -mPullThreshold, further
                                                        // fling frames cannot deepen it.
                                                        if (mTranslationY > -mPullThreshold) {
                                                            mTranslationY = offset;
                                                            if (mTranslationY > 0) {
                                                                mTranslationY = 0;
                                                            } else if (mTranslationY < -mPullThreshold) {
                                                                mTranslationY = -mPullThreshold;
                                                            }
                                                            applyTranslation();
                                                        }
                                                    }
                                                }
                                            };

    /**
     * Decides for each touch whether this view takes the drag as a pull, rewriting the event's
     * action so the web view sees a cancel or a fresh down.
     */
    public TouchInterceptor       mTouchEventHandler   = new TouchInterceptor() {

                                                @Override
                                                public boolean onInterceptTouch(MotionEvent event, boolean isSelfTouch) {

                                                    // Returns without claiming while no web view exists
                                                    // or vertical page scrolling is active; only then is
                                                    // the event fed to the velocity tracker.
                                                    if (mWebView == null) {
                                                        return false;
                                                    }
                                                    if (mVerticalPageScrolling) {
                                                        return true;
                                                    }
                                                    final float x = event.getX();
                                                    final float y = event.getY();
                                                    addVelocityMovement(event);
                                                    switch (event.getAction()) {
                                                        case MotionEvent.ACTION_DOWN:
                                                            mLastX = x;
                                                            mLastY = y;
                                                            mIsFlinging = false;
                                                            mIsIntercepting = false;
                                                            if (mScroller != null) {
                                                                if (!mScroller.isFinished()) {
                                                                    mScroller.forceFinished(true);
                                                                }
                                                            }
                                                            // A zero-duration startScroll followed by
                                                            // computeScrollOffset snaps currY to the web view's
                                                            // scrollY; for example, currY 120 and scrollY 300
                                                            // give startScroll(0, 120, 0, 180, 0) and currY 300.
                                                            if (mWebView.getScrollY() >= 0) {
                                                                mScroller.startScroll(0, mScroller.getCurrY(), 0, mWebView.getScrollY() - mScroller.getCurrY(), 0);
                                                                mScroller.computeScrollOffset();
                                                            }
                                                            break;
                                                        case MotionEvent.ACTION_MOVE:
                                                            mIsFlinging = false;
                                                            // Positive when the finger moves down.
                                                            int diffY = (int) ( y - mLastY );
                                                            mScroller.startScroll(0, mScroller.getCurrY(), 0, mWebView.getScrollY(), 0);
                                                            int contentHeight = (int) ( mWebView.getContentHeight() * mWebView.getScale() );
                                                            int webViewHeight = mWebView.getHeight();
                                                            // While content still extends below the visible
                                                            // bottom, upward drags and drags with no pull yet
                                                            // are left to the web view.
                                                            if (contentHeight > webViewHeight + mWebView.getScrollY()) {
                                                                if (diffY <= 0 || mTranslationY >= 0) {
                                                                    mLastY = y;
                                                                    if (mIsIntercepting) {
                                                                        mIsIntercepting = false;
                                                                        // The web view gets a fresh down so it restarts its
                                                                        // own gesture where this view let go.
                                                                        event.setAction(MotionEvent.ACTION_DOWN);
                                                                        return false;
                                                                    }
                                                                    return false;
                                                                }
                                                            }
                                                            // Damped by 0.6: a 50 px upward drag from 0 gives
                                                            // -30. The value is then clamped between 0 and minus
                                                            // the pull header's maximum height.
                                                            mTranslationY = (int) ( mTranslationY + diffY * 0.6 );
                                                            if (mTranslationY > 0) {
                                                                mTranslationY = 0;
                                                            } else if (PullHeaderView.getMaxHeaderHeight() < -mTranslationY) {
                                                                mTranslationY = -PullHeaderView.getMaxHeaderHeight();
                                                            }
                                                            applyTranslation();
                                                            mLastY = y;
                                                            if (mTranslationY != 0) {
                                                                mIsIntercepting = true;
                                                                // While any pull remains, this view claims the move
                                                                // and the web view receives a cancel.
                                                                event.setAction(MotionEvent.ACTION_CANCEL);
                                                                return true;
                                                            } else {
                                                                if (mIsIntercepting) {
                                                                    mIsIntercepting = false;
                                                                    event.setAction(MotionEvent.ACTION_DOWN);
                                                                    return false;
                                                                }
                                                                return false;
                                                            }
                                                        case MotionEvent.ACTION_UP:
                                                        case MotionEvent.ACTION_CANCEL:
                                                            mScrollHandler.removeMessages(NewsDetailView.MSG_SCROLL_BACK);
                                                            // The scroll-back poll restarts 500 ms after every
                                                            // release, replacing any pending one.
                                                            mScrollHandler.sendEmptyMessageDelayed(NewsDetailView.MSG_SCROLL_BACK, 500);
                                                            if (mScroller.getCurrY() > 0) {
                                                                // A negative velocity means the finger moved up; the
                                                                // fling runs with the sign flipped, from currY
                                                                // toward an unbounded maximum, so the compute
                                                                // handler can catch overshoot.
                                                                int yVelocity = Math.min(computeFlingVelocity(), mMaxFlingVelocity);
                                                                if (yVelocity < 0) {
                                                                    mIsFlinging = true;
                                                                }
                                                                mScroller.forceFinished(true);
                                                                mScroller.fling(mScroller.getCurrX(), mScroller.getCurrY(), 0, -yVelocity, 0, 0, 0, Integer.MAX_VALUE);
                                                                postInvalidateCompat();
                                                            }
                                                            // Only a pull deeper than the threshold bounces
                                                            // back; shallower pulls wait for the scroll-back
                                                            // poll.
                                                            if (mWebView.getTranslationY() < -mPullThreshold) {
                                                                startBounceBack();
                                                            }
                                                            recycleVelocityTracker();
                                                            return false;
                                                    }
                                                    return false;
                                                }

                                                @Override
                                                public boolean onTouchEvent2(MotionEvent event, boolean isSelfEvent) {

                                                    if (mWebView.getTranslationY() < -mPullThreshold) {
                                                        return true;
                                                    }
                                                    if (mVerticalPageScrolling) {
                                                        return true;
                                                    }
                                                    return false;
                                                }
                                            };

    public Handler mScrollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SCROLL_BACK:
                    // Clears duplicates so that at most one polling chain is pending.
                    mScrollHandler.removeMessages(MSG_SCROLL_BACK);
                    if (mTranslationY < 0) {
                        int contentHeight = (int) ( mWebView.getContentHeight() * mWebView.getScale() );
                        int webViewHeight = mWebView.getHeight();
                        int bottomY = webViewHeight + mWebView.getScrollY();
                        if (contentHeight > bottomY) {
                            // bottomY - contentHeight is minus the distance left below the bottom.
                            // With 300 left and translation -40, -300 < -40, so the web view
                            // scrolls 40 and the pull clears. With 20 left it scrolls 20 and
                            // translation becomes -20.
                            if (bottomY - contentHeight < mTranslationY) {
                                mWebView.scrollBy(0, -mTranslationY);
                                mTranslationY = 0;
                            } else {
                                mWebView.scrollBy(0, contentHeight - bottomY);
                                mTranslationY += contentHeight - bottomY;
                            }
                            applyTranslation();
                        }
                        // Re-posts every 200 ms while translation is negative, even when no
                        // content lies below yet.
                        mScrollHandler.sendEmptyMessageDelayed(MSG_SCROLL_BACK, 200);
                    }
                    break;
            }
        }
    };

    public NewsDetailView(Context context) {

        super(context);
        init(context);
    }

    public NewsDetailView(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context);
    }

    /**
     * Sets the pull threshold, creates the scroller and inflates the layout into this view before
     * any loading view is added.
     */
    private void init(Context context) {

        mContext = context;
        if (mPullThreshold == 0) {
            mPullThreshold = getResources().getDimensionPixelSize(R.dimen.view_layout_list_head_refresh_text_size) + DeviceConfig.dpToPx(11);
        }
        ViewConfiguration.get(Application.getInstance());
        mScroller = new Scroller(mContext);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.news_detail_view_layout, this, true);
        mWebContainer = this;
        mThemeManager = ThemeManager.getInstance();
        initRunnables();
    }

    private void initRunnables() {

        mHideLoadingRunnable = new Runnable() {

            @Override
            public void run() {

                if (mLoadingView != null) {
                    mLoadingView.hideLoading();
                }
                // Removes any other queued copy before handing off to the error-hiding step.
                mUiHandler.removeCallbacks(mHideLoadingRunnable);
                mUiHandler.postDelayed(mHideErrorRunnable, 0);
            }
        };

        mHideErrorRunnable = new Runnable() {

            @Override
            public void run() {

                if (mLoadingView != null) {
                    mLoadingView.hideError();
                }
                mUiHandler.removeCallbacks(mHideErrorRunnable);
            }
        };
    }

    /**
     * Creates the loading view once, filling this layout but starting below the title bar.
     */
    private void addLoadingView() {

        if (mLoadingView == null) {
            mLoadingView = new LoadingAnimView(getContext());
            mLoadingView.setLoadingViewStyle(2);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.titlebar_layout_height);
            addView(mLoadingView, params);
            // 顶部再让出沉浸式状态栏的高度
            ViewGroup.LayoutParams layoutParams = mLoadingView.getLayoutParams();
            // Adds the immersive status-bar offset to the top margin set above.
            if (layoutParams instanceof LayoutParams) {
                LayoutParams loadingParams = (LayoutParams) layoutParams;
                int topMargin = loadingParams.topMargin + ImmersiveHelper.immersiveOffset;
                loadingParams.setMargins(loadingParams.leftMargin, topMargin, loadingParams.rightMargin, loadingParams.bottomMargin);
                mLoadingView.setLayoutParams(loadingParams);
            }
        }
    }

    /**
     * Schedules a redraw on the next animation frame, calling the View method directly from API 16
     * and using ViewCompat below that.
     */
    public void postInvalidateCompat() {

        if (Build.VERSION.SDK_INT >= 16) {
            super.postInvalidateOnAnimation();
        } else {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * The loading view follows the pull only while it is visible.
     */
    private void applyTranslation() {

        mWebView.setTranslationY(mTranslationY);
        if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setTranslationY(mTranslationY);
        }
    }

    /**
     * Velocity in px/s over the last 1000 ms window, capped by mMaxFlingVelocity; 0 when no
     * tracker exists.
     */
    private int computeFlingVelocity() {

        int velocity = 0;
        if (mVelocityTracker != null) {
            mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
            velocity = (int) mVelocityTracker.getYVelocity();
        }
        return velocity;
    }

    /**
     * Marking as deleted shows the tip and hides the web view and loading animation; passing false
     * only updates the flag.
     */
    public void setIsDeletedArticle(boolean isDeleted, String tips) {

        this.mIsDeletedArticle = isDeleted;
        if (isDeleted) {
            ViewStub stub = (ViewStub) findViewById(R.id.view_stub_article_deleted_tip);
            // The stub is inflated at most once, so tips and theme are applied only on that first
            // inflation.
            if (stub != null && mDeletedTipView == null) {
                stub.inflate();
                mDeletedTipView = (ArticleDeletedTipView) findViewById(R.id.article_delete_tip);
                if (mDeletedTipView != null) {
                    mDeletedTipView.setTextTips(tips);
                    mDeletedTipView.applyTheme();
                }
            }
            if (mDeletedTipView != null) {
                mDeletedTipView.setVisibility(View.VISIBLE);
            }
            if (mWebView != null) {
                mWebView.setVisibility(View.GONE);
            }
            if (mLoadingView != null) {
                mLoadingView.hideLoading();
            }
        }
    }

    public void setOnRetryClickListener(OnClickListener listener) {

        this.mRetryClickListener = listener;
    }

    @Override
    public void setScrollBarVisibility(boolean isShow) {

        if (mWebView != null) {
            mWebView.setVerticalScrollBarEnabled(isShow);
        }
    }

    public void setToLoadImmediate(boolean toLoad) {

        this.mLoadImmediate = toLoad;
    }

    /**
     * With true, the web view hands touches and scroll computation to this view's pull handlers;
     * with false, both are removed. Requires mWebView to exist.
     */
    public void setVerticalMode(boolean pullGone) {

        if (pullGone) {
            mWebView.setTouchEventHandler(mTouchEventHandler);
            mWebView.setComputeScrollHandler(mComputeScrollHandler);
        } else {
            mWebView.setTouchEventHandler(null);
            mWebView.setComputeScrollHandler(null);
        }
    }

    public void setVerticalPageScrolling(boolean verticalPageScrolling) {

        this.mVerticalPageScrolling = verticalPageScrolling;
    }

    /**
     * Creates the web view once, logs how long construction took, and inserts it at index 0 so the
     * other children stay in front of it.
     */
    public void initWebView() {

        if (mWebView == null) {
            long start = System.currentTimeMillis();
            mWebView = new NewsWebView(getContext());
            UploadLog.logVerbose(X5WrapperWebView.X5_INIT_TAG, "DetailView NewsWebView init start: " + start + ", duration:"
                    + (System.currentTimeMillis() - start));
            mWebView.setId(R.id.news_detail_view_webview);
            mWebView.setVerticalScrollBarEnabled(false);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mWebContainer.addView(mWebView, 0, layoutParams);
        }
    }

    public void showDeletedState() {

        // Runs on the UI thread, so it can be called from any thread.
        Application.getInstance().runOnUIThread(new Runnable() {

            @Override
            public void run() {

                if (mWebView != null) {
                    mWebView.setVisibility(View.GONE);
                }
                // Cancels a pending loading animation so it cannot replace the error state.
                mScrollHandler.removeCallbacks(mShowLoadingRunnable);
                if (mLoadingView == null) {
                    addLoadingView();
                }
                mLoadingView.showError(mRetryClickListener);
            }
        });
    }

    /**
     * 显示正文
     */
    public void showContent() {

        // A pending loading animation is always cancelled, but the web view is revealed only for
        // an article not marked deleted.
        mScrollHandler.removeCallbacks(mShowLoadingRunnable);
        if (!mIsDeletedArticle) {
            mContentShown = true;
            mWebView.setVisibility(View.VISIBLE);
            if (mLoadingView != null) {
                mLoadingView.hideLoading();
            }
        }
    }

    /**
     * Returns the web view's vertical scroll offset, or 0 without a web view.
     */
    @Override
    public int getCountLimit() {

        return mWebView == null ? 0 : mWebView.computeVerticalScrollOffset();
    }

    /**
     * Returns the web view's vertical scroll extent, or 0 without a web view.
     */
    @Override
    public int getDiskLimit() {

        return mWebView == null ? 0 : mWebView.computeVerticalScrollExtent();
    }

    /**
     * Returns the web view's vertical scroll range, or 0 without a web view.
     */
    @Override
    public int getMemoryLimit() {

        return mWebView == null ? 0 : mWebView.computeVerticalScrollRange();
    }

    /**
     * Scaled web content height plus the nine-grid height when one is set; without a web view it
     * is this view's own height.
     */
    @Override
    public int getHeaderContentHeight() {

        if (mWebView == null) {
            return getHeight();
        }
        return getContentHeight() + ( mNineGridLayout == null ? 0 : mNineGridLayout.getHeight() );
    }

    @Override
    public int getHeaderTop() {

        return getHeight();
    }

    /**
     * Combined scroll distance: the web view's scrollY, capped at its maximum, plus this view's
     * own scrollY. For example, 500 capped at 400 plus 100 gives 500.
     */
    @Override
    public int getHeaderTranslation() {

        if (mWebView == null) {
            return 0;
        }
        int containerOffset = mWebView.getScrollY();
        int maxScrollOffset = getMaxScrollOffset();
        int containerHeight = getContentHeight();
        int parentHeight = mWebView.getHeight();
        int resultOffset = Math.min(mWebView.getScrollY(), getMaxScrollOffset()) + getScrollY();
        return resultOffset;
    }

    /**
     * How far the web view can scroll its content; never negative.
     */
    public int getMaxScrollOffset() {

        if (mWebView == null) {
            return 0;
        }
        return Math.max(0, getContentHeight() - mWebView.getHeight());
    }

    /**
     * Scaled content height while the web view is alive; otherwise this view's height.
     */
    public int getContentHeight() {

        if (mWebView != null && mWebView.isNotDestroy()) {
            return (int) ( mWebView.getContentHeightEx() * mWebView.getScale() );
        }
        return getHeight();
    }

    /**
     * Applies dy to the combined position and returns true when an edge is reached.
     */
    @Override
    public boolean scrollHeaderBy(int x, int dy, @NonNull int[] consumed) {

        if (mWebView == null) {
            return true;
        }
        int scrollY = Math.max(0, getHeaderTranslation() + dy);
        // Example: maxWeb 1000, maxSelf 1300, position 950. With dy 200, target 1150 puts the web
        // view at 1000 and self at 150 and returns false. With dy 500, target 1450 puts self at
        // 300, sets consumed[0] to 150 and returns true.
        int maxWebScroll = getMaxScrollOffset();
        int maxSelfScroll = Math.max(0, getHeaderContentHeight() - getHeight());
        // 先滚动 WebView，到底后再滚动自身，剩余部分交回给外层
        if (scrollY <= maxWebScroll) {
            mWebView.scrollTo(x, scrollY);
            scrollTo(0, 0);
            // Reports reaching the top when the target clamps to 0.
            return scrollY == 0;
        }
        if (scrollY <= maxSelfScroll) {
            mWebView.scrollTo(x, maxWebScroll);
            scrollTo(x, scrollY - maxWebScroll);
            return scrollY == maxSelfScroll;
        }
        mWebView.scrollTo(x, maxWebScroll);
        scrollTo(x, maxSelfScroll - maxWebScroll);
        // Distance past both ranges goes back to the caller through consumed[0].
        consumed[0] = scrollY - maxSelfScroll;
        return true;
    }

    /**
     * Sizes this view and the web view for a given position and returns min(position, header
     * content height). For example, position 1800 with content 1200 sets height 1200 and returns
     * 1200.
     */
    @Override
    public int resolveScrollPosition(int position, boolean isHeaderResolution) {

        int limitRange = Math.min(position, getHeaderContentHeight());
        int webViewHeight = position;
        getLayoutParams().height = clampPullOffset(webViewHeight, getHeaderContentHeight());
        if (mWebView != null) {
            int maxScrollRange = getContentHeight();
            ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = clampPullOffset(webViewHeight, maxScrollRange);
            }
            // Only a header resolution requests layout on the web view; this view's own layout
            // params change without a layout request here.
            if (isHeaderResolution) {
                mWebView.requestLayout();
            }
        }
        return limitRange;
    }

    /**
     * Returns -1 (MATCH_PARENT) when maxHeight covers pullOffset; otherwise returns maxHeight as a
     * fixed height.
     */
    public int clampPullOffset(int pullOffset, int maxHeight) {

        return maxHeight >= pullOffset ? -1 : maxHeight;
    }

    /**
     * Despite its name, it schedules the loading animation: right away when mLoadImmediate is set,
     * otherwise after 500 ms. The earlier post is removed first so only one is pending.
     */
    public void scheduleScrollBack() {

        mScrollHandler.removeCallbacks(mShowLoadingRunnable);
        if (!mContentShown) {
            if (mLoadImmediate) {
                mScrollHandler.post(mShowLoadingRunnable);
            } else {
                mScrollHandler.postDelayed(mShowLoadingRunnable, 500);
            }
        }
    }

    /**
     * 详情页切换主题，同时更新视图
     */
    public void applyTheme() {

        // Returns early when a theme manager exists but this view lacks the current theme tag.
        if (mThemeManager != null && !ThemeManager.hasCurrentThemeTag(this)) {
            return;
        }
        if (mWebView != null) {
            mWebView.applyTheme();
        }
        if (mDeletedTipView != null) {
            mDeletedTipView.applyTheme();
        }
        if (mLoadingView != null) {
            mLoadingView.applyTheme();
        }
        if (mNineGridLayout != null) {
            // The nine-grid layout is reset rather than re-themed.
            mNineGridLayout.reset();
        }
    }

    /**
     * Returns the tracker to its pool and drops the reference, so the next event obtains a new
     * one.
     */
    private void recycleVelocityTracker() {

        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void addVelocityMovement(MotionEvent event) {

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * Re-adds the web view only when it has no parent, appending it after the existing children.
     */
    public void attachWebView() {

        if (mWebContainer == null || mWebView == null) {
            return;
        }
        if (mWebView.getParent() == null) {
            mWebContainer.addView(mWebView);
        }
    }

    /**
     * Stops a running bounce and drops every pending message and callback on mScrollHandler,
     * including scroll-back polling and a queued loading animation.
     */
    public void cancelPendingWork() {

        if (mScrollBackTimer != null) {
            mScrollBackTimer.cancel();
        }
        if (mScrollHandler != null) {
            mScrollHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Detaches the web view only when this container is its parent.
     */
    public void removeWebView() {

        if (mWebContainer == null || mWebView == null) {
            return;
        }
        if (mWebView.getParent() == mWebContainer) {
            mWebContainer.removeView(mWebView);
        }
    }

    public RelativeLayout getWebContainer() {

        return this.mWebContainer;
    }

    public NewsWebView getWebView() {

        return this.mWebView;
    }

    @Override
    public void setScrollCallback(NestedHeaderScrollView.HeaderScrollCallback callback) {
    }

    public interface ScrollCallback {

        void onScrollBack();
    }

    /**
     * Animates the pull from its depth at release toward -mPullThreshold, one step every 15 ms,
     * then hands off to the scroll-back poll.
     */
    public class ScrollBackTimer extends CountDownTimer {

        public static final int  TICK_INTERVAL_MS = 15;
        public long              startTime;
        public float             speed;
        /**
         * Positive: the negation of mTranslationY when the bounce starts.
         */
        public int               startOffset;   // offset at the start of the bounce

        public ScrollBackTimer(long totalTime) {

            super(totalTime, TICK_INTERVAL_MS);
            // Reciprocal of the duration, so elapsed milliseconds times speed gives progress from
            // 0 to 1.
            speed = 1f / totalTime;
        }

        @Override
        public void onFinish() {

            // Pins the final state to exactly -mPullThreshold whatever the last tick produced.
            mTranslationY = -mPullThreshold;
            applyTranslation();
            mScrollHandler.removeMessages(MSG_SCROLL_BACK);
            mScrollHandler.sendEmptyMessageDelayed(MSG_SCROLL_BACK, 200);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Example: startOffset 200 at progress 0.2 gives factor 0.488 and translation 97.6 -
            // 200, truncated to -102. At progress 0 it stays at -200 and at 1 it would reach 0.
            int deltaTime = (int) ( AnimationUtils.currentAnimationTimeMillis() - startTime );
            float intervalRate = deltaTime * speed;
            float offsetFactor = NewsDetailView.INTERPOLATOR.getInterpolation(intervalRate);
            mTranslationY = (int) (startOffset * offsetFactor - startOffset);
            // The clamp keeps the bounce from rising above -mPullThreshold, so at later progress
            // it holds there.
            if (mTranslationY > -mPullThreshold) {
                mTranslationY = -mPullThreshold;
            }
            applyTranslation();
        }

        public void startBounce() {

            startTime = AnimationUtils.currentAnimationTimeMillis();
            // Clears FlowerEggManager.eggLocked each time a bounce begins.
            FlowerEggManager.eggLocked = false;
            startOffset = -mTranslationY;
            start();
        }
    }

    /**
     * Cancels any running bounce before starting a new 400 ms one from the current depth.
     */
    private void startBounceBack() {

        if (mScrollBackTimer != null) {
            mScrollBackTimer.cancel();
        }
        mScrollBackTimer = new ScrollBackTimer(400L);
        mScrollBackTimer.startBounce();
    }

    /**
     * How far the header has scrolled (its translation).
     */
    public int getScrollOffset() {
        // Same value as getHeaderTranslation: the web view's capped scrollY plus this view's own
        // scrollY.
        return getHeaderTranslation();
    }
}
