/*
 * Channel cache in which query styles 0 and 2 are refreshes and style 1 pages on. saveLastItemIds
 * records the last item id for any of these styles, and for 0 or 2 also the first item's id.
 * getItemIdByType returns the last item id only for query type 1. resolveQueryType maps 0 to 2 and
 * leaves every other type to NoLimitNewsCache.
 */
package app.cache.item;

import android.text.TextUtils;

import com.tencent.news.model.pojo.Item;

import app.channel3.ChannelModel;

import java.util.List;

public class SpecialChannelCache extends NoLimitNewsCache {

    public SpecialChannelCache(ChannelModel channelModel, String url, String channel, int maxCount, String label, String platform, String broadcast) {
        super(channelModel, url, channel, maxCount, label, platform, broadcast);
    }

    @Override
    public void saveLastItemIds(int queryStyle, List<Item> _items, String lastItemId) {
        // A null or empty list, or a style other than 0, 1 or 2, leaves both stored ids unchanged.
        if (_items != null && _items.size() != 0) {
            Item item = null;
            switch (queryStyle) {
                case 1:
                    this.lastItemId = lastItemId;
                    break;
                case 0:
                case 2:
                    item = _items.get(0);
                    // A first item without an id keeps the earlier firstItemId.
                    if (item != null && !TextUtils.isEmpty(item.getId())) {
                        firstItemId = item.getId();
                    }
                    this.lastItemId = lastItemId;
                    break;
            }
        }
    }

    @Override
    public String getItemIdByType(int queryType) {
        // Any type other than 1 gives the empty string; for example, type 0 or 2 returns "".
        String newsId = "";
        switch (queryType) {
            case 1:
                newsId = lastItemId;
                break;
            default:
                break;
        }
        return newsId;
    }

    @Override
    public int resolveQueryType(int type) {
        if (type == 0) {
            // For example, 0 becomes 2, which isRefreshQuery also treats as a refresh.
            return 2;
        }

        return super.resolveQueryType(type);
    }

    @Override
    public boolean isRefreshQuery(int source) {
        return source == 0 || source == 2;
    }
}
