/*
 * Keeps a header view pinned over the top of a list, drawn above the rows and slid up or faded as
 * rows scroll beneath it. onMeasure and onLayout size and place the header along with the list,
 * and cache its size in headerWidth and headerHeight. Callers pass the first visible position to
 * updatePinnedHeader. It asks the adapter, which must implement PinnedHeaderAdapter, for that
 * position's state, lets the adapter fill the header, positions it and sets shouldDrawHeader,
 * which dispatchDraw reads on the next draw.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

    /**
     * The list's adapter implements this. getPinnedState returns one of the STATE_ constants for a
     * position, and configurePinnedHeader fills the header for that position with an alpha from 0
     * to 255.
     */
    public interface PinnedHeaderAdapter {
        int STATE_HIDDEN = 0;
        int STATE_PINNED = 1;
        int STATE_PUSHED_UP = 2;

        void configurePinnedHeader(View header, int position, int alpha);

        int getPinnedState(int position);
    }

    public static final int OPAQUE_ALPHA = 255;

    public View pinnedHeaderView;
    public PinnedHeaderAdapter headerAdapter;

    /**
     * Only updatePinnedHeader sets this, and it stays false until that method reports a pinned or
     * pushed-up state.
     */
    public boolean shouldDrawHeader;
    public int headerHeight;
    public int headerWidth;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The header is drawn after the rows so that it overlaps them.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (shouldDrawHeader) {
            drawChild(canvas, pinnedHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (null != pinnedHeaderView) {
            pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (null != pinnedHeaderView) {
            // The header is measured with the list's own specs, and the result is cached for
            // layout and for updatePinnedHeader.
            measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = pinnedHeaderView.getMeasuredWidth();
            headerHeight = pinnedHeaderView.getMeasuredHeight();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        // The adapter must implement PinnedHeaderAdapter, or this cast throws ClassCastException.
        headerAdapter = (PinnedHeaderAdapter) adapter;
    }

    public void setPinnedHeaderView(View view) {
        pinnedHeaderView = view;

        // Disable vertical fading when the pinned header is present
        if (pinnedHeaderView != null) {
            setFadingEdgeLength(0);
        }

        // Asks for a measure and layout pass so the new header gets a size before it is drawn.
        requestLayout();
    }

    public void updatePinnedHeader(int firstVisibleItem) {
        if (null == pinnedHeaderView)
            return;

        // headerAdapter must already be set by setAdapter. A value outside the three constants
        // changes nothing.
        int state = headerAdapter.getPinnedState(firstVisibleItem);
        switch (state) {
            case PinnedHeaderAdapter.STATE_HIDDEN:
                shouldDrawHeader = false;
                break;

            case PinnedHeaderAdapter.STATE_PINNED:
                headerAdapter.configurePinnedHeader(pinnedHeaderView, firstVisibleItem, OPAQUE_ALPHA);
                // Layout is redone only when an earlier pushed-up state has moved the header.
                if (pinnedHeaderView.getTop() != 0) {
                    pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
                }
                shouldDrawHeader = true;
                break;

            case PinnedHeaderAdapter.STATE_PUSHED_UP:
                View firstView = getChildAt(0);
                // With no visible child the method returns without changing shouldDrawHeader, so
                // the previous draw decision stands.
                if (firstView == null) {
                    return;
                }

                int bottom = firstView.getBottom();
                @SuppressWarnings("unused")
                int itemHeight = firstView.getHeight();
                int height = pinnedHeaderView.getHeight();
                int y;
                int alpha = OPAQUE_ALPHA;

                // Slide the header up and fade it while the first child scrolls above its height
                if (bottom < height) {
                    // Example: a header height of 40 and a first-row bottom of 30 give y = -10 and
                    // alpha = 255 * 30 / 40 = 191 with integer division. When the bottom reaches
                    // 0, alpha is 0.
                    y = (bottom - height);
                    alpha = OPAQUE_ALPHA * (height + y) / height;
                } else {
                    y = 0;
                }

                headerAdapter.configurePinnedHeader(pinnedHeaderView, firstVisibleItem, alpha);

                if (pinnedHeaderView.getTop() != y) {
                    pinnedHeaderView.layout(0, y, headerWidth, headerHeight + y);
                }
                shouldDrawHeader = true;
                break;
        }
    }
}
