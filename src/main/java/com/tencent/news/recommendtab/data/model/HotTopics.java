/*
 * Holds one hot-topic category with its topic list, and offers those topics to line calculation
 * through ICalLineItemsProvider.
 */
package com.tencent.news.recommendtab.data.model;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemCalLineHelper;
import com.tencent.news.model.pojo.topic.TopicItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotTopics implements Serializable, ICalLineItemsProvider {
    public static final long serialVersionUID = 4120909883814500434L;
    public String catId;
    public String catName;
    public int picShowType;
    public List<TopicItem> topicList;
    public int random = 0;

    @Override
    public List<Item> getCalItems() {
        List<Item> list = new ArrayList<>();
        // Builds a new list on every call, so a caller can change the result without touching
        // topicList.
        ItemCalLineHelper.addAll(list, topicList);
        return list;
    }
}
