/*
 * Turns topic lists into cell rows for the topic picker. buildList reads the saved history itself
 * and lays out a recent section followed by a hot section, each headed by a HotTopicTitleItem.
 * buildSearchList lays out search results alone with no header. Entries that are null or have an
 * empty name are skipped, and numbering counts only the rows kept.
 */
package app.topic.select;

import com.tencent.R;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.system.Application;

import app.list.cell.CellDataHolder;
import news.list.item.BaseDividerItem;
import app.report.topic.TopicBossReporter;
import app.topic.history.TopicSelectHistory;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicSelectListBuilder {

    public static List<CellDataHolder> buildList(List<TopicItem> hotList, TopicItem selectedItem){
        List<CellDataHolder> holderList = new ArrayList<>();
        List<TopicItem> history = TopicSelectHistory.getHistory();
        if (!CollectionUtils2.isEmpty(history)){
            holderList.add(new HotTopicTitleItem("最近使用"));

            int position4 = 0;
            for (TopicItem item : history){
                if (item == null || StringUtils.isEmpty(item.getTpname())){
                    continue;
                }
                // Skipped entries do not advance the counter: history [A, null, B] gives A rank 1
                // and B rank 2.
                ++position4;

                holderList.add(new TopicSelectHotItem(position4, item, TopicSelectHotItem.SelectType.TYPE_RECENT, selectedItem));
                // The module exposure is reported once, on the first kept row, so a section whose
                // entries all lack names keeps its header but reports nothing.
                if (position4 == 1){
                    TopicBossReporter.reportHistoryModuleExposure();
                }
            }
        }

        if (!CollectionUtils2.isEmpty(hotList)){
            // The D6-high divider goes in only when something precedes the hot header, which here
            // means the recent section was added.
            if (!CollectionUtils2.isEmpty(holderList)){
                holderList.add(new BaseDividerItem(Application.getInstance().getResources().getDimensionPixelOffset(R.dimen.D6)));
            }

            holderList.add(new HotTopicTitleItem("热议话题"));

            int position4 = 0;
            for (TopicItem item : hotList){
                if (item == null || StringUtils.isEmpty(item.getTpname())){
                    continue;
                }
                ++position4;

                holderList.add(new TopicSelectHotItem(position4, item, TopicSelectHotItem.SelectType.TYPE_HOT, selectedItem));

                if (position4 == 1){
                    TopicBossReporter.reportHotModuleExposure();
                }
            }
        }

        return holderList;
    }

    /**
     * Search rows carry the keyword for highlighting and send no module exposure here; an empty
     * result gives an empty list.
     */
    public static List<CellDataHolder> buildSearchList(String keyword, List<TopicItem> searchList, TopicItem selectedItem){
        List<CellDataHolder> holderList = new ArrayList<>();

        if (!CollectionUtils2.isEmpty(searchList)){
            int position = 0;
            for (TopicItem item : searchList){
                if (item == null || StringUtils.isEmpty(item.getTpname())){
                    continue;
                }

                ++position;
                holderList.add(new TopicSelectHotItem(position, item, TopicSelectHotItem.SelectType.TYPE_SEARCH, keyword, selectedItem));
            }
        }

        return holderList;
    }
}
