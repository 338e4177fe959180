/*
 * Reuses SearchDailyHeader's type and count under the hot topic header layout, which
 * SearchViewHolderFactory also maps to DailyHotHeaderHolder.
 */
package search.guide.model;

import com.tencent.news.R;

public class SearchDailyHotTopicHeader extends SearchDailyHeader {

    public SearchDailyHotTopicHeader(int type) {
        super(type);
    }

    public SearchDailyHotTopicHeader(int type, int count) {
        super(type, count);
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }

    @Override
    public int getViewType() {
        return R.layout.search_daily_hot_topic_header_view;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

}
