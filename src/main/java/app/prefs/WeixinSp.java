/*
 * Persists account info and authorization data in the "sp_weixin" file, plus a last sync time and
 * a "do what" int. userInfo and oauth are static caches: getUserInfo and getOauth load them lazily
 * from JSON through FileUtils2, and the save methods update the cache before writing.
 * clearLoginInfo blanks the stored strings and nulls the caches, so the next get reloads. Methods
 * that touch the caches are synchronized on the class, so the token-flag setters can read, change
 * and re-save the oauth object without other synchronized calls interleaving.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.model.pojo.WeiXinUserInfo;
import com.tencent.news.model.pojo.WeixinOAuth;

import app.common.utils.CommonUtils2;
import app.common.log.Log2;
import app.cache.AccountManager;
import app.util.AppLog;
import app.core.lib.util.DeviceConfig;
import app.download.config.FileUtils2;
import androidx.annotation.NonNull;

/**
 * 
 * 微信存储类
 */
public class WeixinSp {
    /**
     * 日志Tag
     */
    public static final String TAG = "SpWeiXin";
    /**
     * Written alongside user info by saveUserInfo. getAccountsInfoVersion defaults to one less, so
     * 0 means the info was never saved with a version.
     */
    public static final int SAVE_VERSION = 1;


    /**
     * 用户微信帐号信息的缓存
     */
    public static WeiXinUserInfo userInfo;
    /**
     * Cached authorization shared by all callers; null means it must be reloaded from preferences.
     */
    public static WeixinOAuth oauth;




    private static final String SP_PERSIS_SP = "sp_weixin";


    private static final String WERXIN_LAST_ASYNC = "werxin_last_async";

