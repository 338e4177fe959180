/*
 * Extends the SettingItemView4UCDetail row with a sign text view. initViews, after the base setup,
 * looks up userSignText in setting_item_layout_4_user_sign. initOnAttach, after the base styling,
 * gives it a fixed color when the view is present.
 */
package com.tencent.news.ui.view.settingitem;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.news.R;

public class SettingItemView4UserSign extends SettingItemView4UCDetail {

    public TextView signText;

    public SettingItemView4UserSign(Context context) {
        super(context);
    }

    public SettingItemView4UserSign(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingItemView4UserSign(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_item_layout_4_user_sign;
    }

    @Override
    public void initOnAttach(Context context) {
        super.initOnAttach(context);

        themeManager.usesAlternateTheme();
        // The null check covers a layout from getLayoutId that has no userSignText view.
        if (signText != null) {
            int color = Color.parseColor("#dddddd");
            signText.setTextColor(color);
        }
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);

        // Looked up after super.initViews, which inflates the layout returned by getLayoutId.
        signText = (TextView)findViewById(R.id.userSignText);
    }
}
