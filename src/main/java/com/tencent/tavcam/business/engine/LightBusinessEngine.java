/*
 * Engine that looks up components registered in LightEngine by interface type and forwards
 * recording calls to the record component. startRecord first completes the config: whether the
 * dynamic FFmpeg resource is downloaded, and the audio type. It then prepares the recorder,
 * attaches the frame listener and starts. Components are fetched again on every call rather than
 * cached.
 */
package com.tencent.tavcam.business.engine;

import android.text.TextUtils;

import com.tencent.tavcam.base.common.TAVCamConfig;
import com.tencent.tavcam.base.common.res.ResManager;
import com.tencent.tavcam.base.player.AudioDataHelper;
import com.tencent.tavcam.base.protocol.LightEngine;
import com.tencent.tavcam.base.protocol.component.IRenderComponent;
import com.tencent.tavcam.light.protocol.ILightNodeInteract;
import com.tencent.tavcam.record.RecordConfig;
import com.tencent.tavcam.record.listener.OnMediaRecordListener;
import com.tencent.tavcam.record.protocol.IRecordComponent;
import com.tencent.tavcam.record.renderer.CameraRecordRenderer;

/**
 * 工作线程为业务提供的功能实现
 */
public class LightBusinessEngine extends LightEngine implements ILightEngineBusinessInteract {
    @Override
    public ILightNodeInteract getLightInteract() {
        // Asks the render component for its ILightNodeInteract view.
        return getComponent(IRenderComponent.class).getInteract(ILightNodeInteract.class);
    }

    @Override
    public boolean isRecording() {
        IRecordComponent recordComponent = getComponent(IRecordComponent.class);
        return recordComponent.isRecording();
    }

    @Override
    public void startRecord(RecordConfig recordConfig, CameraRecordRenderer.RecordFrameListener frameListener) {
        // Replaces any caller value: true only when the "DYNAMIC_FFMPEG" resource reports
        // downloaded.
        recordConfig.ffmpegMerge = ResManager.getResLoader().isResDownloaded("DYNAMIC_FFMPEG");
        recordConfig.audioType = getAudioType();

        IRecordComponent recordComponent = getComponent(IRecordComponent.class);
        // The recorder is prepared with the completed config before the listener is set and
        // recording starts.
        recordComponent.prepare(recordConfig);
        recordComponent.setRecordFrameListener(frameListener);
        recordComponent.startRecord();
    }

    @Override
    public void stopRecord(OnMediaRecordListener listener) {
        IRecordComponent recordComponent = getComponent(IRecordComponent.class);
        recordComponent.stopRecord(listener);
    }

    /**
     * 获取音频录制类型
     *
     * @return 0无音频; 1:内录+外录; 2: 外录
     */
    public int getAudioType() {
        // Empty or null music path gives 0 whatever the flags. With a path and both flags true the
        // result is 1; with a path and either flag false it is 2.
        if (TextUtils.isEmpty(AudioDataHelper.getMusicPath())) {
            // 没有音乐
            return 0;
        } else if (TAVCamConfig.BGM_RECORD_ENABLE && TAVCamConfig.BGM_RECORD_INTERNAL) {
            // 内录+外录
            return 1;
        } else {
            // 外录
            return 2;
        }
    }
}
