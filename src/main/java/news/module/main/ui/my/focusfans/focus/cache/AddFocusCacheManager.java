package news.module.main.ui.my.focusfans.focus.cache;

import app.focus.cache.AddFocusCache;

/**
 * Reads the add-focus page's cached categories (AddFocusCache).
 */
public class AddFocusCacheManager {

    public static AddFocusCacheManager instance;

    public static synchronized AddFocusCacheManager getInstance() {
        if (instance == null) {
            instance = new AddFocusCacheManager();
        }
        return instance;
    }

    public Object getCacheObject() {
        return AddFocusCache.getInstance().getCache();
    }
}
