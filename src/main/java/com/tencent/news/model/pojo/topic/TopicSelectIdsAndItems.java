/*
 * Holds an array of TopicSelectListId values next to a list of news items. Only the items feed
 * getCalItems; the ids are kept apart.
 */
package com.tencent.news.model.pojo.topic;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicSelectIdsAndItems implements Serializable, ICalLineItemsProvider {

    public static final long serialVersionUID = 3386275070357991329L;

    public TopicSelectListId[] ids;
    public List<Item> newslist;

    public TopicSelectListId[] getIds() {
        return ids;
    }

    public List<Item> getNewslist() {
        // The empty list is stored back into the field, so later calls return the same instance
        // and items added through it are kept.
        if (newslist == null) {
            newslist = new ArrayList<Item>();
        }
        return newslist;
    }

    public void setIds(TopicSelectListId[] ids) {
        this.ids = ids;
    }

    public void setNewslist(List<Item> newslist) {
        this.newslist = newslist;
    }

    @Override
    public List<Item> getCalItems() {
        List<Item> iChlItems = new ArrayList<Item>();
        // Reads the field directly rather than through getNewslist, so calling this never creates
        // the list.
        CollectionUtils2.appendAll(iChlItems, newslist);
        return iChlItems;
    }
}
