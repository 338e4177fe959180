/*
 * Wraps a feed item as a plugin list cell, turning its view type into a per-package id through
 * PluginRegistry and recording that id so the registry's view factory recognises it later.
 */
package app.news.list.plugin;

import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;
import app.netutil.StringUtils;

public class PluginCellData  extends ItemCell {

    public PluginCellData(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        int viewType = item.getViewType();
        String pluginPackageName = item.getPluginPackageName();
        // With no package there is no mapping, and -1 equals PluginRegistry.INVALID_ID.
        if (StringUtils.isEmpty(pluginPackageName)) {
            return -1;
        }
        int transmitId = PluginRegistry.computeAndMapId(pluginPackageName, viewType);
        PluginRegistry.addPluginId(pluginPackageName, transmitId);
        return transmitId;
    }

    public Item getPluginItem() {
        return item;
    }

    public Item getItem7() {
        return getPluginItem();
    }
}
