/*
 * A RecyclerView with pull-to-refresh that attaches a PullHeadView header, a footer bar and an
 * optional PullHeadController search head to the pull logic of AbsPullRefreshRecyclerView. Height
 * changes from the header, the footer and the search head are passed to the base scroll listener
 * as a zero-delta onScrolled call, so scroll-driven listeners recompute without the list moving.
 * The field mSearchBoxHeight is shared with the base class and follows the search head:
 * setSearchHead, onExpandStateChanged, resetSearchHeadHeight and resetHeaderState all write it.
 * Scroll events are reported per channel through ChannelReporter, and the view can borrow a shared
 * RecycledViewPool from its host context.
 */
package com.tencent.news.ui.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.newslist.R;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IFooter;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IHeader;
import com.tencent.news.pullrefreshrecyclerview.interfaces.IPullFooter;
import com.tencent.news.pullrefreshrecyclerview.layout.LinearLayoutManagerEx;
import com.tencent.news.pullrefreshrecyclerview.pullrefresh.AbsPullRefreshRecyclerView;
import com.tencent.news.ui.view.LoadAndRetryBar;
import com.tencent.news.ui.view.PullHeadView;
import com.tencent.news.ui.view.PullLoadAndRetryBar;
import com.tencent.news.ui.view.RssGirlView;

import app.channel.module.ModuleHolder;
import app.common.utils.CommonUtils2;
import app.feed.holder.ViewPoolProvider;
import app.list.cell.BaseViewHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ListScrollListener;
import app.list.adapter.ImageDisplayConfig;
import app.exclusive.data.IndexedText;
import app.list.item.ShowHideListener;
import app.media.player.TouchInterceptor;
import app.search.slide.PullHeadController;
import app.rx.StickyEventBus;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;

/**
 * The view registers itself as the header's state listener in initHeader and as the search head's
 * state listener in setSearchHead.
 */
