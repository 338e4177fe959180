package com.tencent.tav.liblightar.core;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

/**
 * AR引擎追踪器
 * <p>
 * Base of the native AR trackers (ARWorldTracker, ARMarkerTracker): the handle of the native object and the
 * started/released state the subclasses keep, so that start/stop/release reach native code once each.
 */
public abstract class IARTracker {

    /** java对象指针引用 */
    @Keep
    public long nativeObjHandle = 0L;

    /** Whether start() has reached native code since the last stop(). */
    protected volatile boolean started = false;
    /** Whether the native object has been released. */
    protected volatile boolean released = false;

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
    @Nullable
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

    /** Releases the native object; later calls do nothing. */
    public abstract void release();

    /** Field of view of the camera, in degrees. */
    public abstract void updateFov(float fov);

    /** Whether the native side records its log. */
    public abstract void setEnableLogRecord(boolean enable);

    /** Whether the native side draws its debug output (debug builds only). */
    public abstract void setDebuggable(boolean debuggable);
}
