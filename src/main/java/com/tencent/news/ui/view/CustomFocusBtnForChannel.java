/*
 * A join-style variant with its own layout and state colors. initView lets the base inflate the
 * layout first, then replaces the inherited background and color ids and paints the unjoined
 * state. Only the one-argument setIsFocus is replaced; it goes through the shared ThemeManager
 * instance rather than themeSettingsHelper. The two- and three-argument forms keep the base
 * behaviour.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.newslist.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.GreyModeUtil;
import app.util.ThemeManager;
import app.util.ViewUtils;

@Deprecated
public class CustomFocusBtnForChannel extends CustomFocusBtn {
    public CustomFocusBtnForChannel(@NonNull Context context) {
        super(context);
    }

    public CustomFocusBtnForChannel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFocusBtnForChannel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setIsFocus(boolean isFocused) {
        // The left icon cleared in initView is left as it is; only background, color, label and
        // accessibility text change.
        this.focused = isFocused;
        ThemeManager.getInstance().setViewBackgroundResource(this.context, focusBg, isFocused ? focusedBgResId : unfocusedBgResId);
        ThemeManager.getInstance().setTextColor(this.context, focusText, isFocused ? focusedTextColor : unfocusedTextColor);
        ViewUtils.setText(focusText, isFocused ? "已加入" : "加入");
        ViewUtils.setContentDescription(focusText, isFocused ? "已加入" : "加入");
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_custom_focus_btn_channel;
    }

    @Override
    public void initView() {
        super.initView();
        focusedBgResId = R.drawable.channel_news_list_grey_corner_bg;
        // Grey mode is read once at construction; a button that already exists keeps the unjoined
        // background chosen here.
        unfocusedBgResId = GreyModeUtil.isEnabled() ? R.drawable.channel_news_list_red_mode_corner_bg : R.drawable.channel_news_list_red_corner_bg;
        focusedTextColor = R.color.color_BBBBBB;
        unfocusedTextColor = R.color.common_green;
        // Painted directly before any setIsFocus call, so a fresh button already shows the
        // unjoined state.
        ViewUtils.setBackgroundResource(focusBg, unfocusedBgResId);
        ViewUtils.setText(focusText, "加入");
        ThemeManager.getInstance().setTextColor(this.context, focusText, unfocusedTextColor);
        ViewUtils.setCompoundDrawable(focusText, null, 4096, 0);
    }
}
