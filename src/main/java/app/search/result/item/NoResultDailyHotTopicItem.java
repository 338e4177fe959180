/*
 * Reuses SearchDailyHotTopicItem with the given hot word and color, changing only the layout to
 * the no-result variant and reporting a span size of 2.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.ui.search.guide.SearchDailyHotListView;

import search.guide.model.SearchDailyHotTopicItem;

public class NoResultDailyHotTopicItem extends SearchDailyHotTopicItem {
    public NoResultDailyHotTopicItem(SearchDailyHotListView.HotWordItem hotWordItem, int color) {
        super(hotWordItem, color);
    }

    @Override
    public int getViewType() {
        return R.layout.search_no_result_daily_hot_topic_item_view;
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }
}
