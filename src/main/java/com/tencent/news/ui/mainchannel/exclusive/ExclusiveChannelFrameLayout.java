/*
 * Recycler frame layout that shows cards in a two-column staggered grid. It maps status codes onto
 * the loading view and adds a card item decoration. It also installs a vertical staggered layout
 * manager whose span assignments are re-checked on scroll while the list is near its top.
 */
package com.tencent.news.ui.mainchannel.exclusive;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;

import app.media.player.GlobalState;
import app.exclusive.channel.ExclusiveContract;
import g.p.e0.t2.card.decor.ExclusiveCardDecoration;

public class ExclusiveChannelFrameLayout extends BaseRecyclerFrameLayout implements ExclusiveContract.FrameView {

    public ExclusiveChannelFrameLayout(Context context) {
        super(context);
    }

    public ExclusiveChannelFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExclusiveChannelFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setShowingStatus(int status) {
        showState(status);
        switch (status) {
            case 2:
                // Shift the error view up by the global offset when it is enabled
                setLoadingErrorTextViewTranslationY(GlobalState.sEnabled ? - GlobalState.sOffset: 0);
                break;
            // Every status other than 2 resets the translation to 0, so a shift applied for status
            // 2 does not carry over into later states.
            default:
                setLoadingErrorTextViewTranslationY(0);
                break;
        }
    }

    @Override
    public void setTopStatus(boolean status, boolean show) {
        super.setTopStatus(status, show);
    }

    @Override
    public void setTopStatusHold(String tips) {
        super.setTopStatusHold(tips);
    }

    @Override
    public void initItemDecoration() {
        pullRefreshRecyclerView.addItemDecoration(new ExclusiveCardDecoration());
    }

    @Override
    public void initHook() {
        final StaggeredGridLayoutManager layoutManager
                = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Gap strategy 0 is GAP_HANDLING_NONE, so the manager does not move items on its own to
        // close column gaps; the scroll listener below compensates for that.
        layoutManager.setGapStrategy(0);
        pullRefreshRecyclerView.setLayoutManager(layoutManager);

        pullRefreshRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On each scroll state change while the first visible position is 0 to 3, span
                // assignments are invalidated so the two columns can be rebalanced near the top;
                // further down the list they are left as they are.
                if (pullRefreshRecyclerView.getFirstVisiblePosition() < 4) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });
    }
}
