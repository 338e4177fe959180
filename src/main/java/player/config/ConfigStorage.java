/*
 * Stores the player's downloaded configuration string in ConfigPrefs under one fixed key and reads
 * per-type player choices from a private SharedPreferences file named after the package.
 * ConfigUpdater reads this cache before fetching and saves each response that parses as JSON.
 */
package player.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import media.storage.ConfigPrefs;
import app.download.config.Logger2;

/*
 * 获取、保存配置
 */
public class ConfigStorage {

    public static final String TAG = "TVKPlayer[TVKConfigStorage.java]";

    public static final String KEY_RETRY_TIMES = "self_player_retry_times";
    
    /** 本地配置存储键*/
    public static final String CONFIG_KEY = "PLAYER_CONFIGV9.0.000.1050";

    /**
     * 获取本地配置文件内容
     *
     * @param context 上下文
     * @return 获取本地配置文件内容
     */
    public static String getLocalConfig(Context context) {
    	// Any store failure is logged and becomes null, which callers treat like an empty cache.
    	try {
    		return ConfigPrefs.getInstance(context).getString(CONFIG_KEY);
    	} catch (Exception e) {
    		Logger2.printException(TAG, e);
    	}
    	return null;
    }

    public static String getPlayerChoice(Context context, String type) {
        // Without a context, or when nothing is stored for type, the choice defaults to auto.
        if (context == null) {
            return "auto";
        }

        SharedPreferences sp = getPreferences(context, context.getPackageName() + "_PlayerChoice", Context.MODE_PRIVATE);
        return sp.getString(type, "auto");
    }
    
    /**
     * 保存本地配置文件内容
     *
     * @param context 上下文
     * @param config 配置内容
     */
    public static void saveConfig(Context context, String config) {
    	ConfigPrefs.getInstance(context).putString(CONFIG_KEY, config);
    }

    public static String getPrefString(Context context, String keyStr) {
        return ConfigPrefs.getInstance(context).getString(keyStr);
    }
    
    public static SharedPreferences getPreferences(Context context, String name, int mode) {
        int appMode = mode;
        // SDK_INT above 10 means API 11 or later, where MODE_MULTI_PROCESS is OR-ed into the
        // caller's mode.
        if (Build.VERSION.SDK_INT > 10) {
            // API 11
            appMode = Context.MODE_MULTI_PROCESS | appMode;
        }

        return context.getSharedPreferences(name, appMode);
    }
}
