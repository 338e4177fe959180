/*
 * Shows a full-width sheet anchored to the bottom of the screen, with two option buttons and a
 * cancel button. Construction inflates the layout, looks up and themes the views, makes this
 * dialog their click handler, then pins the window to the bottom. A click on an option goes with
 * its ItemOptionType to the OptionClickListener set through setOptionClickListener, and the dialog
 * then closes. release dismisses the dialog and drops the listener and context.
 */
package com.tencent.news.commonutils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportDialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

public class CommonDialog extends ReportDialog implements View.OnClickListener {

    public enum ItemOptionType {
        /** 点击第一个按钮 */
        OPTION_ONE,
        /** 点击第二个按钮 */
        OPTION_TWO,
    }

    /**
     * Receives which option was pressed along with the pressed view, and is called before the
     * dialog is dismissed.
     */
    public interface OptionClickListener {
        void onOptionClick(ItemOptionType selected, View v);
    }

    public Context context;

    public LinearLayout rootLayout;

    public Button optionOneButton;

    public Button optionTwoButton;

    public Button cancelButton;

    public View divider1;

    public View divider2;

    public OptionClickListener optionClickListener;

    public CommonDialog(@NonNull Context context) {
        this(context, R.style.MMTheme_DataSheet);
    }

    public CommonDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        this.context = context;
        init();
    }

    public CommonDialog(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        // setBottom inside init forces cancelable to true, so the caller's choice is applied again
        // here to take effect.
        init();
        setCancelable(cancelable);
    }

    /**
     * Order matters: the views must be found before listeners are bound to them, and the window is
     * adjusted after setContentView has set up the content.
     */
    private void init() {
        initView();
        bindClickListeners();
        setBottom();
    }

    private void initView() {
        setContentView(R.layout.common_dialog_layout);
        rootLayout = findViewById(R.id.ll_common_dialog_root);
        optionOneButton = findViewById(R.id.bt_common_dialog_opt_one);
        optionTwoButton = findViewById(R.id.bt_common_dialog_opt_two);
        cancelButton = findViewById(R.id.bt_common_dialog_cancel);

        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        applyTheme();
    }

    /**
     * Stretches the window to full width and content height with bottom gravity, and pushes the
     * changed attributes through onWindowAttributesChanged so the window applies them. It also
     * lets a back press or a touch outside the sheet cancel the dialog.
     */
    private void setBottom() {
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.x = 0;
        windowParams.y = -1000;
        windowParams.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(windowParams);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void bindClickListeners() {
        optionOneButton.setOnClickListener(this);
        optionTwoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks inside the debounce window are not dispatched, but the click report below still
        // runs for every click.
        if (!DeviceConfig.isWithinDebounce()) {
            switch (v.getId()) {
                case R.id.bt_common_dialog_opt_one:
                    // With no listener set, the option buttons neither notify nor dismiss, so the
                    // dialog stays open; only cancel dismisses in every case.
                    if (optionClickListener != null) {
                        optionClickListener.onOptionClick(ItemOptionType.OPTION_ONE, v);
                        dismiss();
                    }
                    break;
                case R.id.bt_common_dialog_opt_two:
                    if (optionClickListener != null) {
                        optionClickListener.onOptionClick(ItemOptionType.OPTION_TWO, v);
                        dismiss();
                    }
                    break;
                case R.id.bt_common_dialog_cancel:
                    dismiss();
                    break;
                default:
                    break;
            }
        }

        ClickReporter.getInstance().report(v);
    }

    /**
     * A replaced listener takes effect on the next click, and passing null makes both option
     * buttons inert.
     */
    public void setOptionClickListener(OptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    /**
     * 设置两个按钮文本信息
     *
     * @param optionOneTxt 第一个按钮文本信息
     * @param optionTwoTxt 第二个按钮文本信息
     */
    public void setButtonTexts(final String optionOneTxt, final String optionTwoTxt) {
        if (optionOneButton != null) {
            optionOneButton.setText(optionOneTxt);
        }
        if (optionTwoButton != null) {
            optionTwoButton.setText(optionTwoTxt);
        }
    }

    /**
     * Runs during construction; if the root layout lacks the current theme tag, the buttons and
     * dividers keep the look the layout defines.
     */
    public void applyTheme() {
        // 仅在根布局带有当前主题标记时应用主题资源
        if (!ThemeManager.hasCurrentThemeTag(rootLayout)) {
            return;
        }
        ThemeManager.getInstance().setButtonTextColor(context, optionOneButton,
                R.color.text_color_111111);
        ThemeManager.getInstance().setViewBackgroundResource(context, optionOneButton,
                R.drawable.guest_pop_btn_selector_new);
        ThemeManager.getInstance().setButtonTextColor(context, optionTwoButton,
                R.color.text_color_111111);
        ThemeManager.getInstance().setViewBackgroundResource(context, optionTwoButton,
                R.drawable.guest_pop_btn_selector_new);
        ThemeManager.getInstance().setButtonTextColor(context, cancelButton,
                R.color.text_color_111111);
        ThemeManager.getInstance().setViewBackgroundResource(context, cancelButton,
                R.drawable.guest_pop_btn_selector_new);

        ThemeManager.getInstance().setViewBackgroundColor(context, divider1,
                R.color.color_e3e3e3);
        ThemeManager.getInstance().setViewBackgroundColor(context, divider2,
                R.color.color_e3e3e3);
    }

    /**
     * Dismisses the dialog if it is still visible and clears the listener and context. After this,
     * applyTheme would pass a null context to ThemeManager, so release should be the last call.
     */
    public void release() {
        if (isShowing()) {
            dismiss();
        }
        if (optionClickListener != null) {
            optionClickListener = null;
        }
        if (context != null) {
            context = null;
        }
    }
}
