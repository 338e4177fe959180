/*
 * Empty serializable Marker type; it carries no data, so only its class identifies it.
 */
package com.tencent.news.ui.search.model;

import app.filter.Marker;

import java.io.Serializable;

/**
 * 搜索结果加载更多的标记
 */
public class NewsSearchResultLoadMoreTag implements Serializable, Marker {

    public static final long serialVersionUID = -5024685244941265847L;

}
