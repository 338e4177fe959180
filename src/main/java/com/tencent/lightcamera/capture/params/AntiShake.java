package com.tencent.lightcamera.capture.params;

/**
 * Whether video stabilisation is wanted on the front and on the back camera.
 */
public class AntiShake {

    public boolean frontOpen;
    public boolean backOpen;

    public AntiShake(boolean frontOpen, boolean backOpen) {
        this.frontOpen = frontOpen;
        this.backOpen = backOpen;
    }

    public boolean isFrontOpen() {
        return frontOpen;
    }

    public boolean isBackOpen() {
        return backOpen;
    }
}
