package com.tencent.hobby.vpublisher.recorder;

import androidx.annotation.NonNull;

import com.tencent.hobby.vpublisher.recorder.listener.RecordListener;
import com.tencent.tavcam.base.common.App;
import com.tencent.tavcam.business.engine.ILightEngineBusinessInteract;
import com.tencent.tavcam.business.recorder.LightRecorder;
import com.tencent.tavcam.draft.protocol.DraftBoxProxy;
import com.tencent.tavcam.draft.protocol.model.DraftData;
import com.tencent.tavcam.uibusiness.camera.beauty.data.BeautyConstants;
import com.tencent.tavcam.uibusiness.camera.beauty.vm.CameraFilterViewModel;
import com.tencent.tavcam.uibusiness.common.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * The publish camera's segmented recorder: LightRecorder's recording, segment deletion and composition
 * (over the current draft), reported to the vpublisher RecordListener; the composed video's path is handed
 * to onComposeEnd. Each segment records the camera's chosen filter; this page offers no magic material.
 */
public class VideoRecorder {
    private final LightRecorder mRecorder;

    public VideoRecorder(@NonNull ILightEngineBusinessInteract engine, @NonNull final RecordListener listener) {
        mRecorder = new LightRecorder(engine, new com.tencent.tavcam.business.recorder.listener.RecordListener() {
            @Override
            public void onRecordStart() {
                listener.onRecordStart();
            }

            @Override
            public void onRecordProgress(long progress) {
                listener.onRecordProgress(progress);
            }

            @Override
            public void onRecordStop(boolean success) {
                listener.onRecordStop(success);
            }

            @Override
            public void onRecordFailed(int errorType) {
                listener.onRecordFailed(errorType);
            }

            @Override
            public void onComposing() {
                listener.onComposing();
            }

            @Override
            public void onComposeEnd() {
                listener.onComposeEnd(getComposedVideoPath());
            }

            @Override
            public void onComposeFailed() {
                listener.onComposeFailed();
            }
        }, new LightRecorder.MaterialInfoProvider() {
            @Override
            public String getSelectedFilterId() {
                // The filter last chosen on the camera, as its filter panel keeps it (none: null).
                return SharedPreferencesUtils.getString(App.getContext().getPackageName() + BeautyConstants.PREFERENCE_PREFIX,
                        CameraFilterViewModel.FILTER_ID_KEY, null);
            }

            @Override
            public String geSelectedMagicId() {
                // This camera page offers no magic material to choose.
                return null;
            }
        });
    }

    /** The composed video of the current draft ("" before composition). */
    @NonNull
    public static String getComposedVideoPath() {
        DraftData draft = DraftBoxProxy.getDraftBox().getCurDraft();
        String path = draft == null || draft.getVideoData() == null ? null : draft.getVideoData().getVideoPath();
        return path == null ? "" : path;
    }

    /** 0 none, 1 started, 2 recording, 3 stopping, 4 stopped, 5 composing, 6 composed (RecordStatus). */
    public int getRecordStatus() {
        return mRecorder.getRecordStatus();
    }

    public boolean isRecording() {
        return mRecorder.isRecording();
    }

    public boolean hasSegment() {
        return mRecorder.hasSegment();
    }

    public void startRecord() {
        mRecorder.startRecord();
    }

    public void stopRecord() {
        mRecorder.stopRecord();
    }

    public void deleteSegment() {
        mRecorder.deleteSegment();
    }

    /** Stops a running take, then joins all segments into one video. */
    public void composite() {
        mRecorder.composite();
    }

    public void onPause() {
        mRecorder.onPause();
    }

    public void changeSpeed(float speed) {
        mRecorder.changeSpeed(speed);
    }

    public void restoreDraftData(@NonNull List<Long> recordTimes) {
        mRecorder.restoreDraftData(recordTimes);
    }
}
