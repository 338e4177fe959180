/*
 * Carries topic ids and topics and turns the topics into line items for ICalLineItemsProvider;
 * HotTopicData reads its items from here.
 */
package com.tencent.news.ui.hottopic.data;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.listitem.ListItemHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotTopicDataItems
implements Serializable, ICalLineItemsProvider {
    public static final long serialVersionUID = -3160594785177665211L;
    public List<String> ids;
    public List<TopicItem> topicList;

    @Override
    public List<Item> getCalItems() {
        // A new list is filled from topicList by ListItemHelper on every call, so callers can
        // change the result without touching this object.
        ArrayList<Item> calItems = new ArrayList<Item>();
        ListItemHelper.addCalLineItems(calItems, this.topicList);
        return calItems;
    }
}
