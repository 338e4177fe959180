/*
 * An alert dialog built on the reporting AlertDialog base; it passes its three constructor forms
 * straight to the parent and reports a style value of 0.
 */
package com.tencent.tavcam.ui.common.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.qqlive.module.videoreport.inject.dialog.ReportAlertDialog;

public class CommonDialog extends ReportAlertDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context,  boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public int getStyle() {
        return 0;
    }
}
