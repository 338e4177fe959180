/*
 * Extends PagerSnapHelper so that a RecyclerView settles on one page, reports page changes, and
 * can align the page at the start or end instead of the center. All reporting happens inside
 * calculateDistanceToFinalSnap, which the base class calls while settling and snapToPage calls
 * directly. It updates currentPage, fires pageChangeListener on a new position and
 * pageScrollListener once the page is aligned, then shifts the distance for the gravity.
 * attachToRecyclerView has to run first, because snapToPage needs the stored RecyclerView.
 */
package com.tencent.news.widget.nb.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.core.lib.util.DeviceConfig;

import rx.functions.Action2;
import rx.functions.Action3;

public class RecyclerViewPagerSnapHelper extends PagerSnapHelper {

    public Action2<Integer, View> pageScrollListener;
    public Action3<RecyclerView, Integer, Integer> scrollListener;
    public Action2<Integer, View> pageChangeListener;
    public RecyclerView recyclerView;
    /**
     * Sum of the vertical dy passed to onScrolled; it is cleared when a vertical page is found
     * already aligned.
     */
    public int scrolledDistance = 0;

    /**
     * Adapter position of the last reported page; -1 means none, so the next snap always counts as
     * a change.
     */
    public int currentPage = -1;
    public PagerGravity gravity = PagerGravity.CENTER;

    /**
     * Pixels kept between the page and the aligned edge for START and END; CENTER ignores it.
     */
    public int offset = 0;

    public enum PagerGravity {
        START,
        CENTER,
        END
    }

    private void log(String desc, Object... args) {
    }

    public RecyclerViewPagerSnapHelper setGravity(PagerGravity gravity) {
        this.gravity = gravity;
        return this;
    }

    public RecyclerViewPagerSnapHelper setPageScrollListener(Action2<Integer, View> pageScrollListener) {
        this.pageScrollListener = pageScrollListener;
        return this;
    }

    public void snapToPage() {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // findSnapView picks the child nearest the container center; with no laid-out children
        // there is nothing to snap.
        View snapView = findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }
        // Magic is Inside [calculateDistanceToFinalSnap] , it will trigger onPageChange !
        int[] snapDistance = calculateDistanceToFinalSnap(layoutManager, snapView);
        // A zero distance still reaches the listeners, but no scroll is issued.
        if (snapDistance != null && (snapDistance[0] != 0 || snapDistance[1] != 0)) {
            recyclerView.scrollBy(snapDistance[0], snapDistance[1]);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void resetCurrentPage() {
        currentPage = -1;
    }

    public RecyclerViewPagerSnapHelper setOffset(int dis) {
        offset = dis;
        return this;
    }

    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) throws IllegalStateException {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrolledDistance += dy;
        if (DeviceConfig.isDebugAndMobileFlag()) {
            int per = (scrolledDistance * 100) / recyclerView.getHeight();
            log("滑动中：%d / %d, per: %d", scrolledDistance, recyclerView.getHeight(), per);
        }
        if (scrollListener != null) {
            scrollListener.call(recyclerView, dx, dy);
        }
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            log("滚动idle：%d", currentPage);
        }
    }

    public RecyclerViewPagerSnapHelper setScrollListener(Action3<RecyclerView, Integer, Integer> scrollListener) {
        this.scrollListener = scrollListener;
        return this;
    }

    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] movePosition = super.calculateDistanceToFinalSnap(layoutManager, targetView);
        int targetPosition = ((RecyclerView.LayoutParams) targetView.getLayoutParams()).getViewAdapterPosition();
        if (currentPage != targetPosition) {
            if (pageChangeListener != null) {
                pageChangeListener.call(targetPosition, targetView);
            }
            log("页面切换：%d -> %d", currentPage, targetPosition);
            currentPage = targetPosition;
        }
        if (pageScrollListener != null) {
            if (layoutManager.canScrollHorizontally()) {
                // A null or zero distance on the scroll axis means the page is already aligned, so
                // this fires in addition to any page change reported above.
                if (movePosition == null || movePosition[0] == 0) {
                    pageScrollListener.call(targetPosition, targetView);
                }
            }
            if (layoutManager.canScrollVertically()) {
                if (movePosition == null || movePosition[1] == 0) {
                    scrolledDistance = 0;
                    pageScrollListener.call(targetPosition, targetView);
                }
            }
        }


        switch (gravity) {
            default:
                break;
            case START:
                if (movePosition != null && movePosition.length > 0) {
                    if (layoutManager.canScrollHorizontally()) {
                        // Example with no padding: a 1080 px container and a 900 px page whose
                        // left edge is at 300 get 210 from the base (page center 750 minus 540).
                        // Adding (1080 - 900) / 2 = 90 gives 300, which brings the left edge to 0,
                        // and an offset of 20 leaves it at 20.
                        movePosition[0] += (layoutManager.getWidth() - targetView.getWidth()) / 2;
                        movePosition[0] -= offset;
                    }
                    if (layoutManager.canScrollVertically()) {
                    }
                }
                break;
            case END:
                if (movePosition != null && movePosition.length > 0) {
                    if (layoutManager.canScrollHorizontally()) {
                        // Mirror of START: subtracting half the free space moves the page's right
                        // edge onto the container's right edge, and adding offset stops it that
                        // many pixels short of it.
                        movePosition[0] -= (layoutManager.getWidth() - targetView.getWidth()) / 2;
                        movePosition[0] += offset;
                    }
                    if (layoutManager.canScrollVertically()) {
                    }
                }
                break;
        }

        return movePosition;
    }

    public RecyclerViewPagerSnapHelper setPageChangeListener(Action2<Integer, View> pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
        return this;
    }
}
