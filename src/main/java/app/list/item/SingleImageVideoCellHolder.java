/*
 * Binds an item cell to a rounded thumbnail and a play-count label with a leading icon, and keeps
 * a reference to the bound item. When a favorite write-back event for that item arrives, it
 * updates the item's collect count and collect flag in place. This keeps the model in step with
 * changes made elsewhere. The item is null until the first successful bind, so events cannot
 * update anything before then.
 */
package app.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.list.cell.item.ItemCell;
import app.list.holder.ItemViewHolder;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

import com.tencent.news.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

public class SingleImageVideoCellHolder extends ItemViewHolder<ItemCell> {
    public RoundedAsyncImageView image;
    public TextView playCountView;
    /**
     * Replaced on each bind with a non-null item; null before the first such bind.
     */
    public Item item;

    public SingleImageVideoCellHolder(View itemView) {
        super(itemView);
        image = (RoundedAsyncImageView) itemView.findViewById(R.id.single_image);
        playCountView = (TextView) itemView.findViewById(R.id.video_play_num);
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent event) {
        super.onReceiveWriteBackEvent(event);
        // isFavorEvent is passed the stored item, and the null check skips the update if no item
        // has been bound yet.
        if (ListItemHelper.isFavorEvent(event, item)) {
            if (item != null) {
                item.setCollectCount(event.getCount());
                // The event flag maps to 1 when collected and 0 otherwise.
                item.setCollect(event.isFlag() ? 1 : 0);
            }
        }
    }

    @Override
    public void onBindData(ItemCell cell) {
        // A null cell or item returns early, leaving the previous item and the views as they were.
        if (cell == null || cell.getItem() == null) {
            return;
        }
        item = cell.getItem();
        String url = ListItemHelper.getListImageUrl(item);
        // Loads the list image in the small-image variant, with a square default avatar drawable
        // as the placeholder.
        image.setUrl(url, ImageType.SMALL_IMAGE, com.tencent.R.drawable.default_avatar_square);
        ViewUtils.setCompoundDrawablesSimple(playCountView, R.drawable.video_icon_see, 4096, 4);
        // Shows the item's readCount, formatted by StringUtils, as the play count.
        playCountView.setText(StringUtils.formatReadCount(item.readCount));
    }

    @Override
    public void onApplyTheme(Context context, ItemCell data, ThemeManager factory) {
    }
}
