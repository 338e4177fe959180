package app.feed.holder.item;

import com.tencent.news.model.pojo.Item;

import news.list.item.ModuleHeadItem;

/**
 * Cell of a progress module (picShowType 33, see ModuleNestHelper.isProgressModule): the module
 * is shown in the list by its head row.
 */
public class ProgressModuleItem extends ModuleHeadItem {

    public ProgressModuleItem(Item item) {
        super(item);
    }
}
