package com.tencent.news.rose.model;

import com.tencent.news.model.pojo.Item;

import java.io.Serializable;

/**
 * 全屏播放视频model
 */

public class FullVideoPlayModel implements Serializable{

    /**
     * Changing this UID breaks reading instances serialized with the current class.
     */
    public static final long serialVersionUID = 6082383793351051522L;

    /** 要播放视频的数据 */
    public Item detail;

    /** 仍需加载的频道 */
    public String channel;

    /** 播放状态 */
    public boolean is_play_live;

    /** 播放进度 */
    public String play_video;

    /** 播放url */
    public String play_video_url;

    /**
     * 是否是live版权冲突
     */
    public boolean copyright;
}
