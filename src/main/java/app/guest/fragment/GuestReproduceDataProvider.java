/*
 * Loads the current user's items for the reproduce page. It merges pending LinkWeibo posts from
 * the cache with the items cached for the same user, then marks published posts and filters what
 * is shown.
 */
package app.guest.fragment;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.alvelia.pojo.LinkWeibo;

import androidx.annotation.NonNull;

import rss.list.RssItemsLoader;
import app.alvelia.cache.AlveLiaDataCache;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class GuestReproduceDataProvider extends RssItemsLoader {

    public GuestReproduceDataProvider(@NonNull ViewCallback presenter) {
        super(presenter);
    }

    @Override
    public List<Item> loadItems() {
        // Both lists are emptied first, so a reload replaces the earlier pending posts instead of
        // appending to them.
        allLinkWeibos.clear();
        linkWeibos.clear();

        // 读取当前用户待发送的LinkWeibo对象
        List<LinkWeibo> lw = dataCache.findLinkWeibos(UserInfoManager.getEncodedUin());
        if (!CollectionUtils2.isEmpty(lw)) {
            allLinkWeibos.addAll(lw);
            linkWeibos.addAll(lw);
        }

        List<Item> discList;

        // 同时去获取发布微博的数据，插入到列表中
        synchronized (AlveLiaDataCache.getInstance()) {
            // Holding the cache singleton's lock keeps the refresh and the read together against
            // other code that locks the same object.
            refreshCache();
            discList = dataCache.loadItemsForUin(UserInfoManager.getEncodedUin(), new String[0]);
            // A null result becomes an empty list, so markPublished and filterDisplayItems always
            // receive a list.
            if (discList == null) {
                discList = new ArrayList<>();
            }
        }

        markPublished(discList);
        return filterDisplayItems(discList);
    }

}
