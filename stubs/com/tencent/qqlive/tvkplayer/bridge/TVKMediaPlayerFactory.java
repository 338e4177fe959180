/* Stand-in for the TVK video player SDK (not served by any registry): the proxy factory. Its player is plain: it plays through the ThumbPlayer stand-in, keeps its state and calls back prepared, completion, seek and error, decoding and drawing nothing. */
package com.tencent.qqlive.tvkplayer.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.api.ITVKCacheMgr;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.ITVKUrlMgr;
import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoFrameCapture;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.ITVKRichMediaProcess;
import com.tencent.qqlive.tvkplayer.view.TVKPlayerVideoView;
import com.tencent.thumbplayer.api.ITPPlayer;
import com.tencent.thumbplayer.api.ITPPlayerListener;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.TPPlayerFactory;

import java.util.ArrayList;
import java.util.List;

import player.factory.PlayerFactory;

public class TVKMediaPlayerFactory {

    private static final PlayerFactory INSTANCE = new ProxyFactory();

    public static PlayerFactory getProxyFactoryInstance() {
        return INSTANCE;
    }

    static final class ProxyFactory implements PlayerFactory {

        @Override
        public ITVKCacheMgr createCacheMgr() {
            return new CacheMgr();
        }

        @Override
        public ITVKMediaPlayer createMediaPlayer(Context context, ITVKVideoViewBase videoView) {
            return new MediaPlayer(context, videoView);
        }

        @Override
        public ITVKUrlMgr createUrlGetter() {
            return new ITVKUrlMgr() {
            };
        }

        @Override
        public ITVKVideoFrameCapture createVideoFrameCapture(Context context) {
            return new ITVKVideoFrameCapture() {
            };
        }

        @Override
        public ITVKVideoViewBase createVideoView(Context context) {
            return new TVKPlayerVideoView(context);
        }

        @Override
        public ITVKVideoViewBase createVideoView(Context context, boolean noDm, boolean noBullet) {
            return new TVKPlayerVideoView(context);
        }

        @Override
        public ITVKVideoViewBase createVideoView_Scroll(Context context) {
            return new TVKPlayerVideoView(context);
        }
    }

    /**
     * The preload manager: nothing is fetched, so every preload is reported done at once, on the
     * main thread, to the callback and listener set at that time.
     */
    static final class CacheMgr implements ITVKCacheMgr {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private IPreloadCallback preloadCallback;
        private IPreloadListener preloadListener;
        private int nextId = 1;

        private synchronized int nextId() {
            return nextId++;
        }

