/*
 * Connects a render pipeline to a TAVMediaRecorder. prepare() builds the recorder from a
 * RecordConfig, picks an audio source, registers this object as render and audio listener, and
 * creates a CameraRecordRenderer that draws into the recorder's input surface. While recording,
 * onFrameAvailable rebases each frame time to the first recorded frame and hands the texture to
 * that renderer, whose callbacks feed recordVideoFrame and, on stop, stopRecording.
 * setRenderDataProvider must precede prepare(), and a render thread must be attached before
 * startRecord so the renderer can start on it.
 */
package com.tencent.tavcam.record.protocol;

import android.annotation.TargetApi;
import android.opengl.EGL14;

import com.tencent.tavcam.base.common.core.CIImage;
import com.tencent.tavcam.base.common.core.TextureInfo;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.player.AudioDataHelper;
import com.tencent.tavcam.base.player.IAudioDataListener;
import com.tencent.tavcam.base.player.IAudioDataProvider;
import com.tencent.tavcam.base.render.listener.RenderDataListener;
import com.tencent.tavcam.base.render.model.AudioFrame;
import com.tencent.tavcam.base.render.protocol.IRenderDataProvider;
import com.tencent.tavcam.base.render.protocol.IRenderThread;
import com.tencent.tavcam.record.RecordConfig;
import com.tencent.tavcam.record.TAVMediaRecorder;
import com.tencent.tavcam.record.listener.OnMediaRecordListener;
import com.tencent.tavcam.record.provider.TAVAudioRecordProvider;
import com.tencent.tavcam.record.provider.TAVMuteAudioProvider;
import com.tencent.tavcam.record.provider.TAVPlayMusicDataProvider;
import com.tencent.tavcam.record.renderer.CameraRecordRenderer;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class RecordComponent implements IAudioDataListener, RenderDataListener, IRecordComponent {

    public static final String TAG = "RecordComponent";
    /**
     * Null before prepare() and after a failed prepare(), which makes hasAudio and isRecording
     * return false.
     */
    public TAVMediaRecorder mMediaRecorder;
    public IRenderDataProvider mRenderDataProvider;
    public IAudioDataProvider mAudioDataProvider;
    public RecordConfig mRecordConfig;
    public IRenderThread mRenderThread;
    public CameraRecordRenderer.RecordFrameListener mListener;

    /**
     * Time of the first frame seen while recording; 0 means unset, and it is reset whenever a
     * frame arrives while not recording.
     */
    public long startTimeStamp = 0;
    public CameraRecordRenderer mRecordRenderer;

    /**
     * Divisor for frameId before recordVideoFrame: a frameId of 40,000 becomes 40.
     */
    public static final int TIME_BASE_MS = 1000;

    @Override
    public void attachRenderThread(IRenderThread thread) {
        mRenderThread = thread;
    }

    @Override
    public boolean hasAudio() {
        return mMediaRecorder != null && mMediaRecorder.hasAudio();
    }

    public void initAudioRecordProvider() {
        TAVAudioRecordProvider audioRecordDataProvider = new TAVAudioRecordProvider();
        audioRecordDataProvider.setAudioParams(44100, 2, 2);
        audioRecordDataProvider.setEnableAudioEffect(false); //关闭音效
        mMediaRecorder.setAudioProvider(audioRecordDataProvider);
    }

    public void initMuteProvider() {
        TAVMuteAudioProvider muteAudioProvider = new TAVMuteAudioProvider();
        muteAudioProvider.setAudioParams(44100, 2, 2);
        mMediaRecorder.setAudioProvider(muteAudioProvider);
    }

    @VisibleForTesting
    public void initPlayMusicDataProvider() {
        TAVPlayMusicDataProvider playMusicDataProvider = new TAVPlayMusicDataProvider();
        // Unlike the other two sources, no audio parameters are set on this provider.
        mMediaRecorder.setAudioProvider(playMusicDataProvider);
    }

    @Override
    public boolean isRecording() {
        return mMediaRecorder != null && mMediaRecorder.isRecording();
    }

    @Override
    public void onAudioAvailable(AudioFrame audioFrame) {

    }

    @Override
    public void onFrameAvailable(CIImage texture, long presentationTimeUs) {
        // Example: frames at 5,000,000 and 5,040,000 while recording are passed on as 0 and
        // 40,000.
        if (isRecording()) {
            if (startTimeStamp == 0) {
                startTimeStamp = presentationTimeUs;
            }
            // A frame without draw texture info is skipped, though it can still set the start
            // time.
            if (texture != null && texture.getDrawTextureInfo() != null) {
                TextureInfo textureInfo = texture.getDrawTextureInfo();
                recordFrame(textureInfo.textureID, textureInfo.width,
                        textureInfo.height, presentationTimeUs - startTimeStamp);
            }
        } else {
            startTimeStamp = 0;
        }
    }

    @Override
    public void onRenderAudioData(byte[] data) {
        AudioDataHelper.queueBuffer(data);
    }

    @Override
    public void prepare(RecordConfig recordConfig) {
        mRecordConfig = recordConfig;
        // 录制初始化
        mMediaRecorder = new TAVMediaRecorder();
        mMediaRecorder.setUseFFmpegMerge(recordConfig.ffmpegMerge);
        mMediaRecorder.setOutputFile(recordConfig.videoPath);
        mMediaRecorder.setSpeed(recordConfig.speed);
        mMediaRecorder.setVideoParams(recordConfig.width, recordConfig.height, recordConfig.bitrate);

        // 初始化音频源
        if (recordConfig.audioType == 0) {
            initAudioRecordProvider();
        } else if (recordConfig.audioType == 1) {
            initPlayMusicDataProvider();
        } else {
            initMuteProvider();
        }

        // On failure the recorder is dropped, so prepareRecordRenderer creates no renderer and
        // recordPrepared() stays false.
        try {
            if (mMediaRecorder != null) {
                mMediaRecorder.prepare();
            }
        } catch (Exception e) {
            Logger.e(TAG, "Failed to prepare WSMediaRecorder", e);
            mMediaRecorder = null;
        }

        // 录制数据监听add到录制provider中
        mRenderDataProvider.setRenderDataListener(this);
        if (mAudioDataProvider != null) {
            mAudioDataProvider.setAudioDataListener(this);
        }

        // Runs last so the renderer gets the input surface of the recorder just prepared.
        prepareRecordRenderer();
    }

    @Override
    public void queueEvent(Runnable r) {
        // Without an attached thread the event is dropped, so startRecord would never start the
        // renderer.
        if (mRenderThread != null) {
            mRenderThread.queueEvent(r);
        }
    }

    @Override
    public void recordFrame(int srcTexture, int srcTextureWidth, int srcTextureHeight, long presentationTimeUs) {
        if (mRecordRenderer != null) {
            mRecordRenderer.onRenderRecordFrame(srcTexture, srcTextureWidth, srcTextureHeight, presentationTimeUs);
        }
    }

    @Override
    public boolean recordPrepared() {
        // True from prepare() until stopRecord(), which drops the renderer; another recording
        // needs prepare() again.
        return mRecordRenderer != null;
    }

    @Override
    public void requestRender() {
        if (mRenderThread != null) {
            mRenderThread.requestRender();
        }
    }

    @Override
    public void setAudioDataProvider(IAudioDataProvider audioDataProvider) {
        mAudioDataProvider = audioDataProvider;
    }

    @Override
    public void setRecordFrameListener(CameraRecordRenderer.RecordFrameListener listener) {
        mListener = listener;
    }

    @Override
    public void setRenderDataProvider(@NonNull IRenderDataProvider provider) {
        mRenderDataProvider = provider;
    }

    @Override
    @TargetApi(17)
    public void startRecord() {
        if (mMediaRecorder != null) {
            mMediaRecorder.startRecording();
        }
        // The renderer is started on the render thread so eglGetCurrentContext returns that
        // thread's EGL context rather than the caller's.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mRecordRenderer != null) {
                    mRecordRenderer.start(EGL14.eglGetCurrentContext());
                }
            }
        });
    }

    @Override
    public void stopRecord(OnMediaRecordListener listener) {
        if (mMediaRecorder != null) {
            // The listener is set before the renderer stops, because stopRecording is reached
            // through the renderer's onRecordFrameStop callback.
            mMediaRecorder.setOnMediaRecordListener(listener);
        }
        if (mRecordRenderer != null) {
            mRecordRenderer.stop();
        }

        // Dropping the renderer does not cut its callbacks off from the recorder, which they hold
        // through the local captured below.
        mRecordRenderer = null;
    }

    private void prepareRecordRenderer() {
        if (mRecordRenderer == null && mMediaRecorder != null) {
            // Captured locally so the callbacks keep reaching this recorder even if a later
            // prepare() replaces mMediaRecorder.
            TAVMediaRecorder mediaRecorder = mMediaRecorder;
            mRecordRenderer = new CameraRecordRenderer(mediaRecorder.getInputSurface());
            mRecordRenderer.setRecordSize(mRecordConfig.width, mRecordConfig.height);
            mRecordRenderer.setSpeed(mRecordConfig.speed);
            // 监听录制render的record状态
            mRecordRenderer.setRecordFrameListener(new CameraRecordRenderer.RecordFrameListener() {
                // The external listener is told first, then the recorder gets the frame time
                // divided by TIME_BASE_MS.
                public void onDrawRecordFrame(long frameId) {
                    if (mListener != null) {
                        mListener.onDrawRecordFrame(frameId);
                    }

                    if (mediaRecorder != null) {
                        // 录制的相对时间
                        mediaRecorder.recordVideoFrame(frameId / TIME_BASE_MS);
                    }
                }

                public void onRecordFrameStarted() {
                    Logger.d(TAG, "onRecordFrameStarted");
                    if (mListener != null) {
                        mListener.onRecordFrameStarted();
                    }
                }

                // The end of the renderer's stream is what stops the recorder, finishing the
                // recording begun in startRecord.
                public void onRecordFrameStop() {
                    Logger.d(TAG, "onRecordFrameStop");
                    if (mListener != null) {
                        mListener.onRecordFrameStop();
                    }
                    if (mediaRecorder != null) {
                        mediaRecorder.stopRecording();
                    }
                }
            });
        }
    }
}
