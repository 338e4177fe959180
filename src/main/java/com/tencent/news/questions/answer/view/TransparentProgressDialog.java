/*
 * A dialog subclass whose only behavior is to show the progress pop-up layout as its content. Each
 * of the three constructors passes its arguments to ReportDialog and then calls init, so the
 * layout is set before the dialog can be shown.
 */
package com.tencent.news.questions.answer.view;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.news.R;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

public class TransparentProgressDialog extends ReportDialog {
    public TransparentProgressDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public TransparentProgressDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init();
    }

    public TransparentProgressDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        setContentView(R.layout.view_progress_pop_dialog_main);
    }
}
