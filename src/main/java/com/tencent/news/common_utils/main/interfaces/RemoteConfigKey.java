package com.tencent.news.common_utils.main.interfaces;

/**
 * Keys for remotely configured switches and values. Adding a constant before existing ones shifts
 * the ordinal() of every later one.
 */
public enum RemoteConfigKey {
    /** 屏蔽分割线一键换行 */
    closeBreakLine,
    /** 屏蔽icon一键换行 */
    closeIconBreakLine,
    /** 是否展示24小时蓝标 */
    show24HourBlueTag,
    /** 是否给新闻列表增加阅读数逻辑 */
    enableListReadCountLogic,
    /** 热点事件列表增加阅读量 */
    enableHotSpotReadCountLogic,
    /** 新闻列表底部出刷新提示 */
    enableListBottomRefreshTips,
    /** 是否展示换肤入口 */
    showSkin,
    /** 展示视频播放按钮新样式 */
    videoButtonNewStyle,
    /**
     * 列表曝光size
     */
    itemExposeSize,
    /**
     * 列表曝光最大值
     */
    itemExposeMaxNum,
    /**
     * 评论桶ID
     */
    commentBucketId,
    /**
     * 底 tab 栏自动刷新间隔
     */
    subMenuAutoRefreshTime,
    /**
     * 支持扩散操作
     */
    enableDiffusion,
    /**
     * 开启灰色模式
     */
    enableGreyMode,
}
