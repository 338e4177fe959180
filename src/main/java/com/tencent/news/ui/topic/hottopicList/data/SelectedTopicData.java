/*
 * Wraps a HotTopics payload with an int ret field. getCalItems returns a new list holding the
 * HotTopics items, or an empty list when hotTopics is null. getHotTopics creates and stores an
 * empty HotTopics on first access instead of returning null.
 */
package com.tencent.news.ui.topic.hottopicList.data;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectedTopicData implements Serializable, ICalLineItemsProvider {


    public static final long serialVersionUID = -6606637101805618877L;
    public HotTopics hotTopics;
    public int ret;

    @Override
    public List<Item> getCalItems() {
        List<Item> items = new ArrayList<>();
        if (hotTopics != null) {
            CollectionUtils2.appendAll(items, hotTopics.getCalItems());
        }
        return items;
    }

    public HotTopics getHotTopics() {
        if (hotTopics == null) {
            hotTopics = new HotTopics();
        }
        return hotTopics;
    }

}
