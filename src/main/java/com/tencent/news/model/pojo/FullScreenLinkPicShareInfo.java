/*
 * Serializable share payload held by FullScreenLinkPicInfo.share; each string getter passes its
 * field through StringUtils.nullToEmpty, and toString writes Gson JSON.
 */
package com.tencent.news.model.pojo;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.netutil.StringUtils;

import java.io.Serializable;

public class FullScreenLinkPicShareInfo implements Serializable {
    public static final long serialVersionUID = -7875717149903012567L;
    /**
     * The JSON key is abstract, a Java keyword, so Gson maps that key onto the field bstract,
     * which getBstract reads.
     */
    @SerializedName("abstract")
    public String bstract;
    public String longTitle;
    public String thumbnails_qqnews;
    public String title;
    public String url;

    public String getBstract() {
        return StringUtils.nullToEmpty(this.bstract);
    }

    public String getLongTitle() {
        return StringUtils.nullToEmpty(this.longTitle);
    }

    public String getThumbnails_qqnews() {
        return StringUtils.nullToEmpty(this.thumbnails_qqnews);
    }

    public String getTitle() {
        return StringUtils.nullToEmpty(this.title);
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(this.url);
    }

    public String toString() {
        return new Gson().toJson(this);
    }
}
