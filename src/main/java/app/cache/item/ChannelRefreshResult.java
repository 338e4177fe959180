/*
 * A load result for a refresh that also carries a cursor, the old and new items, and an extra
 * payload.
 */
package app.cache.item;

import com.tencent.news.model.pojo.Item;

import java.util.List;

public interface ChannelRefreshResult extends ChannelLoadResult {
    String getCursor();

    List<Item> getOldItems();

    List<Item> getNewItems();

    Object getExtra();
}
