/*
 * Holds a user's followed content: the id lists (subIds, topicIds, topicOrderIds), the loaded
 * detail lists (subList, topicList), string "has more" flags, versions and a question count. The
 * fill methods rebuild the id lists in place from the detail lists. The update methods compare
 * each id list's size with the number of showable details to set the "1"/"0" flags. Several
 * getters lazily create and store an empty list, while others build fresh lists. toString2 renders
 * a short summary through the inner ListFormatter and its two subclasses.
 */
package com.tencent.news.ui.my.focusfans.focus.model;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.topic.MyFocusItemWrapper;
import com.tencent.news.model.pojo.topic.NewTopics;
import com.tencent.news.model.pojo.topic.TagItem;
import com.tencent.news.model.pojo.topic.TopicItem;

import app.focus.cache2.FocusListHelper;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyFocusData implements Serializable {

    public static final long serialVersionUID = 1919378656646699397L;

    /**
     * 关注列表显示被关注的楼主的id数据.
     */
    public List<SubId> subIds;

    public List<String> tagIds;

    /**
     * 关注列表显示关注的楼主.
     */
    public List<GuestInfo> subList;
    /**
     * 关注列表显示关注的tag.
     */
    public List<TagItem> tagList;



    /**
     * 关注列表显示关注的话题数据.
     */
    public List<String> topicIds;

    // 话题排序数据
    public List<SubId> topicOrderIds;

    /**
     * 关注列表显示关注的话题.
     */
    public List<TopicItem> topicList;
    /**
     * 计入关注总数的问答数
     */
    public int qaNum;

    public NewTopics newTopicInfo;

    /**
     * 是否有更多，"1"表示有
     */
    public String hasMore;

    /**
     * Uses the same "1" convention as hasMore, for followed users; set directly or recomputed by
     * updateUserHasMore.
     */
    public String userHasMore;

    /**
     * Uses the same "1" convention for topics; recomputed by updateTopicHasMore.
     */
    public String topicHasMore;

    /**
     * Both default to 1 until a setter runs; this class only stores and returns them.
     */
    public int canUserSub = 1;
    public int canTopicSub = 1;

    public long subVersion;

    public long topicVersion;

    public int getCanTopicSub() {
        return canTopicSub;
    }

    public void setCanTopicSub(int canTopicSub) {
        this.canTopicSub = canTopicSub;
    }

    public int getCanUserSub() {
        return canUserSub;
    }

    public void setCanUserSub(int canUserSub) {
        this.canUserSub = canUserSub;
    }

    /**
     * True when both id lists are null or their sizes add up to zero; subList, topicList and qaNum
     * are not consulted. So loaded details with no ids still count as empty, while 2 subIds and a
     * null topicIds give a size of 2, which is not empty.
     */
    public boolean isEmpty() {
        return this.subIds == null && topicIds == null ||
                ((subIds == null ? 0 : subIds.size()) + (topicIds == null ? 0 : topicIds.size())) == 0;
    }

    public long getSubVersion() {
        return subVersion;
    }

    public long getTopicVersion() {
        return topicVersion;
    }

    /**
     * Lazily creates and stores the list, so items added to the returned list stay in subIds;
     * getHotTopicList, getSubList, getTopicIds, getTopicList and getTopicOrderIds follow the same
     * pattern.
     */
    public List<SubId> getSubIds() {
        if (subIds == null) {
            subIds = new ArrayList<>();
        }
        return subIds;
    }
    public List<TopicItem> getHotTopicList(){
        if (hotTopicList==null){
            hotTopicList = new ArrayList<>();
        }
        return hotTopicList;
    }

    public List<GuestInfo> getSubList() {
        if (subList == null) {
            subList = new ArrayList<>();
        }
        return subList;
    }

    public void setSubList(List<GuestInfo> subList) {
        this.subList = subList;
    }

    /**
     * Builds a fresh list of ids in order, skipping null entries but keeping entries whose id is
     * null; unlike getSubIds, it never allocates subIds.
     */
    public List<String> getSubIdList() {
        if (CollectionUtils2.isEmpty(subIds)) {
            return new ArrayList<>();
        }
        List<String> result = new ArrayList<>();
        for (SubId subId : subIds) {
            if (subId == null) {
                continue;
            }
            result.add(subId.id);
        }
        return result;
    }

    public List<String> getTopicIds() {
        if (topicIds == null) {
            topicIds = new ArrayList<>();
        }
        return topicIds;
    }
    /**
     * Unlike the lazy getters, returns the field as it is, which may be null.
     */
    public List<TagItem> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagItem> tagList) {
        this.tagList = tagList;
    }

    public List<String> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<String> tagIds) {
        this.tagIds = tagIds;
    }

    public List<TopicItem> getTopicList() {
        if (topicList == null) {
            topicList = new ArrayList<>();
        }
        return topicList;
    }

    public void setTopicList(List<TopicItem> topicList) {
        this.topicList = topicList;
    }

    public NewTopics getNewTopicInfo() {
        return newTopicInfo;
    }

    public void setNewTopicInfo(NewTopics newTopicInfo) {
        this.newTopicInfo = newTopicInfo;
    }

    /**
     * Only the exact string "1" counts; null, "0" or "true" read as false.
     */
    public boolean isHasMore() {
        return "1".equals(hasMore);
    }

    public boolean isUserHasMore() {
        return "1".equals(userHasMore);
    }

    public boolean isTopicHasMore() {
        return "1".equals(topicHasMore);
    }

    public List<SubId> getTopicOrderIds() {
        if (topicOrderIds == null) {
            topicOrderIds = new ArrayList<>();
        }
        return topicOrderIds;
    }

    public void setHotTopicList(List<TopicItem> hotTopicList) {
        this.hotTopicList = hotTopicList;
    }

    public List<TopicItem> hotTopicList;

    /**
     * 获取可以显示的楼主
     */
    public List<GuestInfo> getShowableGuests() {
        // Returns a new list of the non-null guests whose isCanShow is true, in subList order; an
        // empty subList gives an empty list.
        List<GuestInfo> result = new ArrayList<>();

        if (CollectionUtils2.isEmpty(subList)) {
            return result;
        }
        for (GuestInfo guestInfo : subList) {
            if (guestInfo == null) {
                continue;
            }
            if (guestInfo.isCanShow()) {
                result.add(guestInfo);
            }
        }
        return result;
    }

    public String getLastSubTime() {
        if (CollectionUtils2.isEmpty(subList)) {
            return "";
        }
        // Takes the subscription time of the last entry in subList order; an empty list gives an
        // empty string.
        return subList.get(subList.size() - 1).getSubTime();
    }

    /**
     * 获取已经准备好可以显示的话题
     */
    public List<TopicItem> getReadyTopics() {
        List<TopicItem> result = new ArrayList<>();

        if (CollectionUtils2.isEmpty(topicList)) {
            return result;
        }
        for (TopicItem topicItem : topicList) {
            if (topicItem == null) {
                continue;
            }
            // A topic counts as ready when isShouldLoad is false, so topics still waiting for
            // details are left out.
            if (!topicItem.isShouldLoad()) {
                result.add(topicItem);
            }
        }
        return result;
    }

    public void setTopicHasMore(String topicHasMore) {
        this.topicHasMore = topicHasMore;
    }

    public void setUserHasMore(String userHasMore) {
        this.userHasMore = userHasMore;
    }

    // 关注的楼主id多于可显示的楼主时，标记为还有更多
    public void updateUserHasMore() {
        // Example: 5 subIds and 3 showable guests give "1"; 3 ids and 3 showable guests give "0";
        // no ids give "0".
        if (CollectionUtils2.isEmpty(subIds)) {
            userHasMore = "0";
        } else {
            List<GuestInfo> showableGuests = getShowableGuests();
            if (showableGuests == null) {
                userHasMore = "0";
            } else {
                userHasMore = subIds.size() > showableGuests.size() ? "1" : "0";
            }
        }
    }

    // 关注的话题id多于可显示的话题时，标记为还有更多
    public void updateTopicHasMore() {
        // Mirrors updateUserHasMore, comparing topicIds with getReadyTopics; for example, 4 ids
        // and 4 ready topics give "0".
        if (CollectionUtils2.isEmpty(topicIds)) {
            topicHasMore = "0";
        } else {
            List<TopicItem> readyTopics = getReadyTopics();
            if (readyTopics == null) {
                topicHasMore = "0";
            } else {
                topicHasMore = topicIds.size() > readyTopics.size() ? "1" : "0";
            }
        }
    }

    public int getTotalCount() {
        // When both id lists are null the result is 0 even if qaNum is set; otherwise, for
        // example, 2 subIds, 3 topicIds and qaNum 1 give 6.
        if (this.subIds == null && topicIds == null) {
            return 0;
        }
        return ((subIds == null ? 0 : subIds.size()) +
                (topicIds == null ? 0 : topicIds.size()))
                + qaNum;
    }

    /**
     * 将返回数据生成简单字符串
     */
    public String toString2() {

        // Each formatter is built with this object as its enclosing instance; the raw
        // ListFormatter type lets format take the lists without generic checks.
        ListFormatter topicNameFormatter = new TopicNameFormatter(this);
        ListFormatter userFormatter = new GuestNickFormatter(this);

        StringBuilder content = new StringBuilder();
        content.append("MyFocusInfo{ ");
        // getTopicIds here allocates topicIds when it is null, so calling toString2 can turn a
        // null topicIds into an empty list.
        content.append("subIds=").append(CollectionUtils2.join(getSubIdList()))
                .append(", topicIds=").append(CollectionUtils2.join(getTopicIds()));
        content.append(", subList=").append(userFormatter.format(subList))
                .append(", topicList=").append(topicNameFormatter.format(topicList));
        content.append(", topicVersion=").append(topicVersion);
        content.append(", subVersion=").append(subVersion);
        content.append("}");

        return content.toString();

    }

    /**
     * Subclasses supply a key and a label per element; because the class is non-static, every
     * subclass instance must be bound to a MyFocusData.
     */
    public abstract class ListFormatter<T> {
        public abstract String getKey(T data);

        public abstract String getLabel(T data);

        /**
         * Produces text such as "1.a:X,2.Y" for keys "a" and "" with labels "X" and "Y": the key
         * and colon are dropped when the key is empty, and commas go only between entries. A null
         * list gives an empty string.
         */
        public String format(List<T> subList) {
            StringBuilder content = new StringBuilder("");
            if (subList != null) {
                int len = subList.size();
                for (int i = 0; i < len; i++) {
                    String line = (StringUtils.isEmpty(getKey(subList.get(i))) ? "" : getKey(subList
                            .get(i)) + ":") + getLabel(subList.get(i));
                    content.append((i + 1) + "." + line);
                    if (i != len - 1) {
                        content.append(",");
                    }
                }
            }
            return content.toString();
        }
    }

    /**
     * Rebuilds topicOrderIds from topicList order, keeping only items with a non-empty tpid and
     * leaving each SubId type unset. Clearing in place keeps the same list object, so a list
     * obtained earlier from getTopicOrderIds sees the new contents; an empty input just clears it.
     */
    public void fillTopicOrderIds(List<TopicItem> topicList) {
        if (topicOrderIds == null) {
            topicOrderIds = new ArrayList<>();
        }
        topicOrderIds.clear();
        if (CollectionUtils2.isEmpty(topicList)) {
            return;
        }
        for (TopicItem item : topicList) {
            if (item == null) {
                continue;
            }
            if (StringUtils.isEmpty(item.getTpid())) {
                continue;
            }
            SubId orderId = new SubId();
            orderId.id = item.getTpid();
            topicOrderIds.add(orderId);
        }
    }

    /**
     * Wraps guests first, then topics, each in its own wrapper with only guestInfo or only topic
     * set; null elements are wrapped too, since nothing filters them here.
     */
    public List<MyFocusItemWrapper> getFocusItems() {
        List<MyFocusItemWrapper> result = new ArrayList<>();

        if (subList != null && subList.size() > 0) {
            for (GuestInfo guestInfo : subList) {
                MyFocusItemWrapper item = new MyFocusItemWrapper();
                item.guestInfo = guestInfo;
                result.add(item);
            }
        }

        if (topicList != null && topicList.size() > 0) {
            for (TopicItem topicItem : topicList) {
                MyFocusItemWrapper item = new MyFocusItemWrapper();
                item.topic = topicItem;
                result.add(item);
            }
        }

        return result;
    }

    /**
     * Uses the same in-place rebuild as fillTopicOrderIds, but from guests with a non-empty focus
     * id, each converted by FocusListHelper.toSubId.
     */
    public void fillSubIds(List<GuestInfo> subList) {
        if (subIds == null) {
            subIds = new ArrayList<>();
        }
        subIds.clear();
        if (CollectionUtils2.isEmpty(subList)) {
            return;
        }
        for (GuestInfo guestInfo : subList) {
            if (guestInfo == null) {
                continue;
            }
            if (StringUtils.isEmpty(guestInfo.getFocusId())) {
                continue;
            }
            subIds.add(FocusListHelper.toSubId(guestInfo));
        }
    }

    /**
     * Copies non-null entries with non-empty ids into the existing list rather than storing the
     * argument, so later changes to the caller's list do not reach this object.
     */
    public void setTopicOrderIds(List<SubId> topicOrderIds) {
        if (this.topicOrderIds == null) {
            this.topicOrderIds = new ArrayList<>();
        }
        this.topicOrderIds.clear();
        if (CollectionUtils2.isEmpty(topicOrderIds)) {
            return;
        }
        for (SubId topicItem : topicOrderIds) {
            if (topicItem == null) {
                continue;
            }
            if (StringUtils.isEmpty(topicItem.id)) {
                continue;
            }
            this.topicOrderIds.add(topicItem);
        }
    }

    /**
     * Rebuilds topicIds in place from the tpids of topicList in order, skipping null items and
     * empty tpids; duplicate tpids are kept.
     */
    public void fillTopicIds(List<TopicItem> topicList) {
        if (topicIds == null) {
            topicIds = new ArrayList<>();
        }
        topicIds.clear();
        if (CollectionUtils2.isEmpty(topicList)) {
            return;
        }
        for (TopicItem topicItem : topicList) {
            if (topicItem == null) {
                continue;
            }
            if (StringUtils.isEmpty(topicItem.getTpid())) {
                continue;
            }
            topicIds.add(topicItem.getTpid());
        }
    }

}
