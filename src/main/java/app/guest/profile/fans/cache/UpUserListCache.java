/*
 * Follows the same pattern for the user list. ThumbupListAdapter.cacheUsers writes its current
 * users here through getInstance, as a GetUpUserListCacheObject in upuserlist.json under the
 * thumbup folder.
 */
package app.guest.profile.fans.cache;

import com.tencent.news.ui.my.msg.cache.GetUpUserListCacheObject;

import app.focus.cache.json.JsonCacheBase;
import app.storage.StoragePaths;

import java.io.File;

public class UpUserListCache extends JsonCacheBase {
    public static UpUserListCache instance = new UpUserListCache();

    public static UpUserListCache getInstance() {
        return instance;
    }

    @Override
    public String getCachePath() {
        return StoragePaths.userDataDir + "thumbup" + File.separator + "upuserlist" + ".json";
    }

    @Override
    public Class<?> getCacheClass() {
        return GetUpUserListCacheObject.class;
    }
}
