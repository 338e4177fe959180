/*
 * Base for exclusive item cells. By default each spans two, ignores global padding, and has only a
 * bottom divider of ExclusiveContract.SPACING height with color 0. Subclasses supply the layout
 * through getViewType and override these defaults as needed.
 */
package preview.exclusive.card;

import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;
import app.exclusive.channel.ExclusiveContract;

public abstract class ExclusiveItemBase extends ItemCell {

    public ExclusiveItemBase(Item item) {
        super(item);
    }

    @Override
    public int getItemSpanSize() {
        return 2;
    }

    /**
     * Subclasses that want a visible thick divider return getDefaultThickDividerColor instead of
     * this 0.
     */
    @Override
    public int getDividerColor() {
        return 0;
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
        return ExclusiveContract.SPACING;
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }
}
