package com.tencent.tavcam.picker.interfaces;

import com.tencent.tavcam.picker.data.TinLocalImageInfoBean;

import androidx.annotation.NonNull;

/**
 * 选择器结果监听接口
 *
 */
public interface PickerResultListener {

    /**
     * 资源已被选择
     *
     * @param item 选择的图片信息
     */
    void onItemClick(@NonNull TinLocalImageInfoBean item);

    /**
     * 选择器已退出
     */
    void onDismiss();

}
