/*
 * Runs a background thread that pulls PCM audio from the recorder's audio provider and hands each
 * chunk to the recorder's recordAudioFrame for encoding. prepare sizes the read buffer and start
 * launches the thread. stop sets flags that end the read loop, after which the thread sends a
 * final null frame, notifies the listener and drops the speed processor. At a non-normal recorder
 * speed each chunk first goes through a Sonic processor; at normal speed it is forwarded as read.
 * For providers other than the microphone provider, reading is paced by updateVideoRecordPts so
 * audio time does not pass the recorded video time.
 */
package com.tencent.tavcam.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.SonicAudioProcessor;
import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.record.provider.TAVAudioProvider;
import com.tencent.tavcam.record.provider.TAVAudioRecordProvider;
import com.tencent.tavcam.record.provider.TAVMuteAudioProvider;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 音频帧数据处理类：从音频 provider 读取数据，按需调速后交给录制器编码。
 * <p>
 * Audio data processing class: reads audio from the provider, changes its speed when needed
 * and passes the frames to the recorder for encoding.
 */
public class AudioChanger implements Runnable {
    public static final String TAG = "AudioChanger";

    /**
     * 1 秒 = 1000 * 1000 微妙
     */
    public final static long SEC_TO_US = 1000 * 1000;

    /**
     * Read size used by prepare when the platform minimum buffer is not below two speed-scaled 20
     * ms frames.
     */
    public final static int BUFFER_SIZE = 8 * 1024;
    public final static float NORMAL_SPEED = 1.0f;
    /**
     * Held weakly; prepare returns early and run releases and returns when the recorder has
     * already been collected.
     */
    public final WeakReference<TAVMediaRecorder> mWeakRecorder;
    /**
     * Sonic 调速引擎
     */
    public SonicAudioProcessor mSonicAudioProcessor;
    /**
     * record and Mux 线程是否完成标志
     */
    public volatile boolean mProcessing;
    /**
     * 停止标志
     */
    public volatile boolean mRequestStop;
    /**
     * 是否提升线程优先级，默认提升
     */
    public boolean mEnableSettingPriority;
    /**
     * 读取的音频数据的字节长度
     */
    public int mBufferSize;
    /**
     * 已经读取的音频数据的字节总数
     */
    public int mTotalBytesRead;
    /**
     * Video timestamp of the first updateVideoRecordPts call; a value of 0 or less means unset, so
     * the next call takes its timestamp as the start.
     */
    public long mStartTimeStamp;
    /**
     * Video time recorded so far, relative to mStartTimeStamp; written from the video side and
     * read by the audio thread to cap how far non-microphone audio is read.
     */
    public volatile long mVideoDurationTimeStamp;
    /**
     * Audio time of all bytes read so far, in microseconds, recomputed from mTotalBytesRead after
     * each successful read in run.
     */
    public long mPresentationTimeUs;
    public OnAudioChangeListener mOnAudioChangeListener;
    /**
     * Current worker thread; start joins it before launching a new one.
     */
    private volatile Thread mThread;

    public AudioChanger(TAVMediaRecorder tavMediaRecorder) {
        mWeakRecorder = new WeakReference<>(tavMediaRecorder);
        mTotalBytesRead = 0;
        mPresentationTimeUs = 0;
        mEnableSettingPriority = true;
    }

    /**
     * Feeds the chunk to the Sonic processor and forwards whatever output is ready, which can be
     * empty or differ in length from the input because a speed change alters the sample count.
     * Nothing is forwarded when the processor could not be created. For the mute provider the
     * processor is flushed after each chunk, clearing its buffered state.
     */
    private void changeSpeedAndEncodeAudio(@NonNull TAVMediaRecorder recorder,
                                           @NonNull TAVAudioProvider provider,
                                           @NonNull byte[] buffer,
                                           int readBytes) {
        if (mSonicAudioProcessor != null) {
            // Wraps only the readBytes just filled; the rest of the shared buffer may still hold
            // data from earlier, longer reads.
            ByteBuffer data = ByteBuffer.wrap(buffer, 0, readBytes).order(ByteOrder.LITTLE_ENDIAN);
            mSonicAudioProcessor.queueInput(data);

            ByteBuffer output = mSonicAudioProcessor.getOutput();
            if (output != null && output.hasRemaining()) {
                // Copies into an array sized to exactly the remaining output, so the recorder gets
                // the processed length rather than readBytes.
                byte[] finalData = new byte[output.remaining()];
                output.get(finalData);
                recorder.recordAudioFrame(finalData, finalData.length);
            }

            if (provider instanceof TAVMuteAudioProvider) {
                mSonicAudioProcessor.flush();
            }
        }
    }

