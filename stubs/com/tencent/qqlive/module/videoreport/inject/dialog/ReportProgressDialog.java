// Stand-in for the page-reporting SDK (videoreport): ReportProgressDialog, a ProgressDialog the SDK
// watches for exposure reports. No reports are made, so it is the plain ProgressDialog.
package com.tencent.qqlive.module.videoreport.inject.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class ReportProgressDialog extends ProgressDialog {

    public ReportProgressDialog(Context context) {
        super(context);
    }

    public ReportProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
