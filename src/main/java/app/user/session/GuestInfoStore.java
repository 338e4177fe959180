/*
 * Keeps guest info in two static in-memory fields backed by one private SharedPreferences entry.
 * saveGuestInfo updates memory first and then writes the string form with apply(), so reads in the
 * same process see the new value at once. Each getter serves from its own field and falls back to
 * the stored string only when that field is null. getGuestInfo parses that string with Gson, so
 * the saved text must be JSON that maps to GuestInfo. Exceptions are printed and swallowed, which
 * leaves null results.
 */
package app.user.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.GuestInfo;

import app.common.utils.CommonUtils2;
import app.util.AppLog;

/**
 * 用户guestInfo存储
 */

public class GuestInfoStore {
    public static final String PREFS_NAME = "sp_guest_info";
    public static final String KEY_GUEST_INFO = "guest_info";
    /**
     * Both fields are process-wide state with no locking; null means not loaded yet and makes the
     * matching getter read prefs.
     */
    public static GuestInfo guestInfo;
    public static String guestInfoJson;

    public static final String LOG_TAG = "SpMainGuestInfo";

    /**
     * 保存用户信息(java实体类形式)
     *
     * @param tmpGuestInfo 要保存的游客信息，为null时清空
     */
    public static void saveGuestInfo(GuestInfo tmpGuestInfo) {
        // 主账号不可用时不保存新的游客信息
        if (tmpGuestInfo != null && !UserInfoManager.getUserInfo().isMainAvailable()) {
            AppLog.debug(LOG_TAG, "saveGuestInfo: return");
            return;
        }

        try {
            // Memory is updated before the prefs write, so it holds the new value even if getting
            // the context or editor throws.
            guestInfo = tmpGuestInfo;

            Context ctx = CommonUtils2.getApplication();

            SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();

            // Saving null stores "" rather than null: getGuestInfoJson then returns "" from memory
            // without reading prefs, while getGuestInfo finds an empty string and returns null.
            guestInfoJson = guestInfo == null ? "" : guestInfo.toString();

            ed.putString(KEY_GUEST_INFO, guestInfoJson);
            ed.apply();
            AppLog.debug(LOG_TAG, "saveGuestInfo: " + (guestInfo != null ? guestInfo.toString() : ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户信息的json格式内容，内存中没有时从sp读取
     */
    public static String getGuestInfoJson() {
        String ret = guestInfoJson;
        if (ret != null) {
            return ret;
        }
        try {
            guestInfo = null;
            Context ctx = CommonUtils2.getApplication();
            SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            guestInfoJson = sp.getString(KEY_GUEST_INFO, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 可能返回null
        return guestInfoJson;
    }

    /**
     * 获取用户信息java实体类，内存中没有时从sp读取并解析
     */
    public static GuestInfo getGuestInfo() {
        GuestInfo ret = guestInfo;
        if (ret != null) {
            return ret;
        }
        try {
            guestInfo = null;
            Context ctx = CommonUtils2.getApplication();
            SharedPreferences sp = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String guestInfoJson = sp.getString(KEY_GUEST_INFO, null);
            // A missing key (null) or an empty string leaves guestInfo null, so each later call
            // reads prefs again until a non-empty value is saved.
            if (!TextUtils.isEmpty(guestInfoJson)) {
                guestInfo = GsonProvider.getFullGson().fromJson(guestInfoJson, GuestInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 可能返回null
        return guestInfo;
    }
}
