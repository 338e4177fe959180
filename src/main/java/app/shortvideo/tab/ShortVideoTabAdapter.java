package app.shortvideo.tab;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.shortvideotab.ShortVideoTabItem;

import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;
import app.list.cell.item.ItemCell;
import app.list.framework.cell.video.VideoItemDataHolder;
import app.list.item.ItemActionCallback;
import app.util.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of a short video tab: one ShortVideoTabItem (cover and like count) per video.
 */
public class ShortVideoTabAdapter extends ListDataAdapter<ItemActionCallback, CellDataHolder> {

    public ShortVideoTabAdapter(String channel) {
        super(channel, new VideoCellCreator());
    }

    /**
     * The items of the cells, in list order; cells without an item are skipped. Never null.
     */
    public List<Item> getItems() {
        List<Item> items = new ArrayList<>();
        List<CellDataHolder> cells = cloneListData();
        if (cells != null) {
            for (CellDataHolder cell : cells) {
                Item item = ItemCell.getItemOf(cell);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    public static class VideoCellCreator extends ViewHolderCreator {

        @NonNull
        @Override
        public BaseViewHolder create(ListDataAdapter adapter, ViewGroup parent, int viewType) {
            // Every cell of the tab is a video cell, whatever the type.
            return new VideoCellHolder(inflate(parent, R.layout.short_video_tab_item));
        }
    }

    public static class VideoCellHolder extends BaseViewHolder<VideoItemDataHolder> {

        public VideoCellHolder(android.view.View itemView) {
            super(itemView);
        }

        @Override
        public void onBindData(VideoItemDataHolder dataHolder) {
            if (dataHolder != null && itemView instanceof ShortVideoTabItem) {
                ((ShortVideoTabItem) itemView).setData(dataHolder.getItem());
            }
        }

        @Override
        public void onApplyTheme(Context context, VideoItemDataHolder dataHolder, ThemeManager themeManager) {
        }
    }
}
