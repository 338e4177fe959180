/*
 * Serializable model of a topic list payload: a title, a list of TopicItem, day and night
 * background pictures, a description and an icon. Each string getter passes its field through
 * StringUtils.safeString. getBgUrl returns the night picture only in night mode, and only when
 * that picture is non-empty. getTopicList creates and keeps an empty list when none was set, so
 * later callers share one list. getCalItems hands topicList to ListItemHelper to fill the items it
 * returns.
 */
package com.tencent.news.ui.topic.hottopicList.data;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.netutil.StringUtils;
import app.util.ThemeManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotTopics implements Serializable, ICalLineItemsProvider {
    public static final long serialVersionUID = -3978291368418810362L;
    public String listTitle;
    public List<TopicItem> topicList;
    public String bgPic;
    public String nbgPic;
    public String desc;
    /**
     * The icon shown before the list title.
     */
    public String icon;

    @Override
    public List<Item> getCalItems() {
        List<Item> items = new ArrayList<Item>();
        // The raw field is passed here rather than getTopicList, so it may still be null at this
        // point.
        ListItemHelper.addCalLineItems(items, topicList);
        return items;
    }

    public String getListTitle() {
        return StringUtils.safeString(listTitle);
    }

    public String getBgPic() {
        return StringUtils.safeString(bgPic);
    }

    public String getNbgPic() {
        return StringUtils.safeString(nbgPic);
    }

    public String getTitle() {
        return getListTitle();
    }

    public String getIconUrl() {
        return StringUtils.safeString(icon);
    }

    /**
     * The header background: the night picture in the night theme when there is one.
     */
    public String getBgUrl() {
        if (ThemeManager.getInstance().isNightMode() && !StringUtils.isEmpty(nbgPic)) {
            return nbgPic;
        }
        return getBgPic();
    }

    public String getDesc() {
        return StringUtils.safeString(desc);
    }

    public List<TopicItem> getTopicList() {
        if (topicList == null) {
            topicList = new ArrayList<>();
        }
        return topicList;
    }

}
