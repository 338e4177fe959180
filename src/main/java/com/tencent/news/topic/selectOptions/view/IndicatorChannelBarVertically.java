/*
 * Draws a filled highlight behind the current tab's row in a vertical tab list, plus a narrow
 * coloured bar at the row's left edge, and slides that highlight while a paged container scrolls.
 * onIndicatorScrolled finds the row at the scrolled position, or estimates it from the row below,
 * and passes row tops and heights to updateIndicator. updateIndicator turns the scroll fraction
 * into a pixel offset. setIndicatorPosition stores that offset in scrollOffset and the row height
 * in indicatorOffset, then invalidates. onDraw then places both rectangles at the current tab
 * row's top plus scrollOffset.
 */
package com.tencent.news.topic.selectOptions.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.news.R;

import app.core.lib.util.DeviceConfig;

/**
 * 可上下滑动的indicator，选中项绘制背景及左侧指示条
 */
public class IndicatorChannelBarVertically extends AbsIndicatorChannelBar {

    public static final String TAG = "IndicatorChannelBarVertically";

    /**
     * Width in pixels of the left bar; the background rectangle starts at this x and runs to the
     * view's right edge.
     */
    public static final int indicatorWidth2 = DeviceConfig.getDimensionPixelSize2(R.dimen.D3);
    /**
     * Height used for the highlight whenever no row height is known, either before the first
     * layout or when a row measures 0.
     */
    public static final int defaultHeight = DeviceConfig.getDimensionPixelSize2(R.dimen.D18);
    public RectF indicatorRect2 = new RectF();

    /**
     * Vertical shift in pixels of the highlight from the current tab row's top; set by
     * setIndicatorPosition and onTabSwitched, read by onDraw.
     */
    public int scrollOffset;


    public Paint indicatorPaint;

    public IndicatorChannelBarVertically(Context context) {
        this(context, null);
    }

