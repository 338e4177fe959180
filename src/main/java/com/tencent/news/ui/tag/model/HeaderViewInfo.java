/*
 * Serializable holder of a tag's id, name, description and logo URL, with plain getters and
 * setters and no other logic.
 */
package com.tencent.news.ui.tag.model;

import java.io.Serializable;

public class HeaderViewInfo implements Serializable {
    public static final long serialVersionUID = 2368822425793618799L;
    public String desc;
    public String logoUrl;
    public String tagId;
    public String tagName;

    public String getDesc() {
        return desc;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
