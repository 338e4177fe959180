/*
 * Base for focus-card cells that wrap an Item, opt out of global padding and draw a thick bottom
 * divider; subclasses supply only the layout.
 */
package app.list.cell.focus;

import app.list.cell.item.ItemCell;
import app.topic.link.helper.ItemLinkHelper;
import com.tencent.news.model.pojo.Item;

/** 卡片Cell基类：底部粗分割线，忽略全局边距 */
public abstract class BaseFocusCell extends ItemCell {

    public BaseFocusCell(Item item) {
        super(item);
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }

    @Override
    public boolean hasBottomDivider() {
        return true;
    }

    @Override
    public int getBottomDividerHeight() {
        // Divider height equals the shared item spacing, so focus cards are separated by the same
        // gap as linked items.
        return ItemLinkHelper.getItemSpacing();
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }
}
