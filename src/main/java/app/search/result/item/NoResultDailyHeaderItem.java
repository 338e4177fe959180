/*
 * Header cell for the daily section shown when a search finds nothing. It reuses
 * SearchDailyHeader's divider setup and adds the section data and a show type. Both constructors
 * store the same two values; only the arguments passed to the superclass differ.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import search.guide.model.SearchDailyHeader;

/**
 * 头部无搜索词
 */
public class NoResultDailyHeaderItem extends SearchDailyHeader {

    public NewsSearchSectionData sectionData;
    /**
     * The show type the header was built with (count of SearchDailyHeader).
     */
    public int showType;

    public NoResultDailyHeaderItem(int height, NewsSearchSectionData sectionData) {
        super(height);
        this.sectionData = sectionData;
        // Read after super(height) returns, so this records count as the superclass constructor
        // left it. A later change to count does not reach showType.
        this.showType = count;
    }

    public NoResultDailyHeaderItem(int bottomDividerHeight, int color, NewsSearchSectionData sectionData) {
        super(bottomDividerHeight, color);
        this.sectionData = sectionData;
        this.showType = count;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    @Override
    public int getViewType() {
        return R.layout.search_no_result_daily_header_view;
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }
}