public class PullRefreshRecyclerView extends AbsPullRefreshRecyclerView implements
        PullHeadView.ResetListener, PullHeadView.HeightNotifyListener, PullHeadController.StateListener{
    /**
     * Log tag for the errors caught in dispatchDraw and rebindChildren.
     */
    public static final String TAG2 = "PullRefreshRecyclerView";

    /**
     * Zero means no override, and getDefaultBgColorRes then falls back to the global list-item
     * background color.
     */
    @ColorRes
    public int defaultBgColorRes = 0;

    /**
     * Assigned in init; applyBgColor and applyFooterBgColor dereference it, so they must not run
     * before init.
     */
    public ThemeManager themeHelper;

    /**
     * When this is null, both touch hooks return false.
     */
    public TouchInterceptor listViewTouchEventHandler;

    /**
     * Optional; every search-box method below treats null as "no search box" and returns false, 0
     * or does nothing.
     */
    public PullHeadController searchHead;

    public ShowHideListener dispatchDrawListener;
    public boolean firstDraw = true;
    public RssGirlView.StateCallback callback;
    /**
     * Both flags start off, so scroll deltas and scroll-state changes are reported only after a
     * caller enables them; idle reports in onScrollStateChanged ignore these flags.
     */
    public boolean scrollNotifyEnabled = false;
    public boolean stateNotifyEnabled = false;

    public PullRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }


    @Override
    public void dispatchDraw(Canvas canvas) {
        // A failure while drawing children is logged instead of thrown, so the show/hide
        // notification below still runs for this frame.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            CommonUtils2.getErrorHandler().e(TAG2, "dispatchDraw", e);
        }

        // The first draw notifies onShow, every later draw notifies onHide
        if (firstDraw) {
            firstDraw = false;

            if(dispatchDrawListener != null){
                dispatchDrawListener.onShow();
            }
        } else {
            if(dispatchDrawListener != null){
                dispatchDrawListener.onHide();
            }
        }
    }


    @Override
    public String getChannel() {
        String channelId = "";

        if(getAdapter() instanceof ListDataAdapter){
            channelId = ((ListDataAdapter)getAdapter()).getChannel();
        }

        // The adapter's channel wins when it is non-empty; an empty channel, or an adapter that is
        // not a ListDataAdapter, falls back to the base implementation.
        return StringUtils.isEmpty(channelId) ? super.getChannel() : channelId;
    }


    @Override
    public boolean isEnablePrefetch() {
        return ImageDisplayConfig.getConfig().isPrefetchEnabled();
    }


    @Override
    public boolean isPullHeadView(View child) {
        return child instanceof PullHeadView;
    }

    @Override
    public boolean isPullLoadAndRetryBar(View child) {
        // Only the first child of a ViewGroup is checked; a non-ViewGroup child, an empty group
        // (getChildAt(0) is null) or any other first child gives false.
        boolean isInstance = false;

        if(child instanceof ViewGroup){
            ViewGroup container = (ViewGroup) child;
            if(container.getChildAt(0) instanceof PullLoadAndRetryBar){
                isInstance = true;
            }
        }

        return isInstance;
    }


    @Override
    public void onScrollStateChanged(int scrollState) {
        super.onScrollStateChanged(scrollState);

        // Idle is reported on every stop, whatever stateNotifyEnabled says.
        if(scrollState == RecyclerView.SCROLL_STATE_IDLE){
            ListScrollListener.ChannelReporter.reportScrollIdle(this, getChannel());
        }

        if(stateNotifyEnabled) {
            ListScrollListener.ChannelReporter.reportScrollState(this, getChannel(), scrollState);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if(scrollNotifyEnabled){
            ListScrollListener.ChannelReporter.reportScrolled(this, getChannel(), dx, dy);
        }
    }

    /**
     * Current height of the pull-down header, 0 while it is closed or missing.
     */
    public int getHeaderHeight() {
        return mHeaderView != null ? mHeaderView.getHeight() : 0;
    }

    /**
     * Puts the footer back in its normal look for the current has-more state.
     */
    public void resetFooter() {
        // The plain footer (foot-up off) has no pull states to reset.
        if (mFooterImpl instanceof IPullFooter) {
            getIPullFooter().reset(hasMoreData);
        }
    }

    @Override
    public void initHeader() {
        // The header is rebuilt on each call, and mHeaderImpl points at the same object through
        // its IHeader interface.
        mHeaderView = new PullHeadView(mContext);
        ((PullHeadView) mHeaderView).setStateListener(this);
        mHeaderImpl = (IHeader) mHeaderView;

        ((PullHeadView) mHeaderView).setOnHeightChangeListener(new PullHeadView.HeightChangeListener() {
            @Override
            public void onHeightChanged(int height) {
                // A zero-delta onScrolled tells whatever follows the header's position to
                // recompute while the header resizes, even though the list itself has not
                // scrolled.
                if (getScrollListener(PullRefreshRecyclerView.this) != null) {
                    getHeadScrollListener(PullRefreshRecyclerView.this).onScrolled(PullRefreshRecyclerView.this, 0, 0);
                }

                ListScrollListener.ChannelReporter.reportHeight(PullRefreshRecyclerView.this, PullRefreshRecyclerView.this.getChannel(), height);

                // Only a fully closed header (height 0) with a known channel posts an IndexedText
                // carrying 0 and the channel.
                if (height == 0 && PullRefreshRecyclerView.this.getChannel() != null) {
                    StickyEventBus.get().post(new IndexedText(height, PullRefreshRecyclerView.this.getChannel()));
                }
            }

            // Intermediate height steps are ignored here.
            @Override
            public void onHeightStep(int height) {

            }
        });
    }

    @Override
    public void initFooter() {
        // With foot-up off the footer comes from the overridable createFooterView factory; with it
        // on, a PullLoadAndRetryBar with pull states is used and stored as an IPullFooter.
        if (!mEnableFootUp) {
            mFooterView = createFooterView();
            mFooterImpl = (IFooter)mFooterView;
        } else {

            mFooterView = new PullLoadAndRetryBar(mContext, mFooterType);
            mFooterImpl = (IPullFooter)mFooterView;
        }
        // The test is on the built view's type rather than on mEnableFootUp, so it applies to
        // whichever branch produced a PullLoadAndRetryBar.
        if (mFooterView instanceof PullLoadAndRetryBar) {
            PullLoadAndRetryBar pullView = (PullLoadAndRetryBar)mFooterView;
            pullView.setOnHeightChangeListener(new PullLoadAndRetryBar.OnHeightChangeListener() {

                @Override
                public void onHeightChanged(int height) {
                    if (getFootScrollListener(PullRefreshRecyclerView.this) != null) {
                        getLoadBarScrollListener(PullRefreshRecyclerView.this).onScrolled(PullRefreshRecyclerView.this, 0, 0);
                    }
                }
            });
        }

    }

    @Override
    public LoadAndRetryBar getFootView() {
        return (LoadAndRetryBar) mFooterView;
    }

    @Override
    public void setFooterType(int footerType) {
        // Only stores the type; constructors in initFooter and createFooterView read mFooterType,
        // so it takes effect the next time the footer is built.
        mFooterType = footerType;
    }

    @Override
    public IPullFooter getIPullFooter(){
        // The cast holds only for a pull footer, so callers check mFooterImpl first, as
        // resetFooter does.
        return (IPullFooter)mFooterImpl;
    }

    @Override
    public void applyPullRefreshViewTheme() {
        // Base theme first, then the list background, then every attached child is rebound so its
        // own theme colors refresh.
        super.applyPullRefreshViewTheme();
        applyBgColor();
        rebindChildren();
    }

    public void applyBgColor() {
        themeHelper.setViewBackgroundColor(mContext, PullRefreshRecyclerView.this, getDefaultBgColorRes());
    }

    public void applyFooterBgColor() {
        themeHelper.setViewBackgroundColor(mContext, mFooterView, R.color.trace_space_bg);
    }


    private int getDefaultBgColorRes() {
        // For example, after setDefaultBgColorRes(someColor) that color is used; with the field
        // still 0 the global list-item color is returned.
        if (defaultBgColorRes != 0) {
            return defaultBgColorRes;
        } else {
            return R.color.global_list_item_background_color;
        }
    }

    public void setDefaultBgColorRes(int defaultBgColorRes) {
        // Applies the color right away, so it needs themeHelper to be set already.
        this.defaultBgColorRes = defaultBgColorRes;
        this.applyBgColor();
    }

    @Override
    public int getDefaultFooterType() {
        // A type of -1 is reported as the default footer type.
        return -1;
    }

    @Override
    public int getPrimaryFooterHeight() {
        return MobileUtil.getDimensionPixelSize2(R.dimen.pull_footer_height);
    }

    /**
     * Adds a caller's listener through bindHeightChangeListener; the internal listener from
     * initHeader is set separately through setOnHeightChangeListener.
     */
    public void setHeadHeightListener(PullHeadView.HeightChangeListener heightChangeListener) {
        ((PullHeadView)mHeaderView).bindHeightChangeListener(heightChangeListener);
    }

    @Override
    public void onNotifyEnd() {
        // The end of a notification only clears the shared search-box height, through
        // resetHeaderState.
        resetHeaderState();
    }

    @Override
    public void resetHeaderState() {
        mSearchBoxHeight = 0;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Runs after super.init, so it overrides any head height the base init assigned.
        DEFAULT_HEAD_HEIGHT = PullHeadView.DEFAULT_HEIGHT;
        themeHelper = ThemeManager.getInstance();
        // The auto-load setting is read once here; later changes to the module setting do not
        // reach an existing view.
        this.isAutoLoading = ModuleHolder.getInstance().isAutoLoadEnabled();
        // Turns off the overscroll glow and bounce at the list edges.
        MobileUtil.setOverScrollModeSafe(this, View.OVER_SCROLL_NEVER);
    }

    public void setIsStopAnimationForPullHead(boolean stashViews) {
        // These header setters are no-ops until initHeader has created mHeaderImpl.
        if (mHeaderImpl != null) {
            mHeaderImpl.setIsStopAnimation(stashViews);
        }
    }

    public void setIsStopEggAnimationForPullHead(boolean isStopEggAnimation) {
        if (mHeaderImpl != null) {
            mHeaderImpl.setIsJustStopEggAnimation(isStopEggAnimation);
        }
    }

    public void setIsSupportAdGif(boolean isSupportAdGif){
        if(mHeaderImpl != null){
            mHeaderImpl.setIsSupportAdGif(isSupportAdGif);
        }
    }

    public void setIsChannelSupportFlower(boolean isSupportFlower) {
        if(mHeaderImpl != null){
            mHeaderImpl.setIsChannelSupportFlower(isSupportFlower);
        }
    }

    public void setUpdateTriggerHeight(int height){
        if(mHeaderView instanceof PullHeadView){
            ((PullHeadView)mHeaderView).setUpdateTriggerHeight(height);
        }
    }

    public void setOnDispatchDrawListener(ShowHideListener listener){
        dispatchDrawListener = listener;
    }

    public void setmCallback(RssGirlView.StateCallback mCallback) {
        this.callback = mCallback;
    }

    /**
     * The callback from setmCallback gets onShow while the user pulls and onDismiss in
     * doCallbackOnPullUp.
     */
    @Override
    public void doCallbackOnPullMove() {
        if (callback != null) {
            callback.onShow();
        }
    }

    public void setCurrentChannel(PullHeadView.ChannelProvider channelProvider) {
        if(mHeaderView instanceof PullHeadView){
            ((PullHeadView)mHeaderView).setCurrentChannel(channelProvider);
        }
    }

    @Override
    public void doCallbackOnPullUp() {
        if (callback != null) {
            callback.onDismiss();
        }
    }

    public void setOnChannelPerformFlowerEggListener(PullHeadView.FlowerEggListener flowerEggListener){
        // A null listener is ignored, so this method cannot clear a listener that was set earlier.
        if(flowerEggListener != null){
            if(mHeaderView instanceof PullHeadView){
                ((PullHeadView)mHeaderView).setOnChannelPerformFlowerEggListener(flowerEggListener);
            }
        }
    }

    @Override
    public boolean doOnDispatchTouchEvent(MotionEvent ev, boolean continueDispatch) {
        // Returns true only when a handler is set and its onInterceptTouch consumes the event.
        return (listViewTouchEventHandler != null && listViewTouchEventHandler.onInterceptTouch(ev, continueDispatch));
    }

    @Override
    public boolean doOnInterceptTouchEvent(MotionEvent e, boolean continueDispatch) {
        if (listViewTouchEventHandler != null) {
            // The intercept hook is routed to the handler's onTouchEvent2, not to
            // onInterceptTouch.
            return listViewTouchEventHandler.onTouchEvent2(e, continueDispatch);
        }
        return false;
    }


    public void setListViewTouchEventHandler(TouchInterceptor listViewTouchEventHandler) {
        this.listViewTouchEventHandler = listViewTouchEventHandler;
    }

    public void resetSearchHeadHeight() {
        // With no search head this returns before touching mSearchBoxHeight.
        if (searchHead == null) return;
        mSearchBoxHeight = 0;
        searchHead.collapse();
    }

    @Override
    public void setSearchHeaderHeight(int height) {
        if (searchHead != null) {
            searchHead.setHeight(height);
        }
    }

    @Override
    public void doExpandImmediate(){
        if(searchHead != null){
            searchHead.expand();
        }
    }

    public LoadAndRetryBar createFooterView() {
        return new LoadAndRetryBar(mContext, mFooterType);
    }

    public void setScrollNotifyEnabled(boolean scrollNotifyEnabled) {
        this.scrollNotifyEnabled = scrollNotifyEnabled;
    }

    public void setStateNotifyEnabled(boolean stateNotifyEnabled) {
        this.stateNotifyEnabled = stateNotifyEnabled;
    }

    public void setSearchHead(PullHeadController newHead) {
        // The old head is fully detached (listener cleared, view removed, collapsed) before the
        // swap; passing the same head skips this, and passing null leaves no search head.
        if (searchHead != newHead) {
            if (searchHead != null) {
                searchHead.setStateListener(null);
                removeSearchHeadView();
                searchHead.collapse();
            }
            searchHead = newHead;

            if (searchHead != null) {
                addHeaderView(newHead.getHeadView());
                // The new head starts counted at its maximum height, as if expanded, until
                // onExpandStateChanged reports its real state.
                mSearchBoxHeight = searchHead.getMaxHeight();
                searchHead.setHeightListener(new PullHeadController.HeightListener() {
                    @Override
                    public void onHeightChanged(int height) {
                        // The same zero-delta onScrolled nudge as for the header, so the list
                        // reacts while the search box resizes.
                        if (getSearchBoxScrollListener(PullRefreshRecyclerView.this) != null) {
                            getSearchHeadScrollListener(PullRefreshRecyclerView.this).onScrolled(PullRefreshRecyclerView.this, 0, 0);
                        }
                    }
                });
            }
        }

        // Runs even when the head did not change, so the state listener is registered again and
        // onDetach is called on every setSearchHead call.
        if (searchHead != null) {
            searchHead.setStateListener(this);
            searchHead.onDetach();
        }

    }


    public PullHeadController getSearchHead() {
        return searchHead;
    }

    public boolean isSearchBoxExpanded() {
        if (searchHead != null) {
            return searchHead.isExpanded();
        }
        return false;
    }

    @Override
    public boolean searchBoxNotExpanded() {
        // Both checks return false when there is no search head, so the base class sees it as
        // neither not-expanded nor not-shrunk.
        return searchHead != null && !searchHead.isExpanded();
    }
    @Override
    public boolean searchBoxNotShrinked() {
        return searchHead != null && !searchHead.isShrinked();
    }


    @Override
    public void onHeightNotify(int height) {
        // Header height notifications drive the search head's height directly.
        if (searchHead != null) {
            searchHead.setHeight(height);
        }
    }

    @Override
    public void onExpandStateChanged(boolean expanded) {
        if (expanded) {
            // Example: expanding with a current height of 120 stores 120; collapsing stores 0.
            mSearchBoxHeight = searchHead != null ? searchHead.getCurrentHeight() : 0;
        } else {
            mSearchBoxHeight = 0;
        }
    }

    @Override
    public int getExtraHeight() {
        // Uses the current height whatever the expand state, unlike mSearchBoxHeight, which is 0
        // while collapsed.
        return searchHead != null ? searchHead.getCurrentHeight(): 0;
    }

    @Override
    public boolean shouldNotify() {
        // All three must hold: a search head exists, it is expanded, and parentNeedNotify agrees.
        return searchHead != null && searchHead.isExpanded() && parentNeedNotify();
    }

    /*** Foot *********************************************************************************************/


    public  static RecyclerView.OnScrollListener  getFootScrollListener(PullRefreshRecyclerView view){
        // Each of the six static accessors below returns the same mOnScrollListener; they differ
        // only in the header, footer or search-box group they are listed under.
        return view.mOnScrollListener;
    }

    public  static RecyclerView.OnScrollListener  getLoadBarScrollListener(PullRefreshRecyclerView view){
        return view.mOnScrollListener;
    }


    /*** Header *********************************************************************************************/

    public  static RecyclerView.OnScrollListener  getScrollListener(PullRefreshRecyclerView view){
        return view.mOnScrollListener;
    }

    public  static RecyclerView.OnScrollListener  getHeadScrollListener(PullRefreshRecyclerView view){
        return view.mOnScrollListener;
    }

    /*** SearchBox *********************************************************************************************/
    public  static RecyclerView.OnScrollListener  getSearchBoxScrollListener(PullRefreshRecyclerView view){
        return view.mOnScrollListener;
    }

    public  static RecyclerView.OnScrollListener  getSearchHeadScrollListener(PullRefreshRecyclerView view){
        return view.mOnScrollListener;
    }

    @Override
    public void expandSearchHead() {
        if (searchHead != null) {
            searchHead.expandHead();
        }
    }

    @Override
    public void shrinkSearchHead(boolean resume) {
        if(searchHead != null) {
            // With resume false the head always shrinks; with resume true it shrinks only when
            // shouldNotify holds, so an already collapsed head is left alone.
            if(!resume || shouldNotify()) {
                searchHead.shrinkHead();
            }
        }
    }

    private boolean shouldUseSharedPool() {
        // Needs both the module switch and a host context that implements ViewPoolProvider.
        return ModuleHolder.getInstance().isSharedPoolEnabled()
                && getContext() instanceof ViewPoolProvider;
    }

    @Override
    public void bindRecycledViewPool() {
        if(shouldUseSharedPool()){
            RecyclerView.RecycledViewPool pool = ((ViewPoolProvider)getContext()).getViewPool();
            // A provider with no pool falls back to the list's own pool binding.
            if (pool != null) {
               setRecycledViewPool(pool);
            } else {
                super.bindRecycledViewPool();
            }
        }else {
            super.bindRecycledViewPool();
        }
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        if(shouldUseSharedPool() && layout instanceof LinearLayoutManager){
            // With a shared pool, a zero view cache and recycling children on detach send views
            // back to the shared pool instead of keeping them cached in this list.
            setItemViewCacheSize(0);
            ((LinearLayoutManager)layout).setRecycleChildrenOnDetach(true);
        }
        super.setLayoutManager(layout);
    }

    public void restoreRecycledViewPool() {
        RecyclerView.LayoutManager layout = getLayoutManager();

        if(shouldUseSharedPool()){
            // Undoes the changes made in setLayoutManager: a cache of 2, no recycling on detach,
            // and the base pool binding directly, skipping this class's shared-pool choice.
            setItemViewCacheSize(2);
            ((LinearLayoutManager)layout).setRecycleChildrenOnDetach(false);
            super.bindRecycledViewPool();
        }
    }

    public void expandSearchHeadNow() {
        if(searchHead != null){
            searchHead.expand();
        }
    }

    public void removeSearchHeadView() {
        if(searchHead != null){
            try {
                // Any exception from removing the header view is swallowed.
                removeHeaderView(searchHead.getHeadView());
            }catch (Exception e){

            }
        }
    }

    public void setCanScrollList(boolean canScroll) {
        // Only LinearLayoutManagerEx supports blocking vertical scrolling; any other layout
        // manager is left unchanged.
        if (getLayoutManager() instanceof LinearLayoutManagerEx) {
            LinearLayoutManagerEx lm = (LinearLayoutManagerEx) getLayoutManager();
            lm.setCanScrollVertically(canScroll);
        }
    }

    public void rebindChildren() {
        try {
            // Each attached child is rebound: a BaseViewHolder with data gets onBindData plus
            // onApplyTheme, and any other child goes through the adapter at its layout position.
            // One failure ends the whole loop and is logged, so later children stay unbound.
            for (int i = 0; i < getChildCount(); ++i) {
                View view = this.getChildAt(i);
                BaseViewHolder holder = BaseViewHolder.getFromView(view);
                if (holder != null && holder.getDataHolder() != null) {
                    holder.onBindData(holder.getDataHolder());
                    holder.onApplyTheme(getContext(), holder.getDataHolder(), ThemeManager.getInstance());
                } else {
                    RecyclerView.ViewHolder rvHolder = this.getChildViewHolder(view);
                    if(rvHolder != null){
                        getAdapter().onBindViewHolder(rvHolder, rvHolder.getLayoutPosition());
                    }
                }
            }
        } catch (Throwable tr) {
            CommonUtils2.getErrorHandler().e(TAG2, "updateListForStop failed: " + tr.getMessage());
        }
    }
}
