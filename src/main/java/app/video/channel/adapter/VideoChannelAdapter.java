/*
 * A channel list adapter for video channels. Every item, whatever its view type, is wrapped in a
 * VerticalVideoChannelItem2 cell, and binding is left entirely to the parent adapter.
 */
package app.video.channel.adapter;

import android.content.Context;

import com.tencent.news.model.pojo.Item;

import java.util.List;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.list.adapter.ChannelListAdapter;
import app.list.cell.CellDataHolder;
import video.detail.item.VerticalVideoChannelItem2;

public class VideoChannelAdapter extends ChannelListAdapter {

    public VideoChannelAdapter(Context context, String channelKey, PullRefreshRecyclerView recyclerView) {
        // The channel key is assigned after the super constructor returns, so that constructor
        // runs before mChannel holds it.
        super(context, recyclerView, null);
        mChannel = channelKey;
    }

    @Override
    public CellDataHolder createCell(int viewType, Item item) {
        // viewType is ignored, so every row uses the same cell class.
        return new VerticalVideoChannelItem2(item);
    }

    @Override
    public void bindData(RecyclerViewHolderEx holder, CellDataHolder dataHolder, int pos) {
        super.bindData(holder, dataHolder, pos);
    }

    public List<Item> getItems() {
        // Returns whatever getData holds, under a name typed to this adapter's items.
        return getData();
    }
}
