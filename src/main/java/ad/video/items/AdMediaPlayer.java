package ad.video.items;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.qqlive.playerinterface.IQAdMediaPlayer;
import com.tencent.qqlive.playerinterface.IQAdPlayerView;
import com.tencent.qqlive.playerinterface.QAdUserInfo;
import com.tencent.qqlive.playerinterface.QAdVideoItem;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.TPVideoInfo;
import com.tencent.thumbplayer.api.composition.ITPMediaAsset;
import com.tencent.thumbplayer.api.composition.ITPMediaComposition;
import com.tencent.thumbplayer.api.composition.ITPMediaTrack;
import com.tencent.thumbplayer.api.composition.ITPMediaTrackClip;
import com.tencent.thumbplayer.api.composition.TPMediaCompositionFactory;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.api.report.TPDefaultReportInfo;
import com.tencent.thumbplayer.api.report.TPVodReportInfo;

import ad.video.items.AdPlaylist.AdItemInfo;
import app.player.wrapper2.TVKTPPlayer;
import app.player.wrapper2.VideoPlayer;
import app.player.wrapper2.VideoPlayer.CompletionListener;
import app.player.wrapper2.VideoPlayer.EventListener;
import app.player.wrapper2.VideoPlayer.InfoListener;
import app.player.wrapper2.VideoPlayer.PrepareListener;
import app.player.wrapper2.VideoPlayer.SeekCompleteListener;
import app.player.wrapper2.VideoPlayer.VideoSizeListener;
import media.player.config.PlayerVersion;
import media.player.config.SdkConfigHelper;
import app.device2.DeviceInfo;
import app.download.config.FileUtils2;
import app.tools.common.HandlerThreadManager2;
import app.download.config.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds one player session at a time; resetState ends a session by restoring defaults and
 * releasing the player, so a later onPlaylist can build a fresh one.
 */
public class AdMediaPlayer implements IQAdMediaPlayer, AdMediaPlayerImpl.PlayerListener {

    public static final String LOG_TAG = "TVKPlayer-AD[TVKAdMediaPlayer.java]";

    /**
     * Created once in the constructor with this object's looper, and never replaced; every public
     * call and player callback passes through it.
     */
    public AdMediaPlayerImpl controller;
    /**
     * Replaced on each onPlaylist; it supplies the URLs, cache paths, vids and cid used to set up
     * the player.
     */
    public AdPlaylist adVideoList;

    /**
     * Null until onPlaylist creates it, and set back to null by resetState once stop and release
     * return.
     */
    public VideoPlayer player;
    public PlayerState playerState;
    /**
     * Wraps the same PlayerState instance, so any setState call is at once visible to the state
     * checks.
     */
    public PlayerStateMatcher stateValidator;

    /**
     * Assigned in createPlayer, with one instance registered for all six player callback roles.
     */
    public AdPlayerListener listener;

    /**
     * Kept even while no player exists, so that createPlayer can apply the last requested gain and
     * mute values to a new player; resetState restores 1.0, false and 0.
     */
    public float audioGainRatio;
    public boolean outputMuted;
    public long positionMs;

    public IQAdPlayerView playerView;
    public Context context;
    public QAdUserInfo userInfo;
    public HandlerThread handlerThread;
    public Looper looper;
    public IQAdMediaPlayer.IQAdMediaPlayerCallBack callback;
    /**
     * Makes sure download-done (event 4) reaches the callback at most once per session; resetState
     * clears it.
     */
    public boolean downloadDoneSent = false;

    /**
     * Only the application context is kept, so the caller's context is not held by this player.
     */
    public AdMediaPlayer(Context context, IQAdPlayerView playerView) {
        this.context = context.getApplicationContext();
        this.playerView = playerView;

        // Must run before the controller is built, since the controller is constructed with the
        // looper this method sets.
        initHandlerThread();

        this.audioGainRatio = 1.0f;
        this.outputMuted = false;
        this.positionMs = 0L;
        this.playerState = new PlayerState();
        this.stateValidator = new PlayerStateMatcher(this.playerState);
        this.controller = new AdMediaPlayerImpl(LOG_TAG, this.looper, this);
    }

