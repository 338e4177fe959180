/*
 * Article cell whose view type is fixed at construction, letting callers pick any layout without
 * defining a new subclass.
 */
package app.list.cell.item;

import com.tencent.news.model.pojo.Item;

public class LayoutCell extends ItemCell {

	public final int viewType;
	
	public LayoutCell(Item item, int viewType) {
		super(item);
		this.viewType = viewType;
	}
	
	@Override
	public int getViewType() {
		return viewType;
	}
}
