package app.news.core.list.item;

import app.device.ItemLikeHandleHelper;

import com.tencent.news.model.pojo.Item;

/**
 * The list items' side of a like: lists showing the item learn that its like went through.
 */
public class ListItemLikeHelper {

    public static void onLikeSucceeded(Item item) {
        ItemLikeHandleHelper.onLikeSucceeded(item);
    }
}
