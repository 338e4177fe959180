package com.tencent.tavcam.picker.interfaces;

import com.tencent.tavcam.picker.data.TinLocalImageInfoBean;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 媒体数据提供者回调
 *
 */
public interface IMediaDataProvider {


    /**
     * 媒体数据加载结束
     *
     * @param imageList 图片资源列表
     */
    void onMediaLoad(@NonNull List<TinLocalImageInfoBean> imageList);

    /**
     * 检测并删除无效资源
     */
    void onMediaCheckDelete();

    /**
     * 媒体数据新增
     *
     * @param imageData 图片资源
     */
    void onMediaAdd(@NonNull TinLocalImageInfoBean imageData);

}
