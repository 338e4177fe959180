/*
 * Serializable result carrying a code, a message and a TagInfo payload; getTopicList returns a
 * fresh empty list when the payload is null and otherwise hands over the payload's getList result.
 */
package com.tencent.news.ui.my.focusfans.newfocus.model;

import com.tencent.news.model.pojo.topic.TopicItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TagResultInfo implements Serializable {
    public static final long serialVersionUID = 8227781288395454004L;
    public int code;
    public String msg;
    public TagInfo data;

    public void setData(TagInfo data) {
        this.data = data;
    }

    public List<TopicItem> getTopicList() {
        if (data == null) {
            return new ArrayList<>();
        }
        return data.getList();
    }
}
