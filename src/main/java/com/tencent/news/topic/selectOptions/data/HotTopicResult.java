/*
 * Serializable holder for a hot-topic response: a ret string plus a list of HotTopicData, of which
 * only the first entry's topicList is exposed.
 */
package com.tencent.news.topic.selectOptions.data;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.hottopic.data.HotTopicData;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.List;

public class HotTopicResult implements Serializable  {

    public static final long serialVersionUID = -6515451164219459625L;

    public String ret;
    public List<HotTopicData> data;

    public List<TopicItem> getTopicList() {

        // Returns null, not an empty list, when data is empty by this check or its first element
        // is null; entries after index 0 are never read.
        if (!CollectionUtils2.isEmpty(data) && data.get(0) != null) {
            return data.get(0).topicList;
        }

        return null;
    }
}
