/*
 * Carries one recommend-feed response: news and topic lists, an optional HotTopics block, and
 * response-level fields such as bucket id, return code, ids and timestamp. getCalItems flattens
 * all the lists, plus the HotTopics items, into one Item list in a fixed order for line
 * calculation. bindBucketId copies the response-level bucketid onto each news item, so it only
 * affects items already in newslist when it runs. Most getters turn a null field into an empty
 * value; only getNewslist and getRet store that value back into the field.
 */
package com.tencent.news.recommendtab.data.model;

import com.google.gson.Gson;
import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Id;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemPosition;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.NonNull;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendItems implements Serializable, ICalLineItemsProvider {
    public static final long serialVersionUID = -1972490179328362150L;
    public HotTopics hotTopics;
    public List<Item> newslist;
    public List<TopicItem> newTopicList;
    public List<NewTopicNews> newTopicNewslist;
    public List<Item> topicNewslist;
    public String ret;
    public String recommWording;
    public String bucketid;              //新闻流bucket_id
    public String adList;//广告
    public List<String> deletedTpidList;

    public List<String> newCatList;
    public int recommendTimes;


    public Id[] ids;

    public long timestamp = 0;

    public List<ItemPosition> fixed_pos_list;

    public RecommendItems() {

    }

    @Override
    public List<Item> getCalItems() {
        // Order is newTopicList, newTopicNewslist, topicNewslist, newslist, then the hot topics;
        // the first two lists go through ListItemHelper.addCalLineItems, the next two are appended
        // as they are.
        ArrayList<Item> calItems = new ArrayList<>();
        ListItemHelper.addCalLineItems(calItems, newTopicList);
        ListItemHelper.addCalLineItems(calItems, newTopicNewslist);
        CollectionUtils2.appendAll(calItems, topicNewslist);
        CollectionUtils2.appendAll(calItems, newslist);
        // hotTopics is optional; when it is absent only the four lists contribute.
        if (hotTopics != null) {
            CollectionUtils2.appendAll(calItems, hotTopics.getCalItems());
        }

        return calItems;
    }

    @Override
    public String toString() {
        // Serializes every field with a new Gson on each call, so the cost grows with the size of
        // the lists.
        return new Gson().toJson(this);
    }

    public void bindBucketId() {
        // With no bucket id, news items keep whatever bucketId they already had.
        if (StringUtils.isEmpty(bucketid)) {
            return;
        }
        if (newslist != null) {
            // Only newslist items are tagged; topicNewslist and the other lists are left
            // unchanged.
            for (Item item : newslist) {
                if (item == null) {
                    continue;
                }
                item.bucketId = bucketid;
            }
        }
    }

    public List<String> getDeletedTpidList() {
        // A null field yields a new empty list that is not stored, so anything a caller adds to it
        // is lost.
        return deletedTpidList == null ? new ArrayList<String>() : deletedTpidList;
    }

    public String getAdList() {
        return adList;
    }

    public static class NewTopicNews implements Serializable, ICalLineItemsProvider {
        public static final long serialVersionUID = 2925896623786384518L;
        public String tpid = "";
        public Item news;

        @Override
        public List<Item> getCalItems() {
            // Always returns a one-element list, even when news is null.
            List<Item> list = new ArrayList<>();
            list.add(news);
            return list;
        }
    }

    public HotTopics getHotTopics() {
        return hotTopics;
    }

    public Id[] getIds() {
        // A null field gives a new zero-length array on each call; the field stays null.
        return ids == null ? new Id[0] : ids;
    }

    @Deprecated
    public List<TopicItem> getNewTopicList() {
        return newTopicList == null ? new ArrayList<TopicItem>() : newTopicList;
    }

    @Deprecated
    public List<NewTopicNews> getNewTopicNewslist() {
        return newTopicNewslist == null ? new ArrayList<NewTopicNews>() : newTopicNewslist;
    }

    @NonNull
    public List<Item> getNewslist() {
        // Unlike the other list getters, this stores the empty list, so items the caller adds stay
        // in the response.
        if (newslist == null) {
            newslist = new ArrayList<>();
        }
        return newslist;
    }

    public String getRet() {
        // Replacing null with an empty string means later reads of the field also see a non-null
        // value.
        if (ret == null) {
            ret = "";
        }
        return ret;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<Item> getTopicNewslist() {
        return topicNewslist == null ? new ArrayList<Item>() : topicNewslist;
    }
}
