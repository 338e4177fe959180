/*
 * Callbacks through which a list item checks and triggers favoriting, sharing and deleting of one
 * Item.
 */
package app.channel.module;

import com.tencent.news.model.pojo.Item;

/**
 * 列表项操作监听器
 */
public interface ItemActionListener {
    boolean isFavored(Item item);

    void onFavorClick(Item item);

    boolean canShare(Item item);

    void onShareClick(Item item);

    void onDeleteClick(Item item);
}
