package app.video.host;

import android.view.ViewGroup;

import com.tencent.news.welmemex.view.VideoPlayerViewContainer;

import app.video.channel.list.DetailPageView;

/**
 * 视频详情页宿主的对外接口
 */
public interface VideoDetailHost {

    /**
     * 获取当前所选 ui 位置
     */
    int getSelectPosition();

    /**
     * 获取视频播放器容器
     */
    VideoPlayerViewContainer getVideoPlayerViewContainer();

    /**
     * 获取 top header 高度
     */
    int getTopHeaderHeight();

    /**
     * 获取 video root view
     */
    ViewGroup getVideoRoot();

    /**
     * 退出视频详情页并通知子Activity
     */
    void exitVideoDetailPageEndNotifySubActivity();

    /**
     * 顶部是否正在loading
     */
    boolean isHeaderLoading();

    /**
     * 设置communicator
     */
    void setVideoFakeViewCommunicator(DetailPageView communicator);
}
