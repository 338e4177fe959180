/*
 * Describes the big-topic header cell in the search result list, holding the section data it was
 * built from and reporting its layout and divider settings to the list code. It turns on the top
 * divider but not the bottom one, reports thick divider height and color, skips the global padding
 * and reports a span size of 2.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import app.list.cell.CellDataHolder;

/**
 * 大专题头部
 */
public class BTopicHeaderItem extends CellDataHolder {

    public NewsSearchSectionData sectionData;

    public BTopicHeaderItem(NewsSearchSectionData sectionData) {
        this.sectionData = sectionData;
    }

    @Override
    public int getViewType() {
        return R.layout.search_b_topic_header_view;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    @Override
    public int getBottomDividerHeight() {
        return CellDataHolder.sDefaultThickDividerHeight;
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

    @Override
    public boolean hasTopDivider() {
        return true;
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }
}
