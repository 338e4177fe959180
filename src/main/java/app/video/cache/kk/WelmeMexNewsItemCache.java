/*
 * Video-channel list cache built on NoLimitNewsCache. It sets its size limit by channel, adds a
 * kankaninfo JSON parameter and rendType to each request, and binds returned video entities onto
 * the parsed items. Callers can also insert or remove single items in place. Both of those edits
 * keep itemMap, items, itemIds (under AbsNewsCache.lock) and cachedIds (under lock2) in step, then
 * call schedulePack.
 */
package app.video.cache.kk;

import com.tencent.news.cache.item.AbsNewsCache;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemsByLoadMore;
import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.kk.KkVideosEntity;

import app.cache.item.NoLimitNewsCache;
import app.channel3.ChannelModel;
import app.welmemex.VideoEntityBinder;
import app.log.upload.UploadLog;
import app.net.request.HttpRequest2;
import app.news.request.NewsRequestFactory;
import app.prefs.AppPreferences;
import app.prefs.RecommendSrcPrefs;
import app.user.session.UserInfoManager;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;

import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频频道缓存
 */
public class WelmeMexNewsItemCache extends NoLimitNewsCache {

    public final String cacheName = "WelmeMexNewsItemNoLimitCache";


    public WelmeMexNewsItemCache(ChannelModel channel, String channelId, String mCacheTag, int maxCacheSize, String browsePlace, String strategyType, String channelAuthInfo) {
        super(channel, channelId, mCacheTag, maxCacheSize, browsePlace, strategyType, channelAuthInfo);

        // News-video channels take their limit from the remote value; every other channel uses
        // 300. Either way this replaces the size the super constructor stored.
        if (NewsRequestFactory.isNewsVideoChannel(channelId)) {
            this.maxCacheSize = RemoteValuesHelper.getLiveVideoCacheCount();
        }
        else {
            this.maxCacheSize = 300;
        }
    }

    @Override
    public int parseResponse(HttpRequest2 request, Object result, List<Item> tempItemAry, List<Item> reportItemAry) throws AbsNewsCache.CacheProcessException {
        int dataCount = super.parseResponse(request, result, tempItemAry, reportItemAry);
        // The super call has already parsed result, so the cast assumes it is an ItemsByLoadMore. The
        // returned count is not changed by binding.
        ItemsByLoadMore loadMoreData = (ItemsByLoadMore) result;
        // With no kankan info the parsed items are returned unbound.
        if (loadMoreData.getKankaninfo() != null) {
            List<KkVideosEntity> kkInfoList = loadMoreData.getKankaninfo().getVideos();
            VideoEntityBinder.bindEntitiesToItems(loadMoreData.getNewslist(), kkInfoList);
        }
        return dataCount;
    }

    /**
     * Cleared by the first buildRequest that gets a non-null request from super, so only that
     * request sends refresh 1. A null request leaves it set.
     */
    public boolean refreshFlag = true;

    @Override
    public HttpRequest2 buildRequest(int loadWhat) {
        HttpRequest2 request = super.buildRequest(loadWhat);
        if (request == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            //仅首次请求时 refresh 为1
            object.put("refresh", refreshFlag ? 1 : 0);
            UserInfo info = UserInfoManager.getUserInfo();
            if (info != null && info.getSex() != null) {
                // A sex string that parses to 0 or 1 sends gender 1, and any other number, for
                // example 2, sends 0. An unparsable string falls back to 1 and also sends 1. An
                // empty string sends no gender at all.
                int sex = 1;
                String sexString = info.getSex();
                if (sexString != null && sexString.length() > 0) {
                    try {
                        sex = Integer.parseInt(sexString);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        sex = 1;
                    }
                    object.put("gender", sex != 0 && sex != 1 ? 0 : 1);
                }
            }
            if (DeviceConfig.isDebugMode()) {
                object.put("bucket", RecommendSrcPrefs.getVideoBucket());
            }

            // lastExp is the whole seconds since the stored display time; a timestamp 90,500 ms
            // ago sends 90. A stored value of 0 omits the key.
            long start = AppPreferences.getLongPreference("tl_request_timestamp_last_display");
            if (start != 0) {
                long now = System.currentTimeMillis();
                object.put("lastExp", (now - start) / 1000);
            }

            object.put("scene", AppPreferences.getIntPreferenceOrZero("refresh_scene"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        refreshFlag = false;
        request.addUrlParams("kankaninfo", object.toString());
        request.addUrlParams("rendType", "kankan");
        return request;
    }


    /**
     * Only items carrying a kankan video entity are removed, and other items are ignored. Removal
     * is by id from itemMap, itemIds and cachedIds, and by object from items.
     */
    public void removeItem(Item item) {
        if (item != null && item.getKkVideosEntity() != null) {
            itemMap.remove(item.getId());
            items.remove(item);
            synchronized (AbsNewsCache.lock) {
                itemIds.remove(item.getId());
            }
            synchronized (lock2) {
                cachedIds.remove(item.getId());
            }
            schedulePack();
        }
    }

    /**
     * The position is the slot after l_item when l_item's id is found in itemIds; otherwise i is
     * used as passed, so l_item at index 4 gives 5. A negative position, a null r_item or an
     * r_item without a kankan entity returns with nothing changed.
     */
    public void insertItem(int i, Item l_item, Item r_item) {
        if (l_item != null) {
            int index = itemIds.indexOf(l_item.getId());
            if (index >= 0) {
                i = index + 1;
            }
        }

        if (i < 0 || r_item == null) {
            return;
        }

        UploadLog.logDebugFormat("VideoRecommendController", "视频缓存中插入文章：[%d/%d] %s", i, CollectionUtils2.sizeOf((Collection)itemIds), Item.getSimpleDebugStr(r_item));

        if (r_item.getKkVideosEntity() == null) {
            UploadLog.logDebugFormat("VideoRecommendController", "插入的文章缺失kkinfo", Item.getSimpleDebugStr(r_item));
            return;
        }

        itemMap.put(r_item.getId(), r_item);
        // A position equal to the size appends through add(i, …). A larger position falls to a
        // plain add instead of throwing, and each list checks against its own size.
        if (i <= items.size()) {
            items.add(i, r_item);
        }
        else {
            items.add(r_item);
        }
        synchronized (AbsNewsCache.lock) {
            if (i <= itemIds.size()) {
                itemIds.add(i, r_item.getId());
            }
            else {
                itemIds.add(r_item.getId());
            }
        }
        synchronized (lock2) {
            if (i <= cachedIds.size()) {
                cachedIds.add(i, r_item.getId());
            }
            else {
                cachedIds.add(r_item.getId());
            }
        }
        schedulePack();
    }

}
