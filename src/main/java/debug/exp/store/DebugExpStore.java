/*
 * Holds debug experiment choices as a map from experiment id to a map of key to chosen value. The
 * map is loaded lazily from a serialized string in private SharedPreferences and written back
 * whole by save. getCache builds the shared static map on first use, and getExpMap creates
 * per-experiment maps on demand. updateSelection edits and saves these maps, while isSelected and
 * collectValues only read them.
 */
package debug.exp.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.news.ui.debug.model.ExpConfig;

import app.common.utils.CommonUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.SerializationUtil;
import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DebugExpStore {

    public static final String SEPARATOR = ",";
    /**
     * Null until the first getCache call; it is the same map that save serializes.
     */
    public static Map<String, Map<String, String>> cache;

    public static void clear2() {
        getCache().clear();
        save();
    }

    /**
     * 缓存
     * Map<expId, Map<expKey, selectedChoice>>
     */
    public static Map<String, Map<String, String>> getCache() {
        if (cache == null) {
            try {
                // Any exception while reading or deserializing the stored string is swallowed, so
                // the cache falls back to an empty map below.
                cache = (Map<String, Map<String, String>>) SerializationUtil.deserialize(getPrefs().getString("data", ""));
            } catch (Exception ignore) {
            }

            if (cache == null) {
                // Used when nothing could be loaded; it is kept, so later calls skip preferences.
                cache = new ConcurrentHashMap<>();
            }
        }
        return cache;
    }

    public static SharedPreferences getPrefs() {
        return CommonUtils2.getApplication().getSharedPreferences("sp_debug_exp_id_info", Context.MODE_PRIVATE);
    }

    public static void save() {
        getPrefs().edit().putString("data", SerializationUtil.serialize(getCache())).apply();
    }

    /**
     * @param expId 实验id
     * @return Map<expKey, selectedChoice>
     */
    public static Map<String, String> getExpMap(String expId) {
        Map<String, Map<String, String>> cache = getCache();

        Map<String, String> expInfo = cache.get(expId);
        if (expInfo == null) {
            expInfo = new ConcurrentHashMap<>();
        }
        // The map is put back even when it already existed, so looking up an unknown expId leaves
        // an empty entry in the cache.
        cache.put(expId, expInfo);
        return expInfo;
    }

    public static Map<String, String> collectValues(String key) {
        Map<String, String> values = new HashMap<>();

        // 非debug模式不应该使用该Map
        if (!DeviceConfig.isDebugMode()) {
            return values;
        }

        if (StringUtils.isEmpty(key)) {
            return values;
        }

        // Every cached experiment id appears in the result, with its value for key passed through
        // nullToEmpty.
        for (Map.Entry<String, Map<String, String>> entry : getCache().entrySet()) {
            String expId = entry.getKey();
            Map<String, String> expInfo = getExpMap(expId);
            if (expInfo != null) {
                values.put(expId, StringUtils.nullToEmpty(expInfo.get(key)));
            }
        }

        return values;
    }

    /**
     * 针对"单选类型"和"复选类型", 更新不同的选择值
     */
    public static void updateSelection(ExpConfig expConfig, String key, String selectedChoice, boolean isMarked) {
        String expId = expConfig.id;

        // Multi-choice keys store all marked choices as one comma-joined string. For example, list
        // [a,b] becomes [a,b,c] when c is marked, and [b] when a is unmarked.
        if (expConfig.multiChoice == 1) {
            List<String> strings;
            String optLoadAllItemWhiteListStr = getExpMap(expId).get(key);
            if (!StringUtils.isEmpty(optLoadAllItemWhiteListStr)) {
                strings = new ArrayList<>(Arrays.asList(optLoadAllItemWhiteListStr.split(SEPARATOR)));
            } else {
                strings = new ArrayList<>();
            }

            if (isMarked) {
                if (!strings.contains(selectedChoice)) {
                    strings.add(selectedChoice);
                }
            } else {
                // remove drops only the first matching entry; an absent choice leaves the list
                // unchanged.
                strings.remove(selectedChoice);
            }

            String updated = StringUtils.join((Collection) strings, SEPARATOR, false);
            getExpMap(expId).put(key, updated);
        } else {
            // Single-choice keys hold at most one choice; unmarking writes an empty string instead
            // of removing the key.
            getExpMap(expId).put(key, isMarked ? selectedChoice : "");
        }

        save();
    }

    /**
     * 判断选项是否被选中, 值为以逗号分隔的选项列表
     */
    public static boolean isSelected(ExpConfig expConfig, String key, String choice) {
        String expId = expConfig.id;

        String optLoadAllItemWhiteListStr = getExpMap(expId).get(key);
        if (!StringUtils.isEmpty(optLoadAllItemWhiteListStr)) {
            // Choices are compared whole after splitting on commas, so stored "ab,c" matches ab
            // and c but not a.
            List<String> list = Arrays.asList(optLoadAllItemWhiteListStr.split(SEPARATOR));
            return list.contains(choice);
        } else {
            return false;
        }
    }
}
