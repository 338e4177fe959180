package com.tencent.tavcam.picker;

import androidx.annotation.NonNull;

import com.tencent.tavcam.picker.protocal.MediaThumbnailLoader;
import com.tencent.tavcam.picker.protocal.PickerProxy;
import com.tencent.tavcam.picker.protocal.PublishPickerService;
import com.tencent.tavcam.picker.protocal.PublishPickerServiceProxy;
import com.tencent.tavcam.ui.camera.config.GlideMediaThumbnailLoader;

/**
 * Holds the picker's services. On first use it registers the default ones with PickerProxy (the Glide
 * thumbnail loader and the default PublishPickerService) unless others were registered before.
 */
public class MediaPickerManager {
    private static volatile MediaPickerManager sInstance;

    private MediaPickerManager() {
        if (!PickerProxy.SERVICE_MAP.containsKey(MediaThumbnailLoader.class.getName())) {
            PickerProxy.register(MediaThumbnailLoader.class, new GlideMediaThumbnailLoader());
        }
        if (!PickerProxy.SERVICE_MAP.containsKey(PublishPickerService.class.getName())) {
            PickerProxy.register(PublishPickerService.class, PublishPickerServiceProxy.getService());
        }
    }

    @NonNull
    public static MediaPickerManager getInstance() {
        if (sInstance == null) {
            synchronized (MediaPickerManager.class) {
                if (sInstance == null) {
                    sInstance = new MediaPickerManager();
                }
            }
        }
        return sInstance;
    }

    @NonNull
    public MediaThumbnailLoader getThumbnailLoader() {
        return PickerProxy.getService(MediaThumbnailLoader.class);
    }
}
