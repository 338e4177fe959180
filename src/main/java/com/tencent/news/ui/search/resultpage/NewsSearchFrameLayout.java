/*
 * Hosts the search result list in a two-column grid and manages the CP filter panel laid over it.
 * ensureCpFilterLayout creates the panel on demand, adds it to the RelativeLayout given through
 * setRoot, and pads the list's top by the panel's measured height. It needs setRoot and
 * setPresenter to have been called first. Vertical drags past the touch slop show the panel when
 * dragging down and hide it when dragging up. While the panel is open, touches intercepted by this
 * frame close it.
 */
package com.tencent.news.ui.search.resultpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.framework.list.mvp.BaseRecyclerFrameLayout;
import com.tencent.news.model.pojo.CpFilterHeader;
import com.tencent.news.model.pojo.CpFilterType;
import com.tencent.news.system.Application;
import com.tencent.news.ui.search.tab.fragment.NewsSearchFragmentPresenter;

import androidx.annotation.Nullable;

import search.guide.SearchAdapter;
import search.result.ui.SearchResultContract;
import app.privatro.view.NewsSearchAdapter;
import app.list.cell.ListDataAdapter;

import java.util.List;

/**
 * 新闻搜索结果列表外框架
 */
public class NewsSearchFrameLayout extends BaseRecyclerFrameLayout implements SearchResultContract.View2 {

    public static final String TAG = "NewsSearchFrameLayout";

    /**
     * Set only in ensureCpFilterLayout, and only when the list adapter is a NewsSearchAdapter;
     * while false, no panel is created.
     */
    public boolean hasCpFilter;
    @Nullable
    public View rootView;
    @Nullable
    public NewsSearchCpFilterLayout cpFilterLayout;
    @Nullable
    public NewsSearchFragmentPresenter presenter4;

    /**
     * downY marks where the current one-way drag began, lastY the previous event's y, and
     * lastDirection is 1 for down, 0 for up, -1 before any move. lastDirection is not reset on
     * ACTION_DOWN, so it carries over between gestures.
     */
    public float downY = 0;
    public float lastY = 0;
    public int lastDirection = -1;

    public NewsSearchFrameLayout(Context context) {
        super(context);
    }

