/*
 * Holds one search channel entry as a cell with thick divider height and color and no global
 * padding, reporting a span size of 2.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.ui.search.resultpage.model.pojo.SearchChannelItem;

import app.list.cell.CellDataHolder;

public class ChannelItem extends CellDataHolder {

    public SearchChannelItem channelItem;
    /**
     * The same channel under the name the search result page reads it by.
     */
    public SearchChannelItem channelInfo;

    public ChannelItem(SearchChannelItem channelItem) {
        this.channelItem = channelItem;
        // Both fields point at the same object, so changes to its contents show through either
        // field, but reassigning one field later does not update the other.
        this.channelInfo = channelItem;
    }

    @Override
    public int getViewType() {
        return R.layout.search_channel_view;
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
    public int getItemSpanSize() {
        return 2;
    }
}
