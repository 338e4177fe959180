/*
 * Holds a serializable list of TopicItem values plus an int flag for whether more items exist; the
 * getters turn the flag into a boolean and never hand out an empty field list.
 */
package com.tencent.news.ui.my.focusfans.solralia.model;

import com.tencent.news.model.pojo.topic.TopicItem;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述 推荐主题详情
 */
public class TopicInfo implements Serializable {

    public static final long serialVersionUID = -8504011215753819918L;

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * True only when hasMore is exactly 1; 0, 2 or any other value reads as no more.
     */
    public boolean isHasMore() {
        return hasMore == 1;
    }

    /**
     * 是否有更多，1：有
     */
    public int hasMore;

    public List<TopicItem> tagList;

    /**
     * When CollectionUtils2.isEmpty reports the field empty, a fresh ArrayList is returned and
     * tagList stays as it is; otherwise the field's own list is returned, so edits to the result
     * change this object.
     */
    public List<TopicItem> getTagList() {
        if (CollectionUtils2.isEmpty(tagList)) {
            return new ArrayList<>();
        }
        return tagList;
    }

    public void setTagList(List<TopicItem> tagList) {
        this.tagList = tagList;
    }

}
