/*
 * Stacks an inflated head view above a WebView and lets the user pull the page down past its top
 * to reveal the head, then animates the head closed. The web view's layout callback sets the drag
 * state once the page sits at scroll zero and is pulled beyond its top. From then on, move events
 * are intercepted and turned into a damped head height. On release a Scroller shrinks that height
 * back to zero through computeScroll. The head height lives only in the head's layout params,
 * which measure, layout and the animation all read.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Scroller;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.webview.BaseWebView;

import app.media.player.LayoutListener;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;

public class OverScrollView extends ViewGroup {

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    /**
     * Shared by the web view callback, both touch handlers and computeScroll; only the callback
     * sets dragging, and every DOWN event resets it to idle.
     */
    public int state = STATE_IDLE;
    public static final int SCROLL_DURATION = 500;

    public Scroller scroller;
    public float lastTouchY;
    public int startHeadHeight;

    /**
     * Drag length beyond which pulling is damped further; onFinishInflate replaces it with one
     * fifth of the display height.
     */
    public int maxHeadHeight = 200;

    public WebView webView;
    public View headView;
    public TextView urlTipsView;
    public float tolerance;

    public OverScrollView(Context context) {
        super(context);
        initView(context);
    }

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public enum Tolerance {
        LOW(0.9f),
        MIDDLE(0.6f),
        HIGH(0.3f);

        public float mTolerance;
        Tolerance(float tolerance) {
            mTolerance = tolerance;
        }

        public float getValue() {
            return mTolerance;
        }
    }
    public void setTolerance(Tolerance tolerance) {
        this.tolerance = tolerance.getValue();
    }

    /**
     * A null or empty url returns early and leaves any earlier text in place; otherwise the url
     * fills the url_tips format string.
     */
    public void setUrlTips(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (urlTipsView != null) {
            urlTipsView.setText(String.format(getResources().getString(R.string.url_tips), url));
        }
    }


    private void initView(Context context) {
        scroller = new Scroller(context);
        tolerance = Tolerance.HIGH.getValue();
    }


    @Override
    public void computeScroll() {
        if (STATE_DRAGGING != state && scroller.computeScrollOffset()) {
            // The scroller runs from 0 to startHeadHeight, so this offset falls from the released
            // height to 0; with startHeadHeight 120, a current Y of 30 gives a head 90 high.
            int offset = startHeadHeight - scroller.getCurrY();
            // 偏移与头部当前高度相同时减一，保证高度发生变化
            if (offset != 0 && headView.getMeasuredHeight() == offset) {
                offset--;
            }
            setHeadHeight(offset);
            invalidate();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Read before the head is added, so child 0 here is the web view declared in XML.
        if (getChildCount() > 0) {
            this.webView = (WebView) getChildAt(0);
        }
        headView = LayoutInflater.from(getContext()).inflate(R.layout.overscroll_head, null);
        if (headView != null) {
            urlTipsView = (TextView) headView.findViewById(R.id.url_tips);
        }
        if (webView instanceof BaseWebView) {
            ((BaseWebView) webView).setOverScrollHandler(overScrollHandler);
        }

        // The head was inflated without a parent and so has no layout params until addView
        // supplies defaults; setHeadHeight and setHeadWidth below depend on them and would do
        // nothing before this call.
        addView(headView, 0);

        setHeadHeight(0);
        setHeadWidth(-1);
        maxHeadHeight = DeviceConfig.getDisplayHeight() / 5;
    }

    public void refreshTheme() {
        applyTheme(ThemeManager.getInstance());
    }

    public void applyTheme(ThemeManager themeManager) {
        if (themeManager == null) {
            return;
        }
        themeManager.setViewBackgroundColor(getContext(), headView, R.color.over_scroll_view_background_color);
        themeManager.setTextColor(getContext(), urlTipsView, R.color.text_color_898989);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float currentY = ev.getY();
        float currentX = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                state = STATE_IDLE;
                lastTouchY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (STATE_DRAGGING == state) {
                    // dragging event should be processed exclusively
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        int left = 0;
        headView.layout(left, top, left + headView.getMeasuredWidth(), top + headView.getMeasuredHeight());
        top += headView.getMeasuredHeight();
        webView.layout(left, top, left + webView.getMeasuredWidth(), top + webView.getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The head is measured exactly at its layout-param height, while the web view always gets
        // the full container height, so during a pull the page extends below the container by the
        // head height.
        headView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getHeadHeight(), MeasureSpec.EXACTLY));
        webView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentY = event.getY();
        float currentX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                state = STATE_IDLE;
                lastTouchY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (STATE_DRAGGING == state) {
                    // Distance is taken from the DOWN position, not the previous move; an upward
                    // drag gives a negative height, which setHeadHeight ignores.
                    int delta = (int) (currentY - lastTouchY);
                    double deltaTolerant = delta * 0.5;
                    // Past the cap only a fifth of the excess counts: with maxHeadHeight 200, a
                    // 600 pixel drag halves to 300, then (300 - 200) * 0.2 + 200 = 220.
                    if (deltaTolerant > maxHeadHeight) {
                        deltaTolerant = (deltaTolerant - maxHeadHeight) * 0.2 + maxHeadHeight;
                    }
                    setHeadHeight((int) deltaTolerant);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release always ends dragging; the close animation starts only if the head is
                // open, scrolling Y from 0 to its height over SCROLL_DURATION milliseconds.
                state = STATE_SETTLING;
                startHeadHeight = getHeadHeight();
                if (startHeadHeight > 0) {
                    scroller.startScroll(0, 0, 0, startHeadHeight, SCROLL_DURATION);
                    invalidate();
                }
                break;
        }
        return false;
    }

    public LayoutListener overScrollHandler = new LayoutListener() {
        @Override
        public void onLayoutChanged(int left, int top, int right,
                                    int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom, boolean isLayoutChanged) {
            // A layout top below -5 while the page is at scroll zero switches to dragging, which
            // makes the next MOVE events intercepted.
            if (isWebViewAtTop() && top < -5)  {
                state = STATE_DRAGGING;
            }
        }
    };

    private boolean isWebViewAtTop() {
        return webView.getScrollY() == 0;
    }

    private void setHeadHeight(int height) {
        // A negative height leaves the previous one in place; requestLayout leads to onMeasure,
        // which reads the new height back through getHeadHeight.
        if (headView == null || height < 0) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = height;
            headView.requestLayout();
        }
    }

    private void setHeadWidth(int width) {
        if (headView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            headView.requestLayout();
        }
    }

    private int getHeadHeight() {
        if (headView == null) {
            return 0;
        }
        ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();
        if (layoutParams != null) {
            return layoutParams.height;
        }
        return 0;
    }

    public void onThemeChanged() {
        refreshTheme();
    }
}
