/*
 * Base list cell that holds one Item and feeds it to the list: default span 2, article cell type,
 * identity from the item's article UUID. Equality and hashing go by the wrapped item, and equality
 * also requires the exact same subclass.
 */
package app.list.cell.item;

import app.list.cell.CellDataHolder;
import com.tencent.news.logic.CellType;
import com.tencent.news.model.pojo.Item;

import org.jetbrains.annotations.NotNull;

public abstract class ItemCell extends CellDataHolder {
	public Item item;

	public ItemCell() {
	}

	public ItemCell(Item item) {
		this.item = item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Item getItem() {
		return item;
	}

	/**
	 * Returns null both for non-ItemCell holders and for ItemCells whose item is unset, so callers
	 * cannot tell these cases apart.
	 */
	public static Item getItemOf(CellDataHolder cellDataHolder) {
		return (cellDataHolder instanceof ItemCell) ? ((ItemCell) cellDataHolder).getItem() : null;
	}

	/**
	 * Default span of 2; half-width cells in this package override it with 1.
	 */
	@Override
	public int getItemSpanSize() {
		return 2;
	}

	@NotNull
    @Override
    public CellType getListItemType() {
        return CellType.ARTICLE;
    }

    /**
     * Because getClass is compared, a BigImageCell and a TextCell2 wrapping the same item are not
     * equal; two null items count as equal.
     */
    @Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ItemCell itemCell = (ItemCell) o;

		return item != null ? item.equals(itemCell.item) : itemCell.item == null;
	}

	@Override
	public int hashCode() {
		return item != null ? item.hashCode() : 0;
	}
	
	/**
	 * Unique id is the hash of the article UUID, so cells of any subclass wrapping the same
	 * article share an id; a null item falls back to the parent's id.
	 */
	@Override
	public long getItemUniqueId() {
		Item item = getItem();
		if (item != null) {
			return item.getArticleUUID().hashCode();
		}
		return super.getItemUniqueId();
	}
	
	@Override
	public String toString() {
		return "pos:"+getPosition() + ", item:"+Item.getDebugStr(getItem());
	}
}
