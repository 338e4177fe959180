/*
 * Focus card that turns both top and bottom dividers on but sets their height to 0 and divider
 * color to 0, replacing the item-spacing height inherited from BaseFocusCell.
 */
package app.list.cell.focus;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class BottomFocusCell extends BaseFocusCell {
	
	public BottomFocusCell(Item item) {
		super(item);
	}

    @Override
    public int getViewType() {
        return R.layout.news_list_item_bottom_focus;
    }

    @Override
		public boolean hasTopDivider() {
			return true;
		}
		
    @Override
    public boolean hasBottomDivider() {
        return true;
    }

    /**
     * Zero height means the enabled top divider takes no space.
     */
    @Override
		public int getTopDividerHeight() {
			return 0;
		}
		
    @Override
    public int getBottomDividerHeight() {
        return 0;
    }
		
		@Override
    public int getDividerColor() {
        return 0;
    }
}
