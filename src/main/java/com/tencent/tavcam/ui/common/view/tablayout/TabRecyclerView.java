/*
 * Lets a RecyclerView driven by a TabRVAdapter act as the tab target of a tab layout. Selecting a
 * tab maps its index to the flat position of the tab's first item and smooth-scrolls that item to
 * the start. In the other direction, the OnTabChangedListener is told which tab is current during
 * and after each scroll. The pending target lives in position and the follow-up action in
 * scrollMode, which the scroll listener reads when scrolling stops: an off-screen target is moved
 * again once laid out, otherwise the selected tab is reported and position cleared. The move
 * methods cast the layout manager to LinearLayoutManager.
 */
package com.tencent.tavcam.ui.common.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.tavcam.uibusiness.common.utils.DensityUtils;

/***
 * implements the interface of ITabLayoutViewWrapper, combined with TabRVAdapter, let us sync the RecyclerView with TabLayout
 *
 *
 */

public class TabRecyclerView<A> extends RecyclerView implements ITabLayoutViewWrapper<A>
{
    public static final int SCROLL_TO_START = 1;
    public static final int SCROLL_TO_CENTER = 2;

    public OnTabChangedListener tabChangedListener;

    /**
     * Flat item index of the pending move. startMove sets it, and it goes back to -1 once an idle
     * state is reported with no mode pending.
     */
    public int position;

    public TabRecyclerView(Context context)
    {
        super(context);
    }

    public TabRecyclerView(Context context,@Nullable AttributeSet attrs)
    {
        super(context,attrs);
    }

    public TabRecyclerView(Context context,@Nullable AttributeSet attrs,int defStyleAttr)
    {
        super(context,attrs,defStyleAttr);
    }

    @Override
    public int getCount()
    {
        int result = 0;
        final TabRVAdapter<?, ?> tabAdapter = getTabAdapter();
        if (tabAdapter != null) {
            result = tabAdapter.obtainCount();
        }
        return result;
    }

    @Override
    public int getCurrentTab()
    {
        // Without a LinearLayoutManager the result is -1; without a TabRVAdapter it is 0.
        int result = -1;
        final RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return result;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        /* index of the first visible item */
        int visibleStartPosotion = linearLayoutManager.findFirstVisibleItemPosition();
        /* index of the last visible item */
        int visibleEndPosition = linearLayoutManager.findLastVisibleItemPosition();
        final RecyclerView.Adapter<?> adapter = getAdapter();

        if (!(adapter instanceof TabRVAdapter)) {
            return 0;
        }

        TabRVAdapter<?, ?> tabRVAdapter = (TabRVAdapter<?, ?>) adapter;
        int count = tabRVAdapter.obtainDataList().size();
        // While the pending target is on screen, its tab is reported, so the tab layout follows
        // the requested tab rather than the content scrolling past. Otherwise a visible first item
        // means tab 0, and a visible last flat item means the last tab. Anything else uses the tab
        // of the item halfway between the first and last visible ones.
        if (visibleStartPosotion <= position && visibleEndPosition >= position) {
            return tabRVAdapter.obtainTitlePosition(position);
        }
        //the first item is visible
        if (visibleStartPosotion == 0) {
            return 0;
        }
        //the last item is visible
        else if (visibleEndPosition == count - 1) {
            return tabRVAdapter.obtainCount() - 1;
        } else {
            //visible part
            int centerItemIndex = findCenterVisibleItemPosition();
            return tabRVAdapter.obtainTitlePosition(centerItemIndex);
        }

    }

    @Override
    public void setCurrentTab(int position) {
        // Both overloads go through moveToTitle, which always scrolls smoothly.
        moveToTitle(position);
    }

    @Override
    public void setCurrentTab(int index, boolean smooth)
    {
        moveToTitle(index) ;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String result = "";

        final TabRVAdapter<?, ?> tabAdapter = getTabAdapter();
        // With no TabRVAdapter, or a position at or beyond the tab count, the title is an empty
        // string.
        if (tabAdapter != null && tabAdapter.obtainCount() > position) {
            result = tabAdapter.getTitle(position);
        }
        return result;
    }

    /**
     * set the scrolling mode as following <br/>
     * 0->NONE <br/>
     * 1->SCROLL_TO_START <br/>
     * 2->SCROLL_TO_CENTER
     */
    public int scrollMode;

