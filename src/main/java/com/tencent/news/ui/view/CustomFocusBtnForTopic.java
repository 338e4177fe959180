/*
 * A variant whose state change sets background, text color, fixed label and accessibility text,
 * ignoring both label arguments. Every base setIsFocus overload reaches this method through the
 * base delegation. initView runs after the base inflation: it shows the unfocused state at text
 * size 14 and clears the left icon, and since setIsFocus here never sets an icon, no icon appears
 * in either state.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.newslist.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ThemeManager;
import app.util.ViewUtils;

@Deprecated
public class CustomFocusBtnForTopic extends CustomFocusBtn {
    public CustomFocusBtnForTopic(@NonNull Context context) {
        super(context);
    }

    public CustomFocusBtnForTopic(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFocusBtnForTopic(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setIsFocus(boolean isFocused, String unfocusText, String focusedText) {
        this.focused = isFocused;

        ThemeManager.getInstance().setViewBackgroundResource(this.context, focusBg, isFocused ? focusedBgResId : unfocusedBgResId);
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
        ViewUtils.setBackgroundResource(focusBg, unfocusedBgResId);
        ViewUtils.setText(focusText, "关注");
        themeSettingsHelper.setTextColor(context, focusText, unfocusedTextColor);
        ViewUtils.setTextSize(focusText, 14.0F);
        ViewUtils.setCompoundDrawable(focusText, null, 4096, 0);
    }

}
