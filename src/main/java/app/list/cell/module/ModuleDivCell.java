package app.list.cell.module;

import com.tencent.news.model.pojo.Item;

import news.list.item.ModuleDividerItem;

/**
 * The divider cell under a module in a list: the module divider item of the news lists.
 */
public class ModuleDivCell extends ModuleDividerItem {

    public ModuleDivCell(final Item item) {
        super(item);
    }
}
