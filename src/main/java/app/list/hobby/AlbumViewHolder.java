/*
 * Binds an album cell to its view: a rounded cover image loaded from the item's single image URL,
 * and a play icon shown only for hobby video items. It keeps the bound Item so that favor
 * write-back events delivered later can update its collect count and flag in place.
 */
package app.list.hobby;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.list.holder.ItemViewHolder;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class AlbumViewHolder extends ItemViewHolder<AlbumItem> {

    public Item item;
    public RoundedAsyncImageView coverImage;
    public ImageView playIcon;

    public AlbumViewHolder(View itemView) {
        super(itemView);
        // Views are looked up once here and reused on every bind.
        coverImage = (RoundedAsyncImageView)itemView.findViewById(R.id.single_image);
        playIcon = (ImageView)itemView.findViewById(R.id.video_play_normal);
    }

    @Override
    public void onBindData(AlbumItem cellDataHolder) {
        item = cellDataHolder.getItem();
        // A cell without an item leaves the views as an earlier bind set them. Because item is now
        // null, later write-backs are ignored.
        if (item == null) {
            return;
        }
        String url = item.getSingleImageUrl();
        coverImage.setUrl(url, ImageType.SMALL_IMAGE, com.tencent.R.drawable.default_avatar_square);
        ViewUtils.setVisibleOrGone(playIcon, ListItemHelper.isHobbyVideoItem(item));
    }

    @Override
    public void onApplyTheme(Context context, AlbumItem cellDataHolder, ThemeManager themeManager) {

    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        // The base handler runs first. The update applies only to a favor event for this item,
        // setting collect to 1 or 0 from the event flag.
        if (ListItemHelper.isFavorEvent(event, item) && item != null) {
            item.setCollectCount(event.getCount());
            item.setCollect(event.isFlag() ? 1 : 0);
        }
    }

}
