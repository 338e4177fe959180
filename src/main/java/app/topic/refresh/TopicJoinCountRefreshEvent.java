/*
 * A refresh event that applies new join counts, keyed by topic id, to every HotTopicItem cell in a
 * list. It notifies the adapter separately for each cell whose count changed. Unlike the
 * hot-topics module event, it checks every cell, and each cell holds a single topic.
 */
package app.topic.refresh;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;

import app.hottopic.list.HotTopicItem;
import app.list.cell.CellDataHolder;
import app.player.detail.anim.PullRefreshListUtils;
import app.util.CollectionUtils2;
import app.util.IntegerUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 更新话题参与人数
 * */
public class TopicJoinCountRefreshEvent extends BaseTopicRefreshEvent {

    public HashMap<String, Integer> joinCounts;

    public TopicJoinCountRefreshEvent(HashMap<String, Integer> joinCounts) {
        this.joinCounts = joinCounts;
    }

    @Override
    public void doRefresh(RecyclerView.Adapter adapter, List<CellDataHolder> data) {
        // A null or empty map ends the refresh before any cell is scanned.
        if (CollectionUtils2.isEmpty(joinCounts)) {
            return;
        }

        // 找到需要更新业务的cell
        for (int i = 0; i < data.size(); i++) {
            // Reset for each cell, so each changed cell gets its own change notice.
            int index = -1;
            CellDataHolder cell = data.get(i);
            // 这里先按每个cell的类型进行筛选
            if (cell instanceof HotTopicItem && ((HotTopicItem) cell).topicItem != null) {
                // HotTopicItem只持有一个TopicItem，所以单独先取出来
                TopicItem topicItem = ((HotTopicItem) cell).topicItem;
                // 设置HotTopicItem对应的topicItem控件参与人数刷新
                String tpid = topicItem.getTpid();
                // Cells whose topic id is not in the map are left unchanged.
                if (joinCounts.containsKey(tpid)) {
                    Integer newJoinCount = joinCounts.get(tpid);
                    // For example, with the map {"7":120} and a cell whose topic 7 shows 100, the
                    // count becomes 120 and cell i is notified; if it already shows 120, nothing
                    // happens.
                    if (IntegerUtils.isDifferent(newJoinCount, topicItem.tpjoincount)) {
                        topicItem.tpjoincount = newJoinCount;
                        index = i;
                    }
                }

                if (index != -1) {
                    // Adapters that are not RecyclerViewAdapterEx keep the new count, but the cell
                    // is not redrawn.
                    if (adapter instanceof RecyclerViewAdapterEx) {
                        PullRefreshListUtils.notifyDataItemChanged((RecyclerViewAdapterEx) adapter, index);
                    }
                }
            }
        }
    }
}
