/*
 * Carries one wiki section into the result list as a cell with a span size of 2 and its own
 * layout. It turns on the top divider, reports thick divider height and color, and ignores the
 * global padding. Whether there is a bottom divider is left to CellDataHolder.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import app.list.cell.CellDataHolder;

public class WikiItem extends CellDataHolder {

    public NewsSearchSectionData.SectionWiki wiki;

    public WikiItem(NewsSearchSectionData.SectionWiki wiki) {
        this.wiki = wiki;
    }

    @Override
    public int getViewType() {
        return R.layout.search_wiki_view;
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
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
}
