/*
 * Adds the common title bar structure on top of the immersive base. It looks up the left, center
 * and right containers and the back button, and hands them to a TitleBarBuilder. It keeps the back
 * button drawable and background colour as resource ids, so ThemeManager can re-apply them.
 * Construction runs inflateLayout, which sets these defaults and then calls initImmersiveHelper
 * and onViewReady. After that, the base constructor calls applyStyle, which pushes the stored ids
 * to the views.
 */
package com.tencent.news.ui.view.titlebar.abs;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.ui.BaseActivity;

import report.api.click.ClickReporter;

import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;

import titlebar.TitleBarBuilder;

public abstract class AbsTitleBar extends AbsImmersiveTitleBar {
    /**
     * TitleBar Helper封装通用操作，扩展时优先使用Helper的api
     */
    public TitleBarBuilder titleBarHelper;
    //titlebar layout
    public RelativeLayout titleBarLayout;
    //左view
    public LinearLayout leftContent;
    //中view
    public LinearLayout centerContent;
    //右view
    public LinearLayout rightContent;
    //返回按钮
    public ImageButton backButton;
    //主题管理器
    public ThemeManager themeManager;
    //返回按钮背景
    public int backBtnResId;
    //标题栏背景
    public int titleBarBgColor;

    public AbsTitleBar(Context context) {
        this(context, null);
    }

    public AbsTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * view初始化后调用
     */
    public void onViewReady() {

    }

    /**
     * 设置返回按钮的背景
     */
    public void setBackBtnBackground(int resid) {
        // Sets the drawable directly rather than through themeManager. A later applyStyle,
        // setBackBtnResId or BaseTitleBar.resetIcons replaces it with backBtnResId.
        if (backButton != null) {
            this.backButton.setBackgroundDrawable(getResources().getDrawable(resid));
        }
    }

    /**
     * 设置返回按钮的点击事件
     */
    public void setBackBtnClickListener(OnClickListener backBtnClickListener) {
        if (backButton != null) {
            backButton.setOnClickListener(backBtnClickListener);
        }
    }

    /**
     * 设置返回按钮的样式
     */
    public void setBackBtnResId(int backBtnResId) {
        // The id is stored before it is applied, so theme refreshes reuse it.
        this.backBtnResId = backBtnResId;
        applyBackBtnResId();
    }

    /**
     * 标题栏背景
     */
    public void setTitleBarBackgroundColor(int color) {
        // Takes a colour resource id, not an ARGB value, just like the default set in
        // inflateLayout.
        titleBarBgColor = color;
        applyBgColor();

    }

    /**
     * 在inflateLayout之后调用
     */
    @Override
    public void applyStyle() {
        applyBgColor();
        applyBackBtnResId();
    }

    @Override
    public void inflateLayout() {
        super.inflateLayout();
        // 默认标题栏左侧退出按钮
        themeManager = ThemeManager.getInstance();
        backBtnResId = R.drawable.title_back_btn;
        titleBarBgColor = R.color.titlebar_background;

        titleBarLayout = (RelativeLayout) findViewById(R.id.title_bar_layout);
        leftContent = (LinearLayout) findViewById(R.id.content_left);
        centerContent = (LinearLayout) findViewById(R.id.content_center);
        rightContent = (LinearLayout) findViewById(R.id.content_right);
        backButton = (ImageButton) findViewById(R.id.title_bar_btn_back);
        // The default click closes the host. setBackBtnClickListener replaces this whole listener,
        // click report included.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
                ClickReporter.getInstance().report(v);
            }
        });

        titleBarHelper = new TitleBarBuilder(context, titleBarLayout, leftContent, centerContent, rightContent);
        // Runs after the views are found and the builder exists, but before any subclass code that
        // follows its super.inflateLayout call, and before applyStyle.
        initImmersiveHelper();
        onViewReady();
    }

    public void initImmersiveHelper() {
        if (DeviceConfig.isDebugMode()) {
            titleBarHelper.getDebugTextView();
        }
    }


    public void finishActivity() {
        // BaseActivity is checked first so that its quitActivity is used. Other activities are
        // simply finished, and any other context is left alone.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).quitActivity();
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public ImageView getBackButton() {
        return backButton;
    }

    private void applyBackBtnResId() {
        themeManager.setViewBackgroundResource(context, backButton, backBtnResId);
    }

    public void applyBgColor() {
        // When immersive, the status bar padding belongs to this view, so the whole view is
        // coloured. Otherwise only the inner layout is coloured.
        if (shouldUseImmersive()) {
            themeManager.setViewBackgroundColor(context, this, titleBarBgColor);
        } else {
            themeManager.setViewBackgroundColor(context, titleBarLayout, titleBarBgColor);
        }
    }

}
