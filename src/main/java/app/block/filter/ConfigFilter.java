/*
 * Builds ConfigEntry items from a SwitchConfig's switches, the built-in defaults and a
 * caller-supplied content map. buildItems takes either every switch or only those set to true. It
 * keeps the keys that also have a non-null built-in default, and emits one entry for each key that
 * content also holds, pairing the content value with the default.
 */
package app.block.filter;

import android.os.Build;

import feature.toggle.sdk.model.ConfigEntry;
import app.settings.DefaultSwitches;
import app.settings.SwitchConfig;

import app.core.news.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ConfigFilter {

    public static void initEmpty() {
    }

    /**
     * Returns a new map holding only the switches whose value is true; a null config gives an
     * empty map. Example: {a=true, b=false} gives {a=true}.
     */
    public static Map<String, Boolean> getEnabledItems(SwitchConfig configs) {
        Map<String, Boolean> enabledMap = new HashMap<>();
        if (configs == null) {
            return enabledMap;
        }
        Iterator<Map.Entry<String, Boolean>> iterator = configs.getSwitches().entrySet().iterator();
        Map.Entry<String, Boolean> entry;
        String key;
        boolean value;
        while (iterator.hasNext()) {
            entry = iterator.next();
            key = entry.getKey();
            value = entry.getValue();
            if (value) {
                enabledMap.put(key, value);
            }
        }
        return enabledMap;
    }

    public static List<ConfigEntry> buildItems(SwitchConfig configs, Map<String, String> content, boolean includeDisabled) {
        Map<String, Boolean> executable;
        // With includeDisabled, every switch key is used whatever its value.
        if (includeDisabled) {
            executable = configs.getSwitches();
        } else {
            executable = getEnabledItems(configs);
        }
        List<ConfigEntry> config = new ArrayList<>();
        Map<String, String> builtinDefaultMap = DefaultSwitches.getDefaults();
        // An empty switch set or an empty default map yields an empty list.
        if (CollectionUtil.isEmpty(executable) || CollectionUtil.isEmpty(builtinDefaultMap)) {
            return config;
        }
        Iterator<Map.Entry<String, Boolean>> iterator = executable.entrySet().iterator();
        Map<String, String> defaultMap = new HashMap<>();
        while (iterator.hasNext()) {
            String key = iterator.next().getKey();
            if (builtinDefaultMap.containsKey(key) && builtinDefaultMap.get(key) != null) {
                // The default is copied only on KitKat and later, so on older versions defaultMap
                // stays empty and no entries are built.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    defaultMap.put(key, Objects.requireNonNull(builtinDefaultMap.get(key)));
                }
            }
        }
        Iterator<Map.Entry<String, String>> defIdx = defaultMap.entrySet().iterator();
        Map.Entry<String, String> defEntry;
        while (defIdx.hasNext()) {
            defEntry = defIdx.next();
            String cont;
            String k = defEntry.getKey();
            String v = defEntry.getValue();
            // Keys absent from content are skipped, and a null content map skips them all.
            // Example: defaults {x=1, y=2} with content {x=on} give one entry built from (on, 1),
            // in defaultMap's iteration order.
            if (content != null && content.containsKey(k)) {
                cont = content.get(k);
            } else {
                continue;
            }
            ConfigEntry item = new ConfigEntry(cont, v);
            config.add(item);
        }
        return config;
    }

}
