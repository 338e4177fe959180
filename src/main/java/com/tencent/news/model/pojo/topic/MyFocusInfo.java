/*
 * Holds a user's followed content split into subscribed CpInfo entries, tags and topics, with a
 * version number per list, new-topic info, an isOver flag and category fields; isZeroCount reports
 * whether all three lists are empty.
 */
package com.tencent.news.model.pojo.topic;

import com.tencent.news.ui.cp.model.CpInfo;

import java.io.Serializable;
import java.util.List;

public class MyFocusInfo implements Serializable {
    public static final long serialVersionUID = 8322914354474116086L;
    public long subVersion;
    public long tagVersion;
    public long topicVersion;
    public List<CpInfo> subList;
    public List<TagItem> tagList;
    public List<TopicItem> topicList;
    public NewTopics newTopicInfo;
    public boolean isOver;

    //分类相关字段
    public String catId;
    public String catName;
    public String catIcon;
    public String catDesc;

    /**
     * 即判断关注内的全部信息是为空
     */
    public boolean isZeroCount() {
        // Three null lists count as empty; otherwise each null list counts as zero, so an empty
        // subList, a null tagList and two topics give 0 + 0 + 2 and return false.
        if (subList == null && tagList == null && topicList == null) {
            return true;
        }
        int subCount = subList == null ? 0 : subList.size();
        int tagCount = tagList == null ? 0 : tagList.size();
        int topicCount = topicList == null ? 0 : topicList.size();
        return subCount + tagCount + topicCount == 0;
    }

    @Override
    public String toString() {
        // Versions and category fields are left out of the printed form.
        return "MyFocusInfo{" + "subList=" + subList + ", tagList=" + tagList + ", topicList=" + topicList + ", newTopicInfo="
                + newTopicInfo + ", isOver=" + isOver + '}';
    }
}
