/*
 * Single-image article cell with no top divider and a bottom divider colored from a fixed
 * resource. Its layout comes from com.tencent.news.R, while the imported R supplies the color.
 */
package app.list.cell.item;

import com.tencent.R;
import com.tencent.news.model.pojo.Item;

import app.util.ViewUtils;

public class SingleImage2Cell extends ItemCell {

    public SingleImage2Cell(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return com.tencent.news.R.layout.news_list_item_singleimage2;
    }

    @Override
    public boolean hasTopDivider() {
        return false;
    }

    @Override
    public boolean hasBottomDivider() {
        return true;
    }

    @Override
    public int getBottomDividerHeight() {
        // Delegates to the parent, giving the same height as not overriding.
        return super.getBottomDividerHeight();
    }

    @Override
    public int getBottomDividerColor() {
        // Color is resolved through ViewUtils from the imported com.tencent.R, not from the news
        // package R used for the layout.
        return ViewUtils.getColor(R.color.color_e8edf0);
    }
}
