/*
 * Defines a follow button variant with its own layout. It uses a green unfocused text colour and a
 * dark unfocused background, or a grey background in grey mode. setIsFocus swaps the background,
 * text colour, label and accessibility description by focus state.
 */
package com.tencent.news.ui.topic.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.R;
import com.tencent.news.ui.view.CustomFocusBtn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.GreyModeUtil;
import app.util.ThemeManager;
import app.util.ViewUtils;

@Deprecated
public class InsertTLCpFocusBtn extends CustomFocusBtn {

    public InsertTLCpFocusBtn(@NonNull Context context) {
        super(context);
    }

    public InsertTLCpFocusBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InsertTLCpFocusBtn(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_topic_page_custom_focus_btn;
    }

    @Override
    public void initView() {
        super.initView();

        // These are set after super.initView() and then applied at once to the background and
        // label.
        unfocusedTextColor = R.color.color_02fd76;
        unfocusedBgResId = GreyModeUtil.isEnabled() ? R.drawable.grey_corner_bg : R.drawable.common_layout_bg_1e2037;

        ViewUtils.setBackgroundResource(focusBg, unfocusedBgResId);
        ViewUtils.setText(focusText, "关注");
        ViewUtils.setTextColor(focusText, getResources().getColor(unfocusedTextColor));
        ViewUtils.setCompoundDrawable(focusText, null, 4096, 0);
    }

    @Override
    public void setIsFocus(boolean focused, String unfocus, String focus) {
        this.focused = focused;
        // The background goes through the theme manager, while the text colour is set directly
        // from resources.
        ThemeManager.getInstance().setViewBackgroundResource(context, this, focused ? focusedBgResId : unfocusedBgResId);
        ViewUtils.setTextColor(focusText, getResources().getColor(focused ? focusedTextColor : unfocusedTextColor));
        ViewUtils.setText(focusText, focused ? focus : unfocus);
        // The accessibility description is fixed per state and ignores the unfocus and focus
        // strings passed in.
        ViewUtils.setContentDescription(focusText, focused ? "已关注" : "关注");
    }
}
