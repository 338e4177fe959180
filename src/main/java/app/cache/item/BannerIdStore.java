/*
 * Keeps the ids of banner items and persists them as one joined string in a private
 * SharedPreferences file. The single instance is built when BannerIdsHolder first loads, and its
 * constructor reloads the saved ids into the static list. Each add or remove updates that list
 * first and then saves the whole joined list again.
 */
package app.cache.item;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.model.pojo.Item;

import app.common.utils.CommonUtils2;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BannerIdStore {
    public static final String SP_NAME = "sp_news_banner_ids";
    public static final String KEY_BANNER_IDS = "key_news_banner_ids";

    /**
     * Static and shared by all callers. Only the constructor fills it from storage, and that runs
     * once, when BannerIdsHolder is first touched.
     */
    public final static ArrayList<String> bannerIds = new ArrayList<String>();

    public static BannerIdStore getInstance() {
        return BannerIdsHolder.INSTANCE;
    }

    public static SharedPreferences getPrefs() {
        return CommonUtils2.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private BannerIdStore() {
        // Empty pieces are dropped, so an unset key adds nothing and a saved "a,,b" gives [a, b].
        String[] temp = getPrefs().getString(KEY_BANNER_IDS, "").split(",");
        for (String s : temp) {
            if (!StringUtils.isEmpty(s)) {
                bannerIds.add(s);
            }
        }
    }

    public String getBannerIdsString() {
        return bannerIds.size() > 0 ? StringUtils.join(bannerIds, ",") : "";
    }

    public void addBannerItems(List<Item> list) {
        if (list != null && list.size() > 0) {
            // Seeded with the stored ids, so add() is false for an id already kept or already seen
            // in this list. For example, with [x] stored and incoming ids x, y, y (all picShowType
            // 150), only y is appended.
            HashSet<String> hashSet = new HashSet<String>(bannerIds);
            for (Item o : list) {
                if (150 == o.picShowType && hashSet.add(o.id)) {
                    bannerIds.add(o.id);
                }
            }
            // Saves even when no id was appended.
            saveBannerIds(StringUtils.join(bannerIds, ","));
        }
    }

    public void removeBannerIds(String[] ids) {
        if (ids != null && ids.length > 0) {
            if (bannerIds.size() > 0) {
                HashSet<String> hashSet = new HashSet<String>(bannerIds);
                for (String id : ids) {
                    if (hashSet.contains(id)) {
                        // remove(Object) drops only the first equal entry.
                        bannerIds.remove(id);
                    }
                }
                // Saves even when none of the given ids were present.
                saveBannerIds(StringUtils.join(bannerIds, ","));
            }
        }
    }

    /**
     * apply() queues the write and returns without waiting for it.
     */
    public static void saveBannerIds(String blockedList) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(KEY_BANNER_IDS, blockedList);
        editor.apply();
    }

    public static class BannerIdsHolder {
        public static BannerIdStore INSTANCE = new BannerIdStore();
    }
}
