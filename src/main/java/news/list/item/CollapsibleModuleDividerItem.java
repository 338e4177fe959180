/*
 * Uses the collapsible module divider layout and turns off the top divider. Any divider it draws
 * uses the default thick color, and all other divider metrics come from ItemCell.
 */
package news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import app.list.cell.item.ItemCell;

/**
 * 给折叠模块附带的分割线数据对象
 */
public class CollapsibleModuleDividerItem extends ItemCell {


    public CollapsibleModuleDividerItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_collapsiable_module_div;
    }

    @Override
    public boolean hasTopDivider() {
        return false;
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

}
