/*
 * Keeps a process-wide view of the "sp.config.abtest" preferences. init opens the file, copies its
 * String entries into the static sCache map and marks the class ready. Each later MainExitEvent
 * clears that map and refills it from disk. getString returns the default and putString skips the
 * write until init has run, because both share sPrefs and sCache with it, so init must be called
 * first.
 */
package app.tabbar.factory;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.ui.MainHomeMgr;

import app.rx.StickyEventBus;
import app.core.lib.util.DeviceConfig;
import rx.functions.Action1;

import java.util.HashMap;
import java.util.Map;

/**
 * 读写"sp.config.abtest"配置，并在内存中缓存字符串值
 */
public class ColdStartConfig {

    public static final String SP_NAME = "sp.config.abtest";

    public static SharedPreferences sPrefs;

    public static HashMap<String, String> sCache;

    public static boolean sInitialized = false;

    public static final String KEY_NEWS_DETAIL_COMMENT_MODE = "key_news_detail_to_comment_mode";

    public static void init(Context context) {
        TabConfigUtil.logTab("ColdStartConfig#init", "<--");
        sPrefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sCache = new HashMap<>();
        Map<String, String> prefMap = (Map<String, String>) sPrefs.getAll();
        for (Map.Entry<String, ?> pref : prefMap.entrySet()) {
            Object value = pref.getValue();
            // Only String values are copied, so entries of other types in the same file never
            // reach the cache.
            if (value != null && value instanceof String) {
                sCache.put(pref.getKey(), pref.getValue().toString());
            }
        }
        sInitialized = true;
        // The cache is rebuilt from the file on each MainExitEvent, so values written with
        // autoUpdateCache false only show up in cached reads after that.
        StickyEventBus.getInstance().observe(MainHomeMgr.MainExitEvent.class)
                .subscribe(new Action1<MainHomeMgr.MainExitEvent>() {
                    @Override
                    public void call(MainHomeMgr.MainExitEvent event) {
                        HashMap<String, String> cache = getCache();
                        cache.clear();
                        Map<String, String> prefMap = (Map<String, String>) getPrefs().getAll();
                        for (Map.Entry<String, ?> pref : prefMap.entrySet()) {
                            Object value = pref.getValue();
                            if (value != null && value instanceof String) {
                                getCache().put(pref.getKey(), pref.getValue().toString());
                            }
                        }
                    }
                });
    }

    public static boolean ensureInitialized() {
        if (!sInitialized) {
            // 未初始化时只查询调试模式，结果不影响返回值
            DeviceConfig.isDebugMode();
        }
        return sInitialized;
    }

    public static SharedPreferences getPrefs() {
        return sPrefs;
    }

    public static HashMap getCache() {
        return sCache;
    }

    public static void remove(Context context, String key) {
        // Opens the file from the given context, so it works before init. Only the file is edited:
        // sCache keeps any entry for key until the next rebuild.
        SharedPreferences prefs = context.getSharedPreferences("sp.config.abtest", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public static String getString(String key, String defValue, boolean useCache) {
        if (!ensureInitialized()) return defValue;

        // With useCache true the value is read from the file and stored into the cache. With false
        // only the cache is consulted, and a missing entry yields defValue.
        if (useCache) {
            String value = sPrefs.getString(key, defValue);
            sCache.put(key, value);
            return value;
        } else {
            String value = sCache.get(key);
            return null == value ? defValue : value;
        }
    }

    public static void putString(String key, String value, boolean autoUpdateCache) {

        // Logging for this key happens even before init, since it comes ahead of the
        // initialization check.
        if ("tab.config.key.v10".equalsIgnoreCase(key)) {
            TabConfigUtil.logTab("ColdStartConfig#setConfig, value:%s, apply:%b", value, autoUpdateCache);
        }

        if (!ensureInitialized()) return;

        // apply() queues the disk write without waiting for it. sCache changes only when
        // autoUpdateCache is true; otherwise cached reads keep the old value until the exit-event
        // rebuild.
        SharedPreferences.Editor editor = sPrefs.edit().putString(key, value);
        editor.apply();
        if (autoUpdateCache) {
            sCache.put(key, value);
        }
    }

}