    @Override
    public long handleGetCurrentPositionMs() {
        // Outside the states accepted by check 12 there may be no player, so 0 is returned instead
        // of asking it.
        if (!this.stateValidator.isStateMatch(12)) {
            Logger2.e(LOG_TAG, "api call : getcurrent position , invalid state:" + this.playerState);
            return 0L;
        }
        return this.player.getCurrentPositionMs();
    }

    @Override
    public void handlePause() {
        Logger2.i(LOG_TAG, "api call : handlePause, player state" + this.playerState);
        if (!this.stateValidator.isStateMatch(6)) {
            Logger2.e(LOG_TAG, "api call : pause , invalid state:" + this.playerState);
            return;
        }
        try {
            Logger2.d(LOG_TAG, "api call :  pause");
            this.player.pause();
            // State 6 is set only after pause returns; if pause throws, the exception is logged
            // and the state stays as it was.
            this.playerState.setState(6);
        } catch (Exception e) {
            Logger2.d(LOG_TAG, "api call : pause , exception happend");
        }
    }

    @Override
    public void handleSetAudioGainRatio(float ratio) {
        Logger2.i(LOG_TAG, "api call : handleSetAudioGainRatio, player state" + this.playerState);
        // The ratio is stored before the state check, so a value rejected now is still applied by
        // createPlayer to the next player.
        this.audioGainRatio = ratio;
        if (!this.stateValidator.isStateMatch(3)) {
            Logger2.e(LOG_TAG, "api call : seek , invalid state:" + this.playerState);
            return;
        }
        if (this.player == null) {
            return;
        }
        this.player.setAudioGainRatio(this.audioGainRatio);
    }

    @Override
    public boolean handleSetLoopback(boolean isLoopback) {
        Logger2.i(LOG_TAG, "api call : handle setLoopback, player state" + this.playerState);
        // Loopback is not cached like gain and mute, so a value rejected here is lost; every path
        // returns true.
        if (!this.stateValidator.isStateMatch(3)) {
            Logger2.e(LOG_TAG, "api call : handleSetLoopback , invalid state:" + this.playerState);
            return true;
        }
        if (this.player == null) {
            return true;
        }
        this.player.setLoopback(isLoopback);
        return true;
    }

    @Override
    public boolean handleSetOutputMute(boolean isMute) {
        Logger2.i(LOG_TAG, "api call : handleSetOutputMute, player state" + this.playerState);
        // Stored before the state check for the same reason as the gain ratio; the return value is
        // always the requested flag, whether or not a player took it.
        this.outputMuted = isMute;
        if (!this.stateValidator.isStateMatch(3)) {
            Logger2.e(LOG_TAG, "api call : handleSetOutputMute , invalid state:" + this.playerState);
            return this.outputMuted;
        }
        if (this.player == null) {
            return this.outputMuted;
        }
        this.player.setOutputMute(this.outputMuted);
        return this.outputMuted;
    }

    @Override
    public void handleStart() {
        Logger2.i(LOG_TAG, "api call : handleStart, player state" + this.playerState);
        if (!this.stateValidator.isStateMatch(5)) {
            Logger2.e(LOG_TAG, "api call : stop , invalid state:" + this.playerState);
            return;
        }
        try {
            Logger2.i(LOG_TAG, "api call : Start");
            this.player.start();
            // State 5 is what isPlaying tests; it is set only once start returns without throwing.
            this.playerState.setState(5);
        } catch (Exception e) {
            Logger2.d(LOG_TAG, "api call : start , core exception : " + e);
            // A failed start goes through notifyError, which also resets state and releases the
            // player.
            this.notifyError(200, 111001);
        }
    }

    @Override
    public void handleStop() {
        Logger2.i(LOG_TAG, "api call : handleStop, player state" + this.playerState);
        if (!this.stateValidator.isStateMatch(7)) {
            Logger2.e(LOG_TAG, "api call : stop , invalid state:" + this.playerState);
            return;
        }
        try {
            Logger2.d(LOG_TAG, "api call : Stop");
            this.player.stop();
            // The finally block runs resetState whether or not stop threw, so the player and
            // handler thread are released either way.
            this.playerState.setState(8);
        } catch (Exception e) {
            Logger2.d(LOG_TAG, "api call : stop , core exception , e  " + e);
        } finally {
            this.resetState();
        }
    }

