/*
 * Wraps one "more topic news" response: a status string, an array of news items, a list of topic
 * items and a position. itemCount and getCalItems both combine the array and the topic list, and
 * each treats a null part as absent. getCalItems puts the array items first, then hands the topic
 * list to ListItemHelper, which adds its entries to the same result.
 */
package com.tencent.news.model.pojo.topic;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 主题更多新闻数据
 */
public class TopicNewsMore implements Serializable, ICalLineItemsProvider {

    public static final long serialVersionUID = -3702343757509094301L;

    public String ret;
    public Item[] newslist;
    public List<TopicItem> newTopicList;
    public int position;

    public String getRet() {
        return ret;
    }

    public Item[] getNewslist() {
        return newslist;
    }

    public List<TopicItem> getNewTopicList() {
        return newTopicList;
    }

    public int getPosition() {
        return position;
    }

    public void setNewslist(Item[] newslist) {
        this.newslist = newslist;
    }

    public void setNewTopicList(List<TopicItem> newTopicList) {
        this.newTopicList = newTopicList;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    /**
     * 获取item的总数
     */
    public int itemCount() {
        // A null part adds nothing, so a response with neither part counts 0; for example, 3 news
        // items and 2 topics give 5.
        int count = 0;
        if (newslist != null) {
            count += newslist.length;
        }
        if (newTopicList != null) {
            count += newTopicList.size();
        }
        return count;
    }

    @Override
    public List<Item> getCalItems() {
        // A new list is built on every call, so callers can change it without touching newslist or
        // newTopicList.
        List<Item> iChlItems = new ArrayList<Item>();
        CollectionUtils2.appendArray(iChlItems, newslist);
        ListItemHelper.addCalLineItems(iChlItems, newTopicList);
        return iChlItems;
    }
}
