package com.tencent.tavcam.picker.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;

public class AllMediaDataProvider extends MediaDataProvider {

    /**
     * The external files table, which holds both images and videos, unlike
     * ImageDataProvider.IMAGE_URI.
     */
    public static final Uri ALL_URI = MediaStore.Files.getContentUri("external");

    /**
     * @param context       上下文对象
     * @param loaderManager 数据加载管理器
     */
    public AllMediaDataProvider(@NonNull Context context, @NonNull LoaderManager loaderManager) {
        super(context, loaderManager);
    }

    @Override
    public int getMediaType() {
        return 0;
    }

    @Override
    @NonNull
    public Uri getContentUri() {
        return ALL_URI;
    }

    @Override
    public int getLoaderId() {
        // Must differ from the ids of other providers on the same LoaderManager: 3 for images and
        // 1 for the album provider.
        return 4;
    }
}