    /**
     * These three queries read the controller's view of playback, not the local playerState used
     * by isPlaying and isPaused.
     */
    public long getPositionMs() {
        return this.controller.getPositionMs();
    }

    public boolean isPlaying3() {
        return this.controller.isPausing();
    }

    public boolean isPrepared() {
        return this.controller.isPlaying();
    }

    /**
     * The list and start position are passed unchanged to the controller; validation happens later
     * in onPlaylist.
     */
    public void openPlayer(List<QAdVideoItem> itemInfos, long startPositionMs) {
        Logger2.i(LOG_TAG, "api call : openPlayer");
        this.controller.setPlaylist(itemInfos, startPositionMs);
    }

    @Override
    public void handleSeekToNextVideo() {
        Logger2.i(LOG_TAG, "api call : handleSeekToNextVideo, player state" + this.playerState);
        if (!this.stateValidator.isStateMatch(9)) {
            Logger2.e(LOG_TAG, "api call : seek , invalid state:" + this.playerState);
            return;
        }
        try {
            Logger2.i(LOG_TAG, "api call : seek to next video , join player seek to next video");
            // Seeks to position 0 with mode 4; positionMs and playerState are left as they are.
            this.player.seekTo(0, 4);
        } catch (Exception e) {
            Logger2.d(LOG_TAG, "api call : seek to next video , join player exception e :" + e);
        }
    }

    public void pause() {
        Logger2.i(LOG_TAG, "api call : pause");
        this.controller.pause2();
    }

    public void seekToNextVideo() {
        Logger2.i(LOG_TAG, "api call : seekToNextVideo");
        this.controller.resume();
    }

    public void start() {
        Logger2.i(LOG_TAG, "api call : start");
        this.controller.start4();
    }

    public void stop() {
        Logger2.i(LOG_TAG, "api call : stop");
        this.controller.stop2();
    }

    /**
     * A null view counts as valid so a session can open without video output; a view with no
     * render object, or one that is not ready, is rejected.
     */
    private boolean isViewValid(IQAdPlayerView playerView) {
        if (playerView == null) {
            return true;
        } else if (playerView.getRender() == null) {
            return false;
        } else if (!playerView.isPlayerViewReady()) {
            return false;
        } else {
            return true;
        }
    }

    public void setAudioGainRatio(float ratio) {
        Logger2.i(LOG_TAG, "api call : setAudioGainRatio:" + ratio);
        this.controller.setAudioGain(ratio);
    }

    public void updateRenderSurface(IQAdPlayerView view) {
        Logger2.i(LOG_TAG, "api call : updateRenderSurface:" + view);
        this.onViewSet(view);
    }

    public boolean setLoopPlay(boolean isLoopPlay) {
        Logger2.i(LOG_TAG, "api call : setLoopPlay:" + isLoopPlay);
        this.controller.setLoopback2(isLoopPlay);
        return true;
    }

    public void updateUserInfo(QAdUserInfo userInfo) {
        Logger2.i(LOG_TAG, "api call : updateUserInfo:" + userInfo);
        this.controller.setUserInfo(userInfo);
    }

