package com.tencent.lightcamera.capture.params;

import com.tencent.lightcamera.capture.LightCamera;

/**
 * A photo being taken and then taken: the size asked for, where it is written, the rotation to
 * apply and whether it comes from the front camera; once taken, the picture's bytes and its size.
 */
public class TokenPictureData {

    public CameraSize pictureSize;
    public String outPath;
    public int orientation;
    public boolean isFrontCamera;
    public boolean needFlash;
    public LightCamera.PictureCallback callback;
    /** Told by the camera once the photo is taken, before callback. */
    public LightCamera.PictureCallback tokenListener;

    public byte[] data;
    public int width;
    public int height;

    public TokenPictureData() {
    }

    public TokenPictureData(CameraSize pictureSize, String outPath, int orientation, boolean isFrontCamera,
            LightCamera.PictureCallback callback) {
        this.pictureSize = pictureSize;
        this.outPath = outPath;
        this.orientation = orientation;
        this.isFrontCamera = isFrontCamera;
        this.callback = callback;
    }

    @Override
    public String toString() {
        return "TokenPictureData{size=" + pictureSize + ", path=" + outPath + ", orientation=" + orientation + "}";
    }
}
