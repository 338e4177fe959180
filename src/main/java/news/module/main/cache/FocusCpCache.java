package news.module.main.cache;

import app.cache.UserFocusCache;

/**
 * The followed accounts, users and media accounts alike: the cache of the users I follow, whose
 * listeners hear each follow and unfollow.
 */
public class FocusCpCache {

    public static UserFocusCache getInstance() {
        return UserFocusCache.getInstance();
    }
}
