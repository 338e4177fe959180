/*
 * Wraps a recommended topic list with its result code, kept as a string; getters return fields as
 * stored, so topicList is null until something sets it.
 */
package com.tencent.news.model.pojo.topic;

import java.io.Serializable;
import java.util.List;

public class Response4GetRecommendTopic implements Serializable {

    public static final long serialVersionUID = 617524384973531934L;

    public String ret;

    // 推荐的专题列表
    public List<TopicItem> topicList;

    public String getRet() {
        return ret;
    }
    public List<TopicItem> getTopicList() {
        return topicList;
    }
    public void setRet(String ret) {
        this.ret = ret;
    }
    public void setTopicList(List<TopicItem> topicList) {
        this.topicList = topicList;
    }
}
