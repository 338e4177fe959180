/*
 * Extends ViewPager so that page swiping can be switched off, so that horizontal drags over web
 * content go to that content first, and so that the pager's private scroller is replaced, by
 * reflection, with a ViewPagerScroller built on the pager's own interpolator. Both touch handlers
 * check the scrollable flag first. They then pass the event to ViewPager and turn any exception it
 * throws into a handled event. canScroll decides per child view whether the drag belongs to that
 * child or to the pager.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.tencent.news.webview.NewsWebView;

import app.base.core.media.player.ViewPagerScroller;

import java.lang.reflect.Field;

public class ViewPagerEx extends ViewPager {

    /**
     * Stays null if the reflective lookup in initScroller fails before the scroller is built;
     * getScroller then returns null.
     */
    public ViewPagerScroller scroller = null;
    /**
     * When false, both touch handlers return false without calling ViewPager, so the pager neither
     * intercepts nor handles any gesture.
     */
    public Boolean scrollable = true;

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
        initOverScroll();
    }

    public ViewPagerEx(Context context) {
        super(context);
        initScroller(context);
        initOverScroll();
    }

    private void initScroller(Context context) {

        try {
            // replace ViewPager's private scroller with our own, reusing its interpolator
            Field mScroller = null;
            // If either field lookup throws, the stack trace is printed and ViewPager keeps its
            // default scroller.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            // sInterpolator is a static field, which is why get is called with a null receiver.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            scroller = new ViewPagerScroller(context,
                    (Interpolator) interpolator.get(null));
            mScroller.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void initOverScroll(){

        setOverScrollMode(2); //OVER_SCROLL_NEVER = 2;

    }

 
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (!scrollable) {
            return false;
        }
        try {
            // Any exception from the base pager makes this return true, so the pager takes over
            // the gesture.
            return super.onInterceptTouchEvent(arg0);
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        try {
            // An exception here is likewise reported as a handled event.
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }
    
    /**
     * 是否可以滑动
     * 
     * @param b 是否可以滑动
     */
    public void setScrollable(boolean b) {
        scrollable = b;
    }

    public Scroller getScroller() {
        return scroller;
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Returning false means the child cannot scroll, so the pager swipes over a WebDetailView
        // that is showing its failed state.
        if ((v instanceof WebDetailView) && ((WebDetailView)v).isLoadFailed()) {
            return false;
        } else if (v instanceof NewsWebView) {
            // The sign is flipped to match ViewPager's convention, which passes a drag delta where
            // the child is asked about the opposite scroll direction.
            return ((NewsWebView) v).chackCanScrollHorizontally(-dx);
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }

    }

    /**
     * The listener (a page's tab bar) follows the pages as they scroll and settle.
     */
    public void initScroller(ViewPager.OnPageChangeListener pageListener) {
        addOnPageChangeListener(pageListener);
    }
}
