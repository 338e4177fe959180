/*
 * A horizontal RecyclerView that decides, gesture by gesture, whether it or its parent gets the
 * touch stream. A drag past the list's far end becomes a pull that is reported to the last
 * attached child. dispatchTouchEvent measures each move from the down point and passes horizontal
 * moves to onHorizontalMove. That method sends a damped distance to the PullJumpListener found by
 * getJumpHolder and stores it in pendingScrollBy, which computeScroll applies once and clears. Up
 * or cancel tells the same holder the pull was released.
 */
package com.tencent.news.ui.hottopic.multihotlist.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 一个同时支持横向滚动，并实现了拉动进入内容的横向列表
 */
public class PullJumpHorizontalListView extends RecyclerView {

    public interface PullJumpListener {
        /**
         * 握住这个View拉动的距离
         */
        void onPullDistance(int distance);

        /**
         * 松开拉动这个View
         */
        void onPullRelease();
    }

    public int touchSlop;

    /**
     * Touch-down position rounded to the nearest pixel; every move offset is taken from here, not
     * from the previous move.
     */
    public int downX;
    public int downY;

    public PullJumpHorizontalListView(Context context) {
       this(context, null);
    }

    public PullJumpHorizontalListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullJumpHorizontalListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) (event.getX() + 0.5F);
                downY = (int) (event.getY() + 0.5F);
                // Claims the gesture at once so the parent cannot intercept before the drag
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                final int x = (int) (event.getX() + 0.5F);
                final int y = (int) (event.getY() + 0.5F);

                final int disX = x - downX;
                final int disY = y - downY;

                // Ties count as vertical; isMovingRight is true when disX is negative, i.e. the
                // finger is left of the down point.
                final boolean horizontalMove = Math.abs(disX) > Math.abs(disY);
                final boolean isMovingRight = disX < 0;

                // 水平移动触发拉动事件
                if (Math.abs(disX) > touchSlop && horizontalMove) {
                    onHorizontalMove(disX, isMovingRight);
                }

                // 竖直移动则允许父布局拦截事件
                if (Math.abs(disY) > touchSlop && !horizontalMove) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Skipping super keeps this move from the list, and with interception
                    // re-allowed the parent can take over the vertical gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The release goes to whichever last child is attached now, even if no pull
                // distance was ever reported.
                PullJumpListener puller = getJumpHolder();
                if (puller != null) {
                    puller.onPullRelease();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 水平方向的移动控制，已处理到当前为最左端的情况，控制元素向右移动
     * @param horizontalOffset 已经确定是水平移动的距离，值为移动距离
     */
    private void onHorizontalMove(int horizontalOffset, boolean HorizontalIsMovingRight) {
        if (HorizontalIsMovingRight) {
            // 水平向右移动
            getParent().requestDisallowInterceptTouchEvent(true);
            if (!canScrollHorizontally(1)) {
                PullJumpListener puller = getJumpHolder();
                if (puller != null) {
                    // Dividing by three damps the pull: a finger offset of -90 px gives 30, which
                    // is reported and also scrolled on the next computeScroll.
                    int pullDistance = -horizontalOffset / 3;
                    puller.onPullDistance(pullDistance);
                    pendingScrollBy = pullDistance;
                }
            }
        } else {
            // 水平向左移动
            if (!canScrollHorizontally(-1)) {
                // When disX is positive and the list is already at its start, the parent may
                // intercept.
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    /**
     * 从最后一个Item里面获取PullJumpListener
     */
    private PullJumpListener getJumpHolder() {
        // An empty list gives index -1, for which getChildAt returns null, so no listener is
        // returned.
        View lastChild = getChildAt(getChildCount() - 1);
        if (lastChild == null) {
            return null;
        }
        ViewHolder holder = getChildViewHolder(lastChild);
        if (holder instanceof PullJumpListener) {
            return (PullJumpListener) holder;
        }
        return null;
    }

    /**
     * 手动改变的平移距离，在 computeScroll 里面执行
     */
    public int pendingScrollBy;

    @Override
    public void computeScroll() {
        // Zeroed after use so one pull offset is scrolled only once.
        if (pendingScrollBy != 0) {
            scrollBy(pendingScrollBy, 0);                 // 拉动列表，实现突破最后那个卡片的效果
            pendingScrollBy = 0;                          // 清除挂起的 scrollBy 情况
        }
        super.computeScroll();
    }
}
