/*
 * Works out the sort order given to a newly selected channel. It prefers a remotely configured
 * order when that order exceeds the number of non-removable channels, and otherwise uses the
 * current selected-channel count.
 */
package app.list.item;

import app.channel.data.ChannelDataManager;
import app.prefs.RemoteConfigStore;

public class ChannelSelectUtils {

    public static final int INVALID_ORDER = -1;

    /**
     * 所有支持删除的频道初始排序编号：
     * 当前已选中频道数量
     */
    public static int getDefaultChannelOrder() {
        return ChannelDataManager.getInstance().getSelectedChannelCount();
    }

    /**
     * 获取最新添加频道时的排序编号值：
     * 配置值大于不可删除频道数量时使用配置值 | 否则使用已选中频道数量
     */
    public static int getChannelSelectOrder() {
        // Example: with 3 non-removable channels, a configured 5 is returned. A configured 3, or
        // the -1 default when nothing is configured, falls back to the selected count.
        int unDeleteCount = Math.max(0, ChannelDataManager.getInstance().getChannelInfoList("un_removable_channel").size());
        int rcOrder = RemoteConfigStore.getInt2("key_channel_select_order", INVALID_ORDER);
        if (rcOrder > unDeleteCount) {
            return rcOrder;
        } else {
            return ChannelDataManager.getInstance().getSelectedChannelCount();
        }
    }
}
