/*
 * Holds a list of search result tags and creates and stores an empty list on first access, so
 * additions made through getTags persist.
 */
package com.tencent.news.ui.search.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻搜索热搜标签
 */
public class NewsSearchResultTagsInfo implements Serializable {

    public static final long serialVersionUID = 8819771040450654578L;

    public List<NewsSearchResultTag> tags;

    public List<NewsSearchResultTag> getTags() {

        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

}
