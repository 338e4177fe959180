/*
 * Serializable Marker holding a related tag's id and name; getTagId passes the id through
 * emptyIfNullOrBlank while getTagName uses only nullToEmpty, so the two fields are normalized by
 * different helpers.
 */
package com.tencent.news.ui.search.model;

import app.filter.Marker;
import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 搜索结果相关标签
 */
public class NewsSearchResultTag implements Marker, Serializable {

    public static final long serialVersionUID = 1710365787998222667L;

    /**
     * 该标签的id
     */
    public String tagid;

    /**
     * 该标签的名字
     */
    public String tagname;

    public String getTagId() {
        return StringUtils.emptyIfNullOrBlank(tagid);
    }

    public String getTagName() {
        return StringUtils.nullToEmpty(tagname);
    }

}
