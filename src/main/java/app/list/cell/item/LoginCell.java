/*
 * Login prompt cell that binds its own layout and turns off both top and bottom dividers.
 */
package app.list.cell.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class LoginCell extends ItemCell {

    public LoginCell(Item item) {
        super(item);
    }

	@Override
	public int getViewType() {
		return R.layout.news_list_login;
	}
    
	@Override
	public boolean hasTopDivider() {
		return false;
	}

	@Override
	public boolean hasBottomDivider() {
		return false;
	}
}