    @Override
    public void onPlaylist(List<QAdVideoItem> itemInfos, long startPositionMs) {
        Logger2.i(LOG_TAG, "api call : handleOpenPlayer, player state" + this.playerState);

        // Checks run in a fixed order and the first failure ends the call: wrong state reports
        // 111003, bad items or view report 111002, and a failure to create or open the player
        // reports 111004. Each report also resets the session.
        if (!this.stateValidator.isStateMatch(2)) {
            Logger2.d(LOG_TAG, "api call : open , state error : " + this.playerState);
            this.notifyError(200, 111003);
            return;
        }

        if (!isValidInput(this.context, itemInfos)) {
            Logger2.d(LOG_TAG, "api call : open , input params is invalid");
            this.notifyError(200, 111002);
            return;
        }

        if (!isViewValid(this.playerView)) {
            Logger2.d(LOG_TAG, "api call : open , player view is invalid");
            this.notifyError(200, 111002);
            return;
        }

        // A view can pass isViewValid but still give no surface when its render object is not a
        // SurfaceHolder, SurfaceTexture or Surface; such a view is rejected here.
        if (this.playerView != null && getSurface2(this.playerView) == null) {
            Logger2.d(LOG_TAG, "api call : open , player view is invalid");
            this.notifyError(200, 111002);
            return;
        }

        // AdPlaylist does its own validity check beyond isValidInput, and a failure reports the
        // same 111002 code.
        adVideoList = new AdPlaylist(itemInfos);
        if (!adVideoList.isValid()) {
            Logger2.d(LOG_TAG, "api call : open , ad video info is invalid");
            this.notifyError(200, 111002);
            return;
        }
        this.player = this.createPlayer();
        if (this.player == null) {
            Logger2.d(LOG_TAG, "Inner : open player , create player failed");
            this.notifyError(200, 111004);
            return;
        } else {
            // Options, download parameters and report info are set on the new player before any
            // data source is given, and all three need the player and adVideoList set above.
            applyPlayerOptions(startPositionMs);
            setDownloadParams();
            setReportInfo();
            // For a SurfaceTexture render each getSurface2 call wraps it in a new Surface, so the
            // check and the set use separate Surface objects.
            if (getSurface2(this.playerView) != null) {
                this.player.setSurface(getSurface2(this.playerView));
            }

            try {
                // A single item is opened straight from its URL; two or more are joined into one
                // composition so they play back to back, as buildComposition shows.
                if (adVideoList.getItems().size() == 1) {
                    Logger2.i(
                            LOG_TAG,
                            "Inner : open player , ad url : "
                                    + adVideoList.getItems().get(0).getPlayUrl()
                    );

                    this.player.setDataSource(adVideoList.getItems().get(0).getPlayUrl());
                } else {
                    ITPMediaAsset itpMediaAsset = buildComposition(adVideoList);

                    this.player.setDataSource(itpMediaAsset);
                }

                // State 3 is set before prepareAsync; any exception from setDataSource or
                // prepareAsync reports 111004 and resets the session.
                this.playerState.setState(3);
                this.player.prepareAsync();
            } catch (Exception e) {
                this.notifyError(200, 111004);
            }

        }
    }

    public boolean setOutputMute(boolean isMute) {
        Logger2.i(LOG_TAG, "api call : setOutputMute:" + isMute);
        return this.controller.setOutputMute2(isMute);
    }

    @Override
    public void handleOnCompletion(VideoPlayer player) {
        Logger2.i(LOG_TAG, "PlayerEvent : handleOnCompletion, player state" + this.playerState);
        // On a matching state the session is reset before the callback gets event 0, so the player
        // is already released when the client hears of completion.
        if (!this.stateValidator.isSourceStateMatch(2)) {
            Logger2.e(LOG_TAG, "api call : handleOnCompletion , invalid state:" + this.playerState);
        } else {
            this.playerState.setState(7);
            this.resetState();
            if (this.callback != null) {
                Logger2.i(LOG_TAG, "player event : complete");
                this.callback.onEvent(0, 0, 0, null);
            }

        }
    }

    public void setCallback(IQAdMediaPlayerCallBack callback) {
        Logger2.i(LOG_TAG, "api call : setQAdMediaPlayerCallback:" + callback);
        this.controller.setCallback(callback);
    }

    @Override
    public boolean isPlaying() {
        // Reads only the local state, with 5 meaning playing and 6 (isPaused) meaning paused.
        return this.playerState.getState() == 5;
    }

    @Override
    public void handleOnSeekComplete(VideoPlayer player) {
        Logger2.i(LOG_TAG, "PlayerEvent : handleOnSeekComplete, player state" + this.playerState);
        // Only the state is checked and logged; no event is sent for a finished seek.
        if (!this.stateValidator.isSourceStateMatch(5)) {
            Logger2.e(
                    LOG_TAG,
                    "api call : handleOnSeekComplete , invalid state:" + this.playerState
            );
        }
    }

    /**
     * Turns the view's render object into a Surface: a SurfaceHolder gives its own surface, a
     * SurfaceTexture is wrapped in a new Surface on API levels above ICE_CREAM_SANDWICH, a Surface
     * is used as is, and anything else gives null.
     */
    private Surface getSurface2(IQAdPlayerView playerView) {
        if (playerView != null && playerView.getRender() != null) {
            if (playerView.getRender() == null) {
                return null;
            } else if (!playerView.isPlayerViewReady()) {
                return null;
            } else {
                Object playerRender = playerView.getRender();
                if (playerRender instanceof SurfaceHolder) {
                    SurfaceHolder surfaceHolder = (SurfaceHolder) playerRender;
                    return surfaceHolder.getSurface();
                } else if (playerRender instanceof SurfaceTexture &&
                        Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    return new Surface((SurfaceTexture) playerRender);
                } else {
                    return playerRender instanceof Surface ? (Surface) playerRender : null;
                }
            }
        }
        return null;
    }

