/*
 * Lets the user pick one of three private-message acceptance policies, each shown as a
 * SettingItemView2 with a check icon. A click stores the policy string "0", "1" or "2" through
 * MySwitchManager, then redraws all three icons from MySwitchStorage. The shown selection
 * therefore always follows storage, not the tapped item. onCreate finds the views and draws the
 * first selection before attaching listeners.
 */
package com.tencent.news.ui.my.msg;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.news.R;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.view.settingitem.SettingItemView2;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

import g.p.e0.n2.m0.myswitch.MySwitchManager;
import g.p.e0.n2.m0.myswitch.MySwitchStorage;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

/**
 * 私信设置
 */
public class MyMsgSettingActivity extends BaseActivity {

    public TitleBarType1 titleBar;
    public View rootView;
    public SettingItemView2 acceptAllItem, acceptFocusItem, acceptNoneItem;

    private void initView() {
        rootView = findViewById(R.id.root);
        titleBar = (TitleBarType1) findViewById(R.id.title_bar);
        titleBar.setTitleText("私信设置");
        acceptAllItem = (SettingItemView2) findViewById(R.id.accept_all_msg);
        acceptFocusItem = (SettingItemView2) findViewById(R.id.accept_my_focus_msg);
        acceptNoneItem = (SettingItemView2) findViewById(R.id.accept_no_msg);
        refreshSelection();
    }

    /**
     * Icon state comes from storage: acceptAllItem follows isDisabled, acceptFocusItem follows
     * isEnabled and acceptNoneItem follows isPartial. Each item is checked on its own, so more
     * than one or none can appear selected if storage says so.
     */
    private void refreshSelection() {
        updateItemIcon(acceptAllItem, MySwitchStorage.isDisabled());
        updateItemIcon(acceptFocusItem, MySwitchStorage.isEnabled());
        updateItemIcon(acceptNoneItem, MySwitchStorage.isPartial());
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        titleBar.applyStyle();
        acceptAllItem.applyTheme();
        acceptFocusItem.applyTheme();
        acceptNoneItem.applyTheme();
        ThemeManager.getInstance().setViewBackgroundColor(this, rootView, R.color.color_f4f6f8);
    }

    /**
     * Maps "all" to "0", "focus" to "1" and "none" to "2". savePolicy already refreshes the icons,
     * and refreshItems reads storage once more before the click is reported.
     */
    public void initListener() {
        acceptAllItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePolicy("0");
                refreshItems(MyMsgSettingActivity.this);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        acceptFocusItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePolicy("1");
                refreshItems(MyMsgSettingActivity.this);
                ClickReporter.getInstance().reportClick(v);
            }
        });
        acceptNoneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePolicy("2");
                refreshItems(MyMsgSettingActivity.this);
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg_setting);
        initView();
        initListener();
    }

    /**
     * Static wrapper used by the click listeners to redraw the icons.
     */
    public static void refreshItems(MyMsgSettingActivity activity) {
        activity.refreshSelection();
    }

    /**
     * Updates the switch, then redraws the icons from storage; outside code can reach it through
     * setPolicy.
     */
    private void savePolicy(String policy) {
        MySwitchManager.getInstance().updateSwitch(policy);
        refreshSelection();
    }

    public static void setPolicy(MyMsgSettingActivity activity, String policy) {
        activity.savePolicy(policy);
    }

    /**
     * Skips a null item or a missing right icon. Otherwise it makes the icon visible and sets the
     * selected or normal drawable, with a matching content description for screen readers.
     */
    private void updateItemIcon(SettingItemView2 itemView2, boolean isEnable) {
        if (itemView2 == null)
            return;
        ImageView iconRight = itemView2.getRightIcon();
        if (iconRight == null)
            return;
        iconRight.setVisibility(View.VISIBLE);
        if (isEnable) {
            themeSettingsHelper.setImageDrawable(this, iconRight, R.drawable.detailspage_vote_selet);
            iconRight.setContentDescription("已选中");
        } else {
            themeSettingsHelper.setImageDrawable(this, iconRight, R.drawable.detailspage_vote_selet_normal);
            iconRight.setContentDescription("未选中");
        }
    }

    /**
     * Reports the touch to ClickReporter before and after dispatch, passing along whether it was
     * handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, false, true);
        boolean b = super.dispatchTouchEvent(motionEvent);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionEvent, b, false);
        return b;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
