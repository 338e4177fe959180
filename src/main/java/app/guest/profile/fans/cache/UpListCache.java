/*
 * Gives JsonCacheBase the file location and model class it needs to store one list object as JSON,
 * and shares one instance through getInstance.
 */
package app.guest.profile.fans.cache;

import com.tencent.news.ui.my.msg.cache.GetUpListCacheObject;

import app.focus.cache.json.JsonCacheBase;
import app.storage.StoragePaths;

import java.io.File;

public class UpListCache extends JsonCacheBase {
    public static UpListCache instance = new UpListCache();

    public static UpListCache getInstance() {
        return instance;
    }

    @Override
    public String getCachePath() {
        return StoragePaths.userDataDir + "thumbup" + File.separator + "uplist" + ".json";
    }

    @Override
    public Class<?> getCacheClass() {
        return GetUpListCacheObject.class;
    }
}
