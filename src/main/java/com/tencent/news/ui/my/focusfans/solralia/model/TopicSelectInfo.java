/*
 * Holds a topic-selection response: a result code, a message and a TopicInfo payload. getTagList
 * and isHasMore read through to the payload and give an empty list or false when it is null, so
 * callers need no null check of their own.
 */
package com.tencent.news.ui.my.focusfans.solralia.model;

import com.tencent.news.model.pojo.topic.TopicItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述 选择话题
 */

public class TopicSelectInfo implements Serializable {

    public static final long serialVersionUID = -1492047651216063216L;

    /**
     * 结果码
     */
    public int code;

    public void setData(TopicInfo data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String msg;

    /**
     * May be null; getTagList and isHasMore both check it before delegating.
     */
    public TopicInfo data;

    public List<TopicItem> getTagList() {
        if (data == null) {
            return new ArrayList<>();
        }
        return data.getTagList();
    }

    public boolean isHasMore() {
        if (data == null) {
            return false;
        }
        return data.isHasMore();
    }

}
