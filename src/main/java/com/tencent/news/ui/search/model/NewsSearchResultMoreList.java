/*
 * Wraps a response that holds a single result section plus its ret code and transparam. getRet
 * never returns null; getData may, while getDataOrEmpty returns a new section that is not stored,
 * so changes made to that placeholder are lost. getCalItems copies the section's items into a new
 * list, or returns an empty list when there is no section.
 */
package com.tencent.news.ui.search.model;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;

import app.platform.base.util.CollectionUtils;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻搜索结果的具体
 */
public class NewsSearchResultMoreList implements Serializable, ICalLineItemsProvider {

    public static final long serialVersionUID = 5900536505720478000L;

    public String ret;

    /**
     * 具体的搜索结果部分
     */
    public NewsSearchResultSection data;

    public String transparam;

    public String getRet() {
        return StringUtils.nullToEmpty(ret);
    }

    public NewsSearchResultSection getData() {
        return data;
    }

    public NewsSearchResultSection getDataOrEmpty() {

        if (data == null) {
            return new NewsSearchResultSection();
        }

        return data;
    }

    @Override
    public List<Item> getCalItems() {
        ArrayList<Item> calItems = new ArrayList<>();
        if (data != null) {
            CollectionUtils.appendAll(calItems, data.getCalItems());
        }
        return calItems;
    }
}
