/*
 * Contract for the recording stage of a render pipeline: it takes data providers and a render
 * thread, is prepared from a RecordConfig, then turns rendered textures into recorded frames
 * between startRecord and stopRecord. It also extends IRenderThread, so it can stand in for the
 * thread it is attached to.
 */
package com.tencent.tavcam.record.protocol;

import com.tencent.tavcam.base.player.IAudioDataProvider;
import com.tencent.tavcam.base.protocol.component.IComponent;
import com.tencent.tavcam.base.render.protocol.IRenderDataProvider;
import com.tencent.tavcam.base.render.protocol.IRenderThread;
import com.tencent.tavcam.record.RecordConfig;
import com.tencent.tavcam.record.listener.OnMediaRecordListener;
import com.tencent.tavcam.record.renderer.CameraRecordRenderer;

import androidx.annotation.NonNull;

public interface IRecordComponent extends IComponent, IRenderThread {

    /**
     * In RecordComponent, queued events and render requests are forwarded to this thread and
     * dropped while none is attached.
     */
    void attachRenderThread(IRenderThread thread);

    /**
     * 是否包含音频
     */
    boolean hasAudio();

    /**
     * 是否正在录制
     */
    boolean isRecording();

    /**
     * 准备录制组件
     */
    void prepare(RecordConfig recordConfig);

    /**
     * 生成录制的帧；
     */
    void recordFrame(int srcTexture, int srcTextureWidth, int srcTextureHeight, long timestamp);

    /**
     * 录制组件是否准备好
     */
    boolean recordPrepared();

    void setAudioDataProvider(IAudioDataProvider provider);

    void setRecordFrameListener(CameraRecordRenderer.RecordFrameListener listener);

    /**
     * 设置render数据提供者；
     */
    void setRenderDataProvider(@NonNull IRenderDataProvider provider);

    /**
     * 启动录制逻辑；
     */
    void startRecord();

    /**
     * 停止录制逻辑；
     */
    void stopRecord(OnMediaRecordListener listener);
}
