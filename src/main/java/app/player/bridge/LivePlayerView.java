package app.player.bridge;

import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.ui.videopage.livevideo.model.LiveUpData;
import com.tencent.news.video.TNVideoView;
import com.tencent.news.video.VideoPlayManager;

import app.video.player.VideoPlayer;
import app.video.player.ui.config.ViewConfig;

/**
 * 直播播放器视图
 */
public interface LivePlayerView extends VideoPlayer {

    /**
     * 设置视频播放管理器
     *
     * @param videoPlayManager 视频播放管理器
     */
    void setVideoPlayManager(VideoPlayManager videoPlayManager);

    /**
     * 获取播放器视图的信息持有者
     *
     * @param mode 模式
     * @return PlayerHolder
     */
    PlayerRecycler.PlayerHolder getPlayerHolder(int mode);

    /**
     * 设置直播气泡信息
     *
     * @param info     当前主播信息
     * @param tagId    主播标签
     * @param tagType  标签类型
     */
    void setLiveBubbleInfo(LiveUpData info, String tagId, int tagType);

    /**
     * 设置与视图相关的参数对象
     *
     * @param videoUiData 视图相关参数对象
     */
    void setViewConfig(ViewConfig videoUiData);

    /**
     * 设置视图状态
     *
     * @param state 视图状态
     */
    void setViewState(int state);

    /**
     * 显示广播信息
     *
     * @param bc1 BroadCast
     * @param bc2 BroadCast
     * @param bc3 BroadCast
     */
    void showBroadCast(BroadCast bc1, BroadCast bc2, BroadCast bc3);

    /**
     * 显示视频的提示信息
     *
     * @param location 信息位置
     * @param changedVideoName 视频文件名
     * @param changetIcon 图标
     */
    void showVideoTip(String location, int changedVideoName,
                      int changetIcon);

    /**
     * 隐藏气泡
     */
    void hideBubble();

    /**
     * 是否显示气泡
     *
     * @return 是否显示
     */
    boolean isShowing();

    /**
     * 获取解码出视频图像后携带相关信息的父视图
     *
     * @return 解码出视频图像后携带相关信息的父视图
     */
    TNVideoView getVideoView();

    /**
     * 设置当前播放状态
     *
     * @param state 当前播放状态
     */
    void setPlayState(int state);

    /**
     * 获取当前视图状态
     *
     * @return 当前视图状态
     */
    int getViewState();

    /**
     * 获取播放器类型
     *
     * @return 播放器类型
     */
    int getPlayerType();

    /** 释放 */
    void release4();

    /**
     * 按视图状态更新播放器视图的可见性
     *
     * @param state 视图状态
     */
    void updateVideoViewVisibility(int state);

    /**
     * 视图进入播放状态
     */
    void setViewPlaying();

}
