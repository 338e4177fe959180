/*
 * Chooses a MediaDataProvider subclass from the requested pick type and passes the context and
 * loader manager through unchanged. A null type and any value not matched by a case both lead to
 * AllMediaDataProvider, so the result is never null.
 */
package com.tencent.tavcam.picker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;

import com.tencent.tavcam.picker.data.MediaPickType;
import com.tencent.tavcam.picker.provider.AllMediaDataProvider;
import com.tencent.tavcam.picker.provider.ImageDataProvider;
import com.tencent.tavcam.picker.provider.MediaDataProvider;
import com.tencent.tavcam.picker.provider.VideoDataProvider;

/**
 * 根据选择的媒体类型，构造 dataProvider
 */
public class MediaDataProviderFactory {
    @NonNull
    public static MediaDataProvider getMediaDataProvider(@NonNull Context context, @NonNull LoaderManager loaderManager, @Nullable MediaPickType mediaType) {

        // Null is mapped to PickAll before the switch, because switching on a null enum throws
        // NullPointerException.
        MediaPickType type = mediaType == null ? MediaPickType.PickAll : mediaType;
        switch (type) {
            case PickImage:
                return new ImageDataProvider(context, loaderManager);
            case PickVideo:
                return new VideoDataProvider(context, loaderManager);
            case PickAll:
            default:
                return new AllMediaDataProvider(context, loaderManager);
        }
    }
}
