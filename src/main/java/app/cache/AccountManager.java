package app.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.oauth.qq.QQUserInfoImpl;

import app.common.utils.CommonUtils2;
import app.download.config.FileUtils2;
import app.util.AppLog;

/**
 * The QQ account signed in on this device. It is kept in memory and, serialised, in its own
 * preferences file, so it survives restarts. With nobody signed in an empty account is returned
 * (no user id, so isMainAvailable is false), never null.
 */
public class AccountManager {

    private static final String TAG = "AccountManager";
    private static final String PREFS_NAME = "sp_qq_account";
    private static final String KEY_USER_INFO = "qq_user_info";
    /** Debug switch: build the login cookies from fixed values instead of a signed-in account. */
    private static final String KEY_FAKE_LOGIN = "key_fake_login_enabled";

    private static volatile AccountManager instance;

    private QQUserInfoImpl qqUserInfo;

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return CommonUtils2.getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored account, read once and then kept; an empty account when none is stored.
     */
    public synchronized QQUserInfoImpl getQqUserInfo() {
        if (qqUserInfo == null) {
            Object stored = null;
            try {
                stored = FileUtils2.deserialize(prefs().getString(KEY_USER_INFO, ""));
            } catch (Exception e) {
                AppLog.error(TAG, "read account failed", e);
            }
            qqUserInfo = stored instanceof QQUserInfoImpl ? (QQUserInfoImpl) stored : new QQUserInfoImpl();
        }
        return qqUserInfo;
    }

    public QQUserInfoImpl getUserInfo() {
        return getQqUserInfo();
    }

    public QQUserInfoImpl getCurrentUserInfo() {
        return getQqUserInfo();
    }

    public QQUserInfoImpl getMainUserInfo() {
        return getQqUserInfo();
    }

    public QQUserInfoImpl getAccountInfo() {
        return getQqUserInfo();
    }

    /**
     * Keeps the account and writes it to the preferences. Only a QQ account replaces the kept
     * one; for any other user the kept account is written again as it is.
     */
    public synchronized void saveUserInfo(UserInfo userInfo) {
        if (userInfo instanceof QQUserInfoImpl) {
            qqUserInfo = (QQUserInfoImpl) userInfo;
        }
        persist();
    }

    /**
     * Signs the account out: an empty account is kept and nothing is stored any more.
     */
    public synchronized void clearUserInfo() {
        qqUserInfo = new QQUserInfoImpl();
        prefs().edit().remove(KEY_USER_INFO).apply();
    }

    /**
     * Drops the account held in memory; the next read loads it from the preferences again.
     */
    public synchronized void clearCache() {
        qqUserInfo = null;
    }

    public synchronized void setQqExpiredError(boolean expired) {
        getQqUserInfo().setQqExpiredError(expired);
        persist();
    }

    private void persist() {
        QQUserInfoImpl info = qqUserInfo;
        if (info == null) {
            return;
        }
        String text = FileUtils2.serialize(info);
        if (text != null) {
            prefs().edit().putString(KEY_USER_INFO, text).apply();
        }
    }

    /**
     * Clears the QQ account when it stops being the main account on logout.
     */
    public static void clearMainAccount(String account) {
        getInstance().clearUserInfo();
    }

    public static boolean isLoggedIn() {
        return getInstance().getQqUserInfo().isMainAvailable();
    }

    public static boolean isFakeLoginEnabled() {
        try {
            return CommonUtils2.getPrefs().getBoolean(KEY_FAKE_LOGIN, false);
        } catch (Exception e) {
            return false;
        }
    }
}
