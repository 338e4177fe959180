package com.tencent.tavcam.uibusiness.camera.vm;

import android.view.View;

import com.tencent.tavcam.base.protocol.component.IRenderComponent;
import com.tencent.tavcam.business.engine.ILightEngineBusinessInteract;
import com.tencent.tavcam.light.protocol.ILightNodeInteract;
import com.tencent.tavcam.music.model.MusicData;
import com.tencent.tavcam.music.protocol.IAudioPlayerComponent;
import com.tencent.tavcam.music.protocol.IAudioPlayerInteract;
import com.tencent.tavcam.uibusiness.camera.interfaces.ICameraPreviewTopBar;
import com.tencent.tavcam.uibusiness.test.MusicTest;

import e.t.b0;
import e.t.r_2;

public class TopBarViewModel extends b0 {

    public static final String TAG = "TopBarViewModel";

    public final r_2<Boolean> mChangeCameraType = new r_2<>();

    public final r_2<Boolean> mCameraEnable = new r_2<>();

    public final r_2<Boolean> mVisibleData = new r_2<>();

    public final r_2<Integer> mAllViewVisible = new r_2<>();

    public final r_2<MusicData> mMusicData = new r_2<>();

    public ILightEngineBusinessInteract mEngine;

    public View.OnClickListener mOnSpeedChangeClickListener;

    public ICameraPreviewTopBar.OnTimerStatusChangedListener mTimerStatusChangedListener;

    public ICameraPreviewTopBar.OnVisibleListener mVisibleListener;

    public View.OnClickListener mMusicClickListener;

    public void init(ILightEngineBusinessInteract engine) {
        this.mEngine = engine;
    }

    /**
     * Toggles music. When audio is loaded, it releases it, clears mMusicData and unmutes the
     * render node. Otherwise it prepares the music, publishes it and mutes the node. init must run
     * first.
     */
    public void applyMusic() {
        MusicData music = MusicTest.getMusic();

        IAudioPlayerComponent audioPlayerComponent = mEngine.getComponent(IAudioPlayerComponent.class);
        // The component is used directly as its own interact interface.
        IAudioPlayerInteract interact = audioPlayerComponent;
        IRenderComponent renderComponent = mEngine.getComponent(IRenderComponent.class);
        ILightNodeInteract lightNodeInteract = renderComponent.getInteract(ILightNodeInteract.class);
        if (interact.hasAudio()) {
            interact.release();
            getMusicData().postValue(null);
            // Mute and unmute are skipped when the render component exposes no node interact, but
            // the music state still changes.
            if (lightNodeInteract != null) {
                lightNodeInteract.unMute();
            }
        } else {
            interact.prepare(music);
            getMusicData().postValue(music);
            if (lightNodeInteract != null) {
                lightNodeInteract.mute();
            }
        }
    }

    public r_2<MusicData> getMusicData() {
        return mMusicData;
    }

    public View.OnClickListener getOnSpeedChangeClickListener() {
        return mOnSpeedChangeClickListener;
    }

    public ICameraPreviewTopBar.OnTimerStatusChangedListener getTimerStatusChangedListener() {
        return mTimerStatusChangedListener;
    }

    public ICameraPreviewTopBar.OnVisibleListener getVisibleListener() {
        return mVisibleListener;
    }

    public View.OnClickListener getMusicClickListener() {
        return mMusicClickListener;
    }

    public r_2<Boolean> getChangeCamera() {
        return mChangeCameraType;
    }

    public r_2<Boolean> getCameraEnable() {
        return mCameraEnable;
    }

    public r_2<Boolean> getVisibleData() {
        return mVisibleData;
    }

    public r_2<Integer> getAllViewVisible() {
        return mAllViewVisible;
    }
}
