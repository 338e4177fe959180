package com.tencent.tavcam.picker.protocal;

import android.content.Context;

import com.tencent.tavcam.picker.data.MediaPickType;
import com.tencent.tavcam.picker.data.TinLocalImageInfoBean;
import com.tencent.tavcam.picker.interfaces.IMediaProviderLifecycle;
import com.tencent.tavcam.picker.interfaces.PickerResultListener;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.fragment.app.FragmentManager;

/**
 * 发布器基础服务
 *
 */
public interface PublishPickerService {

    /**
     * 检测媒体资源角度
     *
     * @param item 本地图片资源信息
     */
    void checkMediaRotation(@NonNull TinLocalImageInfoBean item);

    /**
     * 显示图片选择器
     *
     * @param manager    选择器宿主
     * @param pickSource 图片选择类型
     * @param listener   选择结果监听者
     */
    void showPicker(@NonNull FragmentManager manager, @NonNull MediaPickType pickSource, @NonNull PickerResultListener listener);

    /**
     * 获取图片/视频缩略图加载器
     *
     */
    @NonNull
    MediaThumbnailLoader getPickerThumbnailLoader();

    /**
     * 获取媒体数据提供者
     *
     * @param context 上下文
     * @param pickSource    媒体类型
     */
    @NonNull
    IMediaProviderLifecycle getMediaDataProvider(@NonNull Context context, @NonNull LoaderManager loaderManager, @NonNull MediaPickType pickSource);

}
