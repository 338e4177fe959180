/*
 * Second step of account cancellation. After the layout is set, initView binds a cancel and a
 * confirm button and titles the page, then initListener wires them. Cancel returns to
 * PrivacySettingActivity, and confirm hands the activity to a ReConfirmCancellationDialog; both
 * report a cancellation event and a view click.
 */
package com.tencent.news.ui.privacy_setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import news.account.cancel.AccountCancelReporter;
import news.account.cancel.ReConfirmCancellationDialog;
import app.util.ViewUtils;
import report.api.click.ClickReporter;
import com.tencent.news.R;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.view.titlebar.TitleBarType1;

/**
 * 用户注销 - 第二步
 */
public class ConfirmCancellationActivity extends BaseActivity {
    public View cancelButton;
    public View confirmButton;

    private void initView() {
        cancelButton = findViewById(R.id.cancel_btn);
        confirmButton = findViewById(R.id.confirm_btn);

        TitleBarType1 titleBar = (TitleBarType1) findViewById(R.id.title_bar);
        titleBar.setTitleText("注销帐号");

    }

    private void initListener() {
        ViewUtils.setOnClickListener(cancelButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ConfirmCancellationActivity.this, PrivacySettingActivity.class);
                // CLEAR_TOP brings back an existing PrivacySettingActivity and finishes the
                // activities above it in the task, which drops this screen and the first
                // cancellation step when they sit above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                ListItemHelper.startActivitySafely(ConfirmCancellationActivity.this, intent);
                // Overrides the default transition right after the start request, using the none
                // and push_right_out animations.
                ConfirmCancellationActivity.this.overridePendingTransition(R.anim.none, R.anim.push_right_out);

                AccountCancelReporter.reportCancelAction("cancel_giveup_click");

                ClickReporter.getInstance().reportViewClick(v);
            }
        });

        ViewUtils.setOnClickListener(confirmButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, and the cancellation itself is left to that
                // dialog.
                ReConfirmCancellationDialog.newInstance().handleConfirm(ConfirmCancellationActivity.this);

                AccountCancelReporter.reportCancelAction("cancel_confirm_bottom_click");

                ClickReporter.getInstance().reportViewClick(v);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_cancellation);
        // initView must run before initListener, because the listeners are attached to the buttons
        // it looks up.
        initView();
        initListener();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
        boolean bDispatch = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, bDispatch, false);
        return bDispatch;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ClickReporter.getInstance().onActivityConfigurationChanged(this, newConfig);
    }
}
