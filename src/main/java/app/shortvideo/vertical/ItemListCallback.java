/*
 * Receives one batch of loaded items through a single callback.
 */
package app.shortvideo.vertical;

import com.tencent.news.model.pojo.Item;

import java.util.List;

public interface ItemListCallback {
    void onItemsLoaded(List<Item> items);
}