    @Override
    public boolean isPaused() {
        return this.playerState.getState() == 6;
    }

    @Override
    public void onViewSet(IQAdPlayerView playerView) {
        try {

            Logger2.i(LOG_TAG, "api call : handleUpdateRenderSurface, player state" + this.playerState);

            // The view is stored before any check, so a view rejected here is still the one
            // onPlaylist uses later.
            this.playerView = playerView;
            if (!isViewValid(this.playerView)) {
                Logger2
                        .d(LOG_TAG, "api call : update render surface , view is invalid");
            } else if (!this.stateValidator.isStateMatch(4)) {
                Logger2.e(
                        LOG_TAG,
                        "api call : updateRenderSurface , invalid state:" + this.playerState
                );
            } else if (this.player == null) {
                Logger2.d(LOG_TAG, "api call : update render surface , player is null");
            } else {
                Surface surface = getSurface2(this.playerView);
                // A surface that exists but is no longer valid is skipped and the player keeps its
                // current surface; a null surface detaches the output instead.
                if (surface != null && !surface.isValid()) {
                    Logger2
                            .d(LOG_TAG, "api call : update render surface , surface is valid");
                } else if (surface == null) {
                    Logger2.d(LOG_TAG, "api call : update render surface , set null surface");
                    this.player.setSurface(null);
                } else {
                    Logger2.d(LOG_TAG, "api call : update render surface");
                    this.player.setSurface(surface);
                }

            }
        } catch (Exception e) {
            Logger2.d(LOG_TAG, "api call : update render surface, excepetion:" + e);
        }

    }

    @Override
    public void onUserInfoSet(QAdUserInfo userInfo) {
        Logger2.i(LOG_TAG, "api call : handleUpdateUserInfo, player state" + this.playerState);
        this.userInfo = userInfo;
    }

    @Override
    public void onCallbackSet(IQAdMediaPlayerCallBack callback) {
        Logger2
                .i(LOG_TAG, "api call : handleSetQAdMediaPlayerCallback, player state" + this.playerState);
        // Every event send in this class checks this field first, so events raised before a
        // callback is set are dropped.
        this.callback = callback;
    }

    @Override
    public void handleOnPrepared(VideoPlayer player) {
        Logger2.i(LOG_TAG, "PlayerEvent : handleOnPrepared, player state" + this.playerState);
        // When the state matches, state 4 is set and event 1 is sent; the state changes even when
        // there is no callback to tell.
        if (!this.stateValidator.isSourceStateMatch(1)) {
            Logger2.e(LOG_TAG, "PlayerEvent : handleOnPrepared , invalid state:" + this.playerState);
        } else {
            this.playerState.setState(4);
            if (this.callback != null) {
                this.callback.onEvent(1, 0, 0, null);
                // Items that are all cached report download-done right after prepared, without
                // waiting for info 1001; postDownloadDone keeps it from being sent twice.
                if (this.adVideoList != null && this.adVideoList.isAllCached()) {
                    this.postDownloadDone();
                }
            } else {
                Logger2.e(LOG_TAG, "PlayerEvent : handleOnPrepared , ad call back  is null");
            }
        }

    }

    @Override
    public void handleOnInfo(VideoPlayer player, int what, long arg1, long arg2, Object obj) {
        // Only info code 1001 is acted on, and it leads to the same once-only download-done event;
        // other codes are ignored.
        if (what == 1001) {
            this.onDownloadDone();
        }

    }

    @Override
    public void handleOnError(
            VideoPlayer player, int errorType, int errorCode, long arg1,
            long arg2
    ) {
        Logger2.i(LOG_TAG, "PlayerEvent : handleOnCompletion, player state" + this.playerState);
        if (!this.stateValidator.isSourceStateMatch(4)) {
            Logger2.e(LOG_TAG, "api call : handleOnError , invalid state:" + this.playerState);
        } else {
            // The player's own error code is passed on; notifyError then picks event 2 or 3 and
            // resets the session.
            this.playerState.setState(9);
            this.notifyError(200, errorCode);
        }
    }

