package app.ui.guest.list.convert;

import com.tencent.news.model.pojo.Item;

import app.list.cell.CellDataHolder;
import app.list.framework.cell.video.VideoItemDataHolder;

/**
 * Wraps the items of a guest's video list into the cells the list adapter binds.
 */
public class DataHolderConverter {

    /**
     * Returns null for a null item.
     */
    public static CellDataHolder convert(Item item) {
        if (item == null) {
            return null;
        }
        return new VideoItemDataHolder(item);
    }
}
