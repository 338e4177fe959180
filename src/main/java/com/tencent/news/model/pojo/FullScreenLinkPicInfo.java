/*
 * Extends FullScreenInfo with the fields of a linked full-screen picture: close and link button
 * rectangles, a link URL, login, cache and duration ints, a noLogin value with its MD5, share data
 * and a wording text classified by textType. getCloseBtn_rect and getShare create and keep a
 * default object on first access, but getLinkBtn_rect returns its field as is, so it can be null.
 */
package com.tencent.news.model.pojo;

import com.google.gson.Gson;

import app.netutil.StringUtils;

public class FullScreenLinkPicInfo extends FullScreenInfo {
    public static int TEXT_TYPE_AD = 2;
    public static final long serialVersionUID = 6463856030161793121L;
    public int cache;
    public FullScreenLinkPicRect closeBtn_rect;
    public int duration;
    public FullScreenLinkPicRect linkBtn_rect;
    public String linkUrl;
    public int login;
    public String noLogin;
    public String noLoginMd5;
    public FullScreenLinkPicShareInfo share;
    public int textType;
    public String wording;

    public int getCache() {
        return this.cache;
    }

    public FullScreenLinkPicRect getCloseBtn_rect() {
        if (this.closeBtn_rect == null) {
            this.closeBtn_rect = new FullScreenLinkPicRect();
        }
        return this.closeBtn_rect;
    }

    public int getDuration() {
        return this.duration;
    }

    public FullScreenLinkPicRect getLinkBtn_rect() {
        return this.linkBtn_rect;
    }

    public String getLinkUrl() {
        return StringUtils.nullToEmpty(this.linkUrl);
    }

    public int getLogin() {
        return this.login;
    }

    public String getNoLogin() {
        return StringUtils.nullToEmpty(this.noLogin);
    }

    public String getNoLoginMd5() {
        return StringUtils.nullToEmpty(this.noLoginMd5);
    }

    public FullScreenLinkPicShareInfo getShare() {
        if (this.share == null) {
            this.share = new FullScreenLinkPicShareInfo();
        }
        return this.share;
    }

    /**
     * Reads the wording field; this class has no field named text.
     */
    public String getText() {
        return StringUtils.nullToEmpty(this.wording);
    }

    /**
     * True only when textType equals TEXT_TYPE_AD, which is 2 unless reassigned; e.g. textType 2
     * gives true, while 0 or 1 gives false.
     */
    public boolean isAd() {
        return TEXT_TYPE_AD == this.textType;
    }

    public String toString() {
        return new Gson().toJson(this);
    }
}
