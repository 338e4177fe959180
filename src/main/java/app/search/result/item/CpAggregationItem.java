/*
 * Builds a synthetic aggregation cell around one CpInfo. The constructor wraps the CpInfo's news
 * list in a NewsModule on a placeholder Item, so that list code expecting an Item with a module
 * can render it. The paired OmItem is kept alongside and receives the same channel whenever
 * setChannel is called. The cell draws thick top and bottom dividers and ignores the global
 * padding.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.ui.cp.model.CpInfo;

import androidx.annotation.NonNull;

import java.util.List;

import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import app.list.item.ModuleNestHelper;

public class CpAggregationItem extends ItemCell {

    public OmItem omItem;

    public CpAggregationItem(CpInfo mCpInfo, @NonNull OmItem omItem) {
        super();
        this.omItem = omItem;
        Item fakeItem = new Item();
        // The id ends with the CpInfo's chlid, so chlid "123" yields
        // "_fake_baidhua_cp_aggregation_item_123", which keeps cells for different CpInfos apart.
        fakeItem.id = "_fake_baidhua_cp_aggregation_item_" + mCpInfo.getChlid();
        fakeItem.articletype = "cp_aggregation";
        fakeItem.title = "CpAggregation";
        List<Item> itemList = mCpInfo.newsList;
        NewsModule moduleData = new NewsModule();
        moduleData.setId(fakeItem.getId());
        moduleData.setArticletype(fakeItem.getArticletype());
        moduleData.setTitle(fakeItem.getTitle());
        moduleData.setNewslist(itemList);
        moduleData.mCpInfo = mCpInfo;
        fakeItem.setNewsModule(moduleData);
        // Called only once the module and its list are attached to fakeItem, and before setItem
        // hands the item to the cell.
        ModuleNestHelper.propagateParent(fakeItem);
        setItem(fakeItem);
    }

    @Override
    public void setChannel(String channel) {
        super.setChannel(channel);
        if (omItem != null) {
            omItem.setChannel(channel);
        }
    }

    public OmItem getOmItem() {
        return omItem;
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }

    @Override
    public int getTopDividerHeight() {
        return CellDataHolder.sDefaultThickDividerHeight;
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

    @Override
    public int getBottomDividerHeight() {
        return  CellDataHolder.sDefaultThickDividerHeight;
    }

    @Override
    public int getViewType() {
        return R.layout.search_cp_aggregation_view;
    }

    @Override
    public boolean hasTopDivider() {
        return true;
    }

    @Override
    public boolean hasBottomDivider() {
        return true;
    }
}
