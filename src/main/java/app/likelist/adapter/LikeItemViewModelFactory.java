/*
 * Picks a cell for a like-list item and sets the item's report show type before building it. Items
 * that should use the text layout get TextCell2 with type 5, even with a long title. Otherwise,
 * titles of three or more lines get SingleImage3Cell and shorter titles get SingleImage2Cell, both
 * with type 1.
 */
package app.likelist.adapter;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.list.cell.CellDataHolder;
import app.list.cell.item.SingleImage2Cell;
import app.list.cell.item.SingleImage3Cell;
import app.list.cell.item.TextCell2;

public class LikeItemViewModelFactory {
    public static CellDataHolder createViewModel(Item item) {

        if (ListItemHelper.shouldUseTextLayout(item)) {
            item.setReportShowType(5);
            return new TextCell2(item);
        }

        if (item.getSingleImageTitleLineCount() >= 3) {
            item.setReportShowType(1);
            return new SingleImage3Cell(item);
        }


        item.setReportShowType(1);
        return new SingleImage2Cell(item);
    }
}