    /**
     * At normal speed the chunk goes out with readBytes as its length; microphone data first
     * passes through changeVoice, which returns the same array.
     */
    private void processNormalAudioDataAndEncode(@NonNull TAVMediaRecorder recorder,
                                                 @NonNull TAVAudioProvider provider,
                                                 @NonNull byte[] buffer,
                                                 int readBytes) {
        if (provider instanceof TAVAudioRecordProvider) {
            recorder.recordAudioFrame(changeVoice(buffer, readBytes), readBytes);
        } else {
            recorder.recordAudioFrame(buffer, readBytes);
        }
    }

    @Nullable
    private byte[] changeVoice(byte[] data, int size) {
        return data;
    }

    /**
     * Speed and pitch are both set to the recorder speed, so pitch moves along with tempo, and the
     * output sample rate equals the input rate. The processor is built once; an
     * UnhandledFormatException leaves the field null, and chunks at that speed are then not
     * forwarded.
     */
    private void prepareSonicAudioProcessor(float speed, int sampleRate, int channelCount, int audioFormat) {
        if (mSonicAudioProcessor == null) {
            try {
                mSonicAudioProcessor = new SonicAudioProcessor();
                mSonicAudioProcessor.setSpeed(speed);
                mSonicAudioProcessor.setPitch(speed);
                mSonicAudioProcessor.configure(sampleRate, channelCount, audioFormat);
                mSonicAudioProcessor.setOutputSampleRateHz(sampleRate);
                mSonicAudioProcessor.flush();
            } catch (AudioProcessor.UnhandledFormatException e) {
                mSonicAudioProcessor = null;
            }
        }
    }

    private void release() {
        Logger.d(TAG, "release");
        releaseAudioProcessor();
    }

    /**
     * Flushes before dropping the reference, so a later run at non-normal speed builds a fresh
     * processor with the current settings.
     */
    private void releaseAudioProcessor() {
        if (mSonicAudioProcessor != null) {
            mSonicAudioProcessor.flush();
            mSonicAudioProcessor = null;
        }
    }

    /**
     * Computes mBufferSize, the byte length of each read in run. It must be called before start
     * because run allocates its buffer from this value. It returns without changes when the
     * recorder or the provider is missing.
     */
    public void prepare() {
        Logger.d(TAG, "prepare");
        TAVMediaRecorder recorder = mWeakRecorder.get();
        if (recorder == null) return;
        TAVAudioProvider provider = recorder.getAudioProvider();
        if (provider == null) {
            return;
        }
        mBufferSize = AudioRecord.getMinBufferSize(provider.getSampleRate(),
                provider.getChannelCount() == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO,
                provider.getAudioFormat());

        // One frame is 20 ms at 4 bytes per sample frame; at 44100 Hz that gives 4 * 44100 * 0.02
        // = 3528 bytes.
        int bytesPerSample = 4;
        double audioBufferDuration = 0.02;
        int frameByteSize = (int) (bytesPerSample * provider.getSampleRate() * audioBufferDuration);

        // 若最小缓冲区小于按速率缩放后的两帧（每帧 0.02s）大小，则取该大小，否则使用默认缓冲区大小
        if (mBufferSize < frameByteSize / recorder.getSpeed() * 2) {
            // Example at speed 1 and 44100 Hz: the threshold is 3528 / 1 * 2 = 7056, so a smaller
            // platform minimum becomes 7056 bytes and a larger one becomes 8192. At speed 2 the
            // threshold halves to 3528.
            mBufferSize = (int) (frameByteSize / recorder.getSpeed() * 2);
        } else {
            mBufferSize = BUFFER_SIZE;
        }

    }

    /**
     * Worker body: raises the thread to urgent-audio priority unless that is disabled, waits for
     * the provider to initialize, then reads until mRequestStop is set.
     */
    @Override
    public void run() {
        if (mEnableSettingPriority) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        }
        Logger.d(TAG, "start audio changer");
        TAVMediaRecorder recorder = mWeakRecorder.get();
        if (recorder == null) {
            release();
            return;
        }
        TAVAudioProvider provider = recorder.getAudioProvider();
        if (provider == null) {
            release();
            return;
        }

