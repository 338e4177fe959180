/*
 * Response holding a ret code, a message, an info object, and share titles, descriptions, image
 * and URLs for today and for the week. Every string getter returns "" for null. getStarSingInfo
 * returns info unchanged, so it can be null, and ret and msg have no getters.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class StarSign implements Serializable {
    public static final long serialVersionUID = 2026170010580453332L;
    public StarSignInfo info;
    public String msg;
    public String ret;
    public String share_desc_today;
    public String share_desc_week;
    public String share_img;
    public String share_title_today;
    public String share_title_week;
    public String share_url;
    public String url;

    public String getShareDescToday() {
        return StringUtils.nullToEmpty(this.share_desc_today);
    }

    public String getShareDescWeek() {
        return StringUtils.nullToEmpty(this.share_desc_week);
    }

    public String getShareImg() {
        return StringUtils.nullToEmpty(this.share_img);
    }

    public String getShareTitleToday() {
        return StringUtils.nullToEmpty(this.share_title_today);
    }

    public String getShareTitleWeek() {
        return StringUtils.nullToEmpty(this.share_title_week);
    }

    public String getShareUrl() {
        return StringUtils.nullToEmpty(this.share_url);
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(this.url);
    }

    public StarSignInfo getStarSingInfo() {
        return this.info;
    }
}