    @Override
    public void handleOnVideoSizeChanged(VideoPlayer player, long width, long height) {
        Logger2.i(
                LOG_TAG,
                "PlayerEvent : handleOnVideoSizeChanged, player state" + this.playerState
        );
        if (!this.stateValidator.isSourceStateMatch(6)) {
            Logger2.e(
                    LOG_TAG,
                    "api call : handleOnVideoSizeChanged , invalid state:" + this.playerState
            );
        } else {
            Logger2.i(LOG_TAG,
                    "PlayerEvent : video size change , w : " + width + " , h : " + height);
            // Zero or negative sizes are not reported; the long width and height are narrowed to
            // int for event 5.
            if (this.callback != null && width > 0L && height > 0L) {
                this.callback.onEvent(5, (int) width, (int) height, null);
            }

        }
    }

    private void initHandlerThread() {
        // The thread comes from a shared manager under a fixed name, and resetState hands it back
        // through releaseHandlerThread.
        this.handlerThread = HandlerThreadManager2
                .getInstance().obtainHandlerThread("TVK-AdMediaPlayer");
        this.looper = this.handlerThread.getLooper();
        // If the obtained thread has no looper, the looper is taken from Looper.myLooper on the
        // calling thread.
        if (this.looper == null) {
            this.looper = Looper.myLooper();
            Looper.prepare();
            Looper.loop();
        }

    }

    /**
     * The list must be non-empty, and every item must be non-null with a non-empty play URL, cache
     * path and vid and a positive duration; the first bad item rejects the whole list. For
     * example, two items where the second has duration 0 return false.
     */
    private boolean isValidInput(Context context, List<QAdVideoItem> itemInfoList) {
        if (context == null) {
            return false;
        } else if (itemInfoList == null) {
            return false;
        } else if (itemInfoList.isEmpty()) {
            return false;
        } else {
            Iterator iterator = itemInfoList.iterator();

            while (iterator.hasNext()) {
                QAdVideoItem itemInfo = (QAdVideoItem) iterator.next();
                if (itemInfo == null) {
                    return false;
                }

                if (TextUtils.isEmpty(itemInfo.getPlayUrl())) {
                    return false;
                }

                if (TextUtils.isEmpty(itemInfo.getCachePath())) {
                    return false;
                }

                if (TextUtils.isEmpty(itemInfo.getVid())) {
                    return false;
                }

                if (itemInfo.getDuration() <= 0L) {
                    return false;
                }
            }

            return true;
        }
    }

    private ITPMediaAsset buildComposition(AdPlaylist playlist) {
        // All items go into one audio-video track as clips of type 1, in list order, each with its
        // item's duration, so they play one after another.
        ITPMediaComposition media = TPMediaCompositionFactory.createMediaComposition();
        ITPMediaTrack videoTrack = media.addAVTrack();

        for (int i = 0; i < playlist.getItems().size(); ++i) {
            AdItemInfo itemInfo = (AdItemInfo) playlist.getItems().get(i);
            Logger2.i(
                    LOG_TAG,
                    "Inner : open player , ad url : " + itemInfo.getPlayUrl()
            );

            // Items with an empty URL are left out of the track, so the clip count can be lower
            // than the item count.
            if (!TextUtils.isEmpty(itemInfo.getPlayUrl())) {
                ITPMediaTrackClip clipVideo = TPMediaCompositionFactory
                        .createMediaTrackClip(itemInfo.getPlayUrl(), 1);
                clipVideo.setOriginalDurationMs(itemInfo.getDuration());
                videoTrack.addTrackClip(clipVideo);
            }
        }

        return media;
    }

