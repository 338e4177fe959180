/*
 * Holds one hot category as an id and name pair, with getters that pass each field through
 * StringUtils.nullToEmpty.
 */
package com.tencent.news.model.pojo.search;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * 记录热门分类实体信息
 */
public class SearchHotCat implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = 3079244942341806439L;
    public String catId;
    public String catName;

    public SearchHotCat() {

    }

    public SearchHotCat(String catId, String catName) {
        this.catId = catId;
        this.catName = catName;
    }

    public String getCatId() {
        return StringUtils.nullToEmpty(catId);
    }

    public String getCatName() {
        return StringUtils.nullToEmpty(catName);
    }

    @Override
    public String toString() {
        // Prints the raw fields rather than the getter values, so a missing id appears as null.
        return "catId:" + catId + " catName:" + catName;
    }
}
