/*
 * Contract that a list screen implements so a play logic can bind and unbind the player, reach the
 * list view and root it attaches to, and read the channel and top offsets used to position it.
 */
package app.video.playlogic;

import android.view.ViewGroup;

/**
 * 托管给当前视频播放控制器
 * 抽象出来的通用接口
 */
public interface PlayerHost {
    /**
     * 让托管服务的 添加当前播放器到视频列表中
     */
    void bindPlayer();

    /**
     * 让托管服务的 移除当前播放器
     */
    void unBindPlayer();

    void videoInnerScreen();

    /**
     * 刷新顶部的高度
     */
    void refreshTopHeaderHeight();


    /**
     * 获取播放器绑定的列表控件
     */
    ViewGroup getBindListView();

    /**
     * 容器的根节点
     */
    ViewGroup getRoot();

    /**
     * 播放器绑定的顶部高度
     */
    int getTopHeaderHeight();

    /**
     * 播放器绑定的频道
     */
    String getChannel();


    /**
     * 距离顶部的绝对距离
     */
    int getAbsoluteTopMarin();
}
