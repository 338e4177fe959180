package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView of the channel bars: it reports scroll changes to a listener, can stop a
 * running fling and scrolls a child into view.
 */
public class HorizontalScrollViewEx extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public OnScrollChangedListener onScrollChangedListener;

    public HorizontalScrollViewEx(Context context) {
        super(context);
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Ends a running fling where it is.
     */
    public void stopScroll() {
        smoothScrollBy(0, 0);
    }

    private int scrollDeltaFor(View child) {
        if (child == null) {
            return 0;
        }
        Rect rect = new Rect();
        child.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(child, rect);
        return computeScrollDeltaToGetChildRectOnScreen(rect);
    }

    /**
     * Scrolls just far enough for the child to be fully visible.
     */
    public void scrollToChild(View child) {
        int delta = scrollDeltaFor(child);
        if (delta != 0) {
            scrollBy(delta, 0);
        }
    }

    public void smoothScrollToView(View child) {
        int delta = scrollDeltaFor(child);
        if (delta != 0) {
            smoothScrollBy(delta, 0);
        }
    }
}
