package app.video.channel.list;

import com.tencent.news.model.pojo.Item;

public interface RecommendInserter {
    void onItemAdded(Item recommendItem);
    /**
     * Receives the list index, the item recommended from, and the new item.
     */
    void onItemUpdated(int index, Item sourceItem, Item recommendItem);

    /**
     * An item the list took out; hosts that keep their own copy of the list drop it there too.
     */
    default void removeItem(Item item) {
    }

    /**
     * A recommended item goes into the list at the index, after the item it was recommended for.
     */
    default void insertItem(int index, Item sourceItem, Item recommendItem) {
        onItemUpdated(index, sourceItem, recommendItem);
    }

    // The same two calls under the names some hosts implement them by.

    default void onItemAction(Item recommendItem) {
        onItemAdded(recommendItem);
    }

    default void onRecommendItem(Item recommendItem) {
        onItemAdded(recommendItem);
    }

    default void onItemUpdated(Item recommendItem) {
        onItemAdded(recommendItem);
    }

    default void onItemChanged(int index, Item sourceItem, Item recommendItem) {
        onItemUpdated(index, sourceItem, recommendItem);
    }

    default void insertRecommend(int index, Item sourceItem, Item recommendItem) {
        onItemUpdated(index, sourceItem, recommendItem);
    }
}
