package app.list.cell.module;

import com.tencent.news.model.pojo.Item;

import news.list.item.ModuleHeadItem;

/**
 * The head cell of a module in a list: the module head item of the news lists.
 */
public class ModuleHeadCell extends ModuleHeadItem {

    public ModuleHeadCell(final Item item) {
        super(item);
    }
}
