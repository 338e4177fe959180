/*
 * Holds one hot topic response and exposes its line items through ICalLineItemsProvider by handing
 * the work to the nested idlist object.
 */
package com.tencent.news.ui.hottopic.data;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotTopicData
implements Serializable, ICalLineItemsProvider {
    public static final long serialVersionUID = 2186954751946632739L;
    public String headerColor;
    public HotTopicDataItems idlist;
    public int ret;
    public List<TopicItem> topicList;

    /**
     * Builds a fresh list on each call. When idlist is null the result is empty, not null. The
     * topicList field on this object is never read here.
     */
    @Override
    public List<Item> getCalItems() {
        ArrayList<Item> calItems = new ArrayList<Item>();
        HotTopicDataItems hotTopicDataItems = this.idlist;
        if (hotTopicDataItems != null) {
            CollectionUtils2.appendAll(calItems, hotTopicDataItems.getCalItems());
        }
        return calItems;
    }
}
