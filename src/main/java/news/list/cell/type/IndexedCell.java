/*
 * Base for list cells that carry an item plus a mutable list index. Subclasses pick the layout,
 * and equality depends on the item alone.
 */
package news.list.cell.type;

import app.list.cell.item.ItemCell;
import com.tencent.news.model.pojo.Item;

public abstract class IndexedCell extends ItemCell {
    public int index;

    public IndexedCell(Item item, int index) {
        super(item);
        this.index = index;
    }

    /**
     * Two indexed cells with equal items, or with both items null, are equal even when their
     * indexes differ. A cell that has moved in the list therefore still matches its old copy.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof IndexedCell) {
            final ItemCell other = (ItemCell) obj;
            // 只比较item，不比较index
            return this.getItem() != null ? this.getItem().equals(other.getItem()) : other.getItem() == null;
        }
        return false;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}