        @Override
        public int preLoadVideoById(Context context, TVKUserInfo userInfo, final TVKPlayerVideoInfo videoInfo, final String definition,
                                    CacheParam cacheParam, final ICacheListener cacheListener) {
            final int id = nextId();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cacheListener != null) {
                        cacheListener.onPrepareSuccess();
                    }
                    if (preloadCallback != null && videoInfo != null) {
                        preloadCallback.onPreLoadSucess(videoInfo.getVid(), videoInfo.getVid() + "." + definition);
                    }
                    if (preloadListener != null) {
                        preloadListener.onPreloadSuccess(id);
                    }
                }
            });
            return id;
        }

        @Override
        public int preLoadVideoByUrl(Context context, String url, int dlType, String fileName, CacheParam cacheParam,
                                     final ICacheListener cacheListener) {
            final int id = nextId();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (cacheListener != null) {
                        cacheListener.onPrepareSuccess();
                    }
                    if (preloadListener != null) {
                        preloadListener.onPreloadSuccess(id);
                    }
                }
            });
            return id;
        }

        /** There is no video-info server to ask, so the request fails, on the main thread. */
        @Override
        public int preloadCgiForP2P(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition) {
            final int id = nextId();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (preloadListener != null) {
                        preloadListener.onCgiFailure(id);
                    }
                }
            });
            return id;
        }

        @Override
        public void stopPreloadById(int requestId) {
        }

        @Override
        public void setPreloadCallback(IPreloadCallback callback) {
            this.preloadCallback = callback;
        }

        @Override
        public void setPreloadListener(IPreloadListener listener) {
            this.preloadListener = listener;
        }
    }

    /** The player, playing through a ThumbPlayer stand-in and calling back on the main thread. */
    static final class MediaPlayer implements ITVKMediaPlayer, ITPPlayerListener.IOnPreparedListener,
            ITPPlayerListener.IOnCompletionListener, ITPPlayerListener.IOnErrorListener,
            ITPPlayerListener.IOnSeekCompleteListener {

        /** Error model of errors raised by the stand-in itself. */
        private static final int ERROR_MODEL_PLAYER = 200;
        /** Error code of a capture, which the stand-in cannot make. */
        private static final int ERROR_CAPTURE_NOT_SUPPORTED = 1000;

        private final Context context;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private ITPPlayer player;
        private ITVKVideoViewBase videoView;
        private TVKUserInfo userInfo;
        private TVKPlayerVideoInfo videoInfo;
        private TVKPlayerVideoInfo nextVideoInfo;
        private String definition = "";
        private TVKProperties reportParam = new TVKProperties();
        private TVKProperties vrReportParam = new TVKProperties();
        private final List<TVKTrackInfo> tracks = new ArrayList<>();
        private boolean prepared;
        private boolean playing;
        private boolean pausing;
        private boolean loopback;
        private boolean outputMute;
        private float audioGain = 1.0f;
        private float speed = 1.0f;
        private int captureId;
        private long playedTimeMs;
        private long playStartedAtMs;

        private OnVideoPreparingListener preparingListener;
        private OnVideoPreparedListener preparedListener;
        private OnNetVideoInfoListener netVideoInfoListener;
        private OnCompletionListener completionListener;
        private OnPermissionTimeoutListener permissionTimeoutListener;
        private OnSeekCompleteListener seekCompleteListener;
        private OnCaptureImageListener captureImageListener;
        private OnErrorListener errorListener;
        private OnInfoListener infoListener;
        private OnVideoOutputFrameListener videoOutputFrameListener;

        MediaPlayer(Context context, ITVKVideoViewBase videoView) {
            this.context = context;
            this.videoView = videoView;
        }

        private void open(String url, ParcelFileDescriptor descriptor, String definition, long startPositionMs, long skipEndPositionMs) {
            releasePlayer();
            this.definition = definition == null ? "" : definition;
            prepared = false;
            playing = false;
            pausing = false;
            player = TPPlayerFactory.createTPPlayer(context, Looper.getMainLooper());
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnSeekCompleteListener(this);
            player.setLoopback(loopback);
            player.setOutputMute(outputMute);
            player.setAudioGainRatio(audioGain);
            player.setPlaySpeedRatio(speed);
            player.setPlayerOptionalParam(new TPOptionalParam().buildLong(
                    TPOptionalParam.TP_OPTIONAL_ID_BEFORE_LONG_START_PLAYING_TIME_MS, Math.max(0L, startPositionMs)));
            if (preparingListener != null) {
                preparingListener.onVideoPreparing(this);
            }
            try {
                if (descriptor != null) {
                    player.setDataSource(descriptor);
                } else {
                    player.setDataSource(url);
                }
                player.prepareAsync();
            } catch (Exception e) {
                onError(player, ERROR_MODEL_PLAYER, 1, 0L, 0L);
            }
        }

        private void releasePlayer() {
            if (player != null) {
                player.release();
                player = null;
            }
            stopPlayedClock();
        }

        private void startPlayedClock() {
            if (playStartedAtMs == 0L) {
                playStartedAtMs = System.currentTimeMillis();
            }
        }

        private void stopPlayedClock() {
            if (playStartedAtMs != 0L) {
                playedTimeMs += System.currentTimeMillis() - playStartedAtMs;
                playStartedAtMs = 0L;
            }
        }

        @Override
        public void onPrepared(ITPPlayer tpPlayer) {
            if (tpPlayer != player) {
                return;
            }
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onVideoPrepared(this);
            }
        }

        @Override
        public void onCompletion(ITPPlayer tpPlayer) {
            if (tpPlayer != player) {
                return;
            }
            playing = false;
            stopPlayedClock();
            if (completionListener != null) {
                completionListener.onCompletion(this);
            }
        }

        @Override
        public void onError(ITPPlayer tpPlayer, int errorType, int errorCode, long arg1, long arg2) {
            if (tpPlayer != player) {
                return;
            }
            playing = false;
            stopPlayedClock();
            if (errorListener != null) {
                errorListener.onError(this, errorType, errorCode, (int) getCurrentPosition(), "", null);
            }
        }

        @Override
        public void onSeekComplete(ITPPlayer tpPlayer) {
            if (tpPlayer == player && seekCompleteListener != null) {
                seekCompleteListener.onSeekComplete(this);
            }
        }

        @Override
        public boolean isContinuePlaying() {
            return false;
        }

        /** The vid is played as is: there is no video-info server to turn it into a url. */
        @Override
        public void openMediaPlayer(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition,
                                    long startPositionMs, long skipEndPositionMs) {
            this.userInfo = userInfo;
            this.videoInfo = videoInfo;
            open(videoInfo == null ? null : videoInfo.getVid(), null, definition, startPositionMs, skipEndPositionMs);
        }

        @Override
        public void openMediaPlayerByUrl(Context context, String url, String definition, long startPositionMs, long skipEndPositionMs) {
            open(url, null, definition, startPositionMs, skipEndPositionMs);
        }

        @Override
        public void openMediaPlayerByUrl(Context context, String url, String definition, long startPositionMs, long skipEndPositionMs,
                                         TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo) {
            this.userInfo = userInfo;
            this.videoInfo = videoInfo;
            open(url, null, definition, startPositionMs, skipEndPositionMs);
        }

        @Override
        public void openMediaPlayerByPfd(Context context, ParcelFileDescriptor descriptor, long startPositionMs, long skipEndPositionMs) {
            open(null, descriptor, "", startPositionMs, skipEndPositionMs);
        }

        @Override
        public void refreshPlayer() {
        }

        @Override
        public void updatePlayerVideoView(ITVKVideoViewBase videoView) {
            this.videoView = videoView;
        }

        @Override
        public void updateReportParam(TVKProperties properties) {
            if (properties != null) {
                reportParam = properties;
            }
        }

        @Override
        public void updateVrReportParam(TVKProperties properties) {
            if (properties != null) {
                vrReportParam = properties;
            }
        }

        @Override
        public void updateUserInfo(TVKUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        @Override
        public void setVideoScaleParam(float scale) {
            if (videoView != null) {
                videoView.setScaleParam(scale);
            }
        }

        @Override
        public void setXYaxis(int type) {
            if (videoView != null) {
                videoView.setXYaxis(type);
            }
        }

        @Override
        public void setPlaySpeedRatio(float speedRatio) {
            this.speed = speedRatio;
            if (player != null) {
                player.setPlaySpeedRatio(speedRatio);
            }
        }

        @Override
        public void onClickPause(ViewGroup viewGroup) {
            pause();
        }

        @Override
        public void onClickPause() {
            pause();
        }

        @Override
        public void start() {
            if (player == null || !prepared) {
                return;
            }
            player.start();
            playing = true;
            pausing = false;
            startPlayedClock();
        }

        @Override
        public void start(boolean withProgress) {
            start();
        }

        @Override
        public void pause() {
            if (player == null || !playing) {
                return;
            }
            player.pause();
            playing = false;
            pausing = true;
            stopPlayedClock();
        }

        @Override
        public void stop() {
            if (player != null) {
                player.stop();
            }
            releasePlayer();
            prepared = false;
            playing = false;
            pausing = false;
        }

        @Override
        public void release() {
            stop();
            preparingListener = null;
            preparedListener = null;
            netVideoInfoListener = null;
            completionListener = null;
            permissionTimeoutListener = null;
            seekCompleteListener = null;
            captureImageListener = null;
            errorListener = null;
            infoListener = null;
            videoOutputFrameListener = null;
        }

        @Override
        public void switchDefinition(String definition) {
            if (definition == null) {
                throw new IllegalArgumentException("definition null");
            }
            this.definition = definition;
        }

        @Override
        public void switchDefinitionWithReopen(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition) {
            long position = getCurrentPosition();
            openMediaPlayer(context, userInfo, videoInfo, definition, position, 0L);
        }

        @Override
        public void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String definition) {
            this.userInfo = userInfo;
            this.videoInfo = videoInfo;
            switchDefinition(definition);
        }

        @Override
        public void skipAd() {
        }

        @Override
        public void seekTo(int positionMs) {
            if (player != null && prepared) {
                player.seekTo(positionMs);
            }
        }

        @Override
        public void seekToAccuratePos(int positionMs) {
            seekTo(positionMs);
        }

        @Override
        public void seekToAccuratePosFast(int positionMs) {
            seekTo(positionMs);
        }

        @Override
        public void seekForLive(long progressMs) {
            seekTo((int) progressMs);
        }

        @Override
        public void setLoopback(boolean isLoopback) {
            this.loopback = isLoopback;
            if (player != null) {
                player.setLoopback(isLoopback);
            }
        }

        @Override
        public void setLoopback(boolean isLoopback, long loopStartPositionMs, long loopEndPositionMs) {
            this.loopback = isLoopback;
            if (player != null) {
                player.setLoopback(isLoopback, loopStartPositionMs, loopEndPositionMs);
            }
        }

        @Override
        public void setAudioGainRatio(float audioGainRatio) {
            this.audioGain = audioGainRatio;
            if (player != null) {
                player.setAudioGainRatio(audioGainRatio);
            }
        }

        @Override
        public boolean setOutputMute(boolean isMute) {
            this.outputMute = isMute;
            if (player != null) {
                player.setOutputMute(isMute);
            }
            return true;
        }

        @Override
        public boolean getOutputMute() {
            return outputMute;
        }

        @Override
        public long getCurrentPosition() {
            return player == null ? 0L : player.getCurrentPositionMs();
        }

        @Override
        public long getAdCurrentPosition() {
            return 0L;
        }

        @Override
        public void onSkipAdResult(boolean sendAdReport) {
        }

        @Override
        public boolean onTouchEvent(View view, MotionEvent event) {
            return false;
        }

        @Override
        public boolean onKeyEvent(KeyEvent event) {
            return false;
        }

        /** The stand-in decodes nothing, so each capture fails, on the main thread. */
        @Override
        public int captureImageInTime(int width, int height) {
            if (width < 0 || height < 0) {
                throw new IllegalArgumentException("width or height below 0");
            }
            final int id = ++captureId;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (captureImageListener != null) {
                        captureImageListener.onCaptureImageFailed(MediaPlayer.this, id, ERROR_CAPTURE_NOT_SUPPORTED);
                    }
                }
            });
            return id;
        }

        @Override
        public void pauseDownload() {
            if (player != null) {
                player.pauseDownload();
            }
        }

        @Override
        public void resumeDownload() {
            if (player != null) {
                player.resumeDownload();
            }
        }

        @Override
        public int getBufferPercent() {
            return player == null ? 0 : player.getBufferPercent();
        }

        @Override
        public long getDuration() {
            return player == null ? 0L : player.getDurationMs();
        }

        @Override
        public int getDownloadSpeed(int mode) {
            return 0;
        }

        @Override
        public int getSelectedTrack(int trackType) {
            for (int i = 0; i < tracks.size(); i++) {
                if (tracks.get(i).trackType == trackType && tracks.get(i).isSelected) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public String getHlsTagInfo(String tagName) {
            return "";
        }

        @Override
        public int getVideoWidth() {
            return player == null ? 0 : player.getVideoWidth();
        }

        @Override
        public int getVideoHeight() {
            return player == null ? 0 : player.getVideoHeight();
        }

        /** 360-degree video is not supported by the stand-in: there is no VR control. */
        @Override
        public ITVKVRControl applyVRControl(boolean enable) {
            return null;
        }

        @Override
        public int getVideoRotation() {
            return 0;
        }

        @Override
        public long getPlayedTime() {
            long running = playStartedAtMs == 0L ? 0L : System.currentTimeMillis() - playStartedAtMs;
            return playedTimeMs + running;
        }

        /** No video-info server answers the stand-in, so there is no net video info. */
        @Override
        public TVKNetVideoInfo getCurNetVideoInfo() {
            return null;
        }

        @Override
        public boolean isADRunning() {
            return false;
        }

        @Override
        public boolean isPlayingAD() {
            return false;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public boolean isPausing() {
            return pausing;
        }

        @Override
        public boolean isAdMidPagePresent() {
            return false;
        }

        @Override
        public void removeAdMidPagePresent() {
        }

        @Override
        public boolean isNeedPlayPostRollAd() {
            return false;
        }

        @Override
        public boolean isLoopBack() {
            return loopback;
        }

        @Override
        public void saveReport() {
        }

        @Override
        public String getStreamDumpInfo() {
            return "definition=" + definition + ", position=" + getCurrentPosition() + ", duration=" + getDuration();
        }

        @Override
        public ITVKPlayerProcess getProcess() {
            return null;
        }

        @Override
        public void addTrack(int trackType, String name, String url) {
            if (TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("track name empty");
            }
            TVKTrackInfo track = new TVKTrackInfo();
            track.trackType = trackType;
            track.name = name;
            tracks.add(track);
        }

        @Override
        public void addTrack(int trackType, String name, TVKPlayerVideoInfo videoInfo) {
            addTrack(trackType, name, videoInfo == null ? "" : videoInfo.getVid());
        }

        @Override
        public void removeTrack(TVKTrackInfo track) {
            tracks.remove(track);
        }

        @Override
        public TVKTrackInfo[] getTrackInfo() {
            return tracks.toArray(new TVKTrackInfo[0]);
        }

        @Override
        public void selectTrack(int trackIndex) {
            if (trackIndex >= 0 && trackIndex < tracks.size()) {
                selectTrack(tracks.get(trackIndex));
            }
        }

        @Override
        public void selectTrack(TVKTrackInfo track) {
            if (track == null || !tracks.contains(track)) {
                return;
            }
            for (TVKTrackInfo other : tracks) {
                if (other.trackType == track.trackType) {
                    other.isSelected = false;
                }
            }
            track.isSelected = true;
        }

        @Override
        public void deselectTrack(int trackIndex) {
            if (trackIndex >= 0 && trackIndex < tracks.size()) {
                tracks.get(trackIndex).isSelected = false;
            }
        }

        @Override
        public void deselectTrack(TVKTrackInfo track) {
            if (track != null) {
                track.isSelected = false;
            }
        }

        @Override
        public void setNextPlayerVideoInfo(TVKPlayerVideoInfo videoInfo) {
            this.nextVideoInfo = videoInfo;
        }

        @Override
        public void setNextLoopVideoInfo(TVKPlayerVideoInfo videoInfo, String lastDefinition) {
            this.nextVideoInfo = videoInfo;
        }

        @Override
        public void setOnPreAdListener(OnPreAdListener listener) {
        }

        @Override
        public void setOnMidAdListener(OnMidAdListener listener) {
        }

        @Override
        public void setOnPostRollAdListener(OnPostRollAdListener listener) {
        }

        @Override
        public void setOnAdClickedListener(OnAdClickedListener listener) {
        }

        @Override
        public void setOnVideoPreparingListener(OnVideoPreparingListener listener) {
            this.preparingListener = listener;
        }

        @Override
        public void setOnVideoPreparedListener(OnVideoPreparedListener listener) {
            this.preparedListener = listener;
        }

        @Override
        public void setOnNetVideoInfoListener(OnNetVideoInfoListener listener) {
            this.netVideoInfoListener = listener;
        }

        @Override
        public void setOnCompletionListener(OnCompletionListener listener) {
            this.completionListener = listener;
        }

        @Override
        public void setOnLoopbackChangedListener(OnLoopBackChangedListener listener) {
        }

        @Override
        public void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener) {
            this.permissionTimeoutListener = listener;
        }

        @Override
        public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
            this.seekCompleteListener = listener;
        }

        @Override
        public void setOnCaptureImageListener(OnCaptureImageListener listener) {
            this.captureImageListener = listener;
        }

        @Override
        public void setOnErrorListener(OnErrorListener listener) {
            this.errorListener = listener;
        }

        @Override
        public void setOnInfoListener(OnInfoListener listener) {
            this.infoListener = listener;
        }

        @Override
        public void setOnGetUserInfoListener(OnGetUserInfoListener listener) {
        }

        @Override
        public void setOnLogoPositionListener(OnLogoPositionListener listener) {
        }

        @Override
        public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        }

        @Override
        public void setOnScrollAdListener(OnScrollAdListener listener) {
        }

        @Override
        public void setOnAdCustomCommandListener(OnAdCustomCommandListener listener) {
        }

        @Override
        public void setOnVideoOutputFrameListener(OnVideoOutputFrameListener listener) {
            this.videoOutputFrameListener = listener;
        }

        @Override
        public void setOnAudioPcmDataListener(onAudioPcmDataListener listener) {
        }

        @Override
        public void onRealTimeInfoChange(int infoKey, Object info) {
        }

        @Override
        public void setOnAnchorAdListener(OnAnchorAdListener listener) {
        }

        @Override
        public ITVKRichMediaProcess getRichMediaProcess() {
            return null;
        }
    }
}
