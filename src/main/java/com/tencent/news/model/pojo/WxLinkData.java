/*
 * Serializable holder for a shared link's content, header, name, title and url. Every getter
 * returns an empty string instead of null, so callers can read the fields without null checks.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class WxLinkData implements Serializable {
    public String content;
    public String mp_header;
    public String mp_name;
    public String title;
    public String url;

    public String getContent() {
        return StringUtils.nullToEmpty(this.content);
    }

    public String getMp_header() {
        return StringUtils.nullToEmpty(this.mp_header);
    }

    /**
     * mp_name has a getter but no setter, so it is set only through the public field.
     */
    public String getMp_name() {
        return StringUtils.nullToEmpty(this.mp_name);
    }

    public String getTitle() {
        return StringUtils.nullToEmpty(this.title);
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(this.url);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMp_header(String mp_header) {
        this.mp_header = mp_header;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
