package com.tencent.tavcam.base.common.res;

import androidx.annotation.NonNull;

/**
 * 美颜SDK资源加载接口
 */
public interface LightResLoader {

    /**
     * 获取本地资源
     *
     * @param index 资源标志
     * @return 加载的资源
     */
    String getResPath(@NonNull String index);

    /**
     * 判断资源是否存在
     *
     * @param index 资源标志
     * @return 是否存在
     */
    boolean isResDownloaded(@NonNull String index);

    /**
     * 加载美颜so库
     *
     * @return {@code true} : 加载成功/ {@code false} : 加载失败
     */
    boolean loadTorveTiaSo();
}
