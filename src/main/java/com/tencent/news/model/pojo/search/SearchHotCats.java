/*
 * Wraps a result code and the list of hot categories.
 */
package com.tencent.news.model.pojo.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录热门分类的结构体
 */
public class SearchHotCats implements Serializable{
    public static final long serialVersionUID = 3534800260769905225L;
    public int ret;
    public List<SearchHotCat> cats;

    public List<SearchHotCat> getCats() {
        // Creates and stores an empty list on first access, so callers never get null and anything
        // they add stays in this object.
        if(cats == null)
            cats = new ArrayList<SearchHotCat>();
        return cats;
    }
}
