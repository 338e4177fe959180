/*
 * A title bar that inflates the layout named by getLayoutResId into itself and looks up its back
 * button, right button, centre and left titles, bottom line and root by id. initView runs from
 * every constructor, sets up these views and then applies theme colours and backgrounds to those
 * that exist. Each view lookup may yield null, so each later use checks for null first.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.news.R;

import app.util.ThemeManager;

public class BaseTitleBar4CpTagTopic extends FrameLayout {
    public static final String TAG = "BaseTitleBar4CpTagTopic";
    public Context context;
    public View contentView;
    public ViewGroup rootLayout;
    public ViewGroup titleLayout;
    public TextView titleView;
    public TextView leftTitleView;
    public Button backButton;
    public View rightButton;
    public View bottomLine;
    /**
     * The base class returns 0; initView inflates whatever this returns while the constructor
     * runs, so an override must not depend on fields that a subclass constructor sets.
     */
    public int getLayoutResId() {
        return 0;
    }

    public BaseTitleBar4CpTagTopic(Context context) {
        super(context);
        initView(context);
    }

    public BaseTitleBar4CpTagTopic(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseTitleBar4CpTagTopic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * An empty or null title leaves both title views unchanged, and a non-empty one is written to
     * both the centre and the left title.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (titleView != null) {
                titleView.setText(title);
            }
            if (leftTitleView != null) {
                leftTitleView.setText(title);
            }
        }
    }

    /**
     * Colours the titles, back button and bottom line through ThemeManager, and then sets the
     * content background from transparentTitle.
     */
    public void applyTheme() {
        if (leftTitleView != null) {
            ThemeManager.getInstance().setTextColor(context, leftTitleView, R.color.cp_titlebar_title_color);
        }
        if (titleView != null) {
            ThemeManager.getInstance().setTextColor(context, titleView, R.color.cp_titlebar_title_color);
        }

        if (backButton != null) {
            ThemeManager.getInstance().setViewBackground(context, backButton, R.drawable.title_back_btn);
        }
        if (bottomLine != null) {
            ThemeManager.getInstance().setViewBackgroundColor(context, bottomLine, R.color.cp_tag_topic_title_bar_bottom_line);
        }
        applyBackground(!transparentTitle);
    }

    /**
     * When true, the content view's background is the transparent colour; otherwise it is the main
     * page background colour.
     */
    public void applyBackground(boolean transparent) {
        if (transparent) {
            if (contentView != null) {
                ThemeManager.getInstance().setViewBackgroundColor(context, contentView, R.color.transparent);
            }
        } else {
            if (contentView != null) {
                ThemeManager.getInstance().setViewBackgroundColor(context, contentView, R.color.cp_main_bg);
            }
        }
    }

    public void initView(Context c) {
        this.context = c;
        // Inflating with attachToRoot true returns this bar itself, so contentView is this
        // FrameLayout rather than the layout's own root.
        contentView = LayoutInflater.from(this.context).inflate(getLayoutResId(), this, true);
        backButton = (Button) findViewById(R.id.btnleft);
        rightButton = findViewById(R.id.btnRight);
        titleLayout = (ViewGroup) findViewById(R.id.layoutTitle);
        titleView = (TextView) findViewById(R.id.tvTitle);
        leftTitleView = (TextView) findViewById(R.id.tvTitleLeft);
        bottomLine = findViewById(R.id.line);

        rootLayout = (ViewGroup) findViewById(R.id.root);

        applyTheme();
    }

    /**
     * Read by applyTheme when it chooses the background; changing it later takes effect only after
     * applyTheme or applyBackground runs again.
     */
    public boolean transparentTitle = false;

    public TextView getTitleView() {
        return titleView;
    }

    public Button getBackButton() {
        return backButton;
    }

    public View getRightButton() {
        return rightButton;
    }

    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    /**
     * 获取标题栏高度
     */
    public int getTitleBarHeight() {
        // Reads a fixed dimension resource, not the measured height of the view.
        return context.getResources().getDimensionPixelSize(R.dimen.D49);
    }
}
