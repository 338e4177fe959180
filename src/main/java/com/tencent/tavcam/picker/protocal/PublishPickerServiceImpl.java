/*
 * Default PublishPickerService that forwards each call into the picker module. Showing the picker
 * goes to MagicMediaSelectorFragment, data providers come from MediaDataProviderFactory, and the
 * thumbnail loader is looked up in PickerProxy.
 */
package com.tencent.tavcam.picker.protocal;

import android.content.Context;

import com.tencent.tavcam.picker.MediaDataProviderFactory;
import com.tencent.tavcam.picker.data.MediaPickType;
import com.tencent.tavcam.picker.data.TinLocalImageInfoBean;
import com.tencent.tavcam.picker.fragment.MagicMediaSelectorFragment;
import com.tencent.tavcam.picker.interfaces.IMediaProviderLifecycle;
import com.tencent.tavcam.picker.interfaces.PickerResultListener;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.fragment.app.FragmentManager;

/**
 * 发布器基础服务默认实现
 *
 */
public class PublishPickerServiceImpl implements PublishPickerService {
    @Override
    public void checkMediaRotation(@NonNull TinLocalImageInfoBean item) {

    }

    @Override
    public void showPicker(@NonNull FragmentManager manager, @NonNull MediaPickType pickSource, @NonNull PickerResultListener listener) {
        MagicMediaSelectorFragment.showPicker(manager, pickSource, listener);
    }

    @NonNull
    @Override
    public MediaThumbnailLoader getPickerThumbnailLoader() {
        // Throws a RuntimeException unless PickerProxy.register(MediaThumbnailLoader.class, ...)
        // ran earlier; nothing in this class registers one.
        return PickerProxy.getService(MediaThumbnailLoader.class);
    }

    @NonNull
    @Override
    public IMediaProviderLifecycle getMediaDataProvider(@NonNull Context context, @NonNull LoaderManager loaderManager, @NonNull MediaPickType pickSource) {
        // Each call goes through the factory with the given pick type. The caller then drives the
        // returned object through setProviderListener, resume, pause and destroy.
        return MediaDataProviderFactory.getMediaDataProvider(context, loaderManager, pickSource);
    }
}
