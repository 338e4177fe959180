/*
 * Callback that receives an item's old and new versions when the item changes.
 */
package app.list.item;

import com.tencent.news.model.pojo.Item;

public interface ItemChangeListener {
    void onItemChanged(Item oldItem, Item newItem);
}