    private void setDownloadParams() {
        ArrayList<TPDownloadParamData> downloadSourceList = new ArrayList();

        int index;
        // One download entry per item, in item order. The key joins vid and definition with a dot,
        // so vid "abc" with definition "hd" gives "abc.hd"; each entry gets type 6 and the item's
        // cache path as save path.
        for (int i = 0; i < adVideoList.getItems().size(); ++i) {
            String key = adVideoList.getItems().get(i).getVid() + "." +
                    adVideoList.getItems().get(i).getDefinition();
            index = 6;
            TPDownloadParamData downloadSource = new TPDownloadParamData(key, index);
            downloadSource.setSavePath(adVideoList.getItems().get(i).getCachePath());
            downloadSourceList.add(downloadSource);
        }

        // The whole list is sent as one video info, with the playlist's cid as file id.
        TPVideoInfo videoInfo = (new TPVideoInfo.Builder())
                .downloadParamList(downloadSourceList)
                .fileId(adVideoList.getCid())
                .build();
        this.player.setCurrentVideoInfo(videoInfo);
    }

    private void setReportInfo() {
        // Filled from SDK-wide config and device info, not from the playlist; the version code
        // falls back to 0 through getValueOrDefault.
        TPDefaultReportInfo vodReportInfo = new TPVodReportInfo();

        vodReportInfo.scenesId = 1;
        vodReportInfo.configId = SdkConfigHelper.getPlayerType();
        vodReportInfo.platform = FileUtils2
                .getValueOrDefault(PlayerVersion.getVersionCode(), 0L);
        vodReportInfo.guid = SdkConfigHelper.getGuid();
        vodReportInfo.appVersion = DeviceInfo.getAppVersion(SdkConfigHelper.getAppContext());

        this.player.getReportManager().setReportInfoGetter(vodReportInfo);
    }

    private void applyPlayerOptions(long startPositionMs) {
        // A negative start is clamped to 0, so -500 opens at 0; the value then goes to the player
        // under key 'd'.
        if (startPositionMs < 0L) {
            startPositionMs = 0L;
        }

        TPOptionalParam optionalParamSeek = (new TPOptionalParam())
                .buildLong('d', startPositionMs);
        this.player.setPlayerOptionalParam(optionalParamSeek);
        TPOptionalParam param;
        // The two buffer options are sent only when their config values are above 0; otherwise the
        // player keeps its own defaults.
        if (TVKMediaPlayerConfig.PlayerConfig.buffer_pool_ad.getValue() > 0) {
            param = (new TPOptionalParam())
                    .buildLong('f',
                            TVKMediaPlayerConfig.PlayerConfig.buffer_pool_ad.getValue()
                    );
            this.player.setPlayerOptionalParam(param);
        }

        if (TVKMediaPlayerConfig.PlayerConfig.buffer_timeout_for_ad_ms.getValue() > 0) {
            param = (new TPOptionalParam())
                    .buildLong('k',
                            TVKMediaPlayerConfig.PlayerConfig.buffer_timeout_for_ad_ms
                                    .getValue());
            this.player.setPlayerOptionalParam(param);
        }

    }

    /**
     * Lets the inner AdPlayerListener reach the controller of its enclosing player.
     */
    public static AdMediaPlayerImpl getController(AdMediaPlayer adMediaPlayer) {
        return adMediaPlayer.controller;
    }

    private VideoPlayer createPlayer() {
        // The player runs on the same looper as the controller, and gets the cached mute and gain
        // values at once, so calls made before opening take effect.
        VideoPlayer adVideoPlayer = new TVKTPPlayer(this.context, this.looper);
        adVideoPlayer.setOutputMute(this.outputMuted);
        adVideoPlayer.setAudioGainRatio(this.audioGainRatio);

        // One listener instance serves all six roles and is also kept in the listener field.
        AdPlayerListener player = this.listener = new AdPlayerListener();
        adVideoPlayer.setRecycleListener((CompletionListener) player);
        adVideoPlayer.setSeekCompleteListener((SeekCompleteListener) player);
        adVideoPlayer.setInfoListener((InfoListener) player);
        adVideoPlayer.setEventListener((EventListener) player);
        adVideoPlayer.setPrepareListener((PrepareListener) player);
        adVideoPlayer.setVideoSizeListener((VideoSizeListener) player);
        return adVideoPlayer;
    }

    private void onDownloadDone() {
        Logger2.i(LOG_TAG, "P2P Event : download done ");
        postDownloadDone();
    }

    private void postDownloadDone() {
        // If no callback is set the flag stays false, so a later call can still send the event
        // once a callback exists.
        if (this.callback != null && !this.downloadDoneSent) {
            Logger2.i(LOG_TAG, "post ad video download done ");
            this.downloadDoneSent = true;
            this.callback.onEvent(4, 0, 0, null);
        }

    }

