package com.tencent.tav.liblightar.core;

import androidx.annotation.Keep;

/**
 * AR引擎追踪器
 */
public abstract class IARTracker {

    /** java对象指针引用 */
    @Keep
    public long nativeObjHandle = 0L;

    /**
     * Both flags are volatile so a write from one thread is seen by the tracking thread without
     * locking. Nothing in this class sets them.
     */
    public volatile boolean tracking = false; //是否开始追踪
    public volatile boolean stopped = false;

    /**
     * 开始追踪
     */
    public abstract void start();

    /**
     * 暂停追踪
     */
    public abstract void stop();

    /**
     * 设置是否启用追踪
     * @param enabled true启用，false禁用
     */
    public abstract void setEnabled(boolean enabled);

    /** 获取追踪结果 */
    public abstract IARTrackerResult getTrackerResult();

    /**
     * 更新摄像头图片
     * @param image 摄像头图片
     */
    public abstract void updateImage(ARImage image);

    /**
     * 设置是否暂停
     * @param paused true暂停，false继续
     */
    public abstract void setPaused(boolean paused);

    public abstract void setSensitivity(float sensitivity);

    public abstract void release();
}
