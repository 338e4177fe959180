/*
 * Keeps login account state in three private preference files: "sp_main_acc" holds the main
 * account type and a logout flag, "sp_user_acc" holds the account string and a JSON backup of user
 * info, and "sp_user_uin" holds the uin, a sync time and login-path switches. All three files are
 * opened once in static fields, each with an editor that its setters reuse, while other methods on
 * the uin file open a fresh editor on each call. The main account is also cached in memory after
 * the first read or save.
 */
package app.prefs;

import android.content.SharedPreferences;

import app.common.log.Log2;
import app.common.utils.CommonUtils2;
import app.core.lib.util.DeviceConfig;
import com.google.gson.Gson;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.oauth.qq.QQUserInfoImpl;

public class MainAccountStore {

    /**
     * Mode 0 is Context.MODE_PRIVATE. These statics are created when the class first loads, so the
     * application object must exist by then.
     */
    public static SharedPreferences mainAccPrefs = CommonUtils2.getApplication().getSharedPreferences("sp_main_acc", 0);
    /**
     * Reused by every main-account setter rather than created per call; each setter puts its
     * values and then applies this same editor.
     */
    public static SharedPreferences.Editor mainAccEditor = mainAccPrefs.edit();
    /**
     * In-memory copy of the main account, where null means not yet loaded. saveMainAccount2 sets
     * it before writing.
     */
    public static String mainAccount = null;

    public static SharedPreferences uinPrefs = CommonUtils2.getApplication().getSharedPreferences("sp_user_uin", 0);
    public static SharedPreferences.Editor uinEditor = uinPrefs.edit();
    public static final String QQ_LOGIN_DEBUG_KEY = "qq_login_debug";
    public static final String FORCE_OPENSDK_KEY = "force_use_opensdk";
    public static final String SHOULD_USE_WTLOGIN_KEY = "should_use_wtlogin";
    public static final String IS_USE_WTLOGIN_NOW_KEY = "is_use_wtlogin_now";

    public static void saveBackupUserInfo(UserInfo info) {
        // Stores whatever UserInfo.toString() returns, and getBackupUserInfo parses that with
        // Gson, so the round trip only works when toString produces JSON.
        userAccEditor.putString("sp_backup_user_info", info.toString());
        userAccEditor.apply();
    }

    public static void clearBackupUserInfo() {
        // An empty string makes getBackupUserInfo skip parsing and return a new default user info
        // object.
        userAccEditor.putString("sp_backup_user_info", "");
        userAccEditor.apply();
    }

    /**
     * Sets the in-memory cache first and then persists the value. Saving "WX" in any letter case
     * also resets the logout flag to false in the same apply.
     */
    public static void saveMainAccount2(String account) {
        mainAccount = account;
        if ("WX".equalsIgnoreCase(account)) {
            Log2.d2("wxlogin_", "saveMainAccount() SP_MAIN_ACC_WEIXIN_LOGOUT=false");
            mainAccEditor.putBoolean("sp_main_acc_weixin_is_logout", false);
        }
        Log2.d2("MainAccountHelper", "saveMainAccount: " + account);
        mainAccEditor.putString("sp_main_acc", account);
        mainAccEditor.apply();
    }

    public static void setWeiXinLogout2(boolean isLogout) {
        Log2.d2("wxlogin_", "setWeiXinLogout()=" + isLogout);
        mainAccEditor.putBoolean("sp_main_acc_weixin_is_logout", isLogout);
        mainAccEditor.apply();
    }

    public static String getMainAccount() {
        // The first call reads the file and defaults to "QQ" when no account was saved; later
        // calls return the cached value without touching preferences.
        if (mainAccount == null) {
            mainAccount = mainAccPrefs.getString("sp_main_acc", "QQ");
        }
        return mainAccount;
    }

    public static String getUserAccount() {
        return userAccPrefs.getString("sp_user_acc", "");
    }

    public static String getUserUin() {
        return uinPrefs.getString("sp_user_uin", "");
    }

