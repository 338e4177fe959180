/*
 * Holds a plugin view holder and caches the ad item and channel read from its cell data; setting a
 * new holder refreshes the cache.
 */
package ad.communicator;

import app.news.list.plugin.PluginCellData;
import app.news.list.plugin.PluginViewHolder;

import com.tencent.news.model.pojo.Item;

public abstract class AdCommunicatorBase {

    public PluginViewHolder dataHolder;

    public Item adItem;

    public String channel;

    public AdCommunicatorBase() {
    }


    public AdCommunicatorBase(PluginViewHolder pholder) {
        dataHolder = pholder;
        loadFromDataHolder();
    }

    public void setDataHolder(PluginViewHolder itemHolder) {
        this.dataHolder = itemHolder;
        loadFromDataHolder();
    }

    /**
     * If the holder is null or its data is not PluginCellData, the previous adItem and channel are
     * kept, not cleared.
     */
    private void loadFromDataHolder() {
        if (dataHolder != null && dataHolder.getDataHolder() instanceof PluginCellData) {
            PluginCellData dataHolder = (PluginCellData) this.dataHolder.getDataHolder();
            adItem = dataHolder.getItem7();
            channel = dataHolder.getChannel();
        }
    }
}
