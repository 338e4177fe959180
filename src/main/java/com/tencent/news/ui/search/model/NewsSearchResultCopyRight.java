package com.tencent.news.ui.search.model;

import app.filter.Marker;

import java.io.Serializable;

/**
 * 新闻搜索结果上的版权
 */
public class NewsSearchResultCopyRight implements Marker, Serializable {

    public static final long serialVersionUID = 2102934806965495855L;
    public String mImageUrl;
    public int id;

    public NewsSearchResultCopyRight() {
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * id has no setter, so it is set only here or by direct field access. The no-arg constructor
     * leaves it at 0 and the URL null.
     */
    public NewsSearchResultCopyRight(String mImageUrl, int id) {
        this.mImageUrl = mImageUrl;
        this.id = id;
    }


    public int getId() {
        return id;
    }
}
