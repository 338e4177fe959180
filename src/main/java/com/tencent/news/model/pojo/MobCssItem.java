/*
 * Describes a style resource by type and version, with a day url and md5 and a night url and md5,
 * all kept as strings. Every getter turns null into an empty string, so callers need no null
 * checks, while the setters store whatever they receive, null included. The class is serializable
 * but not parcelable.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class MobCssItem implements Serializable {
	
	public static final long serialVersionUID = 4672069423052866661L;
	public String type;
    public String version;
    public String md5;
    public String url;
    public String md5_night;
    public String url_night;

    public String getType() {
        return StringUtils.nullToEmpty(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return StringUtils.nullToEmpty(version);
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMd5() {
        return StringUtils.nullToEmpty(md5);
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns "" when url_night is unset; getUrl does not fall back to this value, nor this to
     * that.
     */
    public String getUrl_night() {
        return StringUtils.nullToEmpty(url_night);
    }

    public void setUrl_night(String url_night) {
        this.url_night = url_night;
    }

    public String getMd5_night() {
        return StringUtils.nullToEmpty(md5_night);
    }

    public void setMd5_night(String md5_night) {
        this.md5_night = md5_night;
    }
}