    public IndicatorChannelBarVertically(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorChannelBarVertically(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // indicatorPaint fills the wide background rectangle with secondaryColor, while the
        // inherited paint fills the narrow bar with indicatorColor.
        indicatorPaint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        indicatorPaint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A colour value of 0 in focusColor2 or indicatorColor turns the highlight off completely.
        if (focusColor2 != 0) {
            // If the current tab's row is not attached to the list, for example because it has
            // been scrolled out of view, nothing is drawn.
            View currentTabView = getLayoutManager().findViewByPosition(getCurrentTab());
            if (currentTabView != null && indicatorColor != 0) {
                // Example: the row top is 120 and scrollOffset is 30, so the top is 150; with
                // indicatorOffset 54 the bottom is 204.
                int vIndicatorTop = currentTabView.getTop() + scrollOffset;
                int vIndicatorLeft = indicatorWidth2;
                int vIndicatorBottom = vIndicatorTop + indicatorOffset;
                indicatorRect2.set(vIndicatorLeft, vIndicatorTop, getWidth(), vIndicatorBottom);
                indicatorPaint.setColor(secondaryColor);
                canvas.drawRect(indicatorRect2, indicatorPaint);

                indicatorRect.set(0, vIndicatorTop, vIndicatorLeft, vIndicatorBottom);
                paint.setColor(indicatorColor);
                canvas.drawRect(indicatorRect, paint);
            }

        }

        // The rectangles are drawn before super.onDraw, and the child rows are drawn later in
        // dispatchDraw, so the tab content paints over the highlight.
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // indicatorOffset stays 0 until setIndicatorPosition first stores a height, so the first
        // layout gives the highlight a height.
        if (indicatorOffset == 0) {
            setIndicatorPosition(0, defaultHeight);
        }
    }


    @Override
    public void onIndicatorScrolled(final int position, final float offset) {
        // Scroll events are ignored when there is no adapter or the position is negative.
        if (getAdapter() == null || position < 0) {
            return;
        }
        LinearLayoutManager linearLayoutManager = getLayoutManager();
        int itemHeight;
        int currentItemTop;
        View currentItemView = linearLayoutManager.findViewByPosition(position);

        if (currentItemView != null) {
            currentItemTop = currentItemView.getTop();
            itemHeight = currentItemView.getHeight();
        } else {
            // The target row is detached, so its top is estimated from the row below, assuming
            // equal heights; next top 200 and height 50 give a current top of 150.
            View nextItemView = linearLayoutManager.findViewByPosition(position + 1);
            if (nextItemView == null || nextItemView.getHeight() == 0) {
                // Neither row is measured yet, so the call is retried after 200 ms; the retry is
                // dropped if layoutPending has become true in the meantime.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!layoutPending) {
                            IndicatorChannelBarVertically.this.onIndicatorScrolled(position, offset);
                        }
                    }
                }, 200);
                return;
            }
            itemHeight = nextItemView.getHeight();
            currentItemTop = nextItemView.getTop() - itemHeight;
        }

        // Both neighbours are assumed to have the same height as the current row.
        final int previousItemTop = currentItemTop - itemHeight;
        final int nextItemTop = currentItemTop + itemHeight;
        // Setting layoutPending makes any retries still queued from earlier calls do nothing.
        layoutPending = true;
        updateIndicator(position, previousItemTop, itemHeight, currentItemTop,
                itemHeight, nextItemTop, itemHeight, 0, offset);
    }

    @Override
    public void updateIndicator(int position, int previousOffset, int previousHeight,
                                int currentOffset, int currentHeight,
                                int nextOffset, int nextHeight, int scrollState, float offset) {
        // 按当前项与下一项高度的一半计算滑动偏移
        int halfDistance = (nextHeight + currentHeight) / 2;
        // Example: current and next heights of 60 give halfDistance 60; an offset of 0.5 gives 30.
        int scrolledOffset = (int) (halfDistance * offset);
        int currentTab = getCurrentTab();

        // When the scrolled page is not the current tab, the offset is measured from the current
        // tab instead. With a current tab above the position, 30 becomes 30 - 60 = -30; with a
        // current tab below it, 30 becomes 60 - 30 = 30.
        if (position != currentTab) {
            if (currentTab > position) {
                scrolledOffset -= halfDistance;
            } else {
                scrolledOffset = halfDistance - scrolledOffset;
            }
        }

        setIndicatorPosition(scrolledOffset, currentHeight);
    }

    @Override
    public void setIndicatorPosition(int offset, int itemH) {
        int vTop = offset;

        // A visible current tab row overrides the height passed in.
        View currentItemView = getLayoutManager().findViewByPosition(getCurrentTab());
        if (currentItemView != null) {
            itemH = currentItemView.getHeight();
        }
        if (itemH == 0) {
            itemH = defaultHeight;
        }

        // State is written and invalidate is called only when the offset or the height actually
        // changed, so repeated scroll callbacks with equal values cause no redraw.
        if (getCurrentTab() >= 0 && (vTop != scrollOffset || itemH != indicatorOffset)) {
            scrollOffset = vTop;
            indicatorOffset = itemH;
            invalidate();
        }
    }

    @Override
    public void onTabSwitched(int position) {
        if (position >= 0) {
            LinearLayoutManager linearLayoutManager = getLayoutManager();
            View nextItemView = linearLayoutManager.findViewByPosition(position);
            View currentItemView = linearLayoutManager.findViewByPosition(getCurrentTab());
            if (nextItemView != null && currentItemView != null) {
                int nextItemTop = nextItemView.getTop();
                int currentItemTop = currentItemView.getTop();
                // Example: scrollOffset 0, target row top 160 and current row top 100 give
                // scrollOffset 60. Nothing changes when either row is detached.
                scrollOffset = scrollOffset + nextItemTop - currentItemTop;
            }
        }
    }

}
