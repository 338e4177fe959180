/*
 * Points the add-focus cache at its own file, addtopiccache.json, under the focus folder of user
 * data.
 */
package app.search.cardcache.topic;

import app.focus.cache.AddFocusCache;
import app.storage.StoragePaths;

import java.io.File;

public class AddTopicCachePath extends AddFocusCache {
    @Override
    public String getCachePath() {
        return StoragePaths.userDataDir +  "focus"
                + File.separator + "addtopiccache.json";
    }
}
