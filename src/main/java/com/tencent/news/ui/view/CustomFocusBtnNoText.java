/*
 * Shows the state only through the background and the left icon. Its three-argument setIsFocus is
 * reached by every base overload, ignores both label arguments and never writes the label. The
 * text view therefore keeps whatever the inflated layout gives it.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ThemeManager;
import app.util.ViewUtils;

/**
 * 同 CustomFocusBtn，只是不显示文字
 */
public class CustomFocusBtnNoText extends CustomFocusBtn {
    public CustomFocusBtnNoText(@NonNull Context context) {
        super(context);
    }

    public CustomFocusBtnNoText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFocusBtnNoText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setIsFocus(boolean isFocused, String unfocusText, String focusedText) {
        this.focused = isFocused;
        ThemeManager.getInstance().setViewBackgroundResource(this.context, focusBg, isFocused ? focusedBgResId : unfocusedBgResId);
        // Uses setCompoundDrawablesSimple with flags 0 rather than the base's provider-based call,
        // so textFlags is never applied here.
        ViewUtils.setCompoundDrawablesSimple(focusText, isFocused ? focusedLeftDrawable : unfocusedLeftDrawable, 4096, 0);
        ViewUtils.setContentDescription(focusText, isFocused ? "已关注" : "关注");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_focus_btn_no_text;
    }
}