    /**
     * Outside debug mode this returns false without reading the flag, so a stored value has no
     * effect there.
     */
    public static boolean isQqLoginDebug() {
        if (!DeviceConfig.isDebugMode()) {
            return false;
        }
        return CommonUtils2.getApplication().getSharedPreferences("sp_user_uin", 0).getBoolean(
                "qq_login_debug", false);
    }

    public static boolean isWeiXinLogout() {
        // Defaults to true, so the flag reads as logged out until something writes it.
        return mainAccPrefs.getBoolean("sp_main_acc_weixin_is_logout", true);
    }

    public static boolean isWtloginUnavailable() {
        return false;
    }

    /**
     * Declared after the methods, but static fields are initialized in textual order, so this runs
     * after mainAccPrefs and uinPrefs are set up.
     */
    public static SharedPreferences userAccPrefs = CommonUtils2.getApplication().getSharedPreferences("sp_user_acc", 0);
    public static SharedPreferences.Editor userAccEditor = userAccPrefs.edit();

    /**
     * Parses the stored backup with Gson and swallows any parse exception. An empty store or a
     * failed parse returns a new default user info object instead.
     */
    public static UserInfo getBackupUserInfo() {
        String info = userAccPrefs.getString("sp_backup_user_info", "");
        if (info != null && info.length() > 0) {
            try {
                return new Gson().fromJson(info, UserInfo.class);
            } catch (Exception ignored) {
            }
        }
        return new QQUserInfoImpl();
    }

    public static void saveLastSyncServerTime() {
        SharedPreferences.Editor edit = CommonUtils2.getApplication().getSharedPreferences("sp_user_uin", 0).edit();
        // Saved in milliseconds, unlike the seconds used for the locating time in
        // LocationCityStore.
        edit.putLong("last_sync_server", System.currentTimeMillis());
        edit.apply();
    }

    public static boolean shouldUseWtlogin() {
        // Defaults to true when the flag has never been set.
        return CommonUtils2.getApplication().getSharedPreferences("sp_user_uin", 0).getBoolean(
                SHOULD_USE_WTLOGIN_KEY, true);
    }

    public static void saveUserAccount(String account) {
        userAccEditor.putString("sp_user_acc", account);
        userAccEditor.apply();
    }

    public static void saveUserUin(String uin) {
        uinEditor.putString("sp_user_uin", uin);
        uinEditor.apply();
    }

    /**
     * Generic string read from "sp_user_uin" with an empty default; the uin itself is kept in the
     * same file under the key "sp_user_uin".
     */
    public static String getUinValue(String key) {
        return CommonUtils2.getApplication().getSharedPreferences("sp_user_uin", 0).getString(key, "");
    }

    public static long getLastSyncServerTime() {
        return CommonUtils2.getApplication().getSharedPreferences("sp_user_uin", 0).getLong("last_sync_server", 0);
    }

    public static void saveUinValue(String key, String value) {
        SharedPreferences.Editor edit = CommonUtils2.getApplication().getSharedPreferences("sp_user_uin", 0).edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * Uses the same debug-only gate as isQqLoginDebug.
     */
    public static boolean isForceUseOpensdk() {
        if (!DeviceConfig.isDebugMode()) {
            return false;
        }
        return CommonUtils2.getApplication().getSharedPreferences("sp_user_uin", 0).getBoolean(
                "force_use_opensdk", false);
    }

    public static void setShouldUseWtlogin(boolean shouldUse) {
        SharedPreferences.Editor edit = CommonUtils2.getApplication().getSharedPreferences("sp_user_uin", 0).edit();
        edit.putBoolean(SHOULD_USE_WTLOGIN_KEY, shouldUse);
        edit.apply();
    }

    public static void setUseWtloginNow(boolean used) {
        SharedPreferences.Editor edit = CommonUtils2.getApplication().getSharedPreferences("sp_user_uin", 0).edit();
        edit.putBoolean(IS_USE_WTLOGIN_NOW_KEY, used);
        edit.apply();
    }
}
