/*
 * Serializable holder for a tag's id and name, with plain getters and setters.
 */
package com.tencent.news.ui.tag.model;

import java.io.Serializable;

public class FocusTagInfo implements Serializable {
    public static final long serialVersionUID = 6808646753231827168L;
    public String tagId;
    public String tagName;

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
