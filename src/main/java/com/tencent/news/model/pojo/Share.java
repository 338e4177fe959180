/*
 * Describes one share target: its id and name, either a drawable logo or an icon-font glyph with
 * colour and text-size resources, plus tip and red-packet flags. Each constructor sets a different
 * subset of fields, and every field it skips keeps its default. The constructors that take an int
 * icon-font resource look up its string through the application's resources during construction,
 * so the application must already exist.
 */
package com.tencent.news.model.pojo;

import com.tencent.news.c_share.R;

import app.common.utils.CommonUtils2;

public class Share {
    /**
     * Only the constructor that takes mediaUrl sets this, by copying logo. Otherwise it stays 0
     * until setCircleLogo is called.
     */
    public int circleLogo;
    public int iconFontColorRes = R.color.share_iconfont_color;
    public String iconFontName;
    public int iconFontTextSizeRes = R.dimen.normal_share_icon_font_text_size;
    public int id;
    public boolean isShowRedpacket;
    public boolean isShowTips = false;
    public int logo;
    public String mediaUrl;
    public String shareName;
    /**
     * Starts at -1 and has no setter, so it changes only when a caller assigns the public field
     * directly.
     */
    public int tipsLogo = -1;
    public int tipsNum;

    public Share(int id, int logo, String shareName, String mediaUrl) {
        this.id = id;
        this.logo = logo;
        this.shareName = shareName;
        this.circleLogo = logo;
        this.mediaUrl = mediaUrl;
    }

    public Share(int id, int logo, String shareName) {
        this.id = id;
        this.logo = logo;
        this.shareName = shareName;
    }

    /**
     * Here the second argument is the icon-font name. In the int-resource constructors below, the
     * second argument is the share name. The overload is chosen by the third argument's type:
     * String here, int below.
     */
    public Share(int id, String iconFontName, String shareName) {
        this.id = id;
        this.iconFontName = iconFontName;
        this.shareName = shareName;
    }

    public Share(int id, String shareName, int iconFontNameRes) {
        this.id = id;
        this.iconFontName = CommonUtils2.getApplication().getResources().getString(iconFontNameRes);
        this.shareName = shareName;
    }

    /**
     * Works like the three-argument resource constructor but also replaces the default icon
     * colour. The text size keeps its default.
     */
    public Share(int id, String shareName, int iconFontNameRes, int iconFontColorRes) {
        this.id = id;
        this.iconFontName = CommonUtils2.getApplication().getResources().getString(iconFontNameRes);
        this.shareName = shareName;
        this.iconFontColorRes = iconFontColorRes;
    }

    public Share(int id, String shareName, int iconFontNameRes, int iconFontColorRes, int iconFontTextSizeRes) {
        this.id = id;
        this.iconFontName = CommonUtils2.getApplication().getResources().getString(iconFontNameRes);
        this.shareName = shareName;
        this.iconFontColorRes = iconFontColorRes;
        this.iconFontTextSizeRes = iconFontTextSizeRes;
    }

    public int getId() {
        return this.id;
    }

    public int getLogo() {
        return this.logo;
    }

    public int getCircleLogo() {
        return this.circleLogo;
    }

    public String getShareName() {
        return this.shareName;
    }

    public int getTipsNum() {
        return this.tipsNum;
    }

    public int getTipsLogo() {
        return this.tipsLogo;
    }

    public boolean isShowTips() {
        return this.isShowTips;
    }

    public String getMediaUrl() {
        return this.mediaUrl;
    }

    public String getIconFontName() {
        return this.iconFontName;
    }

    public int getIconFontColorRes() {
        return this.iconFontColorRes;
    }

    public int getIconFontTextSizeRes() {
        return this.iconFontTextSizeRes;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public void setCircleLogo(int circleLogo) {
        this.circleLogo = circleLogo;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public void setShowTips(boolean showTips) {
        this.isShowTips = showTips;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
