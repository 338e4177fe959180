/*
 * Keeps a horizontal swipe inside this layout by asking the parent not to intercept as soon as a
 * finger goes down, and hands the gesture back once movement turns mostly vertical.
 * dispatchTouchEvent records the down point in downX and downY, and onTouchEvent reuses that point
 * on release to decide whether to consume a horizontal swipe.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * 横向滑动时阻止父view拦截触摸事件
 */
public class InterceptionHorizontalView extends FrameLayout {

    /**
     * Scaled system touch slop in pixels, read once in the three-argument constructor that the
     * other constructors chain to.
     */
    public int touchSlop;//最小滑动距离
    public int downX;
    public int downY;

    public InterceptionHorizontalView(Context context) {
        this(context,null);
    }

    public InterceptionHorizontalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public InterceptionHorizontalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();

        switch (action){
            case MotionEvent.ACTION_DOWN:
                // Adding 0.5 before the int cast rounds a non-negative coordinate to the nearest
                // pixel, e.g. 12.6 becomes 13.
                this.downX = (int)(ev.getX() + 0.5f);
                this.downY = (int)(ev.getY() + 0.5f);
                // Blocking the parent here, before any movement, keeps an ancestor from taking the
                // gesture on the first MOVE.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                int currentX = (int) (ev.getX() + 0.5f);
                int currentY = (int) (ev.getY() + 0.5f);
                int deltaX = currentX - this.downX;
                int deltaY = currentY - this.downY;
                //纵向移动超过最小距离且不小于横向移动时，允许父view拦截事件
                boolean first = Math.abs(deltaX) > Math.abs(deltaY);
                // Example with slop 8: dx 3 and dy 10 let the parent intercept again, while dx 12
                // and dy 10 keep it blocked.
                if (Math.abs(deltaY) > this.touchSlop && !first){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                break;

            case MotionEvent.ACTION_UP:
                int currentX = (int) (event.getX() + 0.5f);
                int currentY = (int) (event.getY() + 0.5f);
                int deltaX = currentX - this.downX;
                int deltaY = currentY - this.downY;
                boolean first = Math.abs(deltaY) > Math.abs(deltaX);
                // Consumes the release when horizontal travel exceeds the slop and is at least the
                // vertical travel, e.g. dx 20 and dy 5 return true without calling the superclass.
                if (Math.abs(deltaX) > this.touchSlop && !first) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
