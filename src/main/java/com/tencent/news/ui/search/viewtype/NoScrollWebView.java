/*
 * A BaseWebView whose overScrollBy always reports a current scroll position of zero to the base
 * class and passes every other argument unchanged.
 */
package com.tencent.news.ui.search.viewtype;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.webview.BaseWebView;

/**
 * overScrollBy 时将当前滚动位置固定为 0
 */
public class NoScrollWebView extends BaseWebView {
    public NoScrollWebView(Context context) {
        super(context);
    }

    public NoScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // The base adds the delta to the position, so a deltaY of 30 targets 30 instead of the
        // current scrollY plus 30, before range clamping.
        return super.overScrollBy(deltaX, deltaY, 0, 0, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
