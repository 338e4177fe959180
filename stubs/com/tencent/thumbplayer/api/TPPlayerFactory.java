/* Stand-in for the ThumbPlayer SDK (not served by any registry): creates a plain player that keeps its state and calls back its listeners, decoding and drawing nothing. */
package com.tencent.thumbplayer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;

import com.tencent.thumbplayer.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.api.composition.TPMediaCompositionFactory;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxy;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxyListener;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.api.report.ITPBusinessReportManager;
import com.tencent.thumbplayer.api.report.TPDefaultReportInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TPPlayerFactory {

    public static ITPPlayer createTPPlayer(Context context) {
        return new StandInPlayer(context, null);
    }

    public static ITPPlayer createTPPlayer(Context context, Looper callbackLooper) {
        return new StandInPlayer(context, callbackLooper);
    }

    public static ITPPlayer createTPPlayer(Context context, Looper callbackLooper, Looper workLooper) {
        return new StandInPlayer(context, callbackLooper);
    }

    /**
     * The player: prepareAsync reports onPrepared, the position runs with the wall clock (times
     * the speed) while started, and onCompletion comes when it reaches the duration, if the
     * duration is known from the video info or the composition. Callbacks run on the callback
     * looper (else the caller's looper, else the main looper).
     */
    static final class StandInPlayer implements ITPPlayer {

        private static final int STATE_IDLE = 0;
        private static final int STATE_INITIALIZED = 1;
        private static final int STATE_PREPARING = 2;
        private static final int STATE_PREPARED = 3;
        private static final int STATE_STARTED = 4;
        private static final int STATE_PAUSED = 5;
        private static final int STATE_COMPLETE = 6;
        private static final int STATE_STOPPED = 7;
        private static final int STATE_ERROR = 8;
        private static final int STATE_RELEASED = 9;

        /** Error type reported when there is nothing to play. */
        private static final int ERROR_TYPE_SOURCE = 1100;
        /** Error code reported when there is nothing to play. */
        private static final int ERROR_CODE_NO_SOURCE = 1;
        /** Error code given to a capture, which the stand-in cannot make. */
        private static final int ERROR_CAPTURE_NOT_SUPPORTED = 1000;

        private final Context context;
        private final Handler handler;
        private final Runnable completionTask = new Runnable() {
            @Override
            public void run() {
                onReachEnd();
            }
        };

        private int state = STATE_IDLE;
        private String url;
        private Map<String, String> headers;
        private ParcelFileDescriptor fileDescriptor;
        private ITPMediaAsset mediaAsset;
        private TPVideoInfo videoInfo;
        private Surface surface;
        private long startPositionMs;
        private long durationMs;
        private long positionMs;
        private long startedAtMs;
        private float speed = 1.0f;
        private boolean loopback;
        private long loopStartMs;
        private long loopEndMs = -1L;
        private boolean outputMute;
        private float audioGain = 1.0f;
        private boolean downloadPaused;
        private final List<TPTrackInfo> tracks = new ArrayList<>();
        private final Map<Integer, TPOptionalParam> optionalParams = new HashMap<>();
        private final Proxy proxy = new Proxy();
        private final ReportManager reportManager = new ReportManager();

        private ITPPlayerListener.IOnPreparedListener preparedListener;
        private ITPPlayerListener.IOnCompletionListener completionListener;
        private ITPPlayerListener.IOnInfoListener infoListener;
        private ITPPlayerListener.IOnErrorListener errorListener;
        private ITPPlayerListener.IOnSeekCompleteListener seekCompleteListener;
        private ITPPlayerListener.IOnVideoSizeChangedListener videoSizeChangedListener;
        private ITPPlayerListener.IOnSubtitleDataListener subtitleDataListener;
        private ITPPlayerListener.IOnVideoFrameOutListener videoFrameOutListener;
        private ITPPlayerListener.IOnAudioFrameOutputListener audioFrameOutputListener;

        StandInPlayer(Context context, Looper callbackLooper) {
            this.context = context;
            Looper looper = callbackLooper;
            if (looper == null) {
                looper = Looper.myLooper();
            }
            if (looper == null) {
                looper = Looper.getMainLooper();
            }
            this.handler = new Handler(looper);
        }

        private void checkNotReleased() {
            if (state == STATE_RELEASED) {
                throw new IllegalStateException("player released");
            }
        }

        private void setSource(String url, Map<String, String> headers, ParcelFileDescriptor fd, ITPMediaAsset asset) {
            checkNotReleased();
            if (state != STATE_IDLE && state != STATE_INITIALIZED && state != STATE_STOPPED) {
                throw new IllegalStateException("setDataSource in state " + state);
            }
            this.url = url;
            this.headers = headers;
            this.fileDescriptor = fd;
            this.mediaAsset = asset;
            this.state = STATE_INITIALIZED;
        }

        private boolean hasSource() {
            return !TextUtils.isEmpty(url) || fileDescriptor != null || mediaAsset != null;
        }

        /** The duration comes from the clips of the composition, else from the download params. */
        private long knownDurationMs() {
            long duration = mediaAsset != null ? TPMediaCompositionFactory.getDurationMs(mediaAsset) : 0L;
            if (duration <= 0 && videoInfo != null && videoInfo.getDownloadPraramList() != null) {
                for (TPDownloadParamData param : videoInfo.getDownloadPraramList()) {
                    if (param != null && param.getFileDuration() > 0) {
                        duration += param.getFileDuration();
                    }
                }
            }
            return duration;
        }

        @Override
        public void setDataSource(String url) {
            setSource(url, null, null, null);
        }

        @Override
        public void setDataSource(String url, Map<String, String> headers) {
            setSource(url, headers, null, null);
        }

        @Override
        public void setDataSource(ParcelFileDescriptor fileDescriptor) {
            setSource(null, null, fileDescriptor, null);
        }

        @Override
        public void setDataSource(ITPMediaAsset mediaAsset) {
            setSource(null, null, null, mediaAsset);
        }

        @Override
        public void setVideoInfo(TPVideoInfo videoInfo) {
            this.videoInfo = videoInfo;
        }

        @Override
        public void setPlayerOptionalParam(TPOptionalParam optionalParam) {
            if (optionalParam == null) {
                return;
            }
            optionalParams.put(optionalParam.getKey(), optionalParam);
            if (optionalParam.getKey() == TPOptionalParam.TP_OPTIONAL_ID_BEFORE_LONG_START_PLAYING_TIME_MS
                    && optionalParam.getParamType() == TPOptionalParam.TP_OPTIONAL_PARAM_TYPE_LONG) {
                startPositionMs = Math.max(0L, optionalParam.getParamLong().value);
            }
        }

        @Override
        public void setSurface(Surface surface) {
            this.surface = surface;
        }

        @Override
        public void prepareAsync() {
            checkNotReleased();
            if (state != STATE_INITIALIZED && state != STATE_STOPPED) {
                throw new IllegalStateException("prepareAsync in state " + state);
            }
            if (!hasSource()) {
                state = STATE_ERROR;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorListener != null) {
                            errorListener.onError(StandInPlayer.this, ERROR_TYPE_SOURCE, ERROR_CODE_NO_SOURCE, 0L, 0L);
                        }
                    }
                });
                return;
            }
            state = STATE_PREPARING;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state != STATE_PREPARING) {
                        return;
                    }
                    durationMs = knownDurationMs();
                    positionMs = durationMs > 0 ? Math.min(startPositionMs, durationMs) : startPositionMs;
                    state = STATE_PREPARED;
                    if (preparedListener != null) {
                        preparedListener.onPrepared(StandInPlayer.this);
                    }
                }
            });
        }

        @Override
        public void start() {
            checkNotReleased();
            if (state == STATE_STARTED) {
                return;
            }
            if (state != STATE_PREPARED && state != STATE_PAUSED && state != STATE_COMPLETE) {
                throw new IllegalStateException("start in state " + state);
            }
            if (state == STATE_COMPLETE) {
                positionMs = 0L;
            }
            state = STATE_STARTED;
            startedAtMs = SystemClock.elapsedRealtime();
            scheduleCompletion();
        }

        @Override
        public void pause() {
            checkNotReleased();
            if (state == STATE_STARTED) {
                positionMs = getCurrentPositionMs();
                state = STATE_PAUSED;
                handler.removeCallbacks(completionTask);
            } else if (state != STATE_PAUSED && state != STATE_PREPARED && state != STATE_COMPLETE) {
                throw new IllegalStateException("pause in state " + state);
            }
        }

        @Override
        public void stop() {
            checkNotReleased();
            positionMs = getCurrentPositionMs();
            handler.removeCallbacks(completionTask);
            state = STATE_STOPPED;
        }

        @Override
        public void reset() {
            checkNotReleased();
            handler.removeCallbacksAndMessages(null);
            state = STATE_IDLE;
            url = null;
            headers = null;
            fileDescriptor = null;
            mediaAsset = null;
            videoInfo = null;
            startPositionMs = 0L;
            durationMs = 0L;
            positionMs = 0L;
            speed = 1.0f;
            loopback = false;
            loopStartMs = 0L;
            loopEndMs = -1L;
            tracks.clear();
            optionalParams.clear();
        }

        @Override
        public void release() {
            handler.removeCallbacksAndMessages(null);
            state = STATE_RELEASED;
            surface = null;
            preparedListener = null;
            completionListener = null;
            infoListener = null;
            errorListener = null;
            seekCompleteListener = null;
            videoSizeChangedListener = null;
            subtitleDataListener = null;
            videoFrameOutListener = null;
            audioFrameOutputListener = null;
        }

        @Override
        public void seekTo(int positionMs) {
            seekTo(positionMs, 0);
        }

        @Override
        public void seekTo(int position, int mode) {
            checkNotReleased();
            if (state != STATE_PREPARED && state != STATE_STARTED && state != STATE_PAUSED && state != STATE_COMPLETE) {
                throw new IllegalStateException("seekTo in state " + state);
            }
            long target = Math.max(0L, position);
            if (durationMs > 0) {
                target = Math.min(target, durationMs);
            }
            positionMs = target;
            if (state == STATE_COMPLETE) {
                state = STATE_PAUSED;
            }
            if (state == STATE_STARTED) {
                startedAtMs = SystemClock.elapsedRealtime();
                scheduleCompletion();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (seekCompleteListener != null && state != STATE_RELEASED) {
                        seekCompleteListener.onSeekComplete(StandInPlayer.this);
                    }
                }
            });
        }

        @Override
        public void setLoopback(boolean isLoopback) {
            this.loopback = isLoopback;
            this.loopStartMs = 0L;
            this.loopEndMs = -1L;
        }

        @Override
        public void setLoopback(boolean isLoopback, long loopStartPositionMs, long loopEndPositionMs) {
            if (loopStartPositionMs < 0 || (loopEndPositionMs > 0 && loopStartPositionMs > loopEndPositionMs)) {
                throw new IllegalArgumentException("loop range " + loopStartPositionMs + ".." + loopEndPositionMs);
            }
            this.loopback = isLoopback;
            this.loopStartMs = loopStartPositionMs;
            this.loopEndMs = loopEndPositionMs;
            if (state == STATE_STARTED) {
                positionMs = getCurrentPositionMs();
                startedAtMs = SystemClock.elapsedRealtime();
                scheduleCompletion();
            }
        }

        @Override
        public void setOutputMute(boolean isMute) {
            this.outputMute = isMute;
        }

        @Override
        public void setAudioGainRatio(float ratio) {
            this.audioGain = ratio;
        }

        @Override
        public void setPlaySpeedRatio(float ratio) {
            if (ratio <= 0) {
                return;
            }
            if (state == STATE_STARTED) {
                positionMs = getCurrentPositionMs();
                startedAtMs = SystemClock.elapsedRealtime();
            }
            this.speed = ratio;
            if (state == STATE_STARTED) {
                scheduleCompletion();
            }
        }

        /** End of the part being played: the loop end when one is set, else the duration. */
        private long endMs() {
            if (loopback && loopEndMs > 0) {
                return durationMs > 0 ? Math.min(loopEndMs, durationMs) : loopEndMs;
            }
            return durationMs;
        }

        @Override
        public long getCurrentPositionMs() {
            if (state != STATE_STARTED) {
                return positionMs;
            }
            long elapsed = (long) ((SystemClock.elapsedRealtime() - startedAtMs) * speed);
            long position = positionMs + elapsed;
            long end = endMs();
            return end > 0 ? Math.min(position, end) : position;
        }

        private void scheduleCompletion() {
            handler.removeCallbacks(completionTask);
            long end = endMs();
            if (end <= 0) {
                return;
            }
            long remaining = (long) (Math.max(0L, end - getCurrentPositionMs()) / speed);
            handler.postDelayed(completionTask, remaining);
        }

        private void onReachEnd() {
            if (state != STATE_STARTED) {
                return;
            }
            if (loopback) {
                positionMs = loopStartMs;
                startedAtMs = SystemClock.elapsedRealtime();
                scheduleCompletion();
                return;
            }
            positionMs = durationMs;
            state = STATE_COMPLETE;
            if (completionListener != null) {
                completionListener.onCompletion(this);
            }
        }

        @Override
        public long getDurationMs() {
            return durationMs;
        }

        @Override
        public int getBufferPercent() {
            return state >= STATE_PREPARED && state <= STATE_COMPLETE ? 100 : 0;
        }

        @Override
        public int getVideoWidth() {
            return 0;
        }

        @Override
        public int getVideoHeight() {
            return 0;
        }

        @Override
        public long getPropertyLong(int propertyId) {
            return 0L;
        }

        @Override
        public String getPropertyString(int propertyId) {
            return "";
        }

        @Override
        public TPTrackInfo[] getTrackInfo() {
            return tracks.toArray(new TPTrackInfo[0]);
        }

        @Override
        public void selectTrack(int trackIndex, long opaque) {
            if (trackIndex < 0 || trackIndex >= tracks.size()) {
                return;
            }
            TPTrackInfo selected = tracks.get(trackIndex);
            for (TPTrackInfo track : tracks) {
                if (track.trackType == selected.trackType) {
                    track.isSelected = false;
                }
            }
            selected.isSelected = true;
        }

        @Override
        public void deselectTrack(int trackIndex, long opaque) {
            if (trackIndex >= 0 && trackIndex < tracks.size()) {
                tracks.get(trackIndex).isSelected = false;
            }
        }

        private void addTrack(String name, int trackType) {
            TPTrackInfo track = new TPTrackInfo();
            track.name = name;
            track.trackType = trackType;
            track.isInternal = false;
            tracks.add(track);
        }

        @Override
        public void addAudioTrackSource(String url, String name, TPDownloadParamData downloadParamData) {
            addTrack(name, TPTrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        }

        @Override
        public void addSubtitleSource(String url, String mimeType, String name) {
            addTrack(name, TPTrackInfo.MEDIA_TRACK_TYPE_SUBTITLE);
        }

        private void switchTo(String url, ITPMediaAsset asset, TPVideoInfo videoInfo) {
            checkNotReleased();
            this.url = url;
            this.mediaAsset = asset;
            if (videoInfo != null) {
                this.videoInfo = videoInfo;
            }
            long duration = knownDurationMs();
            if (duration > 0) {
                durationMs = duration;
            }
        }

        @Override
        public void switchDefinition(String url, long defId, TPVideoInfo videoInfo) {
            switchTo(url, null, videoInfo);
        }

        @Override
        public void switchDefinition(String url, long defId, TPVideoInfo videoInfo, int mode) {
            switchTo(url, null, videoInfo);
        }

        @Override
        public void switchDefinition(ITPMediaAsset mediaAsset, long defId, TPVideoInfo videoInfo) {
            switchTo(null, mediaAsset, videoInfo);
        }

        @Override
        public void switchDefinition(ITPMediaAsset mediaAsset, long defId, TPVideoInfo videoInfo, int mode) {
            switchTo(null, mediaAsset, videoInfo);
        }

        @Override
        public void pauseDownload() {
            downloadPaused = true;
        }

        @Override
        public void resumeDownload() {
            downloadPaused = false;
        }

        @Override
        public void captureVideo(TPCaptureParams params, final TPCaptureCallBack callBack) {
            if (callBack == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onCaptureVideoFailed(ERROR_CAPTURE_NOT_SUPPORTED);
                }
            });
        }

        @Override
        public ITPPlayerProxy getPlayerProxy() {
            return proxy;
        }

        @Override
        public ITPBusinessReportManager getReportManager() {
            return reportManager;
        }

        @Override
        public void setOnPreparedListener(ITPPlayerListener.IOnPreparedListener listener) {
            this.preparedListener = listener;
        }

        @Override
        public void setOnCompletionListener(ITPPlayerListener.IOnCompletionListener listener) {
            this.completionListener = listener;
        }

        @Override
        public void setOnInfoListener(ITPPlayerListener.IOnInfoListener listener) {
            this.infoListener = listener;
        }

        @Override
        public void setOnErrorListener(ITPPlayerListener.IOnErrorListener listener) {
            this.errorListener = listener;
        }

        @Override
        public void setOnSeekCompleteListener(ITPPlayerListener.IOnSeekCompleteListener listener) {
            this.seekCompleteListener = listener;
        }

        @Override
        public void setOnVideoSizeChangedListener(ITPPlayerListener.IOnVideoSizeChangedListener listener) {
            this.videoSizeChangedListener = listener;
        }

        @Override
        public void setOnSubtitleDataListener(ITPPlayerListener.IOnSubtitleDataListener listener) {
            this.subtitleDataListener = listener;
        }

        @Override
        public void setOnVideoFrameOutListener(ITPPlayerListener.IOnVideoFrameOutListener listener) {
            this.videoFrameOutListener = listener;
        }

        @Override
        public void setOnAudioFrameOutputListener(ITPPlayerListener.IOnAudioFrameOutputListener listener) {
            this.audioFrameOutputListener = listener;
        }
    }

    /** The player's proxy link: keeps the active flag and the listener. */
    static final class Proxy implements ITPPlayerProxy {
        private boolean active;
        private ITPPlayerProxyListener listener;

        @Override
        public void setIsActive(boolean isActive) {
            this.active = isActive;
        }

        @Override
        public void setTPPlayerProxyListener(ITPPlayerProxyListener listener) {
            this.listener = listener;
        }
    }

    /** The player's report channel: keeps the report values and the last events it was given. */
    static final class ReportManager implements ITPBusinessReportManager {
        private static final int MAX_EVENTS = 100;
        private TPDefaultReportInfo reportInfo;
        private final List<HashMap<String, Object>> events = new ArrayList<>();

        @Override
        public void setReportInfoGetter(TPDefaultReportInfo reportInfo) {
            this.reportInfo = reportInfo;
        }

        @Override
        public void reportEvent(int eventId, HashMap<String, Object> params) {
            HashMap<String, Object> event = new HashMap<>();
            if (params != null) {
                event.putAll(params);
            }
            event.put("event_id", eventId);
            if (events.size() >= MAX_EVENTS) {
                events.remove(0);
            }
            events.add(event);
        }
    }
}
