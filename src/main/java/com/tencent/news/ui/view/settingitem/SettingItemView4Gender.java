/*
 * A SettingItemView subclass that inflates setting_item_gender and, after the base initOnAttach,
 * restyles the right and left texts. isNick picks one pair of right-text colors and
 * usesAlternateTheme picks within that pair; isNick is read only in initOnAttach, so setIsNick
 * must be called first for it to count. The two overrides color rightDesc by selection and switch
 * a given option view between the bg_sex_selected and bg_sex backgrounds, each with its own text
 * color.
 */
package com.tencent.news.ui.view.settingitem;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.news.R;

import app.util.ThemeManager;
import app.util.ViewUtils;

public class SettingItemView4Gender extends SettingItemView {
    public boolean isNick;

    public SettingItemView4Gender(Context context) {
        super(context);
    }

    public SettingItemView4Gender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingItemView4Gender(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting_item_gender;
    }

    @Override
    public void initOnAttach(Context context) {
        super.initOnAttach(context);

        boolean altTheme = ThemeManager.getInstance().usesAlternateTheme();
        if (isNick) {
            rightDesc.setTextColor(Color.parseColor(altTheme? "#45484c" : "#939da8"));
        } else {
            rightDesc.setTextColor(Color.parseColor(altTheme? "#5b5e62" : "#999999"));
        }
        ViewUtils.setTextSize(rightDesc, 14.0F);
        ViewUtils.setTextColor(leftDesc, getResources().getColor(R.color.text_color_222222));
    }

    public void setIsNick(boolean b){
        isNick = b;
    }

    @Override
    public void setRightDescTextColorIfChoose(boolean selected) {
        // Ignores the theme; selection alone picks between the two fixed colors.
        if(selected){
            rightDesc.setTextColor(Color.parseColor("#222222"));
        } else {
            rightDesc.setTextColor(Color.parseColor("#969ba3"));
        }
    }

    @Override
    public void setSexTextStyle(TextView tv, boolean isChoose) {
        // A null view is ignored; otherwise isChoose sets the background and the text color
        // together, so the two never disagree.
        if (tv == null) return;

        boolean altTheme = ThemeManager.getInstance().usesAlternateTheme();
        if (isChoose) {
            tv.setBackgroundResource(R.drawable.bg_sex_selected);
            tv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            tv.setBackgroundResource(R.drawable.bg_sex);
            tv.setTextColor(Color.parseColor("#000000"));
        }
    }
}
