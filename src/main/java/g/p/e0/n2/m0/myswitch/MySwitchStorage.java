/*
 * Stores the private-message ("letter") status per user in SharedPreferences. The file name is
 * SP_CONFIG_NAME followed by the encoded uin, so each account reads and writes its own value.
 * Writes are skipped while the main account is unavailable. Reads return STATUS_DISABLED both when
 * logged out and when the key is absent. isDisabled, isEnabled and isPartial each compare the
 * stored string with one constant.
 */
package g.p.e0.n2.m0.myswitch;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.system.Application;

import app.user.session.UserInfoManager;

/**
 * 接口数据本地存储的方法
 */
public class MySwitchStorage {
    /**
     * Statuses are stored as these strings; any other stored value makes all three is* checks
     * false.
     */
    public static final String STATUS_DISABLED = "0";
    public static final String STATUS_ENABLED = "1";
    public static final String STATUS_PARTIAL = "2";
    public static final String SP_CONFIG_NAME = "my_switch_sp_config";
    public static final String KEY_LETTER_STATUS = "letter_status";

    /**
     * 保存私信开关到本地
     * @param letterStatus  开关状态
     */
    public static void saveLetterStatus(String letterStatus) {
        if (!UserInfoManager.getUserInfo().isMainAvailable()) {
            return;
        }
        String userId = UserInfoManager.getEncodedUin();
        // The file is chosen per user ID, so a second account on the device starts from its own
        // value, which defaults to disabled.
        SharedPreferences sp = Application.getInstance().getSharedPreferences(SP_CONFIG_NAME+userId, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(KEY_LETTER_STATUS, letterStatus);
        // apply() updates the in-memory preferences at once, so a following getLetterStatus
        // already sees the new value.
        et.apply();
    }

    public static boolean isDisabled() {
        return STATUS_DISABLED.equals(getLetterStatus());
    }

    public static boolean isEnabled() {
        return STATUS_ENABLED.equals(getLetterStatus());
    }

    public static boolean isPartial() {
        return STATUS_PARTIAL.equals(getLetterStatus());
    }

    public static String getLetterStatus() {
        // A logged-out user always reads as disabled, without touching any preferences file.
        if (!UserInfoManager.getUserInfo().isMainAvailable()) {
            return STATUS_DISABLED;
        }
        String userId = UserInfoManager.getEncodedUin();
        return Application.getInstance().getSharedPreferences(SP_CONFIG_NAME+userId, Context.MODE_PRIVATE)
                .getString(KEY_LETTER_STATUS, STATUS_DISABLED);
    }
}
