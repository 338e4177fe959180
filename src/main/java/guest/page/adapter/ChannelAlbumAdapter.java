/*
 * Binds channel detail album items. Every row uses one layout, whose resource id doubles as the
 * view type that createItemViewHolder inflates, and each Item is wrapped in a new AlbumItem at
 * bind time.
 */
package guest.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.channel.list.ChannelBaseAdapter;
import app.list.hobby.AlbumItem;
import app.list.hobby.AlbumViewHolder;

/**
 * 频道详情相册adapter
 */
public class ChannelAlbumAdapter extends ChannelBaseAdapter<Item, AlbumViewHolder> {

    public ChannelAlbumAdapter(Context context, boolean isRecycled) {
        super(context, isRecycled);
    }

    @Override
    public void bindItemViewHolder(AlbumViewHolder holder, int index) {
        Item item = getItemData(index);
        // A missing holder or item leaves the row unbound instead of failing.
        if (null != holder && null != item) {
            holder.onBindData(new AlbumItem(item));
        }
    }

    @Override
    public AlbumViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(getContext()).inflate(viewType, parent, false));
    }

    @Override
    public int getLayoutRes(int posiotn) {
        return R.layout.view_channel_detail_album;
    }
}
