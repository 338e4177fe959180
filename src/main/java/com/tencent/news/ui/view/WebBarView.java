/*
 * Builds a browser-style toolbar by inflating web_bar_view_layout into itself and holding its
 * back, forward and refresh buttons. Callers attach click listeners and toggle back and forward
 * enablement through the setters. applyTheme redraws the toolbar background through the shared
 * ThemeManager, using the context saved at construction.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tencent.news.R;

import app.util.ThemeManager;

public class WebBarView extends RelativeLayout {

    public Context context;
    public ThemeManager themeManager = null;
    public RelativeLayout toolBar;
    public ImageButton backButton, forwardButton, refreshButton;

    /**
     * Calls the two-argument super constructor directly instead of chaining, and still runs
     * initView.
     */
    public WebBarView(Context context) {
        super(context, null);
        initView(context);
    }

    public WebBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Every setter dereferences the button fields without a null check, so these lookups must
     * succeed. A layout missing one of these ids makes that setter throw.
     */
    private void initView(Context context) {
        this.context = context;
        themeManager = ThemeManager.getInstance();
        LayoutInflater.from(this.context).inflate(R.layout.web_bar_view_layout, this, true);

        toolBar = (RelativeLayout) findViewById(R.id.web_tool_bar);
        backButton = (ImageButton) findViewById(R.id.web_back_btn);
        forwardButton = (ImageButton) findViewById(R.id.web_forward_btn);
        refreshButton =(ImageButton) findViewById(R.id.web_refresh_btn);        
    }
    
    public void setBtnBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }
    
    public void setBtnBackEnable(boolean enable) {
        backButton.setEnabled(enable);
    }
    
    public void setBtnForwardClickListener(View.OnClickListener listener) {
        forwardButton.setOnClickListener(listener);
    }
    
    public void setBtnForwardEnable(boolean enable) {
        forwardButton.setEnabled(enable);
    }
    
    public void setBtnRefreshClickListener(View.OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }
    
    /**
     * Can be called again after a theme switch; it reuses the context stored by initView.
     */
    public void applyTheme() {
        themeManager.setViewBackground(context, toolBar, R.drawable.web_bar_bg);
    }
}
