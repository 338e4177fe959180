/*
 * Holds one tracking step's camera info and the address of a native debug RGB mat; the @Keep
 * setters let native code fill it, and the getters return the last values set.
 */
package com.tencent.tav.liblightar.core;

import androidx.annotation.Keep;

public abstract class IARTrackerResult {
    public ARCamera arCamera;// 当前摄像信息
    /**
     * Stays 0 until native code stores an address.
     */
    public long nativeDebugRgbMat = 0; // 本地rgb mat数据的指针引用

    /**
     * 设置摄像机信息
     */
    @Keep
    public void setArCamera(ARCamera arCamera) {
        this.arCamera = arCamera;
    }

    /**
     * 保存nativeMat指针引用
     */
    @Keep
    public void setNativeDebugRgbMat(long nativeDebugRgbMat) {
        this.nativeDebugRgbMat = nativeDebugRgbMat;
    }

    /**
     * 获取摄像机信息
     */
    public ARCamera getArCamera() {
        return arCamera;
    }

    /**
     * 获取nativeMat指针引用
     */
    public long getNativeDebugRgbMat() {
        return nativeDebugRgbMat;
    }
}
