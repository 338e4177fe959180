package com.tencent.tavcam.picker.provider;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;

/**
 * 视频媒体数据提供器
 */
public class VideoDataProvider extends MediaDataProvider {

    public static final Uri VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    public VideoDataProvider(@NonNull Context context, @NonNull LoaderManager loaderManager) {
        super(context, loaderManager);
    }

    @Override
    public int getMediaType() {
        return 1;
    }

    @Override
    @NonNull
    public Uri getContentUri() {
        return VIDEO_URI;
    }

    @Override
    public int getLoaderId() {
        // Distinct from the album (1), image (3) and all-media (4) loaders.
        return 2;
    }
}
