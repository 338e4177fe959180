/*
 * Holds the top bar's shared state: LiveData for camera switching, enable and visibility flags and
 * the current music. It also holds click and status listeners that other code assigns to the
 * public fields and the getters hand out; these are null until set. applyMusic toggles background
 * music through the engine's audio player and mutes or unmutes the render node to match. init must
 * supply the engine before applyMusic is called.
 */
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

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public class TopBarViewModel extends ViewModel {

    public static final String TAG = "TopBarViewModel";

    public final MutableLiveData<Boolean> mChangeCameraType = new MutableLiveData<>();

    public final MutableLiveData<Boolean> mCameraEnable = new MutableLiveData<>();

    public final MutableLiveData<Boolean> mVisibleData = new MutableLiveData<>();

    public final MutableLiveData<Integer> mAllViewVisible = new MutableLiveData<>();

    public final MutableLiveData<MusicData> mMusicData = new MutableLiveData<>();

    public ILightEngineBusinessInteract mEngine;

    public View.OnClickListener mOnSpeedChangeClickListener;

    public ICameraPreviewTopBar.OnTimerStatusChangedListener mTimerStatusChangedListener;

    public ICameraPreviewTopBar.OnVisibleListener mVisibleListener;

    public View.OnClickListener mMusicClickListener;

    public void init(ILightEngineBusinessInteract engine) {
        this.mEngine = engine;
    }

    /**
     * Acts as a toggle. If the player already has audio, it is released, null is posted and the
     * render node unmuted. Otherwise the track from MusicTest.getMusic() is prepared and posted,
     * and the node is muted.
     */
    public void applyMusic() {
        MusicData music = MusicTest.getMusic();

        IAudioPlayerComponent audioPlayerComponent = mEngine.getComponent(IAudioPlayerComponent.class);
        // The audio component itself implements the interact interface, so unlike the render node
        // it needs no getInteract lookup.
        IAudioPlayerInteract interact = audioPlayerComponent;
        IRenderComponent renderComponent = mEngine.getComponent(IRenderComponent.class);
        ILightNodeInteract lightNodeInteract = renderComponent.getInteract(ILightNodeInteract.class);
        if (interact.hasAudio()) {
            interact.release();
            getMusicData().postValue(null);
            // The player still toggles when the render component has no ILightNodeInteract; only
            // the mute or unmute step is skipped.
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

    public MutableLiveData<MusicData> getMusicData() {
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

    public MutableLiveData<Boolean> getChangeCamera() {
        return mChangeCameraType;
    }

    public MutableLiveData<Boolean> getCameraEnable() {
        return mCameraEnable;
    }

    public MutableLiveData<Boolean> getVisibleData() {
        return mVisibleData;
    }

    public MutableLiveData<Integer> getAllViewVisible() {
        return mAllViewVisible;
    }
}
