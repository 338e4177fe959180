/*
 * A PullRefreshRecyclerView for use as a cell inside another list: it never takes focus, reports
 * no horizontal scrolling for direction 0, and forwards a detach to its parent class only once per
 * attach.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

public class PullRefreshRecyclerViewAsCell extends PullRefreshRecyclerView {
    public boolean mIsAttached = false;

    public PullRefreshRecyclerViewAsCell(Context context) {
        super(context);
        this.disableFocus();
    }

    public PullRefreshRecyclerViewAsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.disableFocus();
    }

    public PullRefreshRecyclerViewAsCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.disableFocus();
    }

    private void disableFocus() {
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.mIsAttached = true;
    }

    @Override
    public void onDetachedFromWindow() {
        // A detach while not attached is ignored, so repeated detach calls run the parent's detach
        // handling only once.
        if (!this.mIsAttached) {
            return;
        }
        super.onDetachedFromWindow();
        this.mIsAttached = false;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Direction 0 always answers false; signed directions are passed on to the parent class's
        // check.
        return direction == 0 ? false : super.canScrollHorizontally(direction);
    }
}
