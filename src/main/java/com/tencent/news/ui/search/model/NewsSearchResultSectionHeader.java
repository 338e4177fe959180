/*
 * Serializable Marker that pairs a section name with its section. getSectionOrEmpty returns a new
 * section that is not stored when none is set, so changes to that placeholder never reach this
 * header.
 */
package com.tencent.news.ui.search.model;

import app.filter.Marker;

import java.io.Serializable;

/**
 * 搜索结果的某个区域的标题
 */
public class NewsSearchResultSectionHeader implements Marker, Serializable {

    public static final long serialVersionUID = -4041717445781112932L;

    public String sectionName;

    public NewsSearchResultSection section;

    public NewsSearchResultSectionHeader() {
    }

    public NewsSearchResultSection getSectionOrEmpty() {
        if (section == null) {
            return new NewsSearchResultSection();
        }
        return section;
    }

    public String getSectionName() {
        return sectionName;
    }

    public NewsSearchResultSectionHeader(String name, NewsSearchResultSection section) {
        this.sectionName = name;
        this.section = section;
    }
}
