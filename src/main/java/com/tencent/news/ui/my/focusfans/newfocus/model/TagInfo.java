/*
 * Serializable holder for a count and a TopicItem list, read and written through plain accessors.
 */
package com.tencent.news.ui.my.focusfans.newfocus.model;

import com.tencent.news.model.pojo.topic.TopicItem;

import app.platform.base.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TagInfo implements Serializable {
    public static final long serialVersionUID = -2577019337224669271L;
    public int count;
    public List<TopicItem> list;

    public int getCount() {
        return count;
    }

    public List<TopicItem> getList() {
        // When CollectionUtils.isEmpty reports the list empty, a new ArrayList is returned but not
        // stored, so items added to it are lost.
        return CollectionUtils.isEmpty(list) ? new ArrayList<>() : list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<TopicItem> list) {
        this.list = list;
    }
}