        if (recorder.getSpeed() != NORMAL_SPEED) {
            prepareSonicAudioProcessor(recorder.getSpeed(), provider.getSampleRate(), provider.getChannelCount(),
                    provider.getAudioFormat());
        }

        byte[] buffer = new byte[mBufferSize];
        boolean isWaiting = true;
        // Keeps calling provider.start until it reports initialized; a stop request during this
        // wait skips straight to the end-of-stream handling.
        while (isWaiting && !mRequestStop) {
            if (!provider.isInitialized()) {
                provider.start();
            }
            isWaiting = !provider.isInitialized();
            Logger.d(TAG, "waiting for audio record start： " + provider.isInitialized());
        }

        while (!mRequestStop) {
            if (!(provider instanceof TAVAudioRecordProvider)) {
                Logger.d(TAG, "current decode pts: " + mPresentationTimeUs + ", video duration: " + mVideoDurationTimeStamp);
                // For decoded or mute sources, reading pauses once audio time has reached video
                // time, so audio never runs ahead of the recorded frames; the loop keeps checking
                // until the video advances or a stop is requested.
                if (mPresentationTimeUs >= mVideoDurationTimeStamp) {
                    continue;
                }
            }
            int readBytes = provider.readAudio(buffer, buffer.length);
            if (readBytes > 0) {
                mTotalBytesRead += readBytes;
                // Bytes divided by the channel count and by 2 bytes per 16-bit sample give sample
                // frames, which are scaled to microseconds. For example, 176400 stereo bytes at
                // 44100 Hz give 44100 frames, which is 1000000 us. The time counts input bytes,
                // before any speed change.
                mPresentationTimeUs =
                        (mTotalBytesRead / provider.getChannelCount() / 2) * SEC_TO_US / provider.getSampleRate();//这里就是size转成对应的微妙值
            }
            Logger.d(TAG, "read audio size: " + readBytes);

            if (readBytes > 0) {
                if (recorder.getSpeed() != NORMAL_SPEED) {
                    changeSpeedAndEncodeAudio(recorder, provider, buffer, readBytes);
                } else {
                    processNormalAudioDataAndEncode(recorder, provider, buffer, readBytes);
                }

            }
        }

        Logger.d(TAG, "stop audio changer");
        // Signals end of stream with a null frame of size 0; the recorder forwards it only while
        // its audio-encoding flag is still set.
        recorder.recordAudioFrame(null, 0);
        // The recorder, as listener, clears its audio gate and stops the audio encoder here, after
        // the final frame has been sent.
        if (mOnAudioChangeListener != null) {
            mOnAudioChangeListener.onAudioChangeFinish();
        }
        Logger.d(TAG, "release audio changing....");
        release();
    }

    public void setEnableSettingPriority(boolean enableSettingPriority) {
        mEnableSettingPriority = enableSettingPriority;
    }

    public void setOnAudioChangeListener(OnAudioChangeListener listener) {
        mOnAudioChangeListener = listener;
    }

    /**
     * Launches a new worker only when none is active or a stop was requested. Any earlier worker
     * is joined first so two loops never read the same provider; the join is skipped when called
     * from that worker itself, where it would never return. The flags are reset before the thread
     * starts so the new loop does not exit at once.
     */
    public void start() {
        if ((mRequestStop || !mProcessing)) {
            Thread old = mThread;
            if (old != null && old != Thread.currentThread()) {
                try {
                    old.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            mProcessing = true;
            mRequestStop = false;
            mThread = new Thread(this, "AudioChanger");
            mThread.start();
            Logger.d(TAG, "start");
        }
    }

    /**
     * Only sets flags; the worker sees mRequestStop at its next loop check, so the final frame and
     * the listener callback follow later on the worker thread.
     */
    public void stop() {
        Logger.d(TAG, "stop");
        mProcessing = false;
        mRequestStop = true;
    }

    /**
     * Example: a first call with 5000000 sets the start, and a later call with 5500000 gives a
     * duration of 500000 us.
     */
    public void updateVideoRecordPts(long currentTimeStamp) {
        if (mStartTimeStamp <= 0) {
            mStartTimeStamp = currentTimeStamp;
        }
        mVideoDurationTimeStamp = currentTimeStamp - mStartTimeStamp;
    }

    public interface OnAudioChangeListener {
        void onAudioChangeFinish();
    }
}
