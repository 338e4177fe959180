/*
 * Serializable record of a tag related to the current one, with its site, sort, id and name as
 * strings; TagActivity compares tagname to drop the current tag from the related list.
 */
package com.tencent.news.ui.tag.model;

import java.io.Serializable;

public class RelateTagItem implements Serializable {
    public static final long serialVersionUID = -4405335587604201824L;
    public String site;
    public String sort;
    public String tagid;
    public String tagname;

    public String getSite() {
        return site;
    }

    public String getSort() {
        return sort;
    }

    public String getTagid() {
        return tagid;
    }

    public String getTagname() {
        return tagname;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }
}