    private void resetState() {
        // Cached settings go back to their defaults, so gain, mute or position from one session do
        // not carry over into the next.
        this.audioGainRatio = 1.0f;
        this.outputMuted = false;
        this.playerState.setState(1);
        this.positionMs = 0L;
        downloadDoneSent = false;

        // The handler thread is released on every reset, including the resets done by notifyError
        // and handleOnCompletion.
        HandlerThreadManager2
                .getInstance().releaseHandlerThread(this.handlerThread, null);
        // The field is cleared only after stop and release both return; an exception is logged and
        // the call continues.
        if (this.player != null) {
            try {
                this.player.stop();
                this.player.release();
                this.player = null;
            } catch (Exception e) {
                Logger2.e(LOG_TAG, "exception:" + e);
            }

        }

    }

    private void notifyError(int what, int errorCode) {
        // these codes are reported as event 2, all others as event 3
        boolean isRealError = false;
        switch (errorCode) {
            case 112141:
            case 112142:
            case 113011:
            case 113010:
            case 113009:
            case 113016:
                isRealError = true;
        }

        // Reset comes before the callback, so the client is told of the error only after the
        // player is released. For example, 113010 is sent as event 2 with that code in the first
        // argument, and 111002 as event 3.
        this.resetState();
        if (isRealError && this.callback != null) {
            this.callback.onEvent(2,
                    errorCode,
                    0,
                    null);
        } else if (this.callback != null) {
            this.callback.onEvent(3,
                    errorCode,
                    0,
                    null);
        }

    }

    /**
     * Passes each player callback unchanged to the controller: onEvent to onCallback, onCompletion
     * and onSeekComplete by the same name, onInfo to onProgress, onPrepared to onItemReady and
     * onVideoSizeChanged to onTime.
     */
    public class AdPlayerListener
            implements EventListener, CompletionListener, InfoListener, PrepareListener, SeekCompleteListener, VideoSizeListener {

        @Override
        public void onEvent(
                VideoPlayer player, int what, long arg1, long arg2,
                Object extra
        ) {
            Logger2.i(AdMediaPlayer.LOG_TAG,
                    "PlayerEvent onInfo: what:" + what + ", arg1:" + arg1 + ", arg2:" + arg2);
            // The controller then calls back into this player's handleOn* methods, which check
            // state before acting.
            AdMediaPlayer.getController(AdMediaPlayer.this)
                    .onCallback(player, what, arg1, arg2, extra);
        }

        @Override
        public void onCompletion(VideoPlayer player) {
            Logger2.i(AdMediaPlayer.LOG_TAG, "PlayerEvent : onCompletion");
            AdMediaPlayer.getController(AdMediaPlayer.this).onCompletion(player);
        }

        @Override
        public void onSeekComplete(VideoPlayer player) {
            Logger2.i(AdMediaPlayer.LOG_TAG, "PlayerEvent : onPrepared");
            AdMediaPlayer.getController(AdMediaPlayer.this).onSeekComplete(player);
        }

        @Override
        public void onInfo(
                VideoPlayer player, int errorType, int errorCode, long arg1,
                long arg2
        ) {
            Logger2.i(AdMediaPlayer.LOG_TAG, "PlayerEvent onError: errorType:" + errorType + ", errorCode:" + errorCode + ", arg1:" + arg1 + ", arg2:" + arg2);
            AdMediaPlayer.getController(AdMediaPlayer.this)
                    .onProgress(player, errorType, errorCode, arg1, arg2);
        }

        @Override
        public void onPrepared(VideoPlayer player) {
            Logger2.i(AdMediaPlayer.LOG_TAG, "PlayerEvent : onSeekComplete");
            AdMediaPlayer.getController(AdMediaPlayer.this).onItemReady(player);
        }

        @Override
        public void onVideoSizeChanged(VideoPlayer player, long width, long height) {
            Logger2.i(AdMediaPlayer.LOG_TAG, "PlayerEvent onVideoSizeChanged: width:" + width + ", height:" + height);
            AdMediaPlayer.getController(AdMediaPlayer.this)
                    .onTime(player, width, height);
        }
    }
}
