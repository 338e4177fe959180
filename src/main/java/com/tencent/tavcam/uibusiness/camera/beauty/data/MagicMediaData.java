/*
 * Base media item whose thumbnail and duration are both empty strings until a subclass overrides
 * them.
 */
package com.tencent.tavcam.uibusiness.camera.beauty.data;

public class MagicMediaData {
    public String getThumbUrl() {
        return "";
    }

    public String getDuration() {
        return "";
    }
}
