/*
 * Cell data for a TopicItem search result. Whether tabInfo is a topic tab picks between the tab
 * layout and the plain topic layout, and also decides the padding. hideBottomDivider turns off the
 * bottom divider.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;

import app.list.cell.CellDataHolder;

public class SearchTopicItem extends CellDataHolder {
    public TopicItem topicItem;
    public boolean hideBottomDivider;
    public SearchTabInfo tabInfo;

    public SearchTopicItem(TopicItem topicItem, boolean hideBottomDivider, SearchTabInfo tabInfo) {
        this.topicItem = topicItem;
        this.hideBottomDivider = hideBottomDivider;
        this.tabInfo = tabInfo;
    }
    @Override
    public int getViewType() {
        // A null tabInfo picks search_topic_view.
        return tabInfo != null && tabInfo.isTopicTab() ? R.layout.search_tab_topic_view : R.layout.search_topic_view;
    }

    @Override
    public boolean hasBottomDivider() {
        return !hideBottomDivider;
    }

    @Override
    public boolean ignoreGlobalPadding() {
        // Padding is ignored only for a non-null tab that is not a topic tab; with a null tabInfo,
        // the plain layout keeps global padding.
        return tabInfo != null && !tabInfo.isTopicTab();
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }
}
