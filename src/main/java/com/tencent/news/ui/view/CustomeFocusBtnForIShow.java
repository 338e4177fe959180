/*
 * A variant whose state change touches only the label, its color and its accessibility text, using
 * fixed labels in place of the arguments; every base setIsFocus overload ends here. After the base
 * inflation, initView sets its own pair of text colors, shows the unfocused label and clears the
 * left icon. The background is never changed after inflation, so both states keep the layout's
 * background.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.newslist.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ThemeManager;
import app.util.ViewUtils;

public class CustomeFocusBtnForIShow extends CustomFocusBtn {
    public CustomeFocusBtnForIShow(@NonNull Context context) {
        super(context);
    }

    public CustomeFocusBtnForIShow(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomeFocusBtnForIShow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setIsFocus(boolean isFocused, String unfocusText, String focusedText) {
        this.focused = isFocused;

        ThemeManager.getInstance().setTextColor(this.context, focusText, isFocused ? focusedTextColor : unfocusedTextColor);
        ViewUtils.setText(focusText, isFocused ? "已关注" : "关注");
        ViewUtils.setContentDescription(focusText, isFocused ? "已关注" : "关注");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_focus_btn_no_text;
    }

    @Override
    public void initView() {
        super.initView();
        // Assigned after inflation and before the first paint, replacing the inherited defaults; a
        // later setFocusTextColor call still overrides them.
        focusedTextColor = R.color.color_BBBBBB;
        unfocusedTextColor = R.color.common_green;
        ViewUtils.setText(focusText, "关注");
        ThemeManager.getInstance().setTextColor(this.context, focusText, unfocusedTextColor);
        ViewUtils.setCompoundDrawable(focusText, null, 4096, 0);

    }


}
