/*
 * Plays 16-bit stereo 44.1 kHz PCM through a streaming AudioTrack, doing all track work on one
 * HandlerThread. The public methods are synchronized and only post tasks to that thread's handler.
 * init must run first, since play, setVolume and pause do nothing while the handler is null. The
 * volatile mIsPlaying flag is set by the playback task and cleared by pause, which lets a running
 * frame loop stop between frames. stop, a failed init or a reader that plays out releases both the
 * track and the thread, so init is needed again afterwards.
 */
package com.tencent.tavcam.light.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.tavcam.base.common.log.Logger;
import com.tencent.tavcam.base.render.listener.RenderDataListener;
import com.tencent.tavcam.light.convert.AudioFrameConvert;

import java.nio.ByteBuffer;

import org.light.AudioFrame;
import org.light.AudioOutput;

public class AudioTrackManager {

    public static final String TAG = "AudioTrackManager";

    public static final int STREAM_TYPE = AudioManager.STREAM_MUSIC;
    public static final int SAMPLE_RATE_IN_HZ = 44100;
    public static final int CHANNEL_CONFIGURATION = AudioFormat.CHANNEL_OUT_STEREO;
    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

    public Handler mHandler;
    public HandlerThread mHandlerThread;
    public AudioTrack mAudioTrack;

    /**
     * Read on the playback thread for each frame written, so a change takes effect from the next
     * frame.
     */
    public volatile float mVolume = 1.0f;

    /**
     * All audio track work runs on a dedicated handler thread.
     */
    public AudioTrackManager() {
    }

    public volatile boolean mIsPlaying = false;

    /**
     * Ignored before init or after a stop, when there is no handler.
     */
    public synchronized void setVolume(float volume) {
        if (mHandler == null) {
            return;
        }
        mVolume = volume;
    }

    public synchronized void init() {
        initHandler();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doInit();
            }
        });
    }

    public synchronized void play(final AudioOutput audioReader,
                                  final RenderDataListener listener) {
        play(audioReader, listener, false);
    }

    /**
     * pause clears the flag and the queued tasks first, so this play is not rejected as already
     * playing, and the reader is rewound to zero.
     */
    public synchronized void rePlay(final AudioOutput audioReader,
                                    final RenderDataListener listener) {
        pause();
        play(audioReader, listener, true);
    }

    public synchronized void play(final AudioOutput audioReader,
                                  final RenderDataListener listener, final boolean replay) {
        if (mHandler == null || audioReader == null) {
            Logger.i(TAG, "play, mHandler = " + mHandler + " audioReader = " + audioReader);
            return;
        }
        // The flag is set by the posted task, not here, so it only blocks a play once a playback
        // task has started running.
        if (mIsPlaying) {
            Logger.i(TAG, "doPlay, has already play");
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doPlay(audioReader, listener, replay);
            }
        });
    }

    /**
     * Only clears the flag and the queued tasks. A frame loop that is already running finishes its
     * current write, then exits and keeps the track for a later play.
     */
    public synchronized void pause() {
        if (mHandler == null) {
            return;
        }
        mIsPlaying = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public synchronized void stop() {
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    doStop();
                }
            });
        }
    }

    public synchronized void play(final ByteBuffer buffer) {
        if (mHandler == null || buffer == null) {
            Logger.i(TAG, "play, mHandler = " + mHandler + " buffer = " + buffer);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                doPlay(buffer);
            }
        });
    }

    /**
     * Any earlier track is released first. getMinBufferSize returns a negative error code for an
     * unsupported format; either that or a track that fails to initialize tears everything down
     * through doStop.
     */
    private void doInit() {
        Logger.i(TAG, "doInit");
        releaseAudioTrack();
        int bufferSize = Utils.getMainBuffer();

        if (bufferSize < 0) {
            Logger.i(TAG, "init failed, bufferSize = " + bufferSize);
            doStop();
            return;
        }

        mAudioTrack = Utils.getAudioTrack( bufferSize);

        if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            Logger.i(TAG, "init failed, state = " + mAudioTrack.getState());
            doStop();
        }
    }

    /**
     * Resets the volume to full and frees both the track and the handler thread.
     */
    private void doStop() {
        Logger.i(TAG, "doStop");
        mVolume = 1.0f;
        mIsPlaying = false;
        releaseAudioTrack();
        releaseHandler();
    }

    private void doPlay(@androidx.annotation.NonNull AudioOutput audioReader, RenderDataListener listener,
                        boolean replay) {
        Logger.i(TAG, "doPlay");
        if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            return;
        }
        mIsPlaying = true;
        if (replay) {
            audioReader.seekTo(0);
        }
        try {
            // Pulls frames until the reader returns null; the listener sees each converted frame
            // before it is written.
            for (AudioFrame audioFrame = audioReader.copyNextSample(); audioFrame != null;
                 audioFrame = audioReader.copyNextSample()) {
                if (listener != null) {
                    listener.onAudioAvailable(AudioFrameConvert.convert(audioFrame));
                }
                final ByteBuffer data = audioFrame.data;
                if (data != null) {
                    mAudioTrack.play();
                    mAudioTrack.setStereoVolume(mVolume, mVolume);
                    // From API 21 the ByteBuffer is written directly with a blocking write of the
                    // frame's length; older levels copy the remaining bytes into an array first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mAudioTrack.write(data, (int) audioFrame.length, AudioTrack.WRITE_BLOCKING);
                    } else {
                        byte[] buffer = new byte[data.remaining()];
                        data.get(buffer, 0, buffer.length);
                        mAudioTrack.write(buffer, 0, buffer.length);
                    }
                    if (!mIsPlaying) {
                        Logger.i(TAG, "doPlay, do pause when playing");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        } finally {
            // If the flag is still set here, the reader ran out or an exception ended the loop, so
            // everything is torn down. After a pause the flag is false and the track is kept.
            if (mIsPlaying) {
                doStop();
            }
        }
    }

    /**
     * Writes the whole backing array, so the buffer must be array-backed; array() throws for other
     * buffers.
     */
    private void doPlay(ByteBuffer buffer) {
        if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            return;
        }
        mAudioTrack.play();
        mAudioTrack.write(buffer.array(), 0, buffer.array().length);
    }

    /**
     * Does nothing if a handler already exists, so repeated init calls share one thread.
     */
    private synchronized void initHandler() {
        if (mHandler != null) {
            return;
        }
        mHandlerThread = new HandlerThread("AudioTrack_Thread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    private synchronized void releaseHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mHandlerThread != null) {
            // quitSafely lets messages that are already due run before the looper ends.
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }
    }

    private void releaseAudioTrack() {
        if (mAudioTrack == null) {
            return;
        }
        mAudioTrack.release();
        mAudioTrack = null;
    }

    public static class Utils {

        public static int getMainBuffer() {
            return AudioTrack.getMinBufferSize(SAMPLE_RATE_IN_HZ, CHANNEL_CONFIGURATION, AUDIO_FORMAT);
        }

        public static AudioTrack getAudioTrack(int mainBufferSize) {
            return new AudioTrack(STREAM_TYPE, SAMPLE_RATE_IN_HZ, CHANNEL_CONFIGURATION, AUDIO_FORMAT,
                    mainBufferSize, AudioTrack.MODE_STREAM);
        }

    }

}
