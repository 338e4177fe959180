/*
 * Header image width, height and URL, all kept as strings. toString renders every field as JSON
 * through Gson.
 */
package com.tencent.news.model.pojo;

import com.google.gson.Gson;

import app.netutil.StringUtils;

import java.io.Serializable;

public class SpecialReportImage implements Serializable {
    public static final long serialVersionUID = -36305219563137095L;
    public String height;
    public String url;
    public String width;

    public String getHeight() {
        // A null height goes through StringUtils.nullToZero rather than becoming "" as in getUrl.
        // The result is still a string.
        return StringUtils.nullToZero(this.height);
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(this.url);
    }

    public String getWidth() {
        return StringUtils.nullToZero(this.width);
    }

    public String toString() {
        return new Gson().toJson((Object) this);
    }
}
