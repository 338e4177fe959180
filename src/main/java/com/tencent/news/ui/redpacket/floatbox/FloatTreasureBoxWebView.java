/*
 * WebView subclass that, in each of its three constructors, first runs the BaseWebView constructor
 * and then stores the context, makes the background transparent and enables JavaScript.
 */
package com.tencent.news.ui.redpacket.floatbox;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.webview.BaseWebView;

public class FloatTreasureBoxWebView extends BaseWebView {

    public Context context;

    public FloatTreasureBoxWebView(Context context) {
        super(context);
        initSettings(context);
    }

    private void initSettings(Context context) {
        this.context = context;
        // Colour value 0 is fully transparent ARGB, so whatever lies under the view shows wherever
        // the page draws no background.
        setBackgroundColor(0);
        getSettings().setJavaScriptEnabled(true);
    }

    public FloatTreasureBoxWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    public FloatTreasureBoxWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings(context);
    }
}