    public static void saveLastAsyncTime() {
        Context context = CommonUtils2.getApplication();
        SharedPreferences prefs = context.getSharedPreferences(SP_PERSIS_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(WERXIN_LAST_ASYNC, System.currentTimeMillis());
        editor.apply();
    }

    public static long getLastAsync() {
        Context context = CommonUtils2.getApplication();
        SharedPreferences prefs = context.getSharedPreferences(SP_PERSIS_SP, Context.MODE_PRIVATE);
        // Returns 0 when no sync time has been saved.
        return prefs.getLong(WERXIN_LAST_ASYNC, 0l);
    }

    private static final String WEIXIN_OAUTH_INFO = "weixin_Oauth_info";

    public static synchronized void saveOauth(WeixinOAuth auth) {
        if (auth == null) {
            return;
        }
        try {
            // The save time is stamped on the caller's object, and that same object becomes the
            // cache before serialization. The cache is therefore updated even if writing fails.
            auth.setSaveTime(System.currentTimeMillis());

            oauth = auth;
            String str = FileUtils2.toJson(oauth);
            Context context = CommonUtils2.getApplication();
            SharedPreferences prefs = context.getSharedPreferences(SP_PERSIS_SP, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(WEIXIN_OAUTH_INFO, str);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存微信的do what信息
     */
    private static final String WEIXIN_DO_WHAT_KEY = "weixin_do_what";

    public static void saveDoWhat(int what) {
        Context context = CommonUtils2.getApplication();
        SharedPreferences prefs = context.getSharedPreferences(SP_PERSIS_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(WEIXIN_DO_WHAT_KEY, what);
        editor.apply();
    }


    public static int getDoWhat() {
        Context context = CommonUtils2.getApplication();
        SharedPreferences prefs = context.getSharedPreferences(SP_PERSIS_SP, Context.MODE_PRIVATE);
        // Defaults to 0 when nothing was saved.
        return prefs.getInt(WEIXIN_DO_WHAT_KEY, 0);
    }

    /**
     * 获取微信当前保存的版本信息
     *
     * @return 返回保存微信帐号信息时的版本信息
     */
    private static final String WX_ACCOUNTS_INFO_SAVE_UNDER_VERSION = "wx_accounts_info_save_under_version";
    static public int getAccountsInfoVersion() {
        int result = 0;
        try {
            Context context = CommonUtils2.getApplication();
            SharedPreferences prefs = context.getSharedPreferences(SP_PERSIS_SP, Context.MODE_PRIVATE);
            // A stored 1 means the info was saved with the current SAVE_VERSION. A missing value
            // gives 0, as does an exception while reading.
            result = prefs.getInt(WX_ACCOUNTS_INFO_SAVE_UNDER_VERSION, SAVE_VERSION - 1);
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    private static final String WEIXIN_USER_INFO_KEY = "weixin_accounts_info";


    public static synchronized void saveUserInfo(WeiXinUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        try {
            WeixinSp.userInfo = userInfo;
            String str = FileUtils2.toJson(userInfo);
            Context context = CommonUtils2.getApplication();
            SharedPreferences prefs = context.getSharedPreferences(SP_PERSIS_SP, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(WEIXIN_USER_INFO_KEY, str);
            // The version goes into the same apply as the info, so the two are written together.
            editor.putInt(WX_ACCOUNTS_INFO_SAVE_UNDER_VERSION, SAVE_VERSION);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized boolean isRefreshTokenExpired() {
        WeixinOAuth auth = getOauth();
        boolean result = false;
        if (auth != null) {
            // getOauth never returns null, so when nothing was stored this reads the flag of a
            // freshly created object.
            result = auth.isRefreshTokenExpired();
        }
        AppLog.info(TAG, "isRefreshTokenExpired:" + result);
        return result;
    }

    public static synchronized void setRefreshTokenExpired(boolean expired) {
        Log2.e2(TAG, "setRefreshTokenExpired:" + expired);
        WeixinOAuth auth = getOauth();
        if (auth != null) {
            auth.setIsRefreshTokenExpired(expired);
            // Re-saving through saveOauth also refreshes the save time.
            saveOauth(auth);
        }
    }

    public static synchronized boolean isTokenOtherError() {
        WeixinOAuth auth = getOauth();
        boolean result = false;
        if (auth != null) {
            result = auth.isTokenOtherError();
        }
        AppLog.info(TAG, "isTokenOtherError:" + result);
        return result;
    }

    public static synchronized void setTokenOtherError(boolean other) {
        Log2.e2(TAG, "setIsTokenOtherError:" + other);
        WeixinOAuth auth = getOauth();
        if (auth != null) {
            auth.setIsTokenOtherError(other);
            // Persists the flag change, again restamping the save time.
            saveOauth(auth);
        }
    }



    /**
     * @return 返回微信的帐号信息
     */
    @NonNull
    public static synchronized WeiXinUserInfo getUserInfo() {
        if (userInfo == null) {
            WeiXinUserInfo info = null;

            try {
                Context context = CommonUtils2.getApplication();
                SharedPreferences prefs = context.getSharedPreferences(SP_PERSIS_SP, Context.MODE_PRIVATE);
                String userInfoStr = prefs.getString(WEIXIN_USER_INFO_KEY, "");
                info = (WeiXinUserInfo) FileUtils2.fromJson(userInfoStr);
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A read failure, a parse failure or a null parse leaves an empty WeiXinUserInfo in
            // the cache, which is why the method can be @NonNull. That empty object stays cached
            // until clearLoginInfo or saveUserInfo replaces it.
            userInfo = (info != null) ? info : new WeiXinUserInfo();
        }
        return userInfo;
    }

    /**
     * 获取当前微信授权信息
     */
    public static synchronized WeixinOAuth getOauth() {
        if (oauth == null) {
            WeixinOAuth info = null;
            try {

                Context context = CommonUtils2.getApplication();
                SharedPreferences prefs = context.getSharedPreferences(SP_PERSIS_SP, Context.MODE_PRIVATE);
                String userInfoStr = prefs.getString(WEIXIN_OAUTH_INFO, "");
                info = (WeixinOAuth) FileUtils2.fromJson(userInfoStr);
            } catch (Exception e) {
                e.printStackTrace();
                Log2.e3(TAG, "loadWXOauth error", e);
            }


            oauth = (info != null) ? info : new WeixinOAuth();
        }
        // In debug mode while logged in, each call overwrites the cached object's openid and
        // access token with fixed strings before returning it.
        if (DeviceConfig.isDebugMode() && AccountManager.isLoggedIn() && oauth != null) {
            oauth.setOpenid("sfsfefwfwefwefw");
            oauth.setAccess_token("iefwnwefwefwef");
        }
        return oauth;
    }

    /**
     * 清除登陆信息
     */
    public static synchronized void clearLoginInfo() {

        try {
            Context context = CommonUtils2.getApplication();
            SharedPreferences prefs = context.getSharedPreferences(SP_PERSIS_SP, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Writes empty strings instead of removing the keys. The caches are nulled only after
            // apply is queued, and an exception skips that step.
            editor.putString(WEIXIN_OAUTH_INFO, "");
            editor.putString(WEIXIN_USER_INFO_KEY, "");
            editor.apply();
            oauth = null;
            userInfo = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try, so the logout flag is set even if clearing the preferences throws.
        MainAccountStore.setWeiXinLogout2(true);

    }


}
