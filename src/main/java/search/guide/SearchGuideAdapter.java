/*
 * Feeds the daily-hot detail list. setHotList numbers the raw hot words from 1, buildItems places
 * a header row before them and hands the list to the adapter, and scroll offsets are forwarded to
 * the header holder through the GuideViewHolderCreator passed to super. setHotList must run before
 * buildItems.
 */
package search.guide;

import com.tencent.news.ui.search.guide.SearchDailyHotListView;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;
import app.util.CollectionUtils2;
import search.guide.model.DailyHotDetailHeader;
import search.guide.model.DailyHotDetailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 每日热点详情列表的适配器
 */
public class SearchGuideAdapter extends ListDataAdapter<OperatorHandler, CellDataHolder> {
    public GuideViewHolderCreator viewHolderCreator;
    public List<DailyHotDetailItem> hotItems = new ArrayList<>();

    public SearchGuideAdapter() {
        super(new GuideViewHolderCreator());
        // Casts the parent's creator back to the concrete type created on the line above, so
        // updateScrollOffset can reach updateHeaderOffset.
        this.viewHolderCreator = (GuideViewHolderCreator) mViewHolderCreator;
    }

    public SearchGuideAdapter setHotList(List<SearchDailyHotListView.HotWordItem> itemList) {
        hotItems.clear();

        if (CollectionUtils2.isEmpty(itemList)) {
            return this;
        }
        for (int i = 0; i < itemList.size(); i++) {
            // Ranks start at 1. Null entries are still wrapped and take up a rank.
            hotItems.add(new DailyHotDetailItem(i + 1, itemList.get(i)));
        }

        return this;
    }

    public SearchGuideAdapter buildItems() {
        // Returns without calling initData, so an empty hot list leaves whatever the adapter
        // already shows in place.
        if (CollectionUtils2.isEmpty(hotItems)) {
            return this;
        }

        List<CellDataHolder> itemList = new ArrayList<>();
        // 添加头部
        itemList.add(new DailyHotDetailHeader());
        itemList.addAll(hotItems);

        // Uses initData, unlike SearchAdapter, which uses addDataList.
        initData(itemList);
        return this;
    }

    /**
     * Forwarded to the creator's header holder as its mask alpha. Nothing happens before that
     * header has been created.
     */
    public void updateScrollOffset(float offset) {
        if (viewHolderCreator != null) {
            viewHolderCreator.updateHeaderOffset(offset);
        }
    }
}
