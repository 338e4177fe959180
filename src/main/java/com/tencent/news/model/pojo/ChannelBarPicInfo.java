/*
 * Holds one skin entry for the channel bar: its validity window, day and night colors, image URLs
 * with md5 strings, and an optional extension block. checkData validates every color string before
 * the skin is used. The image fields are read and checked against disk by ChannelBarSkinData.
 */
package com.tencent.news.model.pojo;

import android.text.TextUtils;

import app.common.utils.CommonUtils2;
import app.util.CollectionUtils2;

import java.io.Serializable;

public class ChannelBarPicInfo implements Serializable {
    public static final String TAG = "ChannelBarSkinPic";
    public static final long serialVersionUID = -8877122579908892427L;

    /**
     * duringValidTime parses both values as whole seconds, so a millisecond or date string makes
     * the skin invalid.
     */
    public String start, end;//有效期的开始结束时间点，字符串格式为unix时间戳

    public int scale_type;//背景图的拉伸方式

    public String font_color, font_color_night;//普通字体颜色

    public String selected_color, selected_color_night;//选中字体颜色

    public String nav_color, nav_color_night;//切换栏背景颜色

    public String bg, bg_md5;//日间模式大背景图

    public String bg_night, bg_night_md5;//夜间模式大背景图

    public String bg_small, bg_small_md5;//日间模式小背景图

    public String bg_small_night, bg_small_night_md5;//夜间模式小背景图

    public String bg_default_user_icon, bg_default_user_icon_md5;//默认用户头像

    public String bg_default_home_message_icon, bg_default_home_message_icon_md5;//首页消息icon

    public String bg_default_home_search_icon, bg_default_home_search_icon_md5;//首页搜索icon

    public String bg_tab_bar_md5;//底部bar背景图

    public String dot_color, dot_color_night;

    public String style, style_night;//日间模式和夜间模式的样式

    public String bg_tab_bar;//底部bar背景图

    public String refresh_bar_color, refresh_bar_color_night;//频道页刷新条颜色

    public String refresh_bar_font_color, refresh_bar_font_color_night;//频道页刷新条字体颜色

    /**
     * Its colorList is validated in checkData, and its picList is checked for downloaded files in
     * ChannelBarSkinData.
     */
    public ExtensionSkinInfo extensionSkinInfo;

    /**
     * A null or empty color passes, since there is nothing to apply. Otherwise the color must be
     * '#' followed by exactly 6 or 8 hex digits. For example, "#FF00AA" and "#80FF00AA" pass,
     * while "#FFF" and "FF00AA" fail and are logged.
     */
    public static boolean isColorValid(String color) {
        if (TextUtils.isEmpty(color)) return true;
        //检查颜色
        boolean checkColor = color.matches("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");
        if (!checkColor) {
            CommonUtils2.getErrorHandler().d("barskinhelper", "isColorValid " + color);
        }
        return checkColor;
    }

    /**
     * Checks the twelve top-level colors (day then night for font, selected, nav, dot, refresh bar
     * and refresh bar font) and returns false at the first bad one.
     */
    public boolean checkData() {
        boolean ret = true;
        //检查颜色
        ret = isColorValid(font_color);
        if (!ret) return ret;
        ret = isColorValid(font_color_night);
        if (!ret) return ret;
        ret = isColorValid(selected_color);
        if (!ret) return ret;
        ret = isColorValid(selected_color_night);
        if (!ret) return ret;
        ret = isColorValid(nav_color);
        if (!ret) return ret;
        ret = isColorValid(nav_color_night);
        if (!ret) return ret;
        ret = isColorValid(dot_color);
        if (!ret) return ret;
        ret = isColorValid(dot_color_night);
        if (!ret) return ret;

        ret = isColorValid(refresh_bar_color);
        if (!ret) return ret;
        ret = isColorValid(refresh_bar_color_night);
        if (!ret) return ret;
        ret = isColorValid(refresh_bar_font_color);
        if (!ret) return ret;
        ret = isColorValid(refresh_bar_font_color_night);
        if (!ret) return ret;

        // A missing or empty colorList leaves ret true. Null entries are skipped, and each
        // remaining entry must pass all four of its colors.
        if (extensionSkinInfo != null && !CollectionUtils2.isEmpty(extensionSkinInfo.colorList)) {
            for (ExtensionSkinInfo.SkinColor skinColor : extensionSkinInfo.colorList) {
                if (skinColor == null) continue;
                ret = isColorValid(skinColor.normal);
                ret = ret && isColorValid(skinColor.normal_night);
                ret = ret && isColorValid(skinColor.selected);
                ret = ret && isColorValid(skinColor.selected_night);
                if (!ret) return ret;
            }
        }
        return ret;
    }
}