    /**
     * finishes pending scrolls once scrolling stops and reports tab changes
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView,int newState) {
            switch (newState) {
                // Reached when a scroll settles. SCROLL_TO_START and SCROLL_TO_CENTER repeat the
                // pending move now that the target should be laid out. Those calls reset
                // scrollMode through startMove and set it again only if the target is still
                // off-screen, so a later idle falls to the default branch, which reports the tab
                // and clears position.
                case RecyclerView.SCROLL_STATE_IDLE: //recyclerview stopped
                    switch (scrollMode) {
                        case SCROLL_TO_START: {
                        moveToPosition(position);
                    }
                    break;
                    case SCROLL_TO_CENTER: {
                        movePositionToCenter(position);
                    }
                    break;
                    default: {
                        //in the NONE status
                        if(tabChangedListener !=null){
                        //update TabLayout
                        tabChangedListener.onTabSelected(getCurrentTab()) ;
                    }
                    position = -1;
                }
                break;
                }
                break;
                default:
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView,int dx,int dy) {
            if (tabChangedListener != null) {
                // Reports the current tab on every scroll step so the tab indicator can follow the
                // content.
                tabChangedListener.onTabScrolled(getCurrentTab()) ;
            }
        }

    };

    /**
     * scrolling
     *
     * @param index item index
     */
    private void moveToPosition(int index) {
        // Records the target and clears scrollMode. start and end are the adapter positions of the
        // first and last attached children.
        startMove(index, true);
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) getLayoutManager();
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int start = getChildLayoutPosition(getChildAt(0));
        int end = getChildLayoutPosition(getChildAt(getChildCount() - 1));
        if(start==-1 && end ==-1){
            return;
        }
        // A target before the first child is scrolled into view with no mode set, so the next idle
        // only reports the tab. A target after the last child sets SCROLL_TO_START, so the idle
        // listener calls this method again to align it.
        if (index < start) {
            smoothScrollToPosition(index);
        } else if (index <= end) {
            int position = index - start;
            if (position < getChildCount()) {
                // Scroll distance that brings the child's left edge to the start padding. A
                // distance of 0 would start no scroll and so produce no idle state. The one-pixel
                // nudge keeps the tab report and the reset of position happening.
                int diff = getChildAt(position).getLeft() - getPaddingStart();
                if(diff ==0 ){
                    if(index == start) {
                        diff = 1;
                    }else {
                        diff = -1 ;
                    }
                }
                smoothScrollBy(diff, 0);
            }
        } else {
            scrollMode = SCROLL_TO_START;
            smoothScrollToPosition(index);
        }
    }

    private void moveToTitle(int titleIndex) {
        final TabRVAdapter<?, ?> tabAdapter = getTabAdapter();
        if (tabAdapter == null) {
            return;
        }
        // Converts the tab index to the flat position of its first item; an index past the last
        // tab gives the total item count.
        int position = tabAdapter.obtainDataPosition(titleIndex);
        moveToPosition(position);
    }

    /**
     * scroll item to the center of the recylerview
     *
     * @param index
     */
    private void scrollToCenter(int index) {
        // Starts only when no scroll is running. Otherwise the call does nothing, and scrollMode
        // stays at the 0 that startMove set.
        int scrollState = getScrollState();
          if (scrollState == RecyclerView.SCROLL_STATE_IDLE){
            scrollMode = SCROLL_TO_CENTER;
            smoothScrollToPosition(index);
        }
    }

    /**
     * scroll the item to the center of the recyclerview
     *
     * @param index
     */
    public void movePositionToCenter(int index) {
        // Same flow as moveToPosition, but the target is centered, and a target after the last
        // child goes through scrollToCenter.
        startMove(index, false);
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) getLayoutManager();
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();
        int start = getChildLayoutPosition(getChildAt(0));
        int end = getChildLayoutPosition(getChildAt(getChildCount() - 1));
        if(start==-1 && end ==-1){
            return;
        }
        if (index < start) {
            scrollMode = SCROLL_TO_CENTER;
            smoothScrollToPosition(index);
        } else if (index <= end) {
            int position = index - start;
            if (position < getChildCount()) {

                View indexView = getChildAt(position) ;
                // Distance between the child's left edge and half the width, less both paddings
                // and 28.5 dp via DensityUtils.dp2px; scrolling by its negative moves that edge to
                // that point. Example: width 1000, left 100, no padding and a 57 px offset give
                // diff 343, and smoothScrollBy(-343) moves the left edge to 443.
                int diff = getWidth() / 2 - indexView.getLeft() - getPaddingStart() - getPaddingEnd()
                        - DensityUtils.dp2px(getContext(), 28.5F);

                if (diff == 0 ) {
                    if(index == start) {
                        diff = -1;
                    }else {
                        diff = 1 ;
                    }
                }
                smoothScrollBy(-diff, 0);
            }
        } else {
            scrollToCenter(index);
        }
    }

    /**
     * @param holdingIndex holding index
     * @param smooth whether scroll MOde is smooth
     */
    private void startMove(int holdingIndex, boolean smooth) {
        //set to NONE first.
        scrollMode = 0;
        // Clearing scrollMode first keeps an earlier pending mode from re-running on the next idle
        // state.
        position = holdingIndex;
    }

    /**
     * return the index of the center visible item
     */
    private int findCenterVisibleItemPosition() {
        int result = RecyclerView.NO_POSITION;
        final Object layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return result;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        int posStart = linearLayoutManager.findFirstVisibleItemPosition();
        int posEnd = linearLayoutManager.findLastVisibleItemPosition();
        // Midpoint of the first and last visible positions, rounded down: 4 and 9 give 6. The cast
        // assumes a LinearLayoutManager.
        result = (posStart + posEnd) / 2;
        return result;
    }

    private TabRVAdapter<?, ?> getTabAdapter() {
        final RecyclerView.Adapter<?> adapter = getAdapter();
        TabRVAdapter<?, ?> result = null;
        if (adapter instanceof TabRVAdapter) {
            result = (TabRVAdapter<?, ?>) adapter;
        }
        return result;
    }

    @Override
    public void setTabAdapter(@NonNull A adapter) {

    }

    public void setTabAdapter(@NonNull TabRVAdapter<?, ?> adapter)
    {
        // The TabRVAdapter installed here is what getTabAdapter, getCount and getCurrentTab read
        // back.
        setAdapter(adapter);
    }

    @Override
    public void addOnTabChangedListener(@NonNull OnTabChangedListener listener) {
        // Only one listener is kept, and a new one replaces the previous one. Removing the scroll
        // listener before adding it keeps it registered once.
        tabChangedListener = listener;
        removeOnScrollListener(scrollListener) ;
        addOnScrollListener(scrollListener) ;
    }

    @Override
    public void removeOnTabChangedLisntener(@NonNull OnTabChangedListener listener)
    {
        // Clears the listener whatever argument is passed and stops scroll reporting.
        tabChangedListener = null ;
        removeOnScrollListener(scrollListener) ;
    }
}
