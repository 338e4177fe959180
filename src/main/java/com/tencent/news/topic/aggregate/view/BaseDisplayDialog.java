/*
 * A ReportDialog base whose every constructor runs a fixed setup: initView, then refreshLayout,
 * which sizes the window to screen width and display height, then initListener, then the
 * onInitDone hook. Subclasses override these steps to build content and react. Because the steps
 * run inside the superclass constructor, a subclass's own field initializers have not yet run when
 * its overrides execute.
 */
package com.tencent.news.topic.aggregate.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.tencent.news.ui.BaseActivity;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.lib.util.DeviceConfig;
import report.api.click.ClickReporter;

/**
 * 弹窗基本类
 **/

public class BaseDisplayDialog extends ReportDialog {

    public Context context;
    public View contentView;

    public BaseDisplayDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BaseDisplayDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        init();
    }

    public BaseDisplayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    /**
     * initListener depends on contentView, which an initView override is expected to set, so
     * initView must come first.
     */
    private void init() {
        initView();
        refreshLayout();
        initListener();
        onInitDone();
    }

    // 设置弹层的宽高
    private void setWindowSize() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = DeviceConfig.getScreenWidth();
        lp.height = DeviceConfig.getDisplayHeight();
        getWindow().setAttributes(lp);
    }

    public void initView(){
        setCanceledOnTouchOutside(true);
    }

    public void initListener(){
        // contentView stays null in the base, so a base instance attaches no listener. When set,
        // tapping the content dismisses the dialog and reports the click.
        if (contentView != null) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context != null && isShowing()) {
                        dismiss();
                    }
                    ClickReporter.getInstance().report(view);
                }
            });
        }
    }

    public void refreshLayout(){
        setWindowSize();
    }

    public boolean isActivityAlive() {
        // Requires the context to be a BaseActivity, since it is cast to that type to read
        // isFinishing.
        return (context != null && !((BaseActivity) context).isFinishing());
    }

    /**
     * Called last in construction; it does nothing here.
     */
    public void onInitDone() {
    }
}
