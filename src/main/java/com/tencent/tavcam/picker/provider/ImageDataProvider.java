/*
 * Image-only variant of MediaDataProvider that supplies the images table as its query URI, type
 * code 2 and loader ID 3.
 */
package com.tencent.tavcam.picker.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;

/**
 * 图片媒体数据提供器
 *
 */
public class ImageDataProvider extends MediaDataProvider {

    // 专辑接口
    public static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * @param context       上下文对象
     * @param loaderManager 数据加载管理器
     */
    public ImageDataProvider(@NonNull Context context, @NonNull LoaderManager loaderManager) {
        super(context, loaderManager);
    }

    @Override
    public int getMediaType() {
        return 2;
    }

    @Override
    @NonNull
    public Uri getContentUri() {
        return IMAGE_URI;
    }

    @Override
    public int getLoaderId() {
        // Differs from AlbumDataProvider's 1 and AllMediaDataProvider's 4, so these loaders can
        // share one LoaderManager without replacing one another.
        return 3;
    }

}
