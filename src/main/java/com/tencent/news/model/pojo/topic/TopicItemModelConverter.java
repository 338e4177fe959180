/*
 * Converts between list Items and TopicItem in both directions. item2TopicItem prefers the topic
 * that ListItemHelper finds on an item and otherwise maps item fields onto a new topic;
 * topicItem2Item maps back for comment posting and keeps a reference to the source topic, while
 * topicItem2ItemForShare builds a separate Item that carries share text, image and URL.
 */
package com.tencent.news.model.pojo.topic;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

public class TopicItemModelConverter {
    // 用来向底层传递topic信息的Item
    public static TopicItem item2TopicItem(Item item) {
        // A null item gives null; a topic found by ListItemHelper.getFirstTopic is returned
        // itself, not copied, so changes to the result also change that topic.
        if (null == item) {
            return null;
        }
        TopicItem firstTopic = ListItemHelper.getFirstTopic(item);
        if (firstTopic != null) {
            return firstTopic;
        }

        // 如果没有topic属性，只能用item构建一个topic
        TopicItem topicItem = new TopicItem();
        topicItem.setTpid(item.id);
        topicItem.setTpname(item.chlname);
        topicItem.setDesc(item.intro);
        topicItem.setSubCount(item.SubAdOn);
        topicItem.setLastArtUpdate(item.time);
        topicItem.setIcon(item.chlicon);
        topicItem.setTitle(item.title);
        topicItem.setCatName(item.category);
        topicItem.setUpdateWeek(item.longTitle);
        topicItem.setOriginalDataType(item.getOriginalDataType());
        return topicItem;
    }

    //用来转化为Item传给底层发表评论
    public static Item topicItem2Item(final TopicItem t) {
        // t must be non-null, since its getters are called directly. Item.title takes tpname
        // rather than the topic's title field, and articletype "201" matches the articleType in
        // TopicItem.getFullReportData.
        Item item = new Item();
        item.id = t.getTpid();
        item.chlname = t.getTpname();
        item.intro = t.getDesc();
        item.SubAdOn = t.getSubCount();// 将专题订阅人数设置为item的SubAdOn值
        item.time = t.getLastArtUpdate();
        item.chlicon = t.getIcon();
        item.title = t.getTpname();
        item.category = t.getCatName();
        item.longTitle = t.getUpdateWeek();
        // Keeps the source topic on the Item so later code can reach the full TopicItem.
        item.topic = t;
        item.topicItemType = 33;
        item.articletype = "201";//透传给上报模块
        item.setPageType(t.pageType);
        item.setContextType(t.contextType);
        item.setOriginalDataType(t.getOriginalDataType());
        return item;
    }

    /**
     * The description fills intro, bstract and the share content alike, and surl serves as both
     * the share URL and the page URL.
     */
    public static Item topicItem2ItemForShare(final TopicItem t) {
        Item item = new Item();
        item.id = t.getTpid();
        item.title = t.getTpname();
        item.intro = t.getDesc();
        item.bstract = t.getDesc();
        item.setShareContent(t.getDesc());
        item.time = t.getLastArtUpdate();
        item.shareImg = t.getIcon();
        item.shareUrl = t.getSurl();
        item.url = t.getSurl();
        item.chlid = "news_topic";
        item.setShareTitle("示例资讯话题#" + item.getTitle() + "#");
        item.setOriginalDataType(t.getOriginalDataType());
        return item;
    }
}
