/*
 * Serializable Marker holding a title string for the bottom of a section; the no-argument
 * constructor leaves the title null.
 */
package com.tencent.news.ui.search.model;

import app.filter.Marker;

import java.io.Serializable;

/**
 * 搜索结果某个区域底部的展示
 */
public class NewsSearchResultSectionBottom implements Marker, Serializable {

    public static final long serialVersionUID = 8628601006708017017L;

    public String title;

    public NewsSearchResultSectionBottom() {
    }

    public String getTitle() {
        return title;
    }

    public NewsSearchResultSectionBottom(String title) {
        this.title = title;
    }
}
