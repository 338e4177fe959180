/*
 * Holds a parsed like-list response: an error code and message, plus a Data payload carrying news
 * items, like records with their like times, paging fields and an empty-state scheme. getCalItems
 * exposes the payload's news items as a new list.
 */
package com.tencent.news.welmemex.shortvideo.likelist.Model;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 小视频喜欢列表的数据bean类。
 */

public class LikeListDetail implements Serializable, ICalLineItemsProvider {

    public static final long serialVersionUID = 1490068630016427827L;

    public int errNo;

    public String errMsg;

    public Data data;

    @Override
    public List<Item> getCalItems() {
        // A new list is built on each call, so when data is null the caller gets an empty list
        // rather than null.
        ArrayList<Item> items = new ArrayList<>();
        if (data != null) {
            CollectionUtils2.appendAll(items, data.newslist);
        }
        return items;
    }

    public static class Data implements Serializable{
        public static final long serialVersionUID = -7768899476147112338L;
        public int totalCount;

        public int hasMore;

        public List<Item> newslist;

        public List<IdItem> list; //保存了点赞的时间

        public String emptyJumpScheme;

    }


    public static class IdItem implements Serializable{
        public static final long serialVersionUID = -5410707587375722154L;
        public String id; // 视频ID

        public int like_info; // 视频点赞数

        public long likeTime; //喜欢的时间

    }
}
