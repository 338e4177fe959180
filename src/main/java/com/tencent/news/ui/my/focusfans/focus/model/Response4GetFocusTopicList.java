/*
 * Serializable response holding a string ret value and a list of topic items.
 */
package com.tencent.news.ui.my.focusfans.focus.model;

import com.tencent.news.model.pojo.topic.TopicItem;

import java.io.Serializable;
import java.util.List;

public class Response4GetFocusTopicList implements Serializable {
    public static final long serialVersionUID = -773743651424782225L;

    public String ret;
    public List<TopicItem> topicItems;
}
