/*
 * Same header data as SearchDailyHeader under the no-result hot topic layout.
 * SearchViewHolderFactory builds it as HotTopicHeaderHolder, not DailyHotHeaderHolder, which is
 * all that sets it apart from SearchDailyHotTopicHeader.
 */
package search.guide.model;

import com.tencent.news.R;

public class SearchNoResultDailyHotTopicHeader extends SearchDailyHeader {

    public SearchNoResultDailyHotTopicHeader(int type) {
        super(type);
    }

    public SearchNoResultDailyHotTopicHeader(int type, int count) {
        super(type, count);
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }

    @Override
    public int getViewType() {
        return R.layout.search_no_result_daily_hot_topic_header_view;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

}
