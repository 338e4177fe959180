/*
 * Integer constants for a channel's sync status and for the kind of entry in the personalised
 * channel arrays.
 */
package app.channel.config;

/**
 * 记录频道状态的常量集合
 */
public interface ChannelStateFlags {

    /**
     * STATUS：记录频道原始的配置发生了怎样的变化
     */
    public static final int STATUS_NONE = 0;

    /**
     * 待同步
     */
    public static final int STATUS_PENDING = 1;

    /**
     * 已同步
     */
    public static final int STATUS_DONE = 2;

    /**
     * 频道顺序未改变
     */
    public static final int STATUS_SYNCED = 2;

    /**
     * 频道添加，即激活
     */
    public static final int STATUS_ACTIVE = 1;

    /**
     * TYPE：作用于个性化频道数组中，以不同的频道类型区分。
     */
    public static final int TYPE_DEFAULT = 0;

    /**
     * Same value 0 as TYPE_DEFAULT. Likewise STATUS_DONE equals STATUS_SYNCED, and the three TYPE
     * constants valued 1 are equal, so a stored int can't tell them apart.
     */
    public static final int TYPE_NONE = 0;

    /**
     * 本地频道
     */
    public static final int TYPE_LOCAL = 1;

    /**
     * 推荐频道
     */
    public static final int TYPE_RECOMMEND = 1;

    /**
     * 其他频道，如专刊
     */
    public static final int TYPE_OTHER = 1;
}
