/*
 * Carries the outcome of loading one page of a channel: the cache, channel id, item count, page
 * index, request and items.
 */
package app.cache.item;

import com.tencent.news.cache.item.AbsNewsCache;
import com.tencent.news.model.pojo.Item;

import app.net.request.HttpRequest2;

import java.util.List;

public interface ChannelLoadResult {
    AbsNewsCache getCache();

    String getChannel();

    int getItemCount();

    int getPageIndex();

    HttpRequest2 getRequest();

    List<Item> getItems();
}
