/*
 * Empty-layout cell whose bottom divider is turned off for two specific article types.
 */
package news.list.cell.type;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class SpecialDividerEmptyCell extends IndexedCell {
    public SpecialDividerEmptyCell(Item item, int index) {
        super(item, index);
    }

    /**
     * The article type is read again for each check. Any type other than these two falls through
     * to the inherited bottom-divider rule.
     */
    @Override
    public boolean hasBottomDivider() {
        if ("2201".equals(Item.safeGetArticleType(getItem()))) {
            return false;
        }
        if ("2202".equals(Item.safeGetArticleType(getItem()))) {
            return false;
        }
        return super.hasBottomDivider();
    }

    @Override
    public int getViewType() {
        return R.layout.empty_view;
    }
}
