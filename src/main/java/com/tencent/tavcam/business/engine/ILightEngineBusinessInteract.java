/*
 * Contract between the business layer and the worker-thread engine: it exposes the render node
 * interaction and starts, stops and queries video recording.
 */
package com.tencent.tavcam.business.engine;

import com.tencent.tavcam.base.protocol.ILightEngineInteract;
import com.tencent.tavcam.light.protocol.ILightNodeInteract;
import com.tencent.tavcam.record.RecordConfig;
import com.tencent.tavcam.record.listener.OnMediaRecordListener;
import com.tencent.tavcam.record.renderer.CameraRecordRenderer;

/**
 * 工作线程与业务交互
 */
public interface ILightEngineBusinessInteract extends ILightEngineInteract {
    ILightNodeInteract getLightInteract();
    /**
     * Implementations may overwrite fields of config; LightBusinessEngine sets ffmpegMerge and
     * audioType before use.
     */
    void startRecord(RecordConfig config, CameraRecordRenderer.RecordFrameListener frameListener);

    /**
     * 停止录制视频
     *
     * @param listener 停止监听回调
     */
    void stopRecord(OnMediaRecordListener listener);

    /**
     * 是否正在录制视频
     *
     * @return true录制中
     */
    boolean isRecording();
}
