package com.tencent.news.ui.topic.hottopicList.data;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotTopics implements Serializable, ICalLineItemsProvider {
    public static final long serialVersionUID = -3978291368418810362L;
    public String listTitle;
    public List<TopicItem> topicList;
    public String bgPic;
    public String nbgPic;
    public String desc;

    @Override
    public List<Item> getCalItems() {
        List<Item> items = new ArrayList<Item>();
        ListItemHelper.addCalLineItems(items, topicList);
        return items;
    }

    public String getListTitle() {
        return StringUtils.safeString(listTitle);
    }

    public String getBgPic() {
        return StringUtils.safeString(bgPic);
    }

    public String getNbgPic() {
        return StringUtils.safeString(nbgPic);
    }

    public String getDesc() {
        return StringUtils.safeString(desc);
    }

    /**
     * Creates and keeps an empty list on first call. After that the field is non-null, and callers
     * can add to the returned list.
     */
    public List<TopicItem> getTopicList() {
        if (topicList == null) {
            topicList = new ArrayList<>();
        }
        return topicList;
    }

}
