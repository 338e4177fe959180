/*
 * Serializable Marker with no fields, so instances differ only by their type.
 */
package com.tencent.news.ui.search.model;

import app.filter.Marker;

import java.io.Serializable;

/**
 * 搜索结果的某个区下面和另外的区的分割
 */
public class NewsSearchResultSectionDivider implements Marker, Serializable {

    public static final long serialVersionUID = 6262057361655061313L;

    public NewsSearchResultSectionDivider() {
    }
}
