/*
 * Holds up to four media accounts from a search section as one list cell, plus a channel stored
 * through setChannel2.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.search.model.NewsSearchResultSection;

import java.util.List;

import app.list.cell.CellDataHolder;
import app.util.CollectionUtils2;

public class OmListItem extends CellDataHolder {
    public List<CpInfo> cpList;
    public NewsSearchResultSection section;
    public String channel;

    public OmListItem(List<CpInfo> cpList, NewsSearchResultSection section) {
        // A list of six keeps only its first four entries through subList. subList returns a view
        // backed by the caller's list, so later changes to that list show here. A list of four or
        // fewer is stored as it is.
        if (CollectionUtils2.sizeOf(cpList) > 4) {
            this.cpList = cpList.subList(0, 4);
        } else {
            this.cpList = cpList;
        }
        this.section = section;
    }

    public void setChannel2(String channel) {
        this.channel = channel;
    }

    @Override
    public int getViewType() {
        return R.layout.search_om_list_view;
    }

    @Override
    public boolean hasTopDivider() {
        return true;
    }

    @Override
    public int getBottomDividerHeight() {
        return  CellDataHolder.sDefaultThickDividerHeight;
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }
}
