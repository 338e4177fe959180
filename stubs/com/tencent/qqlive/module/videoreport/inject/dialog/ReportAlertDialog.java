// Stand-in for the page-reporting SDK (videoreport): ReportAlertDialog, an AlertDialog the SDK
// watches for exposure reports. No reports are made, so it is the plain AlertDialog.
package com.tencent.qqlive.module.videoreport.inject.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ReportAlertDialog extends AlertDialog {

    protected ReportAlertDialog(Context context) {
        super(context);
    }

    protected ReportAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ReportAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
