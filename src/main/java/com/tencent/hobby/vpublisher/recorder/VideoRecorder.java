package com.tencent.hobby.vpublisher.recorder;

import androidx.annotation.NonNull;

import com.tencent.hobby.vpublisher.recorder.listener.RecordListener;
import com.tencent.tavcam.business.engine.ILightEngineBusinessInteract;
import com.tencent.tavcam.business.recorder.LightRecorder;
import com.tencent.tavcam.draft.protocol.DraftBoxProxy;
import com.tencent.tavcam.draft.protocol.model.DraftData;

import java.util.List;

/**
 * The publish camera's segmented recorder: LightRecorder's recording, segment deletion and composition
 * (over the current draft), reported to the vpublisher RecordListener; the composed video's path is handed
 * to onComposeEnd. No filter or magic material is recorded with the segments.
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
                return null;
            }

            @Override
            public String geSelectedMagicId() {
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
