package app.news.search.result.item;

import com.tencent.news.model.pojo.Item;

import news.list.item.ModuleHeadItem;

/**
 * Cell of a comment module (picShowType 28, see ModuleNestHelper.isCommentModule): the module is
 * shown in the list by its head row.
 */
public class CommentModuleItem extends ModuleHeadItem {

    public CommentModuleItem(Item item) {
        super(item);
    }
}
