package com.tencent.tavcam.picker.interfaces;

import androidx.annotation.NonNull;

/**
 * 媒体提供者生命周期
 *
 */
public interface IMediaProviderLifecycle {

    /**
     * 设置媒体监听接口
     */
    void setProviderListener(@NonNull IMediaDataProvider dataProvider);

    /**
     * 设置页面是否对用户可见
     */
    void setUserVisible(boolean isVisibleToUser);

    /**
     * 恢复回调
     */
    void resume();

    /**
     * 暂停回调
     */
    void pause();

    /**
     * 销毁回调
     */
    void destroy();
}
