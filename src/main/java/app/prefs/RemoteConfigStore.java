/*
 * Stores integer switches from remote configuration in the remote_config prefs file. The keys are
 * listed as constants, but any key can be read or written. setInt commits synchronously, and
 * putInt and getInt2 forward to setInt and getInt.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.utils.CommonUtils2;

/**
 * 存储远程配置开关
 */
public class RemoteConfigStore {

    public static final String prefsName = "remote_config";

    public static final String detailPushTypeKey = "key_detail_push_type";

    public static final String cityChannelOptKey = "key_is_city_channel_opt";

    public static final String channelSelectOrderKey = "key_channel_select_order";

    public static final String subChannelJudgeIndexKey = "key_sub_channel_judge_index";

    public static final String subChannelReturnBarKey = "key_sub_channel_show_return_bar";

    public static final String subChannelRangeModuleKey = "key_sub_channel_show_range_module";

    public static SharedPreferences getPrefs() {
        return CommonUtils2.getApplication()
                .getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void setInt(String key, int value) {
        SharedPreferences sp = getPrefs();
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        // commit() blocks until the value is on disk, unlike the apply() used by the other stores.
        editor.commit();
    }

    public static int getInt(String key) {
        // A missing key reads as 0.
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        // Same effect as setInt, including the synchronous commit.
        setInt(key, value);
    }

    public static int getInt2(String key, int defValue) {
        return getInt(key, defValue);
    }
}
