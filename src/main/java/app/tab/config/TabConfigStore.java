/*
 * Keeps bottom-tab configs keyed by string in a public HashMap. putConfig skips a null config and
 * putAllConfigs skips a null map. A later put replaces an earlier one for the same key, and
 * getConfigs returns the live map.
 */
package app.tab.config;

import com.tencent.news.model.pojo.BottomTabListConfig;

import java.util.HashMap;
import java.util.Map;

public class TabConfigStore {
    public Map<String, BottomTabListConfig> configs = new HashMap<>();
    public boolean dirty = false;

    public void putConfig(String str, BottomTabListConfig bottomTabListConfig) {
        if (bottomTabListConfig != null) {
            configs.put(str, bottomTabListConfig);
        }
    }

    public void putAllConfigs(Map<String, BottomTabListConfig> map) {
        if (map != null) {
            configs.putAll(map);
        }
    }

    public Map<String, BottomTabListConfig> getConfigs() {
        return configs;
    }
}
