/* Stand-in for ExoPlayer 2.8 (Tencent fork; no registry serves a version with these APIs): a plain player that keeps state and calls back, decoding nothing. */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the playback state of the prepared source's windows (durations from their metadata), moves a
 * clock at the playback speed while playing, and calls the listeners back on the creating thread's looper
 * (main looper when that thread has none): prepare gives loading/timeline/ready, reaching a window's end moves
 * to the next window (or the first with REPEAT_MODE_ALL) or ends. No audio or video is decoded or output.
 */
public class SimpleExoPlayer implements Player {
    private final Handler handler;
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<AudioRendererEventListener> audioDebugListeners = new CopyOnWriteArrayList<>();
    private final Runnable windowEndRunnable = new Runnable() {
        @Override
        public void run() {
            onWindowEnd();
        }
    };

    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private float volume = 1f;
    private MediaSource mediaSource;
    private Timeline timeline = Timeline.EMPTY;
    private int windowIndex;
    private long anchorPositionMs;
    private long anchorRealtimeMs;
    private boolean released;

    protected SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector) {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    private boolean clockRunning() {
        return playWhenReady && playbackState == STATE_READY;
    }

    private void pinPosition() {
        anchorPositionMs = getCurrentPosition();
        anchorRealtimeMs = SystemClock.elapsedRealtime();
    }

    private void scheduleWindowEnd() {
        handler.removeCallbacks(windowEndRunnable);
        if (!clockRunning() || released) {
            return;
        }
        long duration = getDuration();
        if (duration == C.TIME_UNSET) {
            return;
        }
        long remaining = (long) Math.max(0, (duration - anchorPositionMs) / playbackParameters.speed);
        handler.postDelayed(windowEndRunnable, remaining);
    }

    private void onWindowEnd() {
        if (released) {
            return;
        }
        if (repeatMode == REPEAT_MODE_ONE) {
            seekInternal(windowIndex, 0);
            notifyDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
        } else if (windowIndex + 1 < timeline.getWindowCount()) {
            seekInternal(windowIndex + 1, 0);
            notifyDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
        } else if (repeatMode == REPEAT_MODE_ALL && !timeline.isEmpty()) {
            seekInternal(0, 0);
            notifyDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
        } else {
            anchorPositionMs = getDuration();
            anchorRealtimeMs = SystemClock.elapsedRealtime();
            setState(STATE_ENDED);
        }
    }

    private void notifyDiscontinuity(int reason) {
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(reason);
        }
    }

    private void setState(int state) {
        playbackState = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        scheduleWindowEnd();
    }

    private void seekInternal(int window, long positionMs) {
        windowIndex = window;
        anchorPositionMs = Math.max(0, positionMs);
        anchorRealtimeMs = SystemClock.elapsedRealtime();
        scheduleWindowEnd();
    }

    public void prepare(MediaSource source) {
        prepare(source, true, true);
    }

    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        mediaSource = source;
        if (resetPosition) {
            windowIndex = 0;
            anchorPositionMs = 0;
        }
        setState(STATE_BUFFERING);
        for (EventListener listener : listeners) {
            listener.onLoadingChanged(true);
        }
        final MediaSource prepared = source;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released || mediaSource != prepared) {
                    return;
                }
                List<Long> durations = new ArrayList<>();
                prepared.collectWindowDurationsMs(durations);
                long[] values = new long[durations.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = durations.get(i);
                }
                timeline = new Timeline(values);
                for (EventListener listener : listeners) {
                    listener.onTimelineChanged(timeline, null, TIMELINE_CHANGE_REASON_PREPARED);
                    listener.onTracksChanged(TrackGroupArray.EMPTY, new TrackSelectionArray());
                }
                anchorRealtimeMs = SystemClock.elapsedRealtime();
                setState(timeline.isEmpty() ? STATE_ENDED : STATE_READY);
                for (EventListener listener : listeners) {
                    listener.onLoadingChanged(false);
                }
            }
        });
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addAudioDebugListener(AudioRendererEventListener listener) {
        audioDebugListeners.add(listener);
    }

    public void removeAudioDebugListener(AudioRendererEventListener listener) {
        audioDebugListeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        pinPosition();
        this.playWhenReady = playWhenReady;
        anchorRealtimeMs = SystemClock.elapsedRealtime();
        setState(playbackState);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        for (EventListener listener : listeners) {
            listener.onRepeatModeChanged(repeatMode);
        }
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        if (released) {
            return;
        }
        if (!timeline.isEmpty() && (windowIndex < 0 || windowIndex >= timeline.getWindowCount())) {
            return;
        }
        seekInternal(windowIndex, positionMs);
        if (playbackState == STATE_ENDED && !timeline.isEmpty()) {
            setState(STATE_READY);
        }
        notifyDiscontinuity(DISCONTINUITY_REASON_SEEK);
        for (EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        pinPosition();
        this.playbackParameters = playbackParameters == null ? PlaybackParameters.DEFAULT : playbackParameters;
        for (EventListener listener : listeners) {
            listener.onPlaybackParametersChanged(this.playbackParameters);
        }
        scheduleWindowEnd();
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    @Override
    public void stop() {
        handler.removeCallbacks(windowEndRunnable);
        mediaSource = null;
        timeline = Timeline.EMPTY;
        windowIndex = 0;
        anchorPositionMs = 0;
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        audioDebugListeners.clear();
        mediaSource = null;
        playbackState = STATE_IDLE;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getDuration() {
        if (timeline.isEmpty() || windowIndex >= timeline.getWindowCount()) {
            return C.TIME_UNSET;
        }
        return timeline.getWindowDurationMs(windowIndex);
    }

    @Override
    public long getCurrentPosition() {
        long position = anchorPositionMs;
        if (clockRunning()) {
            position += (long) ((SystemClock.elapsedRealtime() - anchorRealtimeMs) * playbackParameters.speed);
        }
        long duration = getDuration();
        return duration == C.TIME_UNSET ? position : Math.min(position, duration);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public int getAudioSessionId() {
        return 0;
    }

    public Format getVideoFormat() {
        return null;
    }

    public Format getAudioFormat() {
        return null;
    }

    public void setVideoSurface(Surface surface) {
    }

    public void setVideoTextureView(TextureView textureView) {
    }
}
