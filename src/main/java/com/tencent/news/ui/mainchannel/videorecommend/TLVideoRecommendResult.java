/*
 * Serializable holder for a video-feed response: a return code, a list of items and a list of ids.
 * It exposes the items through ICalLineItemsProvider.
 */
package com.tencent.news.ui.mainchannel.videorecommend;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.List;

/**
 * 视频流返回类
 */
public class TLVideoRecommendResult implements Serializable, ICalLineItemsProvider {

    public static final long serialVersionUID = 2105189869034609108L;

    /**
     * 接口返回码
     */
    public String ret;

    /**
     * 返回的视频数据列表
     */
    public List<Item> newslist;

    /**
     * 返回的视频id列表
     */
    public List<String> ids;

    /**
     * Returns null when newslist is null or empty, otherwise the element at index 0.
     */
    public Item getFirstItem() {
        if (CollectionUtils2.isEmpty(newslist)) {
            return null;
        }
        return newslist.get(0);
    }

    @Override
    public List<Item> getCalItems() {
        // Returns the field itself, so changes made by callers affect this result's list.
        return newslist;
    }
}
