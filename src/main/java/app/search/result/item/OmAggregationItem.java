/*
 * Represents a media aggregation cell built either from a CpInfo or from an existing Item whose
 * NewsModule carries one. The CpInfo constructor creates a placeholder Item and a configured
 * module around the CpInfo's news list. The Item constructor fills in a missing news list from the
 * CpInfo and creates its own OmItem. setChannel forwards the channel to that OmItem whenever one
 * exists.
 */
package app.search.result.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.NewsModuleConfig;
import com.tencent.news.ui.cp.model.CpInfo;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import app.list.item.ModuleNestHelper;
import app.util.CollectionUtils2;

/**
 * 上方增加灰色的 Separate，并去掉左右两边的 Padding
 */
public class OmAggregationItem extends ItemCell {

    public OmItem omItem;

    public OmAggregationItem(CpInfo mCpInfo, @NonNull OmItem omItem) {
        super();
        this.omItem = omItem;
        List<Item> itemList = mCpInfo.newsList;
        Item fakeItem = new Item();
        // With chlid "123" the id becomes "_fake_om_aggregation_item_123", giving one id per
        // CpInfo.
        fakeItem.id = "_fake_om_aggregation_item_" + mCpInfo.getChlid();
        fakeItem.articletype = "om_aggregation";
        fakeItem.title = "OmAggregation";
        fakeItem.picShowType = 28;
        NewsModule moduleData = new NewsModule();
        moduleData.setId(fakeItem.getId());
        moduleData.setArticletype(fakeItem.getArticletype());
        moduleData.setTitle(fakeItem.getTitle());
        moduleData.setNewslist(itemList);
        moduleData.mCpInfo = mCpInfo;
        NewsModuleConfig moduleConfig = new NewsModuleConfig();
        List<String> showTypeList = new ArrayList<>();
        showTypeList.add("time");
        moduleConfig.setShowTypeList(showTypeList);
        // The config holds a single show-type entry, "time", and a can-pull flag of "1". Both are
        // attached to the module before the module is set on the item.
        moduleConfig.setCanPull("1");
        moduleData.setModuleConfig(moduleConfig);
        fakeItem.setNewsModule(moduleData);
        ModuleNestHelper.propagateParent(fakeItem);
        setItem(fakeItem);
    }

    public OmAggregationItem(Item item) {
        super(item);
        NewsModule newsModule = item.getNewsModule();
        CpInfo mCpInfo = newsModule.mCpInfo;
        if (mCpInfo == null) {
            // Without a CpInfo the item is kept as given and omItem stays null, which is why
            // setChannel checks for null.
            return;
        }
        if (CollectionUtils2.isEmpty(newsModule.getNewslist())) {
            // Only an empty news list is replaced. A list that already has entries is kept.
            newsModule.setNewslist(mCpInfo.newsList);
        }
        // With a null tabInfo this OmItem skips the click reports and keeps the thick, unpadded
        // divider style.
        omItem = new OmItem(newsModule.mCpInfo, null);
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
        return  CellDataHolder.sDefaultThickDividerHeight;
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
        return R.layout.search_om_aggregation_view;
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