    public NewsSearchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsSearchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if (cpFilterLayout != null) {
            cpFilterLayout.refreshAll();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (presenter4 != null && presenter4.hasCpFilter()
                && pullRefreshRecyclerView != null && cpFilterLayout != null) {
            if (cpFilterLayout.isExpanded()) {
                return super.dispatchTouchEvent(event);
            }

            if (!pullRefreshRecyclerView.canScrollVertically(1) && !pullRefreshRecyclerView.canScrollVertically(-1)) {
                return super.dispatchTouchEvent(event);
            }

            float accuracyY = ViewConfiguration.get(Application.getInstance()).getScaledTouchSlop();
            if (accuracyY == 0) {
                return super.dispatchTouchEvent(event);
            }
            int direction;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getY();
                    lastY = downY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL are handled like MOVE, so the final point of a gesture can still
                // toggle the panel.
                case MotionEvent.ACTION_MOVE:
                    float currentY = event.getY();
                    if (currentY > lastY) {
                        direction = 1;
                    } else if (currentY < lastY) {
                        direction = 0;
                    } else {
                        return super.dispatchTouchEvent(event);
                    }
                    // A reversal restarts the distance from the current point, so after dragging
                    // down the finger must travel the full slop upward before the panel hides.
                    if (lastDirection == -1) {
                        lastDirection = direction;
                    } else if (direction != lastDirection) {
                        lastDirection = direction;
                        downY = currentY;
                        return super.dispatchTouchEvent(event);
                    }
                    // With a slop of 8 and downY 100, moving to 109 gives 9 >= 8 and shows the
                    // panel, 95 changes nothing, and 91 hides it.
                    if (currentY - downY >= accuracyY) {
                        cpFilterLayout.setVisibility(View.VISIBLE);
                    } else if (downY - currentY >= accuracyY) {
                        cpFilterLayout.setVisibility(View.GONE);
                    }
                    lastY = currentY;
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void inflateOrDisplayErrorLayout() {
        if (loadingAnimView == null) {
            inflateOrDisplayLoadingLayout(false);
        }
        super.inflateOrDisplayErrorLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (presenter4 != null && presenter4.hasCpFilter() && cpFilterLayout != null && pullRefreshRecyclerView != null) {
            if (cpFilterLayout.isExpanded()) {
                cpFilterLayout.collapse();
                return true;
            }
            return super.onInterceptTouchEvent(event);
        } else {
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public void setCpFilterData(List<CpFilterType> cpTypes, CpFilterHeader cpFilterHeader, int cpFilterIndex) {
        ensureCpFilterLayout();
        if (cpFilterLayout == null) {
            return;
        }
        cpFilterLayout.setCpFilterData(cpTypes, cpFilterHeader, cpFilterIndex);
    }

    @Override
    public void setFootViewVisibility(boolean hasFooter, boolean addMore) {
        pullRefreshRecyclerView.setHasFooter(hasFooter);
        pullRefreshRecyclerView.setFootVisibility(hasFooter);
        if (hasFooter) {
            pullRefreshRecyclerView.setFootViewAddMore(true, addMore, false);
        } else {
            pullRefreshRecyclerView.clearFootView();
        }
    }

    public void setRoot(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Adds filterHeight to the existing top padding instead of replacing it, so repeated calls
     * stack. With clipToPadding false, rows can scroll up under the panel.
     */
    public void setUserFilterPadding(int filterHeight) {
        if (pullRefreshRecyclerView == null) {
            return;
        }

        pullRefreshRecyclerView.setClipToPadding(false);
        pullRefreshRecyclerView.setPadding(pullRefreshRecyclerView.getPaddingLeft(),
                pullRefreshRecyclerView.getPaddingTop() + filterHeight,
                pullRefreshRecyclerView.getPaddingRight(),
                pullRefreshRecyclerView.getPaddingBottom());
    }

    @Override
    public void init() {
        super.init();
        setLoadingShowCircleOnly(true);
        pullRefreshRecyclerView.setItemAnimator(null);
        pullRefreshRecyclerView.setFootVisibility(false);
    }

    @Override
    public void initHook() {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                RecyclerView.Adapter adapter = pullRefreshRecyclerView.getAdapter();
                int spanSize = 0;
                if (adapter instanceof SearchAdapter || adapter instanceof NewsSearchAdapter) {
                    spanSize = ((ListDataAdapter) adapter).getItemSpanSize(position);
                }
                if (spanSize <= 0) {
                    spanSize = 2;
                }
                return spanSize;
            }
        });
        pullRefreshRecyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * Does nothing once the panel exists. Measuring with UNSPECIFIED specs before layout yields
     * the collapsed header height; for example, 48 px becomes 48 px of extra list top padding.
     */
    public void ensureCpFilterLayout() {
        if (cpFilterLayout != null) {
            return;
        }
        if (rootView == null
                || !(rootView instanceof RelativeLayout)
                || pullRefreshRecyclerView == null
                || presenter4 == null
                || !presenter4.hasCpFilter()) {
            return;
        }

        // For other adapters hasCpFilter keeps its earlier value, false by default, so the check
        // below returns.
        if (pullRefreshRecyclerView.getAdapter() instanceof NewsSearchAdapter) {
            hasCpFilter = presenter4.hasCpFilter();
        }

        if (!hasCpFilter) {
            return;
        }

        cpFilterLayout = new NewsSearchCpFilterLayout(getContext());
        cpFilterLayout.setPresenter(presenter4);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        cpFilterLayout.setLayoutParams(params);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        cpFilterLayout.measure(w, h);

        ((RelativeLayout) rootView).addView(cpFilterLayout, params);

        setUserFilterPadding(cpFilterLayout.getMeasuredHeight());
    }

    @Override
    public void applyLoadingLayoutTheme() {
        applyLoadingBackground(false);
    }

    @Override
    public void applyLoadingBackground(boolean isUseTransBackground) {
        if (loadingAnimView != null) {
            loadingAnimView.showLoadingCircleOnly(R.color.global_list_item_background_color);
        }
    }

    public void setPresenter(NewsSearchFragmentPresenter presenter) {
        this.presenter4 = presenter;
    }
}
