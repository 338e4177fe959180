/*
 * A refresh event that asks a ChannelListAdapter to refresh its channel debug display. It ignores
 * the cell data and any other type of adapter, and its enabled flag starts as false.
 */
package app.topic.refresh;

import androidx.recyclerview.widget.RecyclerView;

import app.list.adapter.ChannelListAdapter;
import app.list.cell.CellDataHolder;

import java.util.List;

/**
 * 主频道调试状态变化对应的刷新事件
 * */
public class MainChannelDebugRefreshEvent extends BaseRefreshEvent {

    public static final String EVENT_NAME = "TimeLineMainChannelDebugChangeRefreshEvent";

    public MainChannelDebugRefreshEvent() {
        this.enabled = false;
    }

    @Override
    public void doRefresh(RecyclerView.Adapter adapter, List<CellDataHolder> data) {
        if (adapter instanceof ChannelListAdapter) {
            ((ChannelListAdapter) adapter).refreshChannelDebug();
        }
    }
}
