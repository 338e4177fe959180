/*
 * Wraps a picked local image as magic media: the thumbnail is the image's own path, and the
 * duration is always an empty string.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.data;

import com.tencent.tavcam.picker.data.TinLocalImageInfoBean;

import androidx.annotation.NonNull;

public class LocalMagicMediaData extends MagicMediaData {
    @NonNull
    public final TinLocalImageInfoBean data;

    /**
     * data is final and marked NonNull, and it is set only here.
     */
    public LocalMagicMediaData(@NonNull TinLocalImageInfoBean data) {
        this.data = data;
    }

    @NonNull
    public TinLocalImageInfoBean getData() {
        return data;
    }

    @Override
    public String getThumbUrl() {
        return data.getPath();
    }

    @Override
    public String getDuration() {
        return "";
    }
}
