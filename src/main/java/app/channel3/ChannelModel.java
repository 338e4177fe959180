package app.channel3;

/**
 * 频道所需字段的接口
 */
public interface ChannelModel {


    /**
     * 获取频道id
     * @return 频道id
     */
    String getChannel();


    /**
     * 获取频道数据接口的url
     * @return 数据接口url
     */
    String getUrl();

    /**
     * 获取频道名称
     * @return 频道名称
     */
    String getChannelName();

    /**
     * 回收次数
     * @return 次数
     */
    int getRecycleTimes();


    /**
     * 刷新模式
     * @return 刷新模式
     */
    public int getRefreshType();

    /**
     * 频道展示类型
     * @return 展示类型
     */

    int getChannelShowType();

    /**
     * Shared key for passing a ChannelModel as a parcel; senders and readers must use this exact
     * string.
     */
    String CHANNEL_MODEL_KEY = "channel_model_parcel_key";

}
