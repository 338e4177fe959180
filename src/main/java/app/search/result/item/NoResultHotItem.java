/*
 * One hot-word cell in the no-result hot list. It passes the divider sizes and the word through to
 * SearchDailyHotItem, but then turns both dividers off and keeps the global padding.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.ui.search.guide.SearchDailyHotListView;

import search.guide.model.SearchDailyHotItem;

/**
 * 无搜索结果下的今日热点
 */
public class NoResultHotItem extends SearchDailyHotItem {
    public NoResultHotItem(int topDiver, int bottomDiver, SearchDailyHotListView.HotWordItem hotWordItem) {
        super(topDiver, bottomDiver, hotWordItem);
    }

    /**
     * Reports 1, unlike the 2 reported by the no-result header and hot-topic cells.
     */
    @Override
    public int getItemSpanSize() {
        return 1;
    }

    @Override
    public int getViewType() {
        return R.layout.search_no_result_hot_item_view;
    }

    @Override
    public boolean hasTopDivider() {
        return false;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return false;
    }
}
