package app.bridge;

import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.channel.AbstractChannel;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 频道获取，提供频道列表相关 API
 */
public interface ChannelManagerBridge {

    /**
     * 获取频道列表
     */
    List<ChannelInfo> getChannels();

    /**
     * 获取频道 ID 列表
     */
    List<String> getChannelIds();

    /**
     * 获取当前选中频道
     */
    String getCurrentChannelId();

    /**
     * This looks up the channel model for the given channel ID.
     */
    @Nullable
    AbstractChannel findAbstractChannel(String channelId);

    default AbstractChannel findChannel(String channelId) {
        return findAbstractChannel(channelId);
    }

    /**
     * 获取频道在列表中的索引
     */
    int getChannelIndex(String channelId);

    /**
     * 查找频道
     */
    @Nullable
    ChannelInfo findChannel(String sourceUrl, String channelId);

    /**
     * 获取用户已选频道 ID 列表
     */
    List<String> getSelectedChannelIds();

    /**
     * 获取频道模块中选择的城市(城市频道 ID)
     */
    List<String> getSelectedCities();

    /**
     * 获取当前频道 ID
     */
    String getCurrentChannel();

    /**
     * 频道在已选列表中的位置, 不在列表中时为 -1
     */
    int getChannelPosition(String channelId);

    /**
     * The channel info of channelId, looked up as findChannel does (mainChannelId is where a
     * sub-channel is searched for).
     */
    @Nullable
    default ChannelInfo getChannelInfo(String channelId, String mainChannelId) {
        return findChannel(channelId, mainChannelId);
    }
}
