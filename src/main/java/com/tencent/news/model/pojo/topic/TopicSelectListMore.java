/*
 * Carries a status string and a list of news items, and exposes the items through getCalItems.
 */
package com.tencent.news.model.pojo.topic;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicSelectListMore implements Serializable, ICalLineItemsProvider{

    public static final long serialVersionUID = 9117583659056181234L;
    public String ret;
    public List<Item> newslist;

    public List<Item> getNewslist() {
        // Creating and storing an empty list here lets callers use the result without a null
        // check, and what they add to it is kept.
        if (newslist == null) {
            newslist = new ArrayList<Item>();
        }
        return newslist;
    }

    public String getRet() {
        return ret;
    }

    public void setNewslist(List<Item> newslist) {
        this.newslist = newslist;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
    @Override
    public List<Item> getCalItems() {
        // Builds a fresh list on each call and reads the field directly, so this does not create
        // newslist the way getNewslist does.
        List<Item> iChlItems = new ArrayList<Item>();
        CollectionUtils2.appendAll(iChlItems, newslist);
        return iChlItems;
    }
}
