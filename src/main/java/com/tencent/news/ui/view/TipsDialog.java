/*
 * Shows a tip dialog with an icon, title, message and two buttons, laid out by tips_dialog. The
 * Builder makes the dialog and runs initView at once, so the view fields exist before any setter
 * writes to them. Each setter changes the dialog's views directly and create returns that same
 * instance without showing it. The checkbox is made visible only when OemConfig reports the
 * matching OEM.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

import app.article.meta.OemConfig;

public class TipsDialog extends ReportDialog {

    public Button leftButton;
    public Context context;
    public ImageView iconView;
    public Button rightButton;
    /**
     * Made visible only in initView's OEM branch; otherwise it keeps whatever visibility the
     * layout gives it.
     */
    public CheckBox splashFlagBox;
    public TextView messageView;
    public TextView titleView;

    public static final class Builder {
        public TipsDialog dialog;
        public Context context;

        /**
         * initView must run here, before any setter dereferences the view fields; a TipsDialog
         * built with its own constructor alone has them all null.
         */
        public Builder(Context context) {
            this.dialog = new TipsDialog(context);
            this.dialog.initView();
            this.context = context;
        }

        public Builder setIcon(int i) {
            this.dialog.iconView.setImageDrawable(this.context.getResources().getDrawable(i));
            return this;
        }

        public Builder setTitle(int i) {
            this.dialog.titleView.setText(this.context.getResources().getString(i));
            return this;
        }

        public Builder setMessage(String message) {
            this.dialog.messageView.setText(message);
            return this;
        }

        public Builder setRightButton(int i, View.OnClickListener onClickListener) {
            this.dialog.rightButton.setText(this.context.getResources().getString(i));
            this.dialog.rightButton.setOnClickListener(onClickListener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setLeftButton(int i, View.OnClickListener onClickListener) {
            this.dialog.leftButton.setText(this.context.getResources().getString(i));
            this.dialog.leftButton.setOnClickListener(onClickListener);
            return this;
        }

        /**
         * Returns the one dialog held by this Builder, so repeated calls give the same instance;
         * the caller still has to show it.
         */
        public TipsDialog create() {
            return this.dialog;
        }
    }

    public TipsDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void initView() {
        // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView,
        // which is why it comes first.
        requestWindowFeature(1);
        setContentView(R.layout.tips_dialog);
        this.iconView = (ImageView) findViewById(R.id.icon);
        this.titleView = (TextView) findViewById(R.id.title);
        this.messageView = (TextView) findViewById(R.id.message);
        this.rightButton = (Button) findViewById(R.id.buttonRight);
        this.leftButton = (Button) findViewById(R.id.buttonLeft);
        this.splashFlagBox = (CheckBox) findViewById(R.id.is_splash_flag);
        // Replaces the window's default background with the dialog's own drawable.
        getWindow().setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.tips_dialog_bg));
        if (OemConfig.getInstance().isIvviOem()) {
            this.splashFlagBox.setVisibility(View.VISIBLE);
        }
    }
}
