/*
 * A refresh event that writes new topic join counts, keyed by topic id, into the hot-topics cell
 * of a list and asks the adapter to redraw that cell. doRefresh walks the cells until it finds the
 * first ItemCell whose item is a hot-topic item. It then updates each topic in that cell whose
 * count differs from the map, and stops there.
 */
package app.topic.refresh;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.ui.listitem.type.NewsListItemHotTopics;

import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;
import app.player.detail.anim.PullRefreshListUtils;
import app.util.CollectionUtils2;
import app.util.IntegerUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 刷新热点话题模块中各话题的参与人数
 * */
public class HotTopicRefreshEvent extends BaseRefreshEvent {

    /**
     * Maps each topic id to its new join count; a null or empty map means there is nothing to do.
     */
    public HashMap<String, Integer> joinCounts;

    public HotTopicRefreshEvent(HashMap<String, Integer> joinCounts) {
        this.joinCounts = joinCounts;
    }

    @Override
    public void doRefresh(RecyclerView.Adapter adapter, List<CellDataHolder> data) {
        if (CollectionUtils2.isEmpty(joinCounts)) {
            return;
        }

        // 找到需要更新业务的cell
        for (int i = 0; i < data.size(); i++) {
            // Reset for each cell, and set to i only if at least one topic count in this cell
            // actually changed.
            int index = -1;
            CellDataHolder cell = data.get(i);
            // 这里先按每个cell的类型进行筛选
            if (cell instanceof ItemCell) {
                Item item = ((ItemCell) cell).getItem();
                if (item != null && NewsListItemHotTopics.isHotTopicItem(item)) {
                    List<TopicItem> topicList = item.topicList;
                    if (CollectionUtils2.isEmpty(topicList)) {
                        // A hot-topic cell with no topics ends the whole refresh, not just the
                        // work on this cell.
                        return;
                    }

                    for (TopicItem topic : topicList) {
                        // 单个cell中的话题需要分别更新，跳过空条目
                        if (topic == null) {
                            continue;
                        }

                        String tpid = topic.getTpid();
                        // Topics that are not in the map keep their count; for example, the map
                        // {"a":5} with topics a(3) and b(7) sets a to 5 and leaves b at 7.
                        if (joinCounts.containsKey(tpid)) {
                            Integer newJoinCount = joinCounts.get(tpid);
                            // IntegerUtils.isDifferent decides whether to write the count; if
                            // every count is unchanged, index stays -1 and no redraw is asked for.
                            if (IntegerUtils.isDifferent(newJoinCount, topic.tpjoincount)) {
                                topic.tpjoincount = newJoinCount;
                                index = i;
                            }
                        }
                    }
                    if (index != -1) {
                        // Only RecyclerViewAdapterEx adapters are notified; for any other adapter
                        // the data changes but the cell is not redrawn.
                        if (adapter instanceof RecyclerViewAdapterEx) {
                            PullRefreshListUtils.notifyDataItemChanged((RecyclerViewAdapterEx) adapter, index);
                        }
                    }
                    // Returns after the first hot-topic cell, so any later hot-topic cells are not
                    // updated.
                    return;
                }
            }
        }
    }
}
