/*
 * Keeps one process-wide copy of the home star info, mirrored to a preferences store by update and
 * clear under a shared lock. Reads try memory first, then the stored copy, and return a copy only
 * when its openid equals the logged-in user's encoded uin or openid. The singleton's constructor
 * subscribes to sticky account events and wipes both copies on event type 4.
 */
package app.cache;

import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.model.pojo.myhome.Response4GetHomeStarInfo;

import app.prefs.MyHomeCacheSp;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import app.user.session.UserInfoManager;

import rx.functions.Action1;

/**
 * Caches the home star info in memory and in shared preferences, matched against the current user.
 */
public class MyHomeCache {
    public static final String TAG = "MyHomeCacheManager";
    /**
     * Empty array serving only as the monitor that update and clear synchronize on.
     */
    public static byte[] lock = new byte[0];
    public static Response4GetHomeStarInfo cachedInfo;
    public static MyHomeCache instance;

    public MyHomeCache() {
        StickyEventBus.getInstance().observe(AccountEvent.class)
                .subscribe(new Action1<AccountEvent>() {
                    @Override
                    public void call(AccountEvent event) {
                        if (event.eventType == 4)
                            MyHomeCache.getInstance().clear();
                    }
                });
    }

    private void log(String msg) {
    }

    /**
     * Creates the instance on first call, which also registers the account-event subscription.
     */
    public static MyHomeCache getInstance() {
        if (instance == null)
            instance = new MyHomeCache();
        return instance;
    }

    public void update(Response4GetHomeStarInfo rsp) {
        synchronized (lock) {
            log("update cache");
            cachedInfo = rsp;
            MyHomeCacheSp.saveCache(rsp);
        }
    }

    public Response4GetHomeStarInfo getCachedInfo() {
        Response4GetHomeStarInfo info = null;
        UserInfo user = UserInfoManager.getUserInfo();
        if (user != null && user.getEncodeUinOrOpenid() != null) {

            if (cachedInfo != null && cachedInfo.openid != null
                    && cachedInfo.openid.equals(user.getEncodeUinOrOpenid())) {
                log("hit from memory");
                return cachedInfo;
            }

            // Memory missed or held another user's info, so fall back to the stored copy and, on a
            // match, promote it to memory.
            info = MyHomeCacheSp.getCache();
            if (info != null && info.openid != null
                    && info.openid.equals(user.getEncodeUinOrOpenid())) {
                cachedInfo = info;
                log("hit from sp");
                return cachedInfo;
            }
        }
        // Null when no user is logged in or neither copy matches.
        return null;
    }

    public void clear() {
        synchronized (lock) {
            log("clear cache");
            cachedInfo = null;
            MyHomeCacheSp.clearCache();
        }
    }

}
