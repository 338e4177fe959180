/*
 * A serializable holder of a section name and an id array. Its getters return the fields as they
 * are, so a missing array comes back null rather than empty.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class IdsAndItemsBase implements Serializable {
    public static final long serialVersionUID = -8886064060802106384L;
    public String section;
    public Id[] ids;

    public Id[] getIds() {
        return ids;
    }

    public String getSection() {
        return section;
    }

    public void setIds(Id[] ids) {
        this.ids = ids;
    }

    public void setSection(String section) {
        this.section = section;
    }
}
