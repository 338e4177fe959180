package app.feed.holder.item.vertical;

import com.tencent.news.model.pojo.Item;

import news.list.cell.type.PlaceholderCell;

/**
 * The cell of an item that folds away in the list (cell type 9): an empty row with the default
 * dividers.
 */
public class CollapsibleCell extends PlaceholderCell {
    public CollapsibleCell(Item item, int index) {
        super(item, index);
    }
}
