/*
 * A SettingItemView subclass that keeps the base layout and, after the base initOnAttach, recolors
 * rightDesc using isNick and the alternate theme, sets its text size to 14 and gives leftDesc
 * text_color_222222. isNick is read only there, so setIsNick must be called before initOnAttach
 * for the choice to apply.
 */
package com.tencent.news.ui.view.settingitem;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.tencent.news.R;

import app.util.ThemeManager;
import app.util.ViewUtils;

public class SettingItemView4UCDetail extends SettingItemView {

    public boolean isNick;

    public SettingItemView4UCDetail(Context context) {
        super(context);
    }

    public SettingItemView4UCDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingItemView4UCDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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
}
