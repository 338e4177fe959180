package app.feed.holder.item.vertical;

import com.tencent.news.model.pojo.Item;

import news.list.cell.type.EmptyDividerlessCell;

/**
 * The cell of an item the channel folds (cell type 14): an empty row without dividers.
 */
public class CollapsedCell extends EmptyDividerlessCell {
    public CollapsedCell(Item item, int index) {
        super(item, index);
    }
}
