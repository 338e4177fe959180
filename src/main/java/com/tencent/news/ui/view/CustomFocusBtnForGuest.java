/*
 * A variant with its own layout whose state change swaps only the label and the background. The
 * base one- and two-argument setIsFocus forms delegate to the overridden three-argument form, so
 * every call ends here, and the passed labels are always replaced by the fixed default labels.
 * initView paints the unfocused state at text size 14 with no left icon. Text color is set there
 * once and does not follow the state.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.newslist.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ThemeManager;
import app.util.ViewUtils;

public class CustomFocusBtnForGuest extends CustomFocusBtn {
    public CustomFocusBtnForGuest(@NonNull Context context) {
        super(context);
    }

    public CustomFocusBtnForGuest(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFocusBtnForGuest(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setIsFocus(boolean isFocused, String unfocusText, String focusedText) {
        this.focused = isFocused;

        ViewUtils.setText(focusText, isFocused ? "已关注" : "关注");
        ThemeManager.getInstance().setViewBackgroundResource(this.context, focusBg, isFocused ? focusedBgResId : unfocusedBgResId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_focus_btn_for_guest;
    }

    @Override
    public void initView() {
        super.initView();
        ViewUtils.setBackgroundResource(focusBg, unfocusedBgResId);
        ViewUtils.setText(focusText, "关注");
        themeSettingsHelper.setTextColor(context, focusText, unfocusedTextColor);
        ViewUtils.setTextSize(focusText, 14.0F);
        ViewUtils.setCompoundDrawable(focusText, null, 4096, 0);

    }


}
