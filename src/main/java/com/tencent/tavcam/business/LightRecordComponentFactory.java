/*
 * Builds the components for a recording session (camera, render, audio player and record) and
 * wires them together before returning them. The render component is attached to the given render
 * thread and gets the camera component as its camera handler. The record component is attached to
 * the same thread and takes its render data from the render component. It takes audio from the
 * player only when both background-music recording flags are set.
 */
package com.tencent.tavcam.business;

import com.tencent.tavcam.base.common.TAVCamConfig;
import com.tencent.tavcam.base.protocol.component.ICameraComponent;
import com.tencent.tavcam.base.protocol.component.IComponent;
import com.tencent.tavcam.base.protocol.component.IRenderComponent;
import com.tencent.tavcam.base.render.protocol.IRenderThread;
import com.tencent.tavcam.light.LightComponentFactory;
import com.tencent.tavcam.music.protocol.AudioPlayerComponent;
import com.tencent.tavcam.music.protocol.IAudioPlayerComponent;
import com.tencent.tavcam.record.protocol.IRecordComponent;
import com.tencent.tavcam.record.protocol.RecordComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * 录制工厂
 */
public class LightRecordComponentFactory extends LightComponentFactory {

    @Override
    public List<IComponent> createComponents(IRenderThread renderProvider) {
        List<IComponent> list = new ArrayList<>();

        ICameraComponent cameraComponent = createCameraComponent();
        IRenderComponent renderComponent = createRenderComponent();
        // The render and record components share the one render thread passed in, so both are
        // bound to it here.
        renderComponent.attachRenderThread(renderProvider);
        renderComponent.setCameraHandler(cameraComponent);

        IAudioPlayerComponent audioPlayerComponent = createAudioPlayerComponent();

        IRecordComponent recordComponent = createRecordComponent();
        recordComponent.attachRenderThread(renderProvider);
        recordComponent.setRenderDataProvider(renderComponent);
        // Same flag test as LightBusinessEngine.getAudioType uses for type 1. If either flag is
        // false, the player is still created and returned, but this method gives the recorder no
        // audio provider.
        if (TAVCamConfig.BGM_RECORD_ENABLE && TAVCamConfig.BGM_RECORD_INTERNAL) {
            recordComponent.setAudioDataProvider(audioPlayerComponent);
        }

        // add component
        list.add(cameraComponent);
        list.add(renderComponent);
        list.add(audioPlayerComponent);
        list.add(recordComponent);

        return list;
    }

    /**
     * Overridable hook; createComponents calls it once per invocation, so each call gets a fresh
     * record component.
     */
    public IRecordComponent createRecordComponent() {
        return new RecordComponent();
    }

    /**
     * Overridable hook, called once per createComponents invocation.
     */
    public IAudioPlayerComponent createAudioPlayerComponent() {
        return new AudioPlayerComponent();
    }
}
