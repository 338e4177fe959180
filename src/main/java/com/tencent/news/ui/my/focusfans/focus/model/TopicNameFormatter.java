/*
 * Renders topics for ListFormatter.format, using the tpid as key and the topic name as label.
 */
package com.tencent.news.ui.my.focusfans.focus.model;

import com.tencent.news.model.pojo.topic.TopicItem;

public class TopicNameFormatter extends MyFocusData.ListFormatter<TopicItem> {

    public TopicNameFormatter(MyFocusData data) {
        // Binds the inner ListFormatter superclass to the given MyFocusData instance.
        data.super();
    }

    @Override
    public String getKey(TopicItem topicItem) {
        return topicItem.getTpid();
    }

    @Override
    public String getLabel(TopicItem topicItem) {
        return topicItem.getTpname();
    }
}
