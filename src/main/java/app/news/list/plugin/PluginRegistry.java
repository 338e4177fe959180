/*
 * Keeps process-wide static tables that turn a plugin's own view type into a list view type unique
 * to its package, and back again. PluginCellData.getViewType calls computeAndMapId, which
 * allocates the package base on first use through getPluginBaseId, and then addPluginId records
 * the result. The factory installed by registerViewFactory later receives that id and accepts it
 * only if some package recorded it. It then builds a PluginViewHolder from the original view type
 * and its cached PluginCellConfig.
 */
package app.news.list.plugin;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.news.model.pojo.PluginCellConfig;

import androidx.annotation.Nullable;

import app.feed.holder.ItemViewFactoryRegistry;
import app.list.cell.BaseViewHolder;
import app.list.cell.CellDataHolder;
import app.list.cell.DataHolderFactory;

import java.util.HashMap;
import java.util.HashSet;

public class PluginRegistry {

    public static final int INVALID_ID = -1;
    /**
     * 2^24 = 0x01000000, so each new package's base sits one such step above the previous one.
     */
    public static final int ID_BASE = 0x01 << 24;
    public static final int ID_OFFSET = 0x1fffffff;

    /**
     * 插件 id 分组
     */
    public static HashMap<String, HashSet<Integer>> pluginIdsByPackage = new HashMap<>();
    /**
     * 插件包名对应的基础 id
     */
    public static HashMap<String, Integer> packageToBaseId = new HashMap<>();
    /**
     * 包含所有插件原始 id 和变换后的 id
     */
    public static HashMap<Integer, Integer> idToOriginalId = new HashMap<>();
    /**
     * 缓存配置项
     */
    public static HashMap<Integer, PluginCellConfig> cellConfigs = new HashMap<>();

    public static HashMap getCellConfigs() {
        return cellConfigs;
    }

    public static boolean addPluginId(String packageName, int id) {
        HashSet<Integer> integers;
        // A key mapped to null is treated like a missing key and gets a fresh set.
        if (!pluginIdsByPackage.containsKey(packageName) || pluginIdsByPackage.get(packageName) == null) {
            integers = new HashSet<>();
            pluginIdsByPackage.put(packageName, integers);
        } else {
            integers = pluginIdsByPackage.get(packageName);
        }
        // Returns false when the id is already recorded, as when the same cell's view type is
        // requested again.
        return integers.add(id);
    }

    public static int computeAndMapId(String packageName, int originalId) {
        // This is a sum of the package base and the view type. With base 0x1fffffff, view type 5
        // maps to 0x20000004, so view types below 2^24 stay within the package's own range.
        int baseIdHash = getPluginBaseId(packageName) + originalId;
        idToOriginalId.put(baseIdHash, originalId);
        return baseIdHash;
    }

    public static int getOriginalId(int packageId) {
        if (idToOriginalId.containsKey(packageId)) {
            return idToOriginalId.get(packageId);
        }
        return INVALID_ID;
    }

    public static int getPluginBaseId(String packageName) {
        if (packageToBaseId.containsKey(packageName)) {
            return packageToBaseId.get(packageName);
        }
        // Bases are handed out in first-use order: the first package gets 0x1fffffff and the
        // second gets 0x20ffffff. An empty id set is also created, so the package has a set from
        // the start.
        packageToBaseId.put(packageName, ID_OFFSET + packageToBaseId.size() * ID_BASE);
        if (!pluginIdsByPackage.containsKey(packageName)) {
            pluginIdsByPackage.put(packageName, new HashSet<>());
        }
        // The recursive call reads back the value just stored, so it ends after one more call.
        return getPluginBaseId(packageName);
    }

    public static int containsPluginId(int viewType) {
        for (String s : pluginIdsByPackage.keySet()) {
            // Linear scan over packages; on a hit the view type itself is returned, not the
            // original id.
            if (pluginIdsByPackage.get(s).contains(viewType)) {
                return viewType;
            }
        }
        return INVALID_ID;
    }

    public static void registerViewFactory() {
        ItemViewFactoryRegistry.register(new DataHolderFactory() {
            @Nullable
            @Override
            public BaseViewHolder createViewHolder(Context context, ViewGroup parent, int viewType) {
                int pluginId = PluginRegistry.containsPluginId(viewType);
                if (pluginId != INVALID_ID) {
                    FrameLayout frameLayout = new FrameLayout(context);
                    frameLayout.setTag("is_plugin_root_view");
                    int originalId = PluginRegistry.getOriginalId(pluginId);
                    if (originalId != INVALID_ID) {
                        // The config is keyed by the plugin's original view type, not by the
                        // transformed id.
                        return new PluginViewHolder(frameLayout, originalId, (PluginCellConfig) PluginRegistry.getCellConfigs().get(originalId));
                    }
                }
                // Null for view types that no package has recorded, or that have no original id.
                return null;
            }

            @Nullable
            @Override
            public CellDataHolder getDataHolder(Object data) {
                return null;
            }
        });
    }
}
