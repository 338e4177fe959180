/*
 * Section header for the follow page. It inflates a title text and a thin divider into this
 * FrameLayout, then themes them. All three constructors store the context before init, because
 * inflation and theming both read that field.
 */
package com.tencent.news.ui.my.focusfans.focus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ThemeManager;

public class MyFocusChildTitleBar extends FrameLayout {

    public Context context;

    public TextView titleView;

    public View thinLine;

    public MyFocusChildTitleBar(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MyFocusChildTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MyFocusChildTitleBar(@NonNull Context context, @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        initView();
    }

    private void initAttributes() {
    }

    private void initView() {
        // Children are attached directly to this FrameLayout. The ids below are looked up on this
        // view after inflation.
        LayoutInflater.from(context).inflate(R.layout.view_my_focus_sub_title_bar, this, true);
        titleView = (TextView) findViewById(R.id.title);
        thinLine = findViewById(R.id.thin_line);

        applyTheme();
    }

    /**
     * Needs the layout to contain the title id. Otherwise titleView is null and this call throws.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }
    
    /**
     * Unlike MyFocusQaTitleBar, no null checks are made here. The layout must provide both the
     * title and thin_line views.
     */
    public void applyTheme() {
        ThemeManager.getInstance().setViewBackgroundColor(context, this, R.color.cp_main_bg);
        ThemeManager.getInstance().setTextColor(context, titleView, R.color.color_161a24);
        ThemeManager.getInstance()
                .setViewBackgroundColor(context, thinLine, R.color.global_list_item_divider_color);
    }

}
