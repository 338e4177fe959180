/*
 * Holds one page of channel news items and a hasMore flag, where only the value 1 means more items
 * exist. getNewsList returns the stored list as it is, which may be null.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 文件名：ItemsNewsListInfo<br></br>
 * 摘要：
 * <pre>
 * 刷新列表结构
 * </pre>
 */
public class ItemsNewsListInfo implements Serializable  {
    public static final long serialVersionUID = -4361041060963267392L;

    /** 频道列表 */
    public List<Item> newsList;
    public int hasMore;

    public boolean isHasMore() {
        return hasMore == 1;
    }

    public List<Item> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<Item> lists) {
        this.newsList = lists;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
