/*
 * Lists a user tab's album with two row kinds. getLayoutRes picks the video layout for hobby video
 * items and the image layout otherwise, and createItemViewHolder builds the matching holder from
 * that layout id. bindItemViewHolder then wraps the Item according to the holder class.
 */
package guest.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.channel.list.ChannelBaseAdapter;
import app.list.cell.BaseViewHolder;
import app.list.item.SingleImageVideoCellHolder;
import app.list.item.SingleImageVideoHolder;
import app.search.result.item.UserAlbumImageItem;
import app.search.result.item.UserAlbumVideoItem;

/**
 * 用户tab 相册adapter
 */
public class UserTabAlbumAdapter extends ChannelBaseAdapter<Item, BaseViewHolder> {

    public UserTabAlbumAdapter(Context context) {
        // The base adapter is created with false as its recycled flag.
        super(context, false);
    }


    @Override
    public int getLayoutRes(int posiotn) {
        // Reads the data list directly by position, so the position must be within the list.
        Item item = data.get(posiotn);
        if (ListItemHelper.isHobbyVideoItem(item)) {
            return R.layout.view_user_tab_album_video;
        } else {
            return R.layout.view_user_tab_album_image;
        }
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, int index) {
        Item item = getItemData(index);
        if (null == item || null == holder) {
            return;
        }
        // The holder class, not the item, picks the wrapper: an image-layout holder gets
        // UserAlbumImageItem, a video-layout holder gets UserAlbumVideoItem.
        if (holder instanceof SingleImageVideoHolder) {
            holder.onBindData(new UserAlbumImageItem(item));
        } else if (holder instanceof SingleImageVideoCellHolder) {
            holder.onBindData(new UserAlbumVideoItem(item));
        }
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Only the two layouts returned by getLayoutRes produce a holder; any other view type
        // returns null.
        switch (viewType) {
            case R.layout.view_user_tab_album_image:
                holder = new SingleImageVideoHolder(LayoutInflater.from(getContext()).inflate(viewType, parent, false));
                break;
            case R.layout.view_user_tab_album_video:
                holder = new SingleImageVideoCellHolder(LayoutInflater.from(getContext()).inflate(viewType, parent, false));
                break;
        }
        return holder;
    }

}
