/*
 * A title bar variant that exposes a report-log text view taken from the title bar helper. The
 * view is looked up in initImmersiveHelper, so setReportLogClickListener has no effect until that
 * has run and the helper has returned a view.
 */
package com.tencent.news.ui.view.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AboutTitleBar extends TitleBarType1 {

    public TextView reportLogView;

    public AboutTitleBar(Context context) {
        super(context);
    }

    public AboutTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AboutTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setReportLogClickListener(View.OnClickListener onClickListener) {
        // If no report-log view was found, the listener is dropped without error.
        if (null != reportLogView) {
            reportLogView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void initImmersiveHelper() {
        super.initImmersiveHelper();
        reportLogView = this.titleBarHelper.getReportLogView();
    }

    public TextView getReportLogView() {
        return reportLogView;
    }
}
