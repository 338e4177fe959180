/*
 * Wraps a media player behind a state machine and turns caller requests, player callbacks and
 * video info responses into state changes, player commands and listener events. A public call is
 * first checked against the current state. A rejected call builds a TVKPlayerWrapperException and
 * hands it to dispatchError, which routes it by commInfo.ʾ to logging only, a retry, a refresh
 * through a state action, or a stop followed by an error report. Opening stores the request in
 * wrapperParam and resets the session in playbackInfo, then either runs a video info request or
 * moves straight to state 3, after which playVideo configures and prepares the player. Definition,
 * audio and subtitle switches are tracked as SwitchModelWrapper tasks whose ids travel with the
 * player call and come back in the callbacks. Frames go to the view's surface, a VR control or a
 * Monet post-process surface, and paths that change one of these re-point the player's surface.
 */
package app.player.wrapper2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.Nullable;

import app.monet.MonetEngine;
import app.player.event.PlayerData;
import app.player.render.RenderSurface;
import app.player.richmedia.TVKAdvRichMediaProcess;
import app.player.richmedia.TVKAdvRichMediaWorker;
import app.tools.utils.DolbyReporter;
import app.download.config.FileUtils2;
import app.download.config.Logger2;
import app.player.tools.log.PlayerLogger;
import app.player.tools.util.PlayerErrorCodes;
import app.player.core.util.PlayerLog;
import app.player.tools.utils.HandlerThreadManager;
import com.tencent.tavcam.base.common.log.Logger;
import app.player.tvk.core.wrapper.impl.util.InfoReporter;
import app.player.tvk.core.wrapper.impl.util.Validator;
import app.player.view.IRenderView;
import app.player.vr.render.RenderCallback;
import app.player.wrapper.AudioTrackInfoWrapper;
import app.player.wrapper.PlayerPropertyAccess;
import app.player.wrapper.SubtitleTrackInfoWrapper;
import app.player.wrapper2.PlayerWrapperUtil.MediaSourceBuilder;
import app.player.wrapper2.PlayerWrapperUtil.ParamValidator;
import app.player.wrapper2.PlayerWrapperUtil.PlayerDebugLogger;
import app.player.wrapper2.PlayerWrapperUtil;
import app.player.wrapper2.ReportBuilder;
import app.player.wrapper2.PlayerWrapperUtil.TrackUtils;
import app.player.wrapper2.PlayerWrapperUtil.VideoInfoParams;
import app.player.wrapper2.device.HardwareCapability;
import app.player.wrapper2.tools.PreviewChecker;
import app.player.wrapper2.tools.WrapperTools;
import app.tools.common.Constants2;
import app.tools.common.HandlerThreadManager2;
import app.vr.render.VrControl;
import app.vr.render.VrRenderControl;
import player.factory.TVKSDKMgrWrapper;
import richmedia.process.RichMediaWorker;
import tvk.monet.adaptor.MonetPlayerProcess;
import tvk.monet.adaptor.MonetUtils;

import com.tencent.monet.TPMonetPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerEffect;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.ITVKRichMediaProcess;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerStateStrategy;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperException;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperParam;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig.PlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.view.TVKPlayerVideoView;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPCaptureParams;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.TPPlayerMsg;
import com.tencent.thumbplayer.api.TPPropertyID;
import com.tencent.thumbplayer.api.TPSubtitleData;
import com.tencent.thumbplayer.api.TPVideoFrameBuffer;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxy;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxyListener;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// Public playback control and query methods: each checks the player state and then forwards
// the call to the playback info, the media player or the listeners.
public class PlayerWrapper implements CommentListCallback, PlayerPropertyAccess, ContextLogger {
    /**
     * Log tag for this wrapper. logContext replaces the default with one built from the logger
     * context's prefix, life id and task id.
     */
    public String logTag = "TVKPlayer[TVKPlayerWrapper]";

    /**
     * Receives the refresh event from refreshPlayer, the play-start notice from playVideo and the
     * log context from logContext.
     */
    public PlayerWrapperListeners listeners;

    /**
     * State machine read by isStateInvalid and checkCallbackState. Most error objects built here
     * carry a copy of it, taken at the moment the error is raised.
     */
    public PlayerState playerState;

    /**
     * Session data for the current playback: media info, track list, request parameters, net video
     * info, seek values and crop values. The open methods reset it and then fill it from
     * wrapperParam.
     */
    public PlayerSession playbackInfo;

    /**
     * Caller-side settings such as user and video info, positions, mute, speed ratio, gain, views,
     * render surface and VR control. applyPlayerParams reads them again each time playVideo runs,
     * so values set earlier reach a newly prepared player. stop clears part of them with clear(1).
     */
    public TVKPlayerWrapperParam wrapperParam;

    /**
     * Runs deferred work. dispatchPendingAction passes it the session's pending action, and
     * switchAudioTrack asks it to execute action 3 when an audio track still needs its info.
     */
    public ActionHandler actionHandler;

    /**
     * Keeps the switch tasks. As used here, type 0 is a definition switch, 1 an audio track, 2 a
     * subtitle and 3 a self-adaptive definition. The error texts read result code 1 as duplicate,
     * 2 as non-existent task and 3 as not the latest task, while 0 lets the work go on.
     */
    public SwitchModelWrapper modeControl;

    /**
     * Player that receives the forwarded commands: seek, mute, speed, gain, loopback, downloads,
     * track selection and surfaces.
     */
    public TVKTPPlayer mediaPlayer;

    /**
     * Callback target for video info readiness. The file-descriptor and direct URL open paths call
     * onVideoInfoReady themselves instead of waiting for a request.
     */
    public PlayerEventListener eventListener;

    /**
     * Builds and sends reports: report info on open, the live delay from a new URL, and the net
     * video info and request report once info arrives.
     */
    public ReportBuilder infoReporter;

    /**
     * State check 24 guards this read. On failure the error carries ʾ = 1, which dispatchError
     * sends to reportCommError, so the problem is only logged and the caller gets null.
     */
    @Override
    public String getStreamDumpInfo() {
        if (this.isStateInvalid(24)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "getStreamDumpInfo, error state";
            this.dispatchError(pwe);
            return null;
        }
        return this.playbackInfo.getMediaInfo().getDumpInfo();
    }

    /**
     * Returns the session's tracks as a new array. The array is fresh, but its elements are the
     * session's own TVKTrackInfo objects, so setting isSelected on one of them changes the
     * session. A failed state check 36 yields an empty array rather than null.
     */
    @Override
    public TVKTrackInfo[] getTrackInfo() {
        if (this.isStateInvalid(36)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "addTrackInfo, error state";
            this.dispatchError(pwe);
            return new TVKTrackInfo[0];
        }
        TVKTrackInfo[] trackInfos = this.playbackInfo.getTrackList().toArray(new TVKTrackInfo[]{});
        return trackInfos == null ? new TVKTrackInfo[0] : trackInfos;
    }

    /**
     * Width, height and rotation share state check 24 and return 0 when it fails. The value comes
     * from the session's media info, not from a live query to the player.
     */
    @Override
    public int getVideoHeight() {
        if (this.isStateInvalid(24)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "getVideoHeight, error state";
            this.dispatchError(pwe);
            return 0;
        }
        return this.playbackInfo.getMediaInfo().getVideoHeight();
    }

    /**
     * Uses the same check 24 and 0 fallback as getVideoHeight; the rotation is read from the
     * session's media info.
     */
    @Override
    public int getVideoRotation() {
        if (this.isStateInvalid(24)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "getVideoRotation, error state";
            this.dispatchError(pwe);
            return 0;
        }
        return this.playbackInfo.getMediaInfo().getVideoRotation();
    }

    /**
     * The width is read from the session's media info. switchDefinitionTask writes it from
     * mediaPlayer.getVideoWidth after a definition switch completes.
     */
    @Override
    public int getVideoWidth() {
        if (this.isStateInvalid(24)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "getVideoWidth, error state";
            this.dispatchError(pwe);
            return 0;
        }
        return this.playbackInfo.getMediaInfo().getVideoWidth();
    }

    /**
     * Returns the loopback flag stored in wrapperParam by either setLoopback overload, not a value
     * queried from the player.
     */
    @Override
    public boolean isLoopBack() {
        if (this.isStateInvalid(25)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "isLoopBack, error state";
            this.dispatchError(pwe);
            return false;
        }
        return this.wrapperParam.isLoopback();
    }

    /**
     * Paused means current state 7. pausePlayer sets that state only after the player's pause call
     * returns without an IllegalStateException.
     */
    @Override
    public boolean isPausing() {
        if (this.isStateInvalid(28)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "isPausing, error state";
            pwe.commInfo.ʿ = 3;
            this.dispatchError(pwe);
            return false;
        }
        return this.playerState.isCurrentStateIn(new int[] {
                7
        });
    }

    /**
     * Playing means current state 6. Suspend states, such as a pending reopen, are not looked at
     * here.
     */
    @Override
    public boolean isPlaying() {
        if (this.isStateInvalid(28)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "isPlaying, error state";
            pwe.commInfo.ʿ = 3;
            this.dispatchError(pwe);
            return false;
        }
        return this.playerState.isCurrentStateIn(new int[] {
                6
        });
    }

    /**
     * Rebuilds the tag, stores a new LogContext in wrapperParam and then hands that stored context
     * to the other components. wrapperParam must be updated first, because each call that follows
     * reads wrapperParam.logContext().
     */
    @Override
    public void logContext(LogContext loggerContext) {
        this.logTag = LogContext.formatTag(
                loggerContext.getTagPrefix(),
                loggerContext.getLifeId(),
                loggerContext.getTaskId(),
                "TVKPlayerWrapper"
        );
        this.wrapperParam.setLoggerContext(
            new LogContext(
                loggerContext.getTagPrefix(),
                loggerContext.getLifeId(),
                loggerContext.getTaskId(),
                "TVKPlayerWrapper"
            )
        );
        this.listeners.logContext(this.wrapperParam.logContext());
        this.playerState.logContext(this.wrapperParam.logContext());
        this.wrapperParam.logContext(this.wrapperParam.logContext());
        this.playbackInfo.logContext(this.wrapperParam.logContext());
        this.actionHandler.logContext(this.wrapperParam.logContext());
        this.modeControl.logContext(this.wrapperParam.logContext());
        PlayerWrapperUtil.setLogTag(this.wrapperParam.logContext());
    }

    /**
     * After state check 32 the value goes to handleRealTimeInfo, which acts only on types 1 and 6
     * and ignores any other type.
     */
    @Override
    public void onRealTimeInfoChange(int type, Object value) throws IllegalArgumentException {
        if (this.isStateInvalid(32)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "onRealTimeInfoChange, error state";
            pwe.commInfo.ʿ = 3;
            this.dispatchError(pwe);
            return;
        }

        this.handleRealTimeInfo(type, value);
    }

    /**
     * Opens a video that needs a video info request. A rejected state gives ʾ = 2, which
     * dispatchError sends to handleError: playback stops and the listener gets an error whose
     * errInfo.ʻ of 200 has become 10200. Invalid parameters give ʾ = 3, which handleException
     * throws when TVKSDKMgrWrapper.debugEnabled is set and otherwise turns into the same ʾ = 2
     * path.
     */
    @Override
    public void openMediaPlayer(
            Context context,
            TVKUserInfo userInfo,
            TVKPlayerVideoInfo videoInfo,
            String definition,
            long startPosition,
            long skipEndPosition
    ) {
        if (this.isStateInvalid(2)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 2;
            pwe.commInfo.ʻ = "openMediaPlayer, error state ";

            pwe.errInfo.ʻ = 200;
            pwe.errInfo.ʼ = 111003;
            pwe.errInfo.ʽ = 111003;

            this.dispatchError(pwe);
            return;
        }
        if (!Validator.isValidVodParams(
                context,
                userInfo,
                videoInfo,
                definition,
                startPosition,
                skipEndPosition
        )) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 3;
            pwe.commInfo.ʻ = "openMediaPlayer, params is invalid";

            pwe.errInfo.ʻ = 200;
            pwe.errInfo.ʽ = 111002;

            this.dispatchError(pwe);
            return;
        }
        PlayerDebugLogger.runApiAction(2);
        this.wrapperParam.userInfo(userInfo);
        this.wrapperParam.videoInfo(videoInfo);
        this.wrapperParam.definition(definition);
        this.wrapperParam.startPosition(startPosition);
        this.wrapperParam.skipEndPosition(skipEndPosition);
        // Only the application context is stored, so wrapperParam keeps no reference to the
        // context object the caller passed in.
        this.wrapperParam.context(context.getApplicationContext());
        MediaSource2 mediaSource = new MediaSource2(videoInfo);
        this.wrapperParam.mediaSource(mediaSource);
        // The session is reset first and then filled. The request parameters below are read from
        // wrapperParam after it has been updated, so they describe this open.
        this.playbackInfo.reset();
        this.playbackInfo.setStartPosition(this.wrapperParam.startPosition());
        PlayerDebugLogger.dumpParams("api : openMediaPlayer", this.wrapperParam);
        this.infoReporter.buildReportInfo(userInfo, videoInfo);
        // Request type -1, flow id, definition, stream format and track parameters are written
        // before runStateAction(0) runs, so the action finds them already in place.
        this.playbackInfo.getRequestParams().setRequestType(-1);
        this.playbackInfo.getRequestParams().setFlowId(this.wrapperParam.flowId());
        this.playbackInfo.getRequestParams().setDefinition(this.wrapperParam.definition());
        this.playbackInfo.getRequestParams().setStreamFormat(
                VideoInfoParams.getVodStreamFormat(this.wrapperParam.videoInfo())
        );
        this.playbackInfo.getRequestParams().setTrackParam(
                VideoInfoParams.getTrackParam(this.wrapperParam.videoInfo())
        );
        // State 2 is set only after runStateAction(0) returns, so code run inside that action
        // still sees the state from before the open.
        this.runStateAction(0);
        this.playerState.setState(2);
    }

    /**
     * Opens a local file descriptor without any info request. Empty user and video info are
     * stored, the media source is built at once, the state jumps to 3 and onVideoInfoReady is
     * called with null. Both a rejected state and invalid parameters use ʾ = 3, so with
     * TVKSDKMgrWrapper.debugEnabled they are thrown to the caller.
     */
    @Override
    public void openMediaPlayerByPfd(
            Context context,
            ParcelFileDescriptor pfd,
            long startPosition,
            long skipEndPosition
    ) {
        if (this.isStateInvalid(2)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 3;
            pwe.commInfo.ʻ = "openMediaPlayerByPfd, error state";

            pwe.errInfo.ʻ = 200;
            pwe.errInfo.ʽ = 111003;

            this.dispatchError(pwe);
            return;
        }
        if (!Validator.isValidFdParams(
                context,
                pfd,
                startPosition,
                skipEndPosition
        )) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 3;
            pwe.commInfo.ʻ = "openMediaPlayerByPfd, params invalid";

            pwe.errInfo.ʻ = 200;
            pwe.errInfo.ʽ = 111002;

            this.dispatchError(pwe);
            return;
        }

        PlayerDebugLogger.runApiAction(2);
        this.wrapperParam.userInfo(new TVKUserInfo());
        this.wrapperParam.videoInfo(new TVKPlayerVideoInfo());
        this.wrapperParam.startPosition(startPosition);
        this.wrapperParam.skipEndPosition(skipEndPosition);
        this.wrapperParam.context(context.getApplicationContext());
        MediaSource2 mediaSource = new MediaSource2(pfd);
        this.wrapperParam.mediaSource(mediaSource);
        this.playbackInfo.reset();
        this.playbackInfo.setStartPosition(this.wrapperParam.startPosition());
        // buildMediaSource fills the session's media source from the stored parameters. playVideo
        // later rejects the session if this source is null or invalid.
        MediaSourceBuilder.buildMediaSource(this.playbackInfo, this.wrapperParam);
        this.infoReporter.buildReportInfo(
                this.wrapperParam.userInfo(),
                this.wrapperParam.videoInfo()
        );
        // State 3 is set before onVideoInfoReady, so a listener reacting to that callback already
        // sees the opened state.
        this.playerState.setState(3);
        this.eventListener.onVideoInfoReady((TVKNetVideoInfo)null);
    }

    /**
     * Convenience overload that forwards null user and video info. With null user info the
     * seven-argument overload also passes null request headers.
     */
    @Override
    public void openMediaPlayerByUrl(Context context, String url, String cKey, long startPosition, long skipEndPosition) throws TVKPlayerWrapperException {
        this.openMediaPlayerByUrl(
                context,
                url,
                cKey,
                startPosition,
                skipEndPosition,
                null,
                null
        );
    }

    /**
     * State check 8 guards the call. pausePlayer moves to state 7 only when the player pauses
     * without throwing.
     */
    @Override
    public void pause() {
        if (this.isStateInvalid(8)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "pause, error state";

            this.dispatchError(pwe);
            return;
        }
        PlayerDebugLogger.runApiAction(8);
        this.pausePlayer();
    }

    /**
     * Forwards straight to the player after state check 18; nothing is stored in wrapperParam or
     * the session.
     */
    @Override
    public void pauseDownload() {
        if (this.isStateInvalid(18)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "pauseDownload, error state";

            this.dispatchError(pwe);
            return;
        }
        this.mediaPlayer.pauseDownload();
    }

    /**
     * State check 33 guards the call. playVideo then configures the player from wrapperParam and
     * the session and starts asynchronous preparation.
     */
    @Override
    public void prepare() {
        if (this.isStateInvalid(33)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "prepare, error state";

            this.dispatchError(pwe);
            return;
        }
        PlayerDebugLogger.runApiAction(33);
        this.playVideo();
    }

    /**
     * Refreshes through the fatal error path and runs no state check. Event 528 goes out first and
     * playback is stopped. The ʾ = 5 error then makes handleFatalError set suspend state 106 and
     * run state action 9. With 106 set, playVideo does not move to state 4, and the
     * prepared-callback path sends event 529.
     */
    @Override
    public void refreshPlayer() {
        this.listeners.dispatchEvent(this, 528, 0L, 0L, null);
        this.stopInner();
        TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
        pwe.commInfo.ʼ = this.playerState.copy();
        pwe.commInfo.ʾ = 5;
        pwe.commInfo.ʻ = "api call refreshPlayer";
        this.dispatchError(pwe);
    }

    /**
     * After state check 13, releasePlayer stops and releases the player. Its finally block
     * recycles the registered components and sets state 12, so these steps run even when the
     * player throws.
     */
    @Override
    public void release() {
        if (this.isStateInvalid(13)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "release, error state";

            this.dispatchError(pwe);
            return;
        }
        PlayerDebugLogger.runApiAction(13);
        this.releasePlayer();
    }

    /**
     * Forwards to the player after state check 19.
     */
    @Override
    public void resumeDownload() {
        if (this.isStateInvalid(19)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʿ = 3;
            pwe.commInfo.ʻ = "resumeDownload, error state";

            this.dispatchError(pwe);
            return;
        }
        this.mediaPlayer.resumeDownload();
    }

    /**
     * A position of 0 is rejected as an error. Any other value, including -1, goes to seekLive,
     * which decides between reloading the live stream and running state action 7.
     */
    @Override
    public void seekForLive(long position) {
        if (this.isStateInvalid(34)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "seekForLive, error state";

            this.dispatchError(pwe);
            return;
        }
        if (position == 0) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "seekForLive, position error";

            this.dispatchError(pwe);
            return;
        }
        PlayerDebugLogger.runApiAction(14);
        this.seekLive(position);
    }

    /**
     * Before state 5 the position and mode 0 are also stored in the session, and seekTo5 is called
     * either way. The prepared callback seeks to a stored position greater than 0 and then resets
     * it to 0 with mode 0.
     */
    @Override
    public void seekTo(int position) {
        if (this.isStateInvalid(14)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "seekTo, error state";

            this.dispatchError(pwe);
            return;
        }
        if (this.playerState.isStateBefore(5)) {
            this.playbackInfo.setSeekPosition((long) position);
            this.playbackInfo.setSeekMode(0);
        }
        PlayerDebugLogger.runApiAction(14);
        this.seekTo5(position, 0);
    }

    /**
     * Works like seekTo but uses mode 3 instead of 0, both for the stored pending seek and for the
     * seekTo5 call.
     */
    @Override
    public void seekToAccuratePos(int position) {
        if (this.isStateInvalid(14)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "seekToAccuratePos, error state";

            this.dispatchError(pwe);
            return;
        }
        if (this.playerState.isStateBefore(5)) {
            this.playbackInfo.setSeekPosition((long) position);
            this.playbackInfo.setSeekMode(3);
        }
        PlayerDebugLogger.runApiAction(14);
        this.seekTo5(position, 3);
    }

    /**
     * After a valid state check this always raises an error with ʾ = 3 and makes no seek.
     * handleException throws it when TVKSDKMgrWrapper.debugEnabled is set; otherwise it
     * re-dispatches it as ʾ = 2, which stops playback and reports an error.
     */
    @Override
    public void seekToAccuratePosFast(int position) {
        if (this.isStateInvalid(14)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "seekToAccuratePosFast, error state";

            this.dispatchError(pwe);
            return;
        }
        TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
        pwe.commInfo.ʼ = this.playerState.copy();
        pwe.commInfo.ʾ = 3;
        pwe.commInfo.ʻ = "seekToAccuratePosFast, unsupported api now";

        this.dispatchError(pwe);
    }

    /**
     * Selects a track by its index in the session's track list. An out-of-range index or an
     * already selected track ends the call early. For subtitles (type 3) and audio (type 2), every
     * other selected track of the same type is unselected and the target is marked selected before
     * the switch starts.
     */
    @Override
    public void selectTrack(int index) {
        if (this.isStateInvalid(37)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "selectTrack, error state";

            this.dispatchError(pwe);
            return;
        }

        TVKTrackInfo[] trackInfos = this.playbackInfo.getTrackList().toArray(
                new TVKTrackInfo[]{}
        );
        // Example: with three tracks, indices 0 to 2 pass, while 3 or -1 are rejected as out of
        // range.
        if (index >= trackInfos.length || index < 0) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "selectTrack, index out of range.";

            this.dispatchError(pwe);
            return;
        }

        PlayerDebugLogger.runApiAction(37);

        if (trackInfos[index].isSelected) {
            Logger2.warn(this.logTag, "the media track has been selected.");
            return;
        }

        if (trackInfos[index].trackType == 3) {
            for (TVKTrackInfo ti : this.playbackInfo.getTrackList()) {
                if (ti.trackType == 3 && ti.isSelected) {
                    ti.isSelected = false;
                }
            }

            trackInfos[index].isSelected = true;
            this.switchSubtitleTrack2(trackInfos[index]);
        } else if (trackInfos[index].trackType == 2) {
            for (TVKTrackInfo ti : this.playbackInfo.getTrackList()) {
                if (ti.trackType == 2 && ti.isSelected) {
                    ti.isSelected = false;
                }
            }

            trackInfos[index].isSelected = true;
            this.switchAudioTrack(trackInfos[index], false);
        } else {
            Logger2.warn(this.logTag, "the media track not supported.");
        }
    }

    /**
     * The gain is stored before it is forwarded, so applyPlayerParams can set it again on the next
     * playVideo.
     */
    @Override
    public void setAudioGainRatio(float gain) {
        if (this.isStateInvalid(17)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "setAudioGainRatio, error state";

            this.dispatchError(pwe);
            return;
        }

        this.wrapperParam.audioGainRatio(gain);
        this.mediaPlayer.setAudioGainRatio(gain);
    }

    /**
     * The loop runs from the start position to the duration minus the skipped tail. For example, a
     * 120000 duration with skipEndPosition 10000 loops up to 110000. The flag is stored so
     * applyPlayerParams rebuilds the same loop on the next prepare.
     */
    @Override
    public void setLoopback(boolean loopBack) {
        if (this.isStateInvalid(16)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "setLoopback, error state";

            this.dispatchError(pwe);
            return;
        }
        PlayerDebugLogger.runApiAction(16);
        this.wrapperParam.loopback(loopBack);
        this.mediaPlayer.setLoopback(
                loopBack,
                this.wrapperParam.startPosition(),
                this.playbackInfo.getMediaInfo().getDuration() - this.wrapperParam.skipEndPosition()
        );
    }

    /**
     * Holds the looper passed to renderSurface. updatePlayerVideoView and updateSuperResolution
     * read it through WrapperLooper.looperOf.
     */
    public WrapperLooper looperHolder;

    /**
     * Holds the post-processing effects. getRenderer attaches the Monet engine to it, and the stop
     * paths detach the engine with setMonetEngine(null).
     */
    public MonetPlayerProcess postProcessor;

    /**
     * Created on demand by getMonetProcess. While it is set, the player draws into its
     * SurfaceTexture, and the view's surface is handed to it instead of to the player.
     */
    public TPMonetPlayerProcess monetProcess;

    /**
     * Receives the view and video sizes, the flow id, the XY axis and the net video info.
     */
    public RichMediaWorker adsManager;

    /**
     * Handlers for player info codes. initInfoListeners fills the map and dispatchPlayerInfo looks
     * codes up in it; a code with no handler goes straight to eventDispatcher.
     */
    public Map<Integer, InfoListener> callbacks = new HashMap<>();

    /**
     * Render callback passed with the renderSurface calls in the view, switch, effect and VR
     * paths, so a rebuilt surface reports its events back to this wrapper.
     */
    public RenderSurfaceCallback renderCallback;

    /**
     * Fan-out to the caller's listeners for events, info, errors, retry requests and the listener
     * setters.
     */
    public PlayerWrapperListeners eventDispatcher;

    /**
     * 播放器消息事件监听接口
     */
    public interface InfoListener {
        /**
         * what is the mapped code under which the handler was registered; the extras and the
         * object are passed through unchanged.
         */
        void onPlayerInfo(int what, long extra1, long extra2, Object obj);
    }

    /**
     * 独立于上下文的线程
     */
    public class WrapperLooper implements Recyclable {
        /**
         * Looper handed to renderSurface together with renderCallback.
         */
        public Looper looper;
        /**
         * True only when the constructor started its own handler thread; recycle quits the looper
         * only in that case.
         */
        public boolean ownsLooper;

        /**
         * A null looper or the main looper is replaced by a new handler thread named
         * TVK-PlayerWrapper, so the wrapper's work stays off the main thread. Any other looper is
         * borrowed as it is.
         */
        public WrapperLooper(Looper looper) {
            if (looper == null || looper == Looper.getMainLooper()) {
                HandlerThread handlerThread = HandlerThreadManager2.getInstance().createThread("TVK-PlayerWrapper");
                handlerThread.start();
                this.looper = handlerThread.getLooper();
                this.ownsLooper = true;
                return;
            }
            this.looper = looper;
            this.ownsLooper = false;
        }

        /**
         * Static accessor for the private getLooper, used by the wrapper's methods.
         */
        public static Looper looperOf(WrapperLooper holder) {
            return holder.getLooper();
        }

        /**
         * Quits only a looper this holder started; a borrowed looper keeps running for its owner.
         */
        @Override
        public void recycle() {
            if (this.ownsLooper) {
                this.looper.quit();
            }
            Logger2.info(PlayerWrapper.logTagOf(PlayerWrapper.this), "wrapper models recycle : wrapper looper model recycled");
        }

        private Looper getLooper() {
            return this.looper;
        }
    }

    /**
     * 设置静音状态, true是静音
     *
     * @return 错误时返回false
     */
    @Override
    public boolean setOutputMute(boolean isMute) {
        // State check 15 guards the call. The value passed to the player is read back from
        // wrapperParam after it is stored, so the player and the stored setting agree.
        if (isStateInvalid(15)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "setOutputMute, error state";
            dispatchError(exception);
            return false;
        }

        PlayerDebugLogger.runApiAction(15);
        wrapperParam.outputMute(isMute);
        mediaPlayer.setOutputMute(wrapperParam.isOutputMute());
        return true;
    }

    /**
     * State check 6 guards this. The stored ratio is read back through speedRato and is set again
     * by applyPlayerParams on each playVideo.
     */
    @Override
    public void setPlaySpeedRatio(float speedRatio) {
        if (isStateInvalid(6)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "setPlaySpeedRatio, error state";
            dispatchError(exception);
            return;
        }

        PlayerDebugLogger.runApiAction(6);
        wrapperParam.speedRatio(speedRatio);
        mediaPlayer.setPlaySpeedRatio(wrapperParam.speedRato());
    }

    /**
     * 设置播放器参数，key小于500的参数留作初始化参数，其余直接设置给播放器
     */
    @Override
    public void setPlayerOptionalParam(TPOptionalParam param) {
        // Params whose type is not 1 are dropped without a log. Example: key 102 is kept in
        // wrapperParam and sent by applyOptionalParams on each playVideo, while key 501 goes to
        // the current player at once.
        if (param.getParamType() != 1) {
            return;
        }
        if (param.getKey() < 500) {
            wrapperParam.addInitTPOptionalParam(param);
        } else {
            mediaPlayer.setPlayerOptionalParam(param);
        }
    }

    /**
     * The scale is stored in wrapperParam in every accepted call and is applied to the video view
     * at once only when one is attached.
     */
    @Override
    public void setVideoScaleParam(float scaleParam) {
        if (isStateInvalid(5)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            Logger2.info(logTag, "monet release surface for player");
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "setVideoScaleParam, error state";
            dispatchError(exception);
            return;
        }

        PlayerDebugLogger.runApiAction(5);
        wrapperParam.viewScaleParam(scaleParam);
        if (wrapperParam.videoView() != null) {
            wrapperParam.videoView().setScaleParam(scaleParam);
        }

    }

    /**
     * The view receives the value read back from wrapperParam, and updatePlayerVideoView applies
     * that stored value to each newly attached TVKPlayerVideoView. adsManager gets the value even
     * when there is no view.
     */
    @Override
    public void setXYaxis(int xYaxis) {
        if (isStateInvalid(5)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "setXYaxis, error state";
            dispatchError(exception);
            return;
        }

        PlayerDebugLogger.runApiAction(5);
        wrapperParam.viewXYaxis(xYaxis);
        if (wrapperParam.videoView() != null) {
            wrapperParam.videoView().setXYaxis(wrapperParam.viewXYaxis());
        }
        adsManager.setXYaxis(xYaxis);
    }

    /**
     * Suspend states 102 and 104 are rejected here, in addition to the general state check 7. Each
     * rejection is an ʾ = 1 error, so it is only logged.
     */
    @Override
    public void start() {
        if (playerState.isSuspendStateIn(new int[]{102})) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "start, error state";
            dispatchError(exception);
            return;
        }
        if (playerState.isSuspendStateIn(new int[]{104})) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "start, error state";
            dispatchError(exception);
            return;
        }
        if (isStateInvalid(7)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "start, error state";
            dispatchError(exception);
            return;
        }

        PlayerDebugLogger.runApiAction(7);
        startInner();
    }

    /**
     * State 9 is set before stopInner. The VR control and Monet process are then stopped and
     * detached, and part of wrapperParam is cleared. The wrapper ends in state 10 with suspend
     * state 100. Extra state 1001, which onSurfaceDestroyed adds while playing or paused, is
     * removed as well.
     */
    @Override
    public void stop() {
        if (isStateInvalid(9)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "stop, error state";
            dispatchError(exception);
            return;
        }

        PlayerDebugLogger.runApiAction(9);
        playerState.setState(9);

        stopInner();

        if (wrapperParam.vrControl() != null) {
            ((VrRenderControl) wrapperParam.vrControl()).stop();
            wrapperParam.vrControl(null);
        }
        TPMonetPlayerProcess process = monetProcess;
        if (process != null) {
            process.stop();
            monetProcess = null;
            postProcessor.setMonetEngine(null);
        }

        wrapperParam.clear(1);
        playerState.setState(10);
        playerState.setSuspendState(100);
        playerState.removeExtraState(1001);
    }

    /**
     * A null definition is rejected. Otherwise the stored user and video info are reused and the
     * three-argument overload runs, which repeats state check 11.
     */
    @Override
    public void switchDefinition(String definition) throws IllegalStateException, IllegalArgumentException {
        if (isStateInvalid(11)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "switchDefinition, error state";
            commInfo.ʼ = playerState.copy();
            dispatchError(exception);
            return;
        }
        if (definition == null) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "switchDefinition, definition null";
            commInfo.ʼ = playerState.copy();
            dispatchError(exception);
            return;
        }

        switchDefinition(wrapperParam.userInfo(), wrapperParam.videoInfo(), definition);
    }

    /**
     * Reopen variant. A running Monet process is stopped and detached first, and null user or
     * video info falls back to the stored values before switchDefinitionInner is called with
     * reopen = true.
     */
    @Override
    public void switchDefinitionWithReopen(TVKUserInfo tvkUserInfo, TVKPlayerVideoInfo tvkPlayerVideoInfo, String definition) throws IllegalStateException, IllegalArgumentException {
        if (isStateInvalid(11)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "switchDefinition, error state";
            dispatchError(exception);
            return;
        }
        if (definition == null) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "switchDefinition, definition null";
            dispatchError(exception);
            return;
        }

        if (monetProcess != null) {
            Logger2.info("TPMonetPlayerProcess", "reopen player, stop monet");
            monetProcess.stop();
            monetProcess = null;
            postProcessor.setMonetEngine(null);
        }

        TVKUserInfo userInfo = (tvkUserInfo == null) ? wrapperParam.userInfo() : tvkUserInfo;
        TVKPlayerVideoInfo videoInfo = (tvkPlayerVideoInfo == null) ? wrapperParam.videoInfo() : tvkPlayerVideoInfo;

        PlayerDebugLogger.runApiAction(11);
        switchDefinitionInner(userInfo, videoInfo, definition, true);
    }

    /**
     * Passing the same view object ends the call early. A view that is not a TVKPlayerVideoView is
     * stored as null, which detaches the view and rebuilds the render surface without one.
     */
    @Override
    public void updatePlayerVideoView(ITVKVideoViewBase playerView) {
        if (isStateInvalid(3)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "updatePlayerVideoView, error state";
            dispatchError(exception);
            return;
        }

        PlayerDebugLogger.runApiAction(3);
        if (wrapperParam.playerView() == playerView) {
            Logger2.info(logTag, "updatePlayerVideoView: same view , so return");
            return;
        }

        TVKPlayerVideoView videoView = null;
        if (playerView instanceof TVKPlayerVideoView) {
            videoView = (TVKPlayerVideoView) playerView;
            videoView.setXYaxis(wrapperParam.viewXYaxis());
        }

        wrapperParam.playerView(videoView);
        wrapperParam.videoView(videoView);
        wrapperParam.renderSurface(videoView, WrapperLooper.looperOf(looperHolder), renderCallback);

        if (videoView != null) {
            adsManager.setViewWidthAndHeight(videoView.getWidth(), videoView.getHeight());
        }
        if (videoView != null && playbackInfo.getFixedSize() != null) {
            videoView.setFixedSize(playbackInfo.getFixedSize().getWidth(), playbackInfo.getFixedSize().getHeight());
        }

        // Surface routing for a non-live source with render type -1: a VR control listens to the
        // new surface, or else a running Monet process takes it. Otherwise the player gets the
        // surface directly, but only once it reports ready. When the surface is not ready and a
        // view is attached, the player's surface is left unchanged until handleSurfaceCreated
        // supplies it.
        if (wrapperParam.vrControl() != null && !playbackInfo.isLive() && playbackInfo.getRenderType() == -1) {
            ((VrRenderControl) wrapperParam.vrControl()).setListener(wrapperParam.renderSurface());
        } else if (monetProcess != null && !playbackInfo.isLive() && playbackInfo.getRenderType() == -1) {
            if (wrapperParam.renderSurface() != null) {
                monetProcess.ʻ(wrapperParam.renderSurface().getSurface());
            } else {
                monetProcess.ʻ((Surface) null);
            }
        } else {
            if (wrapperParam.renderSurface() == null || !wrapperParam.renderSurface().isSurfaceReady()) {
                if (videoView == null) {
                    mediaPlayer.setSurface(null);
                }
            } else {
                mediaPlayer.setSurface(wrapperParam.renderSurface().getSurface());
            }
        }
    }

    /**
     * Only stores the new user info after state check 4. Later requests, such as switchDefinition,
     * read it; it is not pushed to the player.
     */
    @Override
    public void updateUserInfo(TVKUserInfo tvkUserInfo) {
        if (isStateInvalid(4)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            TVKPlayerWrapperException.a commInfo = exception.commInfo;
            commInfo.ʾ = 1;
            commInfo.ʻ = "updateUserInfo, error state";
            dispatchError(exception);
            return;
        }

        PlayerDebugLogger.runApiAction(4);
        wrapperParam.userInfo(tvkUserInfo);
    }

    /**
     * Static bridges that let nested and helper classes call private members of a given wrapper.
     */
    public static TVKPlayerWrapperParam wrapperParamOf(PlayerWrapper wrapper) {
        return wrapper.wrapperParam;
    }

    public static void forwardSessionInfo(PlayerWrapper wrapper, PlayerSession.SessionInfo sessionInfo) {
        wrapper.applySessionInfo(sessionInfo);
    }

    public static void forwardErrorCode(PlayerWrapper wrapper, int first, int second) {
        wrapper.handleErrorCode(first, second);
    }

    public static void forwardInfoWithValue(PlayerWrapper wrapper, int what, int value) {
        wrapper.handleInfoWithValue(what, value);
    }

    public static void forwardInfoValue(PlayerWrapper wrapper, int value) {
        wrapper.onInfoValue(value);
    }

    public static void forwardExtraInfoValue(PlayerWrapper wrapper, int value) {
        wrapper.onExtraInfoValue(value);
    }

    /**
     * State 3 is set before actionHandler receives the session's pending action, so the action
     * runs in the opened state.
     */
    private void dispatchPendingAction() {
        playerState.setState(3);
        actionHandler.handle(playbackInfo.getPendingAction());
    }

    /**
     * 当前状态下是否不允许调用该接口
     */
    private boolean isStateInvalid(int apiAction) {
        // True when TVKPlayerStateStrategy does not allow the given API action in the current
        // state. Callers build an error and return when it is true.
        return !TVKPlayerStateStrategy.validStateCall(apiAction, playerState);
    }

    /**
     * Notifies the state change with the current parameters and session, sends info 520 through
     * eventListener, and then sends a report.
     */
    private void notifyEvent(int event) {
        eventDispatcher.onStateChanged(event, wrapperParam, playbackInfo);
        eventListener.onInfo(this, 520, 0L, 0L, null);
        infoReporter.report();
    }

    /**
     * Pushes the play info from the net video info to the player when one exists. The exttag extra
     * request param is removed in both cases.
     */
    private void applyPlayInfo() {
        if (playbackInfo.getNetVideoInfo() != null) {
            mediaPlayer.updatePlayInfo(playbackInfo.getNetVideoInfo().getPlayInfo());
        }
        wrapperParam.videoInfo().getExtraRequestParamsMap().remove("exttag");
    }

    /**
     * 根据设备能力开启或关闭超分后处理
     */
    private void updateSuperResolution() {
        // Super resolution effect 2 is added only outside video capture mode, when the session
        // enables it, render type is -1 and the device checks pass. If the device checks fail, the
        // method logs and returns without removing an effect that is already present. Every other
        // case removes effect 2.
        if (!wrapperParam.isVideoCaptureMode()) {
            PlayerSession session = playbackInfo;
            if (session != null && session.isSuperResolutionEnabled() && playbackInfo.getRenderType() == -1) {
                int glesVersion = MonetUtils.getGlesVersion();
                int sdkVersion = Build.VERSION.SDK_INT;
                // 需要GLES 3.1及以上、Android 7.0及以上且设备支持超分
                if (glesVersion >= 196609 && sdkVersion >= 24 && HardwareCapability.supportsSuperResolution()) {
                    if (playbackInfo.isSuperResolutionEnabled()) {
                        // ensurePostProcessor may return null, in which case no effect is added
                        // and only the return follows.
                        MonetPlayerProcess processor = ensurePostProcessor();
                        if (processor != null) {
                            processor.addEffect(new TVKPlayerEffect(2));
                            Logger2.info(logTag, "Monet: running super resolution enhance post processing");
                        }
                    }
                    return;
                }
                Logger2.warn(logTag,
                        "The phone dont support SuperResolution: (GLES-Version): " + Integer.toHexString(glesVersion));
                return;
            }
        }
        if (postProcessor != null) {
            TVKPlayerEffect effect = new TVKPlayerEffect(2);
            postProcessor.removeEffect(effect);
            Logger2.info(logTag, "Monet: close super resolution enhance post processing");
            // 没有其他后处理效果时停止monet，画面直接渲染到播放器
            if (!postProcessor.hasEffect()) {
                TPMonetPlayerProcess process = monetProcess;
                if (process != null) {
                    process.stop();
                    monetProcess = null;
                    postProcessor.setMonetEngine(null);
                    TVKPlayerWrapperParam param = wrapperParam;
                    // With Monet stopped, the render surface is rebuilt from the view. The player
                    // gets it now only if it is already ready; otherwise handleSurfaceCreated
                    // hands it over when the surface appears.
                    param.renderSurface((RenderSurface) param.videoView(), WrapperLooper.looperOf(looperHolder), renderCallback);
                    if (wrapperParam.renderSurface() != null && wrapperParam.renderSurface().isSurfaceReady()) {
                        mediaPlayer.setSurface(wrapperParam.renderSurface().getSurface());
                    }
                }
            }
        }
    }

    /**
     * 注册各播放器消息的处理
     */
    private void initInfoListeners() {
        // Several codes share one handler: 112 and 113 go to dispatchInfoCode, 114 and 115 to
        // forwardInfoWithValue, and 116 to 119 to dispatchPlayerCode. 526 and 527 both become
        // error codes, each passing the same constant twice.
        callbacks.put(111, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchInfoObject(PlayerWrapper.this, extra1, obj);
            }
        });
        callbacks.put(130, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchExtraInfoObject(PlayerWrapper.this, extra1, obj);
            }
        });
        callbacks.put(112, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchInfoCode(PlayerWrapper.this, what);
            }
        });
        callbacks.put(113, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchInfoCode(PlayerWrapper.this, what);
            }
        });
        callbacks.put(114, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                // extra1 is narrowed from long to int, so any value outside the int range is
                // truncated before handleInfoWithValue sees it.
                PlayerWrapper.forwardInfoWithValue(PlayerWrapper.this, what, (int) extra1);
            }
        });
        callbacks.put(115, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.forwardInfoWithValue(PlayerWrapper.this, what, (int) extra1);
            }
        });
        callbacks.put(116, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchPlayerCode(PlayerWrapper.this, what);
            }
        });
        callbacks.put(117, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchPlayerCode(PlayerWrapper.this, what);
            }
        });
        callbacks.put(118, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchPlayerCode(PlayerWrapper.this, what);
            }
        });
        callbacks.put(119, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchPlayerCode(PlayerWrapper.this, what);
            }
        });
        callbacks.put(121, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchIntValue(PlayerWrapper.this, (int) extra1);
            }
        });
        callbacks.put(122, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchVideoCropInfo(PlayerWrapper.this, (TPPlayerMsg.TPVideoCropInfo) obj);
            }
        });
        callbacks.put(123, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchInfoString(PlayerWrapper.this, (String) obj);
            }
        });
        callbacks.put(124, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.forwardInfoValue(PlayerWrapper.this, (int) extra1);
            }
        });
        callbacks.put(207, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchFullInfo(PlayerWrapper.this, what, extra1, extra2, obj);
            }
        });
        callbacks.put(526, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper wrapper = PlayerWrapper.this;
                // Constants2.PRIMARY_ERROR_CODE is passed as both arguments of handleErrorCode;
                // the 527 handler does the same with SECONDARY_ERROR_CODE.
                int code = Constants2.PRIMARY_ERROR_CODE;
                PlayerWrapper.forwardErrorCode(wrapper, code, code);
            }
        });
        callbacks.put(527, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper wrapper = PlayerWrapper.this;
                int code = Constants2.SECONDARY_ERROR_CODE;
                PlayerWrapper.forwardErrorCode(wrapper, code, code);
            }
        });
        callbacks.put(208, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchInfoMap(PlayerWrapper.this, (Map) obj);
            }
        });
        callbacks.put(209, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.dispatchExtraInfoMap(PlayerWrapper.this, (Map) obj);
            }
        });
        callbacks.put(211, new InfoListener() {
            @Override
            public void onPlayerInfo(int what, long extra1, long extra2, Object obj) {
                PlayerWrapper.forwardExtraInfoValue(PlayerWrapper.this, (int) extra1);
            }
        });
    }

    /**
     * Builds the report info on the direct URL open path in openMediaPlayerByUrl3.
     */
    public ReportBuilder reportBuilder;

    /**
     * Example: 12345678901234 has fourteen digits and becomes 12345678901, while a ten-digit value
     * or -1 passes unchanged. A live stream given a real time is rebuilt and replayed at once. A
     * live stream given -1, or a non-live stream given a real time, is stopped and left to state
     * action 7, and -1 on a non-live stream is an error. Suspend state 105 marks the first three
     * cases so the prepared callback can finish them.
     */
    private void seekLive(long totalTimeMs) {
        long seekTimeSec = totalTimeMs;
        // values longer than ten digits are taken as milliseconds
        if (String.valueOf(totalTimeMs).length() > 10) {
            seekTimeSec = totalTimeMs / 1000;
        }
        PlayerDebugLogger.logSeekForLive(logTag, totalTimeMs, playbackInfo);
        if (seekTimeSec != -1 && playbackInfo.isLive()) {
            playerState.setSuspendState(105);
            wrapperParam.livePlayBackTimeSec(seekTimeSec);
            stopInner();
            MediaSourceBuilder.buildMediaSource(playbackInfo, wrapperParam);
            playVideo();
        } else if (seekTimeSec == -1 && playbackInfo.isLive()) {
            playerState.setSuspendState(105);
            wrapperParam.livePlayBackTimeSec(seekTimeSec);
            stopInner();
            runStateAction(7);
        } else if (seekTimeSec != -1 && !playbackInfo.isLive()) {
            playerState.setSuspendState(105);
            wrapperParam.livePlayBackTimeSec(seekTimeSec);
            stopInner();
            runStateAction(7);
        } else {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();
            e.commInfo.ʼ = playerState.copy();
            e.commInfo.ʾ = 1;
            e.commInfo.ʻ = "seekForLive , error state or error params";
            dispatchError(e);
        }
    }

    /**
     * Thin alias for playVideo; resumePlayback, replayCurrent and reloadPlayback do the same.
     */
    private void restartPlayback() {
        playVideo();
    }

    /**
     * HDR10 effect 4 is removed when there is no session, the format code is 0, the definition
     * code is not -1, or HDR is already enabled. Otherwise it is added only for format code 1,
     * through getRenderer. getRenderer returns null while a VR control exists, so no effect is
     * added then.
     */
    private void updateHdr10Effect() {
        if (playbackInfo == null
                || playbackInfo.getFormatCode() == 0
                || playbackInfo.getDefinitionCode() != -1
                || playbackInfo.isHdrEnabled()) {

            if (postProcessor != null) {
                TVKPlayerEffect effect = new TVKPlayerEffect(4);

                postProcessor.removeEffect(effect);

                Logger2.info(logTag, "Monet: close hdr10 enhance post processing");
            }
        } else {
            if (playbackInfo.getFormatCode() == 1) {
                MonetPlayerProcess monetProcess =
                        getRenderer();

                if (monetProcess != null) {

                    monetProcess.addEffect(new TVKPlayerEffect(4));
                    Logger2.info(logTag, "Monet: running hdr10 enhance post processing");
                }
            }
        }
    }

    /**
     * A seek past the preview limit becomes an ʾ = 2 error with errInfo.ʼ 111012. handleError then
     * stops playback and asks listeners for a retry instead of reporting an error. An
     * IllegalStateException from the player's seek is only logged.
     */
    private void seekInner(int posMs, int type) throws TVKPlayerWrapperException {
        if (TrackUtils.isPreviewTimeout(playbackInfo, posMs)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();
            e.commInfo.ʼ = playerState.copy();
            e.commInfo.ʾ = 2;
            e.errInfo.ʼ = 111012;
            e.errInfo.ʽ = 111012;
            e.errInfo.ʻ = 200;
            e.commInfo.ʻ = "player seek [preview permission timeout] error";
            dispatchError(e);
        } else
            try {

                mediaPlayer.seekTo(posMs, type);

            } catch (IllegalStateException e) {
                TVKPlayerWrapperException playerException = new TVKPlayerWrapperException();
                playerException.commInfo.ʾ = 1;
                playerException.commInfo.ʼ = playerState.copy();
                playerException.commInfo.ʻ = "seek inner, tp player occur exception, " + e.getMessage();
                dispatchError(playerException);
            }
    }

    /**
     * Each definition's rate is its file size divided by the duration, truncated to int. Empty
     * names and audio are left out, and a repeated name keeps the last value. Rates are sorted
     * highest first and the first one not above dynamicMaxBitrate wins; when none fits, the loop
     * ends on the last and lowest. Example: hd 800, sd 400 and ld 200 with a limit of 500 gives
     * sd, and a limit of 100 gives ld.
     */
    private void switchDefinitionSelfAdaption(int dynamicMaxBitrate) {
        Logger2.info(logTag, "handleSwitchDefinitionWithSelfAdaption bitrate:" + dynamicMaxBitrate);
        TVKNetVideoInfo info = playbackInfo.getNetVideoInfo();
        if (info != null && info.getDuration() > 0) {
            int duration = info.getDuration();
            List<TVKNetVideoInfo.DefnInfo> defnInfoList = info.getDefinitionList();
            if (defnInfoList != null && !defnInfoList.isEmpty()) {
                Map<String, Integer> videoInfo = new HashMap();
                for (TVKNetVideoInfo.DefnInfo item : defnInfoList) {
                    if (!TextUtils.isEmpty(item.getDefn()) && !item.getDefn().equalsIgnoreCase("audio")) {
                        videoInfo.put(item.getDefn(), (int) (item.getFileSize() / duration));
                    }
                }

                List<Map.Entry<String, Integer>> entryList = new ArrayList<>();
                entryList.addAll(videoInfo.entrySet());
                Collections.sort(entryList, new Comparator<Map.Entry<String, Integer>>() {
                    @Override
                    public int compare(Map.Entry o1, Map.Entry o2) {
                        return ((Integer) o2.getValue()).intValue() -
                                ((Integer) o1.getValue()).intValue();
                    }
                });
                String targetDefn = null;
                for (Map.Entry<String, Integer> entry : entryList) {
                    targetDefn = entry.getKey();
                    if (dynamicMaxBitrate >= entry.getValue().intValue()) break;

                }
                if (TextUtils.isEmpty(targetDefn)) {
                    Logger2.error(logTag, "handleSwitchDefinitionSelfAdaption, err, def:" + targetDefn);
                    return;
                }
                Logger2.info(logTag, "handleSwitchDefinitionSelfAdaption, switch to:" + targetDefn);
                switchDefinitionWithSelfAdaption(targetDefn);
            } else {
                Logger2.error(logTag, "handleSwitchDefinitionSelfAdaption, definition list is empty.");
                return;
            }
        } else {
            Logger2.error(logTag, "handleSwitchDefinitionSelfAdaption, netVideo is empty.");
            return;
        }
    }

    private void resumePlayback() {
        playVideo();
    }

    /**
     * Creates the Monet process once and reuses it on later calls. A prepare result other than
     * 12000000 makes this call return null. Otherwise stored crop info is applied when
     * HardwareCapability.isSupported is false. The player's surface is detached, Monet gets the
     * video size and the view surface, and the player is pointed at a new Surface over Monet's
     * SurfaceTexture, so decoded frames pass through Monet before reaching the view.
     */
    public MonetEngine getMonetProcess() {
        if (monetProcess != null) {
            return monetProcess;
        }
        monetProcess = new TPMonetPlayerProcess(wrapperParam.context());
        int result = monetProcess.prepare();
        if (result != 12000000) {
            Logger2.error(logTag, "initMonetProcess,prepare failed!");
            return null;
        }
        if (playbackInfo.getCropInfo() != null && !HardwareCapability.isSupported()) {
            monetProcess.ʻ(playbackInfo.getCropInfo().width, playbackInfo.getCropInfo().height, playbackInfo
                    .getCropInfo().cropLeft, playbackInfo
                    .getCropInfo().cropRight, playbackInfo.getCropInfo().cropTop, playbackInfo
                    .getCropInfo().cropBottom, TVKMediaPlayerConfig.PlayerConfig.crop_black_list.getValue());
        }
        Logger2.info(logTag, "monet release surface for player");
        if (wrapperParam.renderSurface() != null) {
            mediaPlayer.setSurface(null);
        }
        monetProcess.ʻ(playbackInfo.getMediaInfo().getWidth(), playbackInfo.getMediaInfo().getHeight());
        if (wrapperParam.renderSurface() != null) {
            monetProcess.ʻ(wrapperParam.renderSurface().ʻ());
        }
        Logger2.info(logTag, "monet update surface for player");
        if (monetProcess.ʻ() != null) {
            mediaPlayer.setSurface(new Surface((SurfaceTexture) monetProcess.ʻ()));
        }
        return monetProcess;
    }

    /**
     * The three values go to the player unchanged, but only the enabled flag is stored. On the
     * next prepare, applyPlayerParams rebuilds the loop from the start position and duration
     * instead.
     */
    @Override
    public void setLoopback(boolean enabled, long loopMode, long speed) {
        if (isStateInvalid(16)) {
            TVKPlayerWrapperException error = new TVKPlayerWrapperException();
            error.commInfo.ʼ = playerState.copy();
            error.commInfo.ʾ = 1;
            error.commInfo.ʻ = "setLoopback, error state";
            dispatchError(error);
            return;
        }
        PlayerDebugLogger.runApiAction(16);
        wrapperParam.loopback(enabled);
        mediaPlayer.setLoopback(enabled, loopMode, speed);
    }

    private void replayCurrent() {
        playVideo();
    }

    /**
     * Switch without reopen. A null user or video info falls back to the stored values, and
     * switchDefinition4 is called with reopen = false.
     */
    @Override
    public void switchDefinition(TVKUserInfo user, TVKPlayerVideoInfo video, String targetDefinition) {
        if (isStateInvalid(11)) {
            TVKPlayerWrapperException error = new TVKPlayerWrapperException();
            error.commInfo.ʼ = playerState.copy();
            error.commInfo.ʾ = 1;
            error.commInfo.ʻ = "switchDefinition, error state";
            dispatchError(error);
            return;
        }
        if (targetDefinition == null) {
            TVKPlayerWrapperException error = new TVKPlayerWrapperException();
            error.commInfo.ʼ = playerState.copy();
            error.commInfo.ʾ = 1;
            error.commInfo.ʻ = "switchDefinition, definition null";
            dispatchError(error);
            return;
        }
        TVKUserInfo userInfo = (user == null) ? wrapperParam.userInfo() : user;
        TVKPlayerVideoInfo videoInfo = (video == null) ? wrapperParam.videoInfo() : video;
        PlayerDebugLogger.runApiAction(11);
        switchDefinition4(userInfo, videoInfo, targetDefinition, false);
    }

    /**
     * The player's index for the subtitle is looked up by name before the task is added, and a
     * duplicate task ends the call with a logged error. Event 128 goes out before the player is
     * asked. When the player knows no such subtitle, the task is marked failed and event 129
     * follows at once; otherwise selectTrack carries the task id so the result can be matched when
     * the player answers.
     */
    private void switchSubtitleTrack2(TVKTrackInfo targetTrack) {
        String targetSubTitleName = targetTrack.name;
        int tpSubTitleTrackID = TrackUtils.findSubtitleTrackIndex(targetSubTitleName, mediaPlayer.getTrackInfo());

        playbackInfo.getCurrentTrack().setName(targetSubTitleName);
        SwitchModelWrapper.SwitchResult result = modeControl.addTask(2, playbackInfo.getCurrentTrack());
        if (result.resultCode == 1) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʼ = playerState.copy();
            exception.commInfo.ʻ = "switch subtitle track model : add task when select, but duplicate , subtitle name :" + result.target
                    .getName();
            dispatchError(exception);
            return;
        }
        eventDispatcher.dispatchEvent(this, 128, 0L, 0L, targetSubTitleName);
        if (tpSubTitleTrackID == -1) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʻ = "switch subtitle , but player track id -1, failed ";
            dispatchError(exception);
            modeControl.playerSwitchFailed(2, result.taskId);
            eventDispatcher.dispatchEvent(this, 129, 0L, 0L, targetSubTitleName);
        } else {
            mediaPlayer.selectTrack(tpSubTitleTrackID, result.taskId);
        }
    }

    /**
     * Handles a definition switch that the player reports as done. The task id is offered to both
     * type 0 and type 3 tasks, and the type 0 result is used unless it is 2, the unknown-task
     * code. Only code 0 refreshes media info and size from the player, keeps an existing duration,
     * returns to suspend state 100, and sends event 512 for a self-adaptive switch or 111 for a
     * normal one.
     */
    private void switchDefinitionTask(long taskId) {
        boolean switchSelfAdaption = false;
        SwitchModelWrapper.SwitchResult result = modeControl.playerSwitchSuccess(0, taskId);
        SwitchModelWrapper.SwitchResult selfAdaptionResult = modeControl.playerSwitchSuccess(3, taskId);
        if (result.resultCode == 2 && selfAdaptionResult.resultCode == 2) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʻ = "switch definition : switch suc,but non_existent_task";
            exception.commInfo.ʼ = playerState.copy();
            dispatchError(exception);
            return;
        }
        SwitchModelWrapper.SwitchResult finalResult = result;
        if (result.resultCode == 2) {
            finalResult = selfAdaptionResult;
            switchSelfAdaption = true;
        }
        if (finalResult.resultCode == 3) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʻ = "switch definition : switch suc,but not_latest_task";
            exception.commInfo.ʼ = playerState.copy();
            dispatchError(exception);
            return;
        }
        if (finalResult.resultCode == 0) {
            String mediaInfoString = mediaPlayer.getPropertyString(TPPropertyID.STRING_MEDIA_INFO);
            if (mediaInfoString != null) {
                playbackInfo.getMediaInfo().setMediaInfo(mediaInfoString);
            }
            playbackInfo.getMediaInfo().setWidth(mediaPlayer.getVideoWidth());
            playbackInfo.getMediaInfo().setHeight(mediaPlayer.getVideoHeight());
            if (!playbackInfo.hasDuration()) {
                playbackInfo.getMediaInfo().setDuration(mediaPlayer.getDurationMs());
            }
            playerState.setSuspendState(100);
            PlayerDebugLogger.logMediaInfo(playbackInfo.getMediaInfo());
            if (switchSelfAdaption) {
                notifySelfAdaptionEvent(512, finalResult.target
                        .getValue());
            } else {
                notifySwitchDefinitionEvent(111, 1);
            }
            // Monet receives ʻ(1, 0, 0) here after the switch; switchDefinition3 calls ʻ(0, 0, 0)
            // when it starts one.
            if (monetProcess != null) {
                monetProcess.ʻ(
                        1, 0, 0);
            }
        }
    }

    /**
     * Opens by URL along one of two paths. When VideoInfoParams.isGaotieLan accepts the video
     * info, the URL is stored as the vid, a media source is built from the video info, and state
     * action 5 runs before state 2 is set. Otherwise the URL with paramMap becomes the media
     * source directly, state 3 is set and onVideoInfoReady gets the session's net video info.
     */
    private void openMediaPlayerByUrl3(Context context, String url, String videoConfig, long startPosition, long skipEndPosition, Map<String, String> paramMap, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo) throws TVKPlayerWrapperException {
        if (isStateInvalid(2)) {
            TVKPlayerWrapperException error = new TVKPlayerWrapperException();
            error.commInfo.ʼ = playerState.copy();
            error.commInfo.ʾ = 3;
            error.commInfo.ʻ = "openMediaPlayerByUrl, error state : " + playerState;
            error.errInfo.ʻ = 200;
            error.errInfo.ʽ = 111003;
            dispatchError(error);
            return;
        }
        if (!ParamValidator.isValidUrlParams(context, url, startPosition, skipEndPosition)) {
            TVKPlayerWrapperException error = new TVKPlayerWrapperException();
            error.commInfo.ʼ = playerState.copy();
            error.commInfo.ʾ = 3;
            error.commInfo.ʻ = "openMediaPlayerByUrl, params is invalid";
            error.errInfo.ʻ = 200;
            error.errInfo.ʽ = 111002;
            dispatchError(error);
            return;
        }
        PlayerDebugLogger.runApiAction(2);
        wrapperParam.userInfo(userInfo);
        wrapperParam.videoInfo(videoInfo);
        wrapperParam.startPosition(startPosition);
        wrapperParam.skipEndPosition(skipEndPosition);
        MediaSource2 mediaSource = new MediaSource2(url, paramMap);
        // videoConfig is kept as the media source's title.
        mediaSource.setTitle(videoConfig);
        wrapperParam.mediaSource(mediaSource);
        wrapperParam.context(context.getApplicationContext());

        if (VideoInfoParams.isGaotieLan(wrapperParam.videoInfo())) {
            Logger2.info(logTag, "api call : open media by url , high rail mode , vid :" + url);
            playbackInfo.reset();
            playbackInfo.setStartPosition(wrapperParam.startPosition());

            wrapperParam.videoInfo().setVid(url);
            wrapperParam.mediaSource(new MediaSource2(wrapperParam
                    .videoInfo()));
            playbackInfo.getCurrentTrack().setFlowId(wrapperParam.flowId());
            playbackInfo.getCurrentTrack().setDefinition(wrapperParam.definition());
            playbackInfo.getCurrentTrack().setStreamFormat(VideoInfoParams.getVodStreamFormat(wrapperParam.videoInfo()));
            runStateAction(5);
            playerState.setState(2);
        } else {
            playbackInfo.reset();
            playbackInfo.setStartPosition(wrapperParam.startPosition());
            MediaSourceBuilder.buildMediaSource(playbackInfo, wrapperParam);
            reportBuilder.buildReportInfo(wrapperParam.userInfo(), wrapperParam.videoInfo());
            playerState.setState(3);
            eventListener.onVideoInfoReady(playbackInfo.getNetVideoInfo());
        }
    }

    /**
     * Handles ʾ = 5 only: it logs, sets suspend state 106 and runs state action 9. In this class
     * only refreshPlayer raises ʾ = 5.
     */
    private void handleFatalError(TVKPlayerWrapperException exception) {
        if (exception.commInfo.ʾ != 5) {
            return;
        }
        PlayerDebugLogger.logPlayerException(exception);
        playerState.setSuspendState(106);
        runStateAction(9);
    }

    private void reloadPlayback() {
        playVideo();
    }

    /**
     * Only key 2 of the map is used, and a value of 0 or less stores 0. Example: {2: -5} stores 0
     * and {2: 8000} stores 8000. The stored value is then sent as optional param 500, the same key
     * applyPlayerParams uses for the skip end position.
     */
    private void updateSkipEndPosition(Map<Integer, Long> skipParams) {
        for (Map.Entry<Integer, Long> param : skipParams.entrySet()) {
            if (param.getKey() == 2) {
                wrapperParam.skipEndPosition(
                        param.getValue() > 0 ? param.getValue() : 0);
            }
        }

        Logger2.debug(logTag, "updateEndPos,skip end time="
                + wrapperParam.skipEndPosition());

        if (mediaPlayer != null) {
            TPOptionalParam param = new TPOptionalParam()
                    .buildLong(500,
                            wrapperParam.skipEndPosition());

            mediaPlayer.setPlayerOptionalParam(param);
        }
    }

    /**
     * Maps the format id to a definition code and stores it in the session's definition info.
     * Event 124 then carries the code both as the first extra and as the object.
     */
    private void setSelectedDefinition(int formatId) {
        int code = TrackUtils.mapFormatCode(formatId);
        playbackInfo.getDefinitionInfo().setDefinitionCode(code);
        PlayerDebugLogger.logSession(playbackInfo.getDefinitionInfo());

        eventDispatcher.dispatch(this,
                124, code, 0, code);
    }

    /**
     * Handles a definition switch that the player reports as failed. Only result 0 returns the
     * wrapper to suspend state 100; codes 2 and 3 are logged and leave the suspend state alone.
     */
    private void handleDefinitionSwitch(long taskId) {
        SwitchModelWrapper.SwitchResult videoInfoResult = modeControl.playerSwitchFailed(
                0, taskId);

        if (videoInfoResult.resultCode == 0) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʻ = "switch definition : switch failed";
            exception.commInfo.ʼ = playerState.copy();
            dispatchError(exception);
            playerState.setSuspendState(100);
        } else if (videoInfoResult.resultCode == 2) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʻ = "switch definition : switch failed,"
                    + "non_existent_task";
            exception.commInfo.ʼ = playerState.copy();
            dispatchError(exception);
        } else if (videoInfoResult.resultCode == 3) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʻ = "switch definition : switch failed,"
                    + "not_latest_task";
            exception.commInfo.ʼ = playerState.copy();
            dispatchError(exception);
        }
    }

    /**
     * Errors with ʾ = 1 are logged and nothing more: no state change and no listener call.
     */
    private void reportCommError(TVKPlayerWrapperException exception) {
        if (exception.commInfo.ʾ
                != 1) {
            return;
        }

        PlayerDebugLogger.logPlayerException(exception);
    }

    /**
     * Passes the media source's video info to the player as the next video and drops exttag from
     * the extra request params.
     */
    private void resetRequestParams() {
        mediaPlayer.setNextVideoInfo(playbackInfo.getMediaSource().getVideoInfo());
        wrapperParam.videoInfo().getExtraRequestParamsMap().remove("exttag");
    }

    /**
     * Deselects the current subtitle. The task is added before the player's selected index is
     * read, so when the player has no selected subtitle the new task must be marked failed. On
     * success, event 128 is sent with an empty name and deselectTrack carries the task id.
     */
    private void switchSubtitleTrack(TVKTrackInfo trackInfo) {

        playbackInfo.getTrackParams().remove("tvk_original_subtitle_track_name");

        SwitchModelWrapper.SwitchResult addTaskResult = modeControl.addTask(
                2, playbackInfo.getTrackParams());
        int selectedTrackIndex = TrackUtils.findSelectedSubtitleIndex(mediaPlayer.getTrackInfo());

        if(addTaskResult.resultCode == 1) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʼ = playerState.copy();
            exception.commInfo.ʻ
                     = "switch subtitle track model : add task when select, but duplicate , subtitle name :"
                     + addTaskResult.target.getDisplayName();
            dispatchError(exception);
            return;
        } else if(selectedTrackIndex == -1){
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʻ
                    = "switch subtitle , deselect , but no selected track in player ";
            dispatchError(exception);
            modeControl.playerSwitchFailed(2,
                    addTaskResult.taskId);
            return;
        }

        eventDispatcher.dispatch(this, 128, (long) 0, (long) 0, "");
        mediaPlayer.deselectTrack(selectedTrackIndex, addTaskResult.taskId);
    }

    /**
     * Turns an offline play into an online VOD request. Play type 2 is set, the compatible_mode
     * config is removed, and errorCode is used as the state action to run.
     */
    private void switchToOnlineVod(int errorCode) {
        wrapperParam.videoInfo().setPlayType(2);

        wrapperParam.videoInfo().removeConfigMap("compatible_mode");

        Logger2.debug(logTag, "sendRequest Offline changer"
                + " to PLAYER_TYPE_ONLINE_VOD");

        runStateAction(errorCode);
    }

    /**
     * Continues an audio switch after the track's info request. Apart from the original track, the
     * named track must exist and have a play URL; otherwise the switch fails, the suspend state
     * returns to 100 and the task is marked as a failed info request. A task id of -1 means no
     * task exists yet, so one is added here before the info result is recorded.
     */
    private void selectAudioTrack(PlayerSession.MediaTrack audioTrack) throws TVKPlayerWrapperException {
        long taskId = audioTrack.getId();
        String name = audioTrack.getName();
        TVKTrackInfo foundTrack = findTrack(2, name);
        TVKNetVideoInfo.AudioTrackInfo trackInfo = null;
        if (foundTrack != null) {
            trackInfo = ((AudioTrackInfoWrapper) foundTrack).audioInfo;
        }

        if (!TrackUtils.isOriginalAudioTrack(name)
                && trackInfo == null) {
            TVKPlayerWrapperException
                    exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʻ
                    = "select audio track, but audio track info is null .";
            dispatchError(exception);
            playerState.setSuspendState(100);
            modeControl.videoInfoFailed(1, audioTrack.getId());

            return;
        }

        if (!TrackUtils.isOriginalAudioTrack(name)
                && trackInfo != null
                && TextUtils.isEmpty(trackInfo.getAudioPlayUrl())) {
            TVKPlayerWrapperException
                    exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʻ
                    = "select audio track, new track, audio track play url null .";
            dispatchError(exception);
            playerState.setSuspendState(100);
            modeControl.videoInfoFailed(1, audioTrack.getId());

            return;
        }

        if (taskId == -1) {
            SwitchModelWrapper.SwitchResult addTaskResult = modeControl.addTask(
                    1, audioTrack);
            taskId = addTaskResult.taskId;

            if(addTaskResult.resultCode == 1) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.ʾ = 1;
                exception.commInfo.ʼ = playerState.copy();
                exception.commInfo.ʻ
                        = "switch audio track model : add task when select, but duplicate , track name :"
                        + audioTrack.getName();
                dispatchError(exception);
                return;
            }
        }

        SwitchModelWrapper.SwitchResult videoInfoResult = modeControl.videoInfoSuccess(
                1, taskId);

        if(videoInfoResult.resultCode == 2) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʻ
                    = "switch audio track model : video info suc,but non_existent_task";
            exception.commInfo.ʼ = playerState.copy();
            dispatchError(exception);
            playerState.setSuspendState(100);
            return;
        } else if(videoInfoResult.resultCode == 3) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʻ
                    = "switch audio track model : video info suc,but not_latest_task";
            exception.commInfo.ʼ = playerState.copy();
            dispatchError(exception);
            return;
        }

        // A track the player already lists is selected at once, with event 525 carrying the
        // cleaned name first.
        int targetId = TrackUtils.findAudioTrackIndex(name,
                mediaPlayer.getTrackInfo());
        if (targetId != -1) {
            notifyStringEvent(525, name);
            mediaPlayer.selectTrack(targetId, taskId);
            return;
        }

        // track not known to the player yet: hand it the track's source, then look it up again
        if (trackInfo != null) {
            final String[] path = new String[1];
            path[0] = trackInfo.getAudioPlayUrl();
            TPDownloadParamData dlParam = new TPDownloadParamData();
            dlParam.setAudioTrackKeyId(trackInfo.getKeyId());
            mediaPlayer.startDownload(path, name, dlParam);
        }

        targetId = TrackUtils.findAudioTrackIndex(name,
                mediaPlayer.getTrackInfo());

        if (targetId == -1) {
            TVKPlayerWrapperException
                    exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʻ = "select audio track, but track id -1, failed .";
            dispatchError(exception);
            playerState.setSuspendState(100);
            modeControl.playerSwitchFailed(1, taskId);

            return;
        }

        notifyStringEvent(525, name);
        mediaPlayer.selectTrack(targetId, taskId);
    }

    /**
     * Routes an error by commInfo.ʾ. 1 is only logged, 3 may be thrown or promoted to 2, 2 stops
     * playback and reports, 4 retries or promotes to 2, and 5 refreshes through state action 9.
     * Null and any other value are ignored.
     */
    private void dispatchError(TVKPlayerWrapperException exception) {
        if (exception == null) {
            return;
        }

        if (exception.commInfo.ʾ
                == 1) {
            reportCommError(exception);
        } else if (exception.commInfo.ʾ
                == 3) {
            handleException(exception);
        } else if (exception.commInfo.ʾ
                == 2) {
            handleError(exception);
        } else if (exception.commInfo.ʾ
                == 4) {
            handleError2(exception);
        } else if (exception.commInfo.ʾ
                == 5) {
            handleFatalError(exception);
        }
    }

    /**
     * Returns true when the callback must be dropped. The rejection is an ʾ = 1 error, so it is
     * only logged and the callback does nothing.
     */
    private boolean checkCallbackState(int param, String tag) {
        if (!TVKPlayerStateStrategy.validStateCallback(param, playerState)) {
            TVKPlayerWrapperException
                    exception = new TVKPlayerWrapperException();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʻ = "callback :" + tag + " error state";
            exception.commInfo.ʼ = playerState.copy();
            exception.commInfo.ʿ = 2;
            dispatchError(exception);

            return true;
        }

        return false;
    }

    /**
     * No renderer is given while a VR control exists, and getVRControl likewise refuses VR while
     * Monet runs. Otherwise the Monet process is created if needed and attached to postProcessor,
     * which is returned even when getMonetProcess returned null.
     */
    @Override
    public MonetPlayerProcess getRenderer() {
        if (wrapperParam.vrControl() != null) {
            return null;
        }

        MonetEngine monetEngine = getMonetProcess();
        postProcessor.setMonetEngine(monetEngine);

        return postProcessor;
    }

    /**
     * Continues a definition switch once its video info has arrived; unknown or outdated tasks
     * stop here. HDR10 or DRM sources turn off VR (event 73) and Monet (event 74, or 75 when the
     * request type is 0) and give the plain view surface back to the player. Other sources refresh
     * the HDR10 and super resolution effects.
     */
    private void switchDefinition3(PlayerSession.MediaTrack definition) {
        SwitchModelWrapper.SwitchResult videoInfoResult = modeControl.videoInfoSuccess(
                0, definition.getId());

        if(videoInfoResult.resultCode == 2) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʻ = "switch definition : video info suc,but non_existent_task";
            exception.commInfo.ʼ = playerState.copy();
            dispatchError(exception);
            return;
        } else if(videoInfoResult.resultCode == 3) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʻ = "switch definition : video info suc,but not_latest_task";
            exception.commInfo.ʼ = playerState.copy();
            dispatchError(exception);
            return;
        }

        if (!playbackInfo.isHdr10() &&
                playbackInfo.getDrmType() == -1) {
            updateHdr10Effect();
            updateSuperResolution();
        } else {
            if (wrapperParam.vrControl() != null) {
                Logger2.debug(logTag, "VR closed by source is HDR10 or DRM");

                eventDispatcher.dispatch(this,
                        73, 0, 0, null);

                ((VrRenderControl) wrapperParam.vrControl()).stop();
                wrapperParam.renderSurface((RenderSurface) wrapperParam.videoView(),
                        looperHolder.getLooper(), renderCallback);

                if (wrapperParam.renderSurface() != null) {
                    mediaPlayer.setSurface(wrapperParam.renderSurface().getSurface());
                } else {
                    mediaPlayer.setSurface(null);
                }
            }

            if (postProcessor != null) {
                if (monetProcess != null) {
                    monetProcess.stop();
                    monetProcess = null;
                }

                postProcessor.setMonetEngine(null);

                // post-process closed
                Logger2.debug(logTag, "Monet closed by source is HDR10 or DRM");
                if (playbackInfo.getRequestType() != 0) {
                    eventDispatcher.dispatch(this,
                            74, 0, 0, null);
                } else {
                    eventDispatcher.dispatch(this,
                            75, 0, 0, null);
                }

                wrapperParam.renderSurface((RenderSurface) wrapperParam.videoView(),
                        looperHolder.getLooper(), renderCallback);

                if (wrapperParam.renderSurface() != null) {
                    mediaPlayer.setSurface(wrapperParam.renderSurface().getSurface());
                } else {
                    mediaPlayer.setSurface(null);
                }
            }
        }

        // The media source must exist and be valid before the player is asked to switch. Both
        // failures use ʾ = 2 with 111007, which stops playback.
        if (playbackInfo.getMediaSource() == null) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            exception.commInfo.ʾ = 2;
            exception.commInfo.ʻ = "switch definition, but media source in playback info is null";
            exception.errInfo.ʻ = 200;
            exception.errInfo.ʼ = 111007;
            exception.errInfo.ʽ = 111007;

            dispatchError(exception);

            return;
        } else if (!playbackInfo.getMediaSource().isValid()) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = playerState.copy();
            exception.commInfo.ʾ = 2;
            exception.commInfo.ʻ = "switch definition, but media source in playback info is invalid";
            exception.errInfo.ʻ = 200;
            exception.errInfo.ʼ = 111007;
            exception.errInfo.ʽ = 111007;

            dispatchError(exception);

            return;
        }

        boolean isAdaptiveStream = false;
        if (wrapperParam.videoInfo() != null) {
            String adaptiveStreamStr = wrapperParam.videoInfo().getConfigMapValue(
                    "self_adaptive", "false");
            isAdaptiveStream = adaptiveStreamStr.equalsIgnoreCase("true");
        }

        // A self_adaptive config of true, in any letter case, picks switch option 3. Any other
        // value, or missing video info, picks 2.
        int switchOption = isAdaptiveStream
                ? 3
                : 2;

        try {
            // Source type 1 switches with getDefinition and type 3 with getAltDefinition. Other
            // source types make no switch call, but Monet is still given ʻ(0, 0, 0).
            if (playbackInfo.getMediaSource().getSourceType()
                    == 1) {
                notifySwitchDefinitionEvent(523, 1);

                mediaPlayer.switchDefinition(playbackInfo.getMediaSource().getDefinition(),
                        videoInfoResult.taskId,
                        playbackInfo.getMediaSource().getVideoInfo(), switchOption);

            } else if (playbackInfo.getMediaSource().getSourceType()
                    == 3) {
                notifySwitchDefinitionEvent(523, 1);

                mediaPlayer.switchDefinition(
                        playbackInfo.getMediaSource().getAltDefinition(),
                        videoInfoResult.taskId,
                        playbackInfo.getMediaSource().getVideoInfo(), switchOption);
            }

            if (monetProcess != null) {
                monetProcess.ʻ(0, 0, 0);
            }

        } catch (IllegalStateException e) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();

            exception.commInfo.ʼ = playerState.copy();
            exception.commInfo.ʾ = 2;
            exception.commInfo.ʻ = "switch definition, tp player occur an exception : " +
                    e.getMessage();

            exception.errInfo.ʻ = 200;
            exception.errInfo.ʼ = 111007;

            dispatchError(exception);
        }
    }

    /**
     * The flow id goes to wrapperParam for later requests and to adsManager.
     */
    @Override
    public void setFlowId(String flowId) {
        wrapperParam.flowId(flowId);
        adsManager.setFlowId(flowId);
    }

    /**
     * Session object used by the request, track and prepare paths; playVideo, applyPlayerParams
     * and addTrackSources read their values from it.
     */
    public PlayerSession playerSession;

    /**
     * Player proxy that real time info type 1 sets active or inactive.
     */
    public ITPPlayerProxy playerProxy;

    /**
     * When state check 30 fails, the listener is not stored and the error is only logged; the two
     * setters below follow the same rule.
     */
    @Override
    public void setOnVideoPreparingListener(IPlayerWrapper.OnVideoPreparingListener preparingListener) {
        if (isStateInvalid(30)) {
            TVKPlayerWrapperException error = new TVKPlayerWrapperException();
            error.commInfo.ʼ = playerState.copy();
            error.commInfo.ʾ = 1;
            error.commInfo.ʻ = "setOnVideoPreparingListener, error state";
            dispatchError(error);
        } else {
            eventDispatcher.setPreparingListener(preparingListener);
        }
    }

    @Override
    public void setOnVideoPreparedListener(IPlayerWrapper.OnVideoPreparedListener preparedListener) {
        if (isStateInvalid(30)) {
            TVKPlayerWrapperException error = new TVKPlayerWrapperException();
            error.commInfo.ʼ = playerState.copy();
            error.commInfo.ʾ = 1;
            error.commInfo.ʻ = "setOnVideoPreparedListener, error state";
            dispatchError(error);
        } else {
            eventDispatcher.setPreparedListener(preparedListener);
        }
    }

    @Override
    public void setOnVideoCgiedListener(IPlayerWrapper.OnVideoCgiedListener cgiedListener) {
        if (isStateInvalid(30)) {
            TVKPlayerWrapperException error = new TVKPlayerWrapperException();
            error.commInfo.ʼ = playerState.copy();
            error.commInfo.ʾ = 1;
            error.commInfo.ʻ = "setOnVideoCGIedListener, error state";
            dispatchError(error);
        } else {
            eventDispatcher.setCgiListener(cgiedListener);
        }
    }

    /**
     * Adds each entry to the video info's extra request params and then runs state action 8.
     */
    private void addExtraRequestParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            wrapperParam.videoInfo().addExtraRequestParamsMap(entry.getKey(), entry.getValue());
        }
        runStateAction(8);
    }

    /**
     * Type 114 records an audio decoder type and 115 a video decoder type. Each is mapped through
     * TrackUtils and announced with the mapped value; other types are ignored.
     */
    private void updateVideoMode(int type, int mode) {
        int modeInfo;
        if (type == 114) {
            modeInfo = TrackUtils.mapAudioDecoderType(mode);
            playerSession.getPlaybackStats().setAudioDecoderType(modeInfo);
            eventDispatcher.notifyEvent(this, type, modeInfo, 0L, modeInfo);
            PlayerDebugLogger.logPlayerUsage(playerSession.getPlaybackStats());
        } else if (type == 115) {
            modeInfo = TrackUtils.mapVideoDecoderType(mode);
            playerSession.getPlaybackStats().setVideoDecoderType(modeInfo);
            eventDispatcher.notifyEvent(this, type, modeInfo, 0L, modeInfo);
            PlayerDebugLogger.logPlayerUsage(playerSession.getPlaybackStats());
        }
    }

    /**
     * Handles ʾ = 3. With TVKSDKMgrWrapper.debugEnabled set, the error is thrown to the caller.
     * Otherwise ʾ becomes 2 and the error goes through dispatchError again, which stops playback.
     */
    private void handleException(TVKPlayerWrapperException error) {
        if (error.commInfo.ʾ == 3) {
            PlayerDebugLogger.logPlayerException(error);
            if (TVKSDKMgrWrapper.debugEnabled) {
                throw error;
            } else {
                error.commInfo.ʾ = 2;
                dispatchError(error);
            }
        }
    }

    /**
     * Stores the track in the session after state check 35.
     */
    @Override
    public void addTrackInfo(TVKTrackInfo taskInfo) {
        if (isStateInvalid(35)) {
            TVKPlayerWrapperException error = new TVKPlayerWrapperException();
            error.commInfo.ʼ = playerState.copy();
            error.commInfo.ʾ = 1;
            error.commInfo.ʻ = "addTrackInfo, error state";
            dispatchError(error);
        } else {
            PlayerDebugLogger.runApiAction(35);
            playerSession.setTrack(taskInfo);
        }
    }

    /**
     * The original-audio marker is stripped from the name before it reaches listeners.
     */
    private void notifyStringEvent(int type, String extra) {
        String fixedExtra = TrackUtils.clearOriginalAudioName(extra);
        eventDispatcher.notifyEvent(this, type, 0L, 0L, fixedExtra);
    }

    /**
     * Only 522 (switch start), 523 (player switch start) and 111 (switch done) are passed on, each
     * with the phase as the first extra. Callers here use phase 1 for a normal switch and 2 for a
     * reopen.
     */
    private void notifySwitchDefinitionEvent(int type, int phase) {
        if (type == 522) {
            PlayerLogger.info(logTag, "wrapper event notify , switch definition start , mode : " + phase);
            eventDispatcher.notifyEvent(this, type, phase, 0L, (Object) null);
        } else if (type == 523) {
            PlayerLogger.info(logTag, "wrapper event notify , switch definition player start , mode : " + phase);
            eventDispatcher.notifyEvent(this, type, phase, 0L, (Object) null);
        } else if (type == 111) {
            PlayerLogger.info(logTag, "wrapper event notify , switch definition done , mode : " + phase);
            eventDispatcher.notifyEvent(this, type, phase, 0L, (Object) null);
        }
    }

    /**
     * 511 reaches listeners as event 523 and 512 as 512, with the definition or target as the
     * object; other types are dropped.
     */
    private void notifySelfAdaptionEvent(int type, Object extra) {
        if (type == 511) {
            PlayerLogger.info(logTag, "wrapper event notify , switch definition with self adaption player start , extra: " + extra);
            eventDispatcher.notifyEvent(this, 523, 0L, 0L, extra);
        } else if (type == 512) {
            PlayerLogger.info(logTag, "wrapper event notify , switch definition with self adaption player end , extra: " + extra);
            eventDispatcher.notifyEvent(this, 512, 0L, 0L, extra);
        }
    }

    /**
     * The raw code is mapped first, and the mapped code is both the lookup key and the what passed
     * on. Codes that TrackUtils.isSpecialCode accepts are not logged.
     */
    private void dispatchPlayerInfo(int what, long arg1, long arg2, Object extra) {
        int buffer = TrackUtils.mapCodeToDefinition(what);
        if (!TrackUtils.isSpecialCode(buffer)) {
            PlayerLogger.info(logTag, "player info, what : " + PlayerCodes.getCodeName(buffer));
        }
        InfoListener fixInfoListener = callbacks.get(buffer);
        if (fixInfoListener != null) {
            fixInfoListener.onPlayerInfo(buffer, arg1, arg2, extra);
        } else {
            eventDispatcher.notifyEvent(this, buffer, arg1, arg2, extra);
        }
    }

    /**
     * Task id 1000 selects the success path and any other value the failure path; the task id
     * itself is taken from extra.
     */
    private void handleSwitchResult(long taskId, Object extra) {
        if (taskId == 1000L) {
            switchDefinitionTask((Long) extra);
        } else {
            handleDefinitionSwitch((Long) extra);
        }
    }

    /**
     * Result 0 stores the new subtitle target and sends event 129. Result 3 only records the track
     * name and logs, and result 2 is logged.
     */
    private void onSubtitleTrackSwitched(long trackId) {
        SwitchModelWrapper.SwitchResult result = modeControl.playerSwitchSuccess(2, trackId);
        if (result.resultCode == 2) {
            TVKPlayerWrapperException error = new TVKPlayerWrapperException();
            error.commInfo.ʾ = 1;
            error.commInfo.ʻ = "switch subtitle track model : switch suc,but non_existent_task";
            error.commInfo.ʼ = playerState.copy();
            dispatchError(error);
        } else if (result.resultCode == 3) {
            playerSession.setTrackName(result.target.getTrackName());
            TVKPlayerWrapperException error = new TVKPlayerWrapperException();
            error.commInfo.ʾ = 1;
            error.commInfo.ʻ = "switch subtitle track model : switch suc,but not_latest_task";
            error.commInfo.ʼ = playerState.copy();
            dispatchError(error);
        } else if (result.resultCode == 0) {
            playerSession.setSubtitleTrack(result.target.getStreamTarget());
            eventDispatcher.notifyEvent(this, 129, 0L, 0L, result.target.getStreamTarget());
        }
    }

    /**
     * Result 0 records the track name, sets state 100 and sends event 126 with the cleaned name.
     * Results 2 and 3 are logged, and 2 also sets state 100.
     */
    private void onAudioTrackSwitched(long trackId) {
        SwitchModelWrapper.SwitchResult result = modeControl.playerSwitchSuccess(1, trackId);
        if (result.resultCode == 2) {
            TVKPlayerWrapperException error = new TVKPlayerWrapperException();
            error.commInfo.ʾ = 1;
            error.commInfo.ʻ = "switch audio track model : switch suc,but non_existent_task";
            error.commInfo.ʼ = playerState.copy();
            dispatchError(error);
            playerState.setState(100);
        } else if (result.resultCode == 3) {
            playerSession.setTrackName(result.target.getTrackName());
            TVKPlayerWrapperException error = new TVKPlayerWrapperException();
            error.commInfo.ʾ = 1;
            error.commInfo.ʻ = "switch audio track model : switch suc,but not_latest_task";
            error.commInfo.ʼ = playerState.copy();
            dispatchError(error);
        } else if (result.resultCode == 0) {
            playerSession.setTrackName(result.target.getTrackName());
            playerState.setState(100);
            notifyStringEvent(126, result.target.getTrackName());
        }
    }

    /**
     * For type 1, value 0 sets the proxy active and 1 sets it inactive; other integers are ignored
     * without a log. Type 6 expects a map of skip positions. A value of the wrong type is logged
     * and ignored.
     */
    private void handleRealTimeInfo(int type, Object info) {
        switch (type) {
            case 1:
                if (info != null && info instanceof Integer) {
                    int isPreload = (Integer) info;
                    if (isPreload == 0) {
                        PlayerLogger.info(logTag, "real time info : PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD , value : active");
                        playerProxy.setIsActive(true);
                    } else if (isPreload == 1) {
                        PlayerLogger.info(logTag, "real time info : PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD , value : non-active");
                        playerProxy.setIsActive(false);
                    }
                } else {
                    PlayerLogger.info(logTag, "real time info : PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD , value invalid ");
                }
                break;

            case 6:
                if (info != null && info instanceof Map) {
                    PlayerLogger.info(logTag, "real time info : PLAYER_REALTIME_INFO_TYPE_SKIP_POS , value : " + info);
                    updateSkipEndPosition((Map) info);
                } else {
                    PlayerLogger.info(logTag, "real time info : PLAYER_REALTIME_INFO_TYPE_SKIP_POS , value invalid ");
                }
                break;

            default:
                break;
        }
    }

    /**
     * emitEvent and emitSimpleEvent send the same plain event with zero extras and no object.
     */
    private void emitEvent(int type) {
        eventDispatcher.notifyEvent(this, type, 0L, 0L, null);
    }

    private void emitSimpleEvent(int type) {
        eventDispatcher.notifyEvent(this, type, 0L, 0L, null);
    }

    /**
     * Shared switch logic. After the state, video info and net video info checks, the definition
     * and flow id go into the session's media track. A reopen sets state 102, sends 522 with phase
     * 2, stops the player and runs state action 2. A seamless switch sets state 101 and adds a
     * type 0 task whose id is stored on the media track before state action 1 runs; a duplicate
     * task still sends 522.
     */
    private void switchDefinition(TVKUserInfo oldUserInfo, TVKPlayerVideoInfo newVideoInfo, String definition, boolean reopen) throws TVKPlayerWrapperException {
        if (isStateInvalid(11)) {
            TVKPlayerWrapperException error = new TVKPlayerWrapperException();
            error.commInfo.ʾ = 3;
            error.commInfo.ʼ = playerState.copy();
            error.commInfo.ʻ = "switch definition, but state is error : " + playerState;
            error.errInfo.ʻ = 200;
            error.errInfo.ʽ = 111003;
            dispatchError(error);
        } else if (newVideoInfo == null) {
            TVKPlayerWrapperException error = new TVKPlayerWrapperException();
            error.commInfo.ʾ = 3;
            error.commInfo.ʼ = playerState.copy();
            error.commInfo.ʻ = "switch definition, but play video info is null";
            error.errInfo.ʻ = 200;
            error.errInfo.ʽ = 111002;
            dispatchError(error);
        } else {
            if (playerSession.getNetVideoInfo() == null) {
                TVKPlayerWrapperException error = new TVKPlayerWrapperException();
                error.commInfo.ʾ = 3;
                error.commInfo.ʼ = playerState.copy();
                error.commInfo.ʻ = "switch definition, but state error, net video info null";
                error.errInfo.ʻ = 200;
                error.errInfo.ʽ = 111003;
                dispatchError(error);
            } else {
                PlayerLogger.info(logTag, (reopen ? "reopen" : "") + " switch definition to " + definition);
                wrapperParam.userInfo(oldUserInfo);
                wrapperParam.videoInfo(newVideoInfo);
                wrapperParam.definition(definition);
                playerSession.getMediaTrack().setFlowId(wrapperParam.flowId());
                playerSession.getMediaTrack().setDefinition(wrapperParam.definition());
                if (reopen) {
                    playerState.setState(102);
                    notifySwitchDefinitionEvent(522, 2);
                    stopInner();
                    runStateAction(2);
                } else {
                    playerState.setState(101);
                    SwitchModelWrapper.SwitchResult result = modeControl.addTask(0, playerSession.getMediaTrack());
                    if (result.resultCode == 0) {
                        notifySwitchDefinitionEvent(522, 1);
                        playerSession.getMediaTrack().setTrackId(result.taskId);
                        runStateAction(1);
                    } else if (result.resultCode == 1) {
                        TVKPlayerWrapperException error = new TVKPlayerWrapperException();
                        error.commInfo.ʾ = 1;
                        error.commInfo.ʼ = playerState.copy();
                        error.commInfo.ʻ = "switch definition : add task, but duplicate, no re video info";
                        dispatchError(error);
                        notifySwitchDefinitionEvent(522, 1);
                    }
                }
            }
        }
    }

    /**
     * The URL sets the live delay in the report before listeners get event 123 with it.
     */
    private void notifyUrlChanged(String url) {
        infoReporter.setLiveDelay(url);
        eventDispatcher.notifyEvent(this, 123, 0L, 0L, url);
    }

    /**
     * Works like the seamless switch, but the task is type 3 and the start event is the
     * self-adaptive 511, which reaches listeners as 523. The media track keeps the stored
     * definition from wrapperParam.
     */
    private void switchDefinitionWithSelfAdaption(String definition) throws TVKPlayerWrapperException {
        if (isStateInvalid(11)) {
            TVKPlayerWrapperException error = new TVKPlayerWrapperException();
            error.commInfo.ʾ = 3;
            error.commInfo.ʼ = playerState.copy();
            error.commInfo.ʻ = "switch definition with self adaption, but state is error : " + playerState;
            error.errInfo.ʻ = 200;
            error.errInfo.ʽ = 111003;
            dispatchError(error);
        } else if (playerSession.getNetVideoInfo() == null) {
            TVKPlayerWrapperException error = new TVKPlayerWrapperException();
            error.commInfo.ʾ = 3;
            error.commInfo.ʼ = playerState.copy();
            error.commInfo.ʻ = "switch definition with self adaption, but state error, net video info null";
            error.errInfo.ʻ = 200;
            error.errInfo.ʽ = 111003;
            dispatchError(error);
        } else {
            playerSession.getMediaTrack().setFlowId(wrapperParam.flowId());
            playerSession.getMediaTrack().setDefinition(wrapperParam.definition());
            playerState.setState(101);
            SwitchModelWrapper.SwitchResult result = modeControl.addTask(3, playerSession.getMediaTrack());
            if (result.resultCode == 0) {
                notifySelfAdaptionEvent(511, definition);
                playerSession.getMediaTrack().setTrackId(result.taskId);
                runStateAction(1);
            } else if (result.resultCode == 1) {
                TVKPlayerWrapperException error = new TVKPlayerWrapperException();
                error.commInfo.ʾ = 1;
                error.commInfo.ʼ = playerState.copy();
                error.commInfo.ʻ = "switch definition with self adaption: add task, but duplicate, no re video info";
                dispatchError(error);
                notifySelfAdaptionEvent(511, definition);
            }
        }
    }

    /**
     * Requires multi-audio support in the player config, and state 103 is set first. A non-default
     * track with no play URL needs its info: a type 1 task is added and actionHandler executes
     * action 3. Any other track switches directly at the current position: onlyAudio keeps the id
     * at -1 and sends no event; otherwise 9999 is used and 524 is sent. onTrackSelected treats
     * task id 9999 as an internal audio change.
     */
    private void switchAudioTrack(TVKTrackInfo trackInfo, boolean onlyAudio) throws TVKPlayerWrapperException {
        if (isStateInvalid(12)) {
            TVKPlayerWrapperException error = new TVKPlayerWrapperException();
            error.commInfo.ʾ = 3;
            error.commInfo.ʼ = playerState.copy();
            error.commInfo.ʻ = "switch audio track, but state is error : " + playerState;
            error.errInfo.ʻ = 200;
            error.errInfo.ʽ = 111003;
            dispatchError(error);
        } else if (TVKMediaPlayerConfig.PlayerConfig.is_support_mutli_audiotrack.getValue() == false) {
            TVKPlayerWrapperException error = new TVKPlayerWrapperException();
            error.commInfo.ʾ = 3;
            error.commInfo.ʼ = playerState.copy();
            error.commInfo.ʻ = "state error, not support multi audioTrack";
            error.errInfo.ʻ = 200;
            error.errInfo.ʽ = 111002;
            dispatchError(error);
        } else {
            playerState.setState(103);
            String sourceAudioName = trackInfo.name;
            AudioTrackInfoWrapper audioTrackInfo = (AudioTrackInfoWrapper) trackInfo;
            TVKNetVideoInfo.AudioTrackInfo netAudioInfo = audioTrackInfo.audioInfo;
            if (audioTrackInfo.index != AudioTrackInfoWrapper.defaultId && (netAudioInfo == null || TextUtils.isEmpty(netAudioInfo.getAudioPlayUrl()))) {
                playerSession.getMediaTrack().setTrackName(sourceAudioName);
                playerSession.setPosition(mediaPlayer.getCurrentPositionMs());
                SwitchModelWrapper.SwitchResult result = modeControl.addTask(1, playerSession.getMediaTrack());
                if (result.resultCode == 0) {
                    notifyStringEvent(524, sourceAudioName);
                    playerSession.getMediaTrack().setTrackId(result.taskId);
                    actionHandler.execute(3, wrapperParam, playerSession);
                } else if (result.resultCode == 1) {
                    TVKPlayerWrapperException error = new TVKPlayerWrapperException();
                    error.commInfo.ʾ = 1;
                    error.commInfo.ʼ = playerState.copy();
                    error.commInfo.ʻ = "switch audio track model : add task, but duplicate, no re video info";
                    dispatchError(error);
                }
            } else {
                long idx = -1;
                if (!onlyAudio) {
                    notifyStringEvent(524, sourceAudioName);
                    idx = 9999L;
                }
                playerSession.getMediaTrack().setTrackId(idx);
                playerSession.getMediaTrack().setTrackName(sourceAudioName);
                playerSession.setPosition(mediaPlayer.getCurrentPositionMs());
                switchTrackInPlayer(playerSession.getMediaTrack());
            }
        }
    }

    /**
     * While playing or paused, extra state 1001 records that the surface went away. Without Monet
     * the player's surface is cleared. With Monet, Monet's output surface is cleared instead,
     * since the player draws into Monet's texture. Event 519 and the VR control follow.
     */
    private void onSurfaceDestroyed(Object holdObj) {
        if (checkCallbackState(112, "onSurfaceDestroyed")) {
            PlayerLogger.info(logTag, "onSurfaceDestroyed return");
            return;
        }
        PlayerDebugLogger.runCallbackAction(112);
        if (playerState.isCurrentStateIn(6, 7)) {
            playerState.addExtraState(1001);
        }
        if (mediaPlayer != null && monetProcess == null) {
            mediaPlayer.setSurface(null);
        }
        if (monetProcess != null) {
            monetProcess.ʻ((Surface) null);
        }
        if (eventDispatcher != null) {
            eventDispatcher.notifyEvent(this, 519, 0L, 0L, null);
        }
        if (wrapperParam.vrControl() != null) {
            RenderCallback cb = (RenderCallback) wrapperParam.vrControl();
            cb.onSurfaceDestroy(holdObj);
        }
    }

    /**
     * From here on, the listener setters store the listener even when state check 30 fails; the
     * failed check only produces a logged error.
     */
    @Override
    public void setOnNetVideoInfoListener(NetVideoInfoListener l) {
        if (isStateInvalid(30)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.ʼ = playerState.copy();
            e.commInfo.ʾ = 1;
            e.commInfo.ʻ = "setOnNetVideoInfoListener, error state";

            dispatchError(e);
        }

        eventDispatcher.setNetVideoInfoListener(l);
    }

    @Override
    public void setOnCompletionListener(CompletionListener l) {

        if (isStateInvalid(30)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.ʼ = playerState.copy();
            e.commInfo.ʾ = 1;
            e.commInfo.ʻ = "setOnCompletionListener, error state";

            dispatchError(e);
        }

        eventDispatcher.setCompletionListener(l);
    }

    @Override
    public void setOnLoopbackChangedListener(LoopbackListener l)
    {
        if (isStateInvalid(30)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.ʼ = playerState.copy();
            e.commInfo.ʾ = 1;
            e.commInfo.ʻ = "setOnLoopbackChangedListener, error state";

            dispatchError(e);
        }

        eventDispatcher.setLoopBackListener(l);
    }

    @Override
    public void setOnPermissionTimeoutListener(PermissionTimeoutListener l)
    {
        if (isStateInvalid(30)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.ʼ = playerState.copy();
            e.commInfo.ʾ = 1;
            e.commInfo.ʻ = "setOnPermissionTimeoutListener, error state";

            dispatchError(e);
        }

        eventDispatcher.setPermissionTimeoutListener(l);
    }

    @Override
    public void setOnSeekCompleteListener(SeekCompleteListener l) {

        if (isStateInvalid(30)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.ʼ = playerState.copy();
            e.commInfo.ʾ = 1;
            e.commInfo.ʻ = "setOnSeekCompleteListener, error state";

            dispatchError(e);
        }

        eventDispatcher.setSeekListener(l);
    }

    @Override
    public void setOnCaptureImageListener(CaptureImageListener l) {
        if (isStateInvalid(30)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.ʼ = playerState.copy();
            e.commInfo.ʾ = 1;
            e.commInfo.ʻ = "setOnCaptureImageListener, error state";

            dispatchError(e);
        }

        eventDispatcher.setCaptureListener(l);
    }

    @Override
    public void setOnErrorListener(ErrorListener l) {

        if (isStateInvalid(30)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.ʼ = playerState.copy();
            e.commInfo.ʾ = 1;
            e.commInfo.ʻ = "setOnErrorListener, error state";

            dispatchError(e);
        }

        eventDispatcher.setErrorListener(l);
    }

    @Override
    public void setOnInfoListener(CommentListCallback.InfoListener l) {

        if (isStateInvalid(30)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.ʼ = playerState.copy();
            e.commInfo.ʾ = 1;
            e.commInfo.ʻ = "setOnInfoListener, error state";

            dispatchError(e);
        }

        eventDispatcher.setInfoListener(l);
    }

    @Override
    public void setOnGetUserInfoListener(UserInfoListener l) {
        if (isStateInvalid(30)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.ʼ = playerState.copy();
            e.commInfo.ʾ = 1;
            e.commInfo.ʻ = "setOnGetUserInfoListener, error state";

            dispatchError(e);
        }

        eventDispatcher.setUserInfoListener(l);
    }

    @Override
    public void setOnLogoPositionListener(LogoPositionListener l) {
        if (isStateInvalid(30)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.ʼ = playerState.copy();
            e.commInfo.ʾ = 1;
            e.commInfo.ʻ = "setOnLogoPositionListener, error state";

            dispatchError(e);
        }

        eventDispatcher.setLogoPositionListener(l);
    }

    @Override
    public void setOnVideoSizeChangedListener(VideoSizeListener l) {

        if (isStateInvalid(30)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.ʼ = playerState.copy();
            e.commInfo.ʾ = 1;
            e.commInfo.ʻ = "setOnVideoSizeChangedListener, error state";

            dispatchError(e);
        }

        eventDispatcher.setVideoSizeListener(l);
    }

    @Override
    public void setOnVideoViewChangedListener(ViewListener l) {

        if (isStateInvalid(30)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.ʼ = playerState.copy();
            e.commInfo.ʾ = 1;
            e.commInfo.ʻ = "setOnVideoViewChangedListener, error state";

            dispatchError(e);
        }

        eventDispatcher.setViewListener(l);
    }

    @Override
    public void setOnVideoOutputFrameListener(OutputFrameListener l) {
        if (isStateInvalid(30)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.ʼ = playerState.copy();
            e.commInfo.ʾ = 1;
            e.commInfo.ʻ = "setOnVideoOutputFrameListener, error state";

            dispatchError(e);
        }

        eventDispatcher.setOutputFrameListener(l);
    }

    @Override
    public void setOnAudioPcmDataListener(AudioPcmListener l) {

        if (isStateInvalid(30)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.ʼ = playerState.copy();
            e.commInfo.ʾ = 1;
            e.commInfo.ʻ = "setOnAudioPcmDataListener, error state";

            dispatchError(e);
        }

        eventDispatcher.setAudioListener(l);
    }

    @Override
    public void setOnSubtileDataListener(SubtitleListener l) {

        if (isStateInvalid(30)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.ʼ = playerState.copy();
            e.commInfo.ʾ = 1;
            e.commInfo.ʻ = "setOnSubtileDataListener, error state";

            dispatchError(e);
        }

        eventDispatcher.setSubtitleListener(l);
    }

    @Override
    public void setOnPlayStateChangeListener(PlayStateListener l)
    {
        if (isStateInvalid(30)) {
            TVKPlayerWrapperException e = new TVKPlayerWrapperException();

            e.commInfo.ʼ = playerState.copy();
            e.commInfo.ʾ = 1;
            e.commInfo.ʻ = "setOnPlayStateChangeListener, error state";

            dispatchError(e);
        }

        eventDispatcher.setPlayStateListener(l);
    }

    /**
     * Sets the event listener without any state check.
     */
    @Override
    public void setOnEventListener(EventListener l) {
        eventDispatcher.setAdvListener(l);
    }

    /**
     * Returns the first track of the given type whose name matches exactly; an empty or null name
     * returns null at once.
     */
    private TVKTrackInfo findTrack(int type, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        for (TVKTrackInfo trackInfo : playbackInfo.getTrackList()) {
            if (trackInfo.trackType == type && trackInfo.name.equals(name)) {

                return trackInfo;
            }
        }

        return  null;
    }

    /**
     * Handles errors of kind 2: stops playback, resets the state and either asks
     * for a retry (error code 111012) or reports the error to the listener.
     */
    private void handleError(TVKPlayerWrapperException e) {
        if (e.commInfo.ʾ != 2) {
            return;
        }

        PlayerWrapperUtil.PlayerDebugLogger.logPlayerException(e);

        // Cleanup runs before the retry decision. The player is stopped, parameters and session
        // are cleared, and switch types 0, 1 and 2 are dropped, so a retry and an error report
        // both start from a reset wrapper.
        stopInner();

        wrapperParam.clear();
        playbackInfo.reset();

        modeControl.clearSwitchers(new int[]{0, 1, 2});

        playerState.setSuspendState(100);

        // A 111012 error leaves the state unchanged. Any other error moves to state 1 and adds
        // 10000 to errInfo.ʻ, so 200 reaches the listener as 10200, with commInfo.ʽ narrowed to
        // int.
        if (e.errInfo.ʼ == 111012) {
            eventDispatcher.notifyRetryRequired(this);
            return;
        }

        playerState.setState(1);
        e.errInfo.ʻ += 10000;

        eventDispatcher.notifyError(
                this,
                e.errInfo.ʻ,
                e.errInfo.ʽ,
                (int) e.commInfo.ʽ,
                "",
                null
        );
    }

    /**
     * Enabling fails while Monet runs or when the source uses DRM or HDR10, and an existing
     * control is returned if there is one. A new control wraps the render surface; the player
     * draws into it at once only from state 4 on, and before that playVideo picks it up. Disabling
     * stops the control and returns the view surface to the player from state 4 on. The disable
     * path and refused requests return null.
     */
    @Override
    public ITVKVRControl getVRControl(boolean bControl)
    {
        if (bControl) {

            if (monetProcess != null) {
                Logger2.error(logTag, "getVRControl error, had monet!");

                wrapperParam.vrControl(null);

                return null;
            }

            if ((playbackInfo.getDrmType() != -1) || playbackInfo.isHdr10()) {
                Logger2.error(logTag, "getVRControl error,drm or hdr10!");

                wrapperParam.vrControl(null);

                if (mediaPlayer != null) {
                    if (wrapperParam.renderSurface() != null) {
                        mediaPlayer.setSurface(wrapperParam.renderSurface().getSurface());
                    } else {
                        mediaPlayer.setSurface(null);
                    }

                    wrapperParam.renderSurface((RenderSurface) wrapperParam.videoView(), looperHolder.getLooper(), renderCallback);
                }

                return null;
            }

            if (wrapperParam.vrControl() != null) {
                return wrapperParam.vrControl();
            }

            VrRenderControl vrControl = new VrRenderControl(wrapperParam.context(),
                    wrapperParam.renderSurface(), null);

            RenderSurface view = wrapperParam.renderSurface();

            if (mediaPlayer != null && playerState.getCurrentState() >= 4) {
                mediaPlayer.setSurface(vrControl.getRenderObject());
            }

            vrControl.setListener(view);

            wrapperParam.vrControl(vrControl);

            vrControl.setFixedSize( playbackInfo.getVideoSize().getWidth(), playbackInfo.getVideoSize().getHeight());

            return vrControl;
        } else {
            if (wrapperParam.vrControl() != null) {

                VrRenderControl vrControl = (VrRenderControl)(wrapperParam.vrControl());

                vrControl.setListener((RenderSurface)null);
                vrControl.stop();

                wrapperParam.vrControl(null);

                wrapperParam.renderSurface((RenderSurface) wrapperParam.videoView(), looperHolder.getLooper(), renderCallback);

                if (mediaPlayer != null && playerState.getCurrentState() >= 4) {
                    if (wrapperParam.renderSurface() != null) {
                        mediaPlayer.setSurface(wrapperParam.renderSurface().getSurface());
                    } else {
                        mediaPlayer.setSurface(null);
                    }

                }
            }
        }

        return null;
    }

    /**
     * The net video info is stored first, because the helpers below read it back from the session.
     * Positions, pre-play flags, stream type, pay status, DRM and HDR10 flags and the subtitle
     * choice are settled before buildMediaSource, and the track list is synced after it. Listeners
     * then get the net video info and event 521, and the reports and adsManager are updated last.
     */
    private void applyNetVideoInfo(int requestId, TVKNetVideoInfo netVideoInfo) {
        playbackInfo.setNetVideoInfo(netVideoInfo);

        PlayerWrapperUtil.VideoInfoParams.
                applyVidAndSession(wrapperParam.videoInfo(), netVideoInfo);

        PlayerWrapperUtil.VideoInfoParams.
                adjustStartEndPosition(requestId, wrapperParam, playbackInfo.getNetVideoInfo(), playbackInfo);

        PlayerWrapperUtil.VideoInfoParams.
                removePreviousIdParam(wrapperParam.videoInfo());

        PlayerWrapperUtil.VideoInfoParams.
                updatePrePlayState(wrapperParam.videoInfo(), playbackInfo.getNetVideoInfo(), playbackInfo);

        PlayerWrapperUtil.MediaSourceBuilder.
                updatePrePlayFlag(wrapperParam.videoInfo(), playbackInfo.getNetVideoInfo(), playbackInfo);

        PlayerWrapperUtil.MediaSourceBuilder.
                filterForceDefinition(playbackInfo.getNetVideoInfo());

        PlayerWrapperUtil.MediaSourceBuilder.
                updateStreamType(playbackInfo.getNetVideoInfo(), playbackInfo);

        PlayerWrapperUtil.MediaSourceBuilder.
                updatePayStatus(playbackInfo.getNetVideoInfo(), playbackInfo);

        PlayerWrapperUtil.MediaSourceBuilder.
                updateDrmType(playbackInfo, playbackInfo.getNetVideoInfo());

        PlayerWrapperUtil.MediaSourceBuilder.
                updateHdr10Flag(playbackInfo, playbackInfo.getNetVideoInfo());

        PlayerWrapperUtil.MediaSourceBuilder.
                selectSubtitle(wrapperParam.videoInfo(), playbackInfo.getNetVideoInfo());

        PlayerWrapperUtil.MediaSourceBuilder.
                buildMediaSource(playbackInfo, wrapperParam);

        PlayerWrapperUtil.MediaSourceBuilder.
                updateDuration(playbackInfo.getNetVideoInfo(), playbackInfo);

        syncTracks(netVideoInfo);

        PlayerWrapperUtil.MediaSourceBuilder.updateAdDurationTotal(playbackInfo.getNetVideoInfo(), playbackInfo);

        PlayerWrapperUtil.PlayerDebugLogger.logCgiResponse(requestId, playbackInfo);

        eventDispatcher.notifyNetVideoInfo(this, playbackInfo.getNetVideoInfo());

        if (playbackInfo.getNetVideoInfo().getCurDefinition() != null) {
            Logger2.info("SuperResolution", "enable sr : " +
                    playbackInfo.getNetVideoInfo().getCurDefinition().getSuperResolution());
        }

        PlayerData.VideoInfoHolder holder = new PlayerData.VideoInfoHolder();

        holder.netVideoInfo = netVideoInfo;
        holder.playerVideoInfo = wrapperParam.videoInfo();

        Logger2.info(logTag, "adsid=" + wrapperParam.videoInfo().getSessionId());

        eventDispatcher.notifyInfo(this,
                521, 0L, 0L, holder);

        infoReporter.updateNetVideoInfo(netVideoInfo);

        infoReporter.reportVodRequest(playerState, "", null);

        adsManager.setVideoInfo(netVideoInfo);
    }

    /**
     * Tracks are matched to the net video info by name and either updated or added. The current
     * subtitle and current audio track are found by object reference, not by name, so a track
     * matches only if it holds the very object the net video info returns.
     */
    private void syncTracks(TVKNetVideoInfo netVideoInfo) {
        /*
         * sync subtitle track
         */
        for (TVKNetVideoInfo.SubTitle subtitle : netVideoInfo.getSubTitleList()) {
            if (TextUtils.isEmpty(subtitle.getmName())) {
                Logger2.warn(logTag, "subtitile name is empty.");

                continue;
            }

            SubtitleTrackInfoWrapper trackInfo = null;

            for  (TVKTrackInfo trackInfo_ : playbackInfo.getTrackList()) {
                if (trackInfo_.trackType == 3 &&  trackInfo_.name.equals(subtitle.getmName())) {
                    trackInfo = (SubtitleTrackInfoWrapper) trackInfo_;

                    break;
                }
            }

            if (trackInfo != null) {
                // found, update its subtitle info
                trackInfo.subtitleInfo = subtitle;

            } else {
                // not found, create one and add it to the track list
                trackInfo = new SubtitleTrackInfoWrapper();

                // New wrappers take their index from the class's nextId value.
                trackInfo.index = SubtitleTrackInfoWrapper.nextId;
                trackInfo.trackType = 3;
                trackInfo.name = subtitle.getmName();
                trackInfo.subtitleInfo = subtitle;

                playbackInfo.addTrack(trackInfo);
            }
        }

        /*
         * find selected subtitle track.
         */
        boolean hasSelectedTrack = false;

        for (TVKTrackInfo track : playbackInfo.getTrackList()) {
            if (track.trackType != 3) {
                continue;
            }

            if (track.isSelected) {
                hasSelectedTrack = true;
            }
        }

        TVKNetVideoInfo.SubTitle curSubtitle = netVideoInfo.getCurSubtitle();

        if (!hasSelectedTrack && curSubtitle != null) {
                for (TVKTrackInfo track : playbackInfo.getTrackList()) {
                    if (track.trackType != 3) {
                        continue;
                    }

                    SubtitleTrackInfoWrapper trackInfo = (SubtitleTrackInfoWrapper) track;

                    if (trackInfo.subtitleInfo == curSubtitle) {
                        trackInfo.isSelected = true;
                    }
                }
        }

        /*
         * sync audio track
         */
         boolean hasSelected = false;

        // add or update a track for each audio track of the video info
        for (TVKNetVideoInfo.AudioTrackInfo netAudioTrack : netVideoInfo.getAudioTrackList()) {
            if (TextUtils.isEmpty(netAudioTrack.getAudioTrack())) {
                Logger2.warn(logTag, "audio track name is empty.");

                continue;
            }

            TVKTrackInfo trackInfo = null;

            for (TVKTrackInfo track : playbackInfo.getTrackList()) {
                if (track.trackType != 2) {
                    continue;
                }

                if (track.name.equals(netAudioTrack.getAudioTrack())) {
                    trackInfo = track;

                    break;
                }

            }

            if (trackInfo != null) {
                // found
                 ((AudioTrackInfoWrapper)trackInfo).audioInfo = netAudioTrack;
            } else {
                AudioTrackInfoWrapper newTrack = new AudioTrackInfoWrapper();

                newTrack.index = AudioTrackInfoWrapper.nextId;
                newTrack.trackType = 2;
                newTrack.name = netAudioTrack.getAudioTrack();
                newTrack.audioInfo = netAudioTrack;

                playbackInfo.addTrack(newTrack);
            }
        }

        // is any audio track selected?
        for (TVKTrackInfo track : playbackInfo.getTrackList()) {
            if (track.trackType != 2) {
                continue;
            }

            if (track.isSelected) {
                hasSelected = true;
            }
        }

        // Name of the built-in original audio track. selectAudioTrack and addTrackSources skip the
        // URL checks for this name through TrackUtils.isOriginalAudioTrack.
        final String INNER_ORI_AUDIO_NAME = "tvk_original_audio_track_name";

        TVKNetVideoInfo.AudioTrackInfo curTrack = netVideoInfo.getCurAudioTrack();

        // select the track matching the current audio track when none is selected yet
        boolean hasSelection = false;

        if (!hasSelected && curTrack != null) {
            for (TVKTrackInfo track : playbackInfo.getTrackList()) {
                if (track.trackType != 2) {
                    continue;
                }

                AudioTrackInfoWrapper trackInfo = (AudioTrackInfoWrapper) track;

                if (trackInfo.audioInfo == curTrack) {
                    trackInfo.isSelected = true;
                    hasSelection = true;
                }
            }
        }

        // add the original audio track if it does not exist yet
        boolean oriExist = false;

        for (TVKTrackInfo track : playbackInfo.getTrackList()) {
            if (track.trackType != 2) {
                continue;
            }

            if (track.name.equals(INNER_ORI_AUDIO_NAME)) {
                oriExist = true;

                break;
            }

        }

        // The new original track is selected only when the current-audio step above selected
        // nothing during this call.
        if (!oriExist) {
            AudioTrackInfoWrapper trackInfo = new AudioTrackInfoWrapper();

            trackInfo.index = AudioTrackInfoWrapper.nextId;
            trackInfo.trackType = 2;
            trackInfo.name = INNER_ORI_AUDIO_NAME;
            trackInfo.audioInfo = null;
            trackInfo.isSelected = !hasSelection;

            trackInfo.audioInfo = new TVKNetVideoInfo.AudioTrackInfo();

            playbackInfo.addTrack(trackInfo);
        }
    }

    /**
     * TAG and the m-prefixed fields below are used by the constructor and by startInner, stopInner
     * and the getters that follow.
     */
    public String TAG = "TVKPlayer[TVKPlayerWrapper]";

    public TPMonetPlayerProcess mMonetPlayerProcess;

    // 播放工具类
    public TVKPlayerUtils mPlayerUtils;

    // 生命周期逻辑执行线程
    public WrapperHandler mWorkHandler;//Wrapper内部自定义线程

    // 维护播放器播放状态机
    public TVKStateMachine mStateMachine;

    public TVKPlayerFlags mPlayerFlags;

    public TVKPlayerWrapperParam mPlayerParams;

    public RenderSurfaceCallback mRenderCallback;

    public SurfaceCallBack mSurfaceCallBack;

    //统一管理组件，方便释放资源
    public List<TVKPlayerWrapperComp> mComps;

    public TVKTPPlayer mITVKPlayer;

    public ITPPlayerProxy mPlayerProxy;

    public TVKPlayerController mPlayerController;

    public Map<Integer, PlayerBaseInfoListener> mInnerListenerMap;

    public TVKPlayerWrapperListeners mPlayerWrapperListener;

    // 监听TPPlayer相关事件
    public TVKPlayerEventListener mTPPlayerEventListener;

    public TVKAdvRichMediaWorker mAdsManager;

    public MonetPlayerProcess mMonetProcessor;

    public ReportBuilder mWrapperReportBase;

    /**
     * Builds the components in dependency order. The worker looper comes first because the render
     * surface, utilities, player and ad process run on it, and the state machine needs the
     * listener object. One TVKPlayerEventListener receives all nine callbacks registered here, the
     * proxy asks AdvProxyListener for the remaining ad time, and mComps lists the parts to
     * recycle.
     */
    public PlayerWrapper(Context context, TVKPlayerVideoView videoView, @Nullable Looper looper) {
        mInnerListenerMap = new HashMap<>();
        initNetVideoCallback();

        mWorkHandler = new WrapperHandler(looper);

        mPlayerWrapperListener = new TVKPlayerWrapperListeners();
        mStateMachine = new TVKStateMachine(mPlayerWrapperListener);
        mPlayerController = new TVKPlayerController();
        mPlayerParams = new TVKPlayerWrapperParam();
        mRenderCallback = new RenderSurfaceCallback();
        mPlayerParams.context(context);
        mPlayerParams.playerView(videoView);
        mPlayerParams.videoView(videoView);
        mPlayerParams.renderSurface(videoView, mWorkHandler.getLooper(), mRenderCallback);

        mPlayerUtils = new TVKPlayerUtils(mWorkHandler.getLooper(), new TVKPlayerListeners());

        mPlayerFlags = new TVKPlayerFlags();
        // 初始化内核
        mITVKPlayer = new TVKTPPlayer(context, mWorkHandler.getLooper());
        mTPPlayerEventListener = new TVKPlayerEventListener();
        // 设置Seek事件监听函数
        mITVKPlayer.setSeekCompleteListener(mTPPlayerEventListener);
        // 设置视频播放完毕监听函数
        mITVKPlayer.setCompletionListener(mTPPlayerEventListener);
        // 设置错误事件监听函数
        mITVKPlayer.setEventListener(mTPPlayerEventListener);
        // 设置消息监听函数
        mITVKPlayer.setInfoListener(mTPPlayerEventListener);
        // 设置视频预加载监听函数
        mITVKPlayer.setPrepareListener(mTPPlayerEventListener);
        // 设置视频size改变监听函数
        mITVKPlayer.setVideoSizeListener(mTPPlayerEventListener);
        // 设置字幕数据监听函数
        mITVKPlayer.setSubtitleListener(mTPPlayerEventListener);
        // 设置视频帧监听函数
        mITVKPlayer.setVideoFrameListener(mTPPlayerEventListener);
        // 设置音频帧监听函数
        mITVKPlayer.setAudioFrameListener(mTPPlayerEventListener);
        mMonetProcessor = new MonetPlayerProcess();

        mSurfaceCallBack = new SurfaceCallBack();

        mPlayerProxy = mITVKPlayer.getPlayerProxy();
        mPlayerProxy.setTPPlayerProxyListener(new AdvProxyListener());

        // The initial capacity of 6 matches the six components added next.
        mComps = new ArrayList<>(6);
        mComps.add(mPlayerParams);
        mComps.add(mPlayerController);
        mComps.add(mPlayerUtils);
        mComps.add(mPlayerFlags);
        mComps.add(mPlayerWrapperListener);
        mComps.add(mWorkHandler);

        mWrapperReportBase = new ReportBuilder(mITVKPlayer.getReportManager());
        mAdsManager = new TVKAdvRichMediaProcess(mWorkHandler.getLooper());
        mAdsManager.setInnerListener(new RichMediaLifeCycle());
        if (videoView != null) {
            mAdsManager.setViewWidthAndHeight(videoView.getWidth(), videoView.getHeight());
        }
    }

    /**
     * An IllegalStateException from start becomes a type 1 error for handleException; the state
     * machine is moved to 6 after the try block.
     */
    private void startInner() throws TVKPlayerWrapperException {
        // resuming from background: mark the option as important for the player
        if (mStateMachine.isSubState(new int[]{1001}) && mStateMachine.isState(6, 7)) {
            Logger.i(TAG, "start player , back stage resume , set important option id");
            mITVKPlayer.setPlayerOptionalParam(new TPOptionalParam().buildLong(501, 1L));
        }
        try {
            mITVKPlayer.start();
        } catch (IllegalStateException e) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.state = mStateMachine.state();
            exception.commInfo.msg = "start inner, tp player occur exception, " + e.getMessage();
            handleException(exception);
        }
        mStateMachine.changeState(6);
    }

    /**
     * The position is saved before stopping, so getCurrentPosition can still return it while the
     * player is reset. The finally block returns wrapper states 101 and 103 to 100 and clears
     * flags 0 to 2, and it runs even after the return in the catch block.
     */
    private void stopInner() throws TVKPlayerWrapperException {
        try {
            mPlayerController.setCurrentPosition(mITVKPlayer.getCurrentPositionMs());
            WrapperTools.logPlayInfo(TAG, mPlayerController, mStateMachine);
            mITVKPlayer.stop();
            mITVKPlayer.reset();
            mPlayerUtils.reset();
            if (mMonetPlayerProcess != null) {
                mMonetPlayerProcess.sendEvent(2, 0, 0);
            }
            if (mPlayerParams.renderSurface() != null) {
                mPlayerParams.renderSurface().addSurfaceCallback(mSurfaceCallBack);
            }
        } catch (IllegalStateException e) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.type = 1;
            exception.commInfo.state = mStateMachine.state();
            exception.commInfo.msg = "stop inner, tp player occur exception, " + e.getMessage();
            handleException(exception);
            return;
        } finally {
            if (mStateMachine.isWrapperState(101, 103)) {
                mStateMachine.changeWrapperState(100);
            }
            mPlayerFlags.clearFlags(new int[]{0, 1, 2});
        }
    }

    //region Overload TVKPlayer API
    @Override
    public int captureImageInTime(int width, int height) throws IllegalStateException, IllegalArgumentException {
        // Returns 0 once a capture is requested and -1 when it is refused; the image arrives later
        // through the capture callbacks. Wrapper states 102, 105 and 104, state check 31 and
        // negative sizes refuse it, while 0 is accepted. A negative tolerance setting becomes 0,
        // so a before-tolerance of -50 is sent as 0.
        if (mStateMachine.isWrapperState(102, 105, 104)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "captureImageInTime, error state";
            handleException(exception);
            return -1;
        }
        if (isApiCallInvalid(31)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "captureImageInTime, error state";
            handleException(exception);
            return -1;
        }
        if (width >= 0 && height >= 0) {
            TPCaptureParams params = new TPCaptureParams();
            params.width = width;
            params.height = height;
            params.format = 37;
            long toleranceBefore = TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_before.getValue().intValue() > 0
                    ? TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_before.getValue().intValue() : 0L;
            long toleranceAfter = TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_after.getValue().intValue() > 0
                    ? TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_after.getValue().intValue() : 0L;
            params.requestedTimeMsToleranceBefore = toleranceBefore;
            params.requestedTimeMsToleranceAfter = toleranceAfter;
            mITVKPlayer.captureVideo(params, mTPPlayerEventListener);
            return 0;
        }
        TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
        exception.commInfo.state = mStateMachine.state();
        TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
        commInfo.type = 1;
        commInfo.msg = "captureImageInTime, width, height less 0";
        handleException(exception);
        return -1;
    }

    /**
     * An unselected track or a non-subtitle type ends the call without an error. The selected flag
     * is cleared before deselectTrackInner runs.
     */
    @Override
    public void deselectTrack(int index) {
        if (isApiCallInvalid(39)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "deselectTrack, error state";
            handleException(exception);
            return;
        }
        TVKTrackInfo[] trackInfos = mPlayerController.trackInfoList().toArray(new TVKTrackInfo[0]);
        if (index < trackInfos.length && index >= 0) {
            WrapperTools.logApiCall(39);
            if (!trackInfos[index].isSelected) {
                Logger.i(TAG, "the media track has been deselected.");
                return;
            }
            // only subtitle tracks can be deselected
            if (trackInfos[index].trackType == 3) {
                trackInfos[index].isSelected = false;
                deselectTrackInner(trackInfos[index]);
            } else {
                Logger.i(TAG, "the media track not supported.");
            }
            return;
        }
        TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
        exception.commInfo.state = mStateMachine.state();
        TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
        commInfo.type = 1;
        commInfo.msg = "selectTrack, index out of range.";
        handleException(exception);
    }

    /**
     * Buffer percent from the controller, or 0 when state check 20 fails.
     */
    @Override
    public int getBufferPercent() {
        if (isApiCallInvalid(20)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "getBufferPercent, error state";
            commInfo.logLevel = 3;
            handleException(exception);
            return 0;
        }
        return mPlayerController.bufferPercent();
    }

    /**
     * Returns the index, in the controller's track list, of the first selected track of that type.
     * It returns -1 when none is selected or the state check fails.
     */
    @Override
    public int getSelectedTrack(int trackType) {
        if (isApiCallInvalid(38)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "selectTrack, error state";
            handleException(exception);
            return -1;
        }
        TVKTrackInfo[] trackInfos = mPlayerController.trackInfoList().toArray(new TVKTrackInfo[0]);
        for (int i = 0; i < trackInfos.length; i++) {
            if (trackInfos[i].trackType == trackType && trackInfos[i].isSelected) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Net video info kept by the controller, or null when state check 27 fails.
     */
    @Override
    public TVKNetVideoInfo getCurNetVideoInfo() {
        if (isApiCallInvalid(27)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "getCurNetVideoInfo, error state";
            handleException(exception);
            return null;
        }
        return mPlayerController.netVideoInfo();
    }

    /**
     * During wrapper states 102, 104 and 105 the cached position is returned, which stopInner
     * saved before the player was reset. In states 6 and 7 the cache is first refreshed from the
     * player. A position past the preview limit raises the preview timeout error, and the position
     * is still returned.
     */
    @Override
    public long getCurrentPosition() {
        if (isApiCallInvalid(23)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "getCurrentPosition, error state";
            commInfo.logLevel = 3;
            handleException(exception);
            return 0L;
        }
        if (mStateMachine.isWrapperState(new int[]{102})) {
            return mPlayerController.currentPosition();
        }
        if (mStateMachine.isWrapperState(new int[]{104})) {
            return mPlayerController.currentPosition();
        }
        if (mStateMachine.isWrapperState(new int[]{105})) {
            return mPlayerController.currentPosition();
        }
        if (mStateMachine.isState(6, 7)) {
            mPlayerController.setCurrentPosition(mITVKPlayer.getCurrentPositionMs());
        }
        TVKPlayerController controller = mPlayerController;
        // playback went past the allowed preview range
        if (PreviewChecker.isPreviewTimeout(controller, controller.currentPosition())) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 2;
            TVKPlayerWrapperException.ErrInfo errInfo = exception.errInfo;
            errInfo.what = 111012;
            errInfo.code = 111012;
            errInfo.model = 200;
            commInfo.msg = "player position [preview permission timeout] error";
            handleException(exception);
            return mPlayerController.currentPosition();
        }
        return mPlayerController.currentPosition();
    }

    /**
     * A failed state check here throws IllegalStateException instead of building an error object
     * and returning a default.
     */
    @Override
    public int getDownloadSpeed(int format) {
        if (isApiCallInvalid(22)) {
            throw new IllegalStateException("getDownloadSpeed, error state :" + mStateMachine);
        }
        return mPlayerController.downloadSpeed();
    }

    /**
     * Duration in ms from the controller's media info, or 0 when state check 21 fails.
     */
    @Override
    public long getDuration() {
        if (isApiCallInvalid(21)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "getDurationMs, error state";
            commInfo.logLevel = 3;
            handleException(exception);
            return 0L;
        }
        return mPlayerController.mediaInfo().durationMs();
    }

    /**
     * Returns the stored mute flag, not one read from the player.
     */
    @Override
    public boolean getOutputMute() {
        if (isApiCallInvalid(25)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "getOutputMute, error state";
            handleException(exception);
            return false;
        }
        return mPlayerParams.isOutputMute();
    }

    /**
     * Played time from the controller, or 0 when state check 26 fails.
     */
    @Override
    public long getPlayedTime() {
        if (isApiCallInvalid(26)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mStateMachine.state();
            TVKPlayerWrapperException.CommInfo commInfo = exception.commInfo;
            commInfo.type = 1;
            commInfo.msg = "getPlayedTime, error state";
            handleException(exception);
            return 0L;
        }
        return mPlayerController.playedTime();
    }

    /**
     * Property reads go straight to the player without a state check; the long variant also logs
     * the id and the value.
     */
    @Override
    public long getPropertyLong(int id) throws IllegalStateException {
        long propertyLong = mITVKPlayer.getPropertyLong(id);
        Logger.i(TAG, "paramId=" + id + ", propertyLong=" + propertyLong);
        return propertyLong;
    }

    @Override
    public String getPropertyString(int id) throws IllegalStateException {
        return mITVKPlayer.getPropertyString(id);
    }

    /**
     * Returns the ad worker only when it also implements ITVKRichMediaProcess; otherwise it logs
     * and returns null.
     */
    @Override
    public ITVKRichMediaProcess getRichMediaProcess() {
        TVKAdvRichMediaWorker worker = mAdsManager;
        if (worker instanceof ITVKRichMediaProcess) {
            return (ITVKRichMediaProcess) worker;
        }
        Logger.w(TAG, "rich media process  is null");
        return null;
    }

    /**
     * Forwards render surface events to the wrapper's surface handlers, which run their own
     * callback state checks.
     */
    public class RenderSurfaceCallback implements RenderSurface.RenderCallback {
        public RenderSurfaceCallback() {
        }

        @Override
        public void onSurfaceCreated(Object obj) {
            handleSurfaceCreated(obj);
        }

        @Override
        public void onSurfaceDestroy(Object obj) {
            onSurfaceDestroyed(obj);
        }

        @Override
        public void onSurfaceChanged(Object obj, int i, int i2) {
            handleSurfaceChanged(obj, i, i2);
        }
    }

    // Runs on the given looper, or on an own handler thread when none or the main looper is given
    public class WrapperHandler implements TVKPlayerWrapperComp {
        public Looper mLooper;
        public boolean mOwnLooper;

        public WrapperHandler(Looper looper) {
            if (looper != null && looper != Looper.getMainLooper()) {
                mLooper = looper;
                mOwnLooper = false;
            } else {
                HandlerThread thread = HandlerThreadManager.getInstance().obtainHandleThread("TVK-PlayerWrapper");
                thread.start();
                mLooper = thread.getLooper();
                mOwnLooper = true;
            }
        }

        /**
         * Quits the looper only when the constructor created the thread; a borrowed looper keeps
         * running.
         */
        @Override
        public void recycle() {
            if (mOwnLooper) {
                mLooper.quit();
            }
            Logger.i(TAG, "wrapper models recycle : wrapper looper model recycled");
        }

        private Looper getLooper() {
            return mLooper;
        }
    }

    /**
     * Forwards IRenderView surface events to the same handlers as RenderSurfaceCallback. stopInner
     * registers it on the render surface.
     */
    public class SurfaceCallBack implements IRenderView.IRenderCallback {
        @Override
        public void onSurfaceCreated(Object holder) {
            PlayerWrapper.this.handleSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroy(Object holder) {
            PlayerWrapper.this.onSurfaceDestroyed(holder);
        }

        @Override
        public void onSurfaceChanged(Object holder, int width, int height) {
            PlayerWrapper.this.handleSurfaceChanged(holder, width, height);
        }
    }

    /**
     * Callback shape matching InfoListener: a code, two extras and an object.
     */
    public interface PlayerBaseInfoListener {
        void onEvent(int what, long param1, long param2, Object obj);
    }

    /**
     * Lets the player proxy ask the wrapper listeners for the remaining ad time.
     */
    public class AdvProxyListener implements ITPPlayerProxyListener {
        @Override
        public long getAdvRemainTimeMs() {
            return mPlayerWrapperListener.getAdvRemainTimeMs();
        }
    }

    /**
     * Gives the ad worker the wrapper's current position, so the state checks of
     * getCurrentPosition apply.
     */
    public class RichMediaLifeCycle implements TVKAdvRichMediaWorker.ITVKPlayerLifeCycle {
        @Override
        public long getPosition(TVKAdvRichMediaWorker worker) {
            return PlayerWrapper.this.getCurrentPosition();
        }
    }

    
    public TVKTPPlayer tpPlayer;

    public RenderSurfaceCallback renderSurfaceCallback;

    /**
     * Components recycled in the finally block of releasePlayer.
     */
    public List<Recyclable> recyclables;

    /**
     * The user info's CDN HTTP headers go with the URL into the media source, or null when there
     * is no user info.
     */
    @Override
    public void openMediaPlayerByUrl(Context context, String url, String fileId, long startPosition, long skipEndPosition, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo) throws TVKPlayerWrapperException {
        openMediaPlayerByUrl3(context, url, fileId, startPosition, skipEndPosition, userInfo != null ? userInfo.getCdnHttpHeader() : null, userInfo, videoInfo);
    }

    /**
     * State 7 is set only after pause returns. An IllegalStateException is logged and the state
     * stays as it was.
     */
    private void pausePlayer() throws TVKPlayerWrapperException {
        try {
            this.tpPlayer.pause();
        } catch (IllegalStateException e) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʼ = this.playerState.copy();
            exception.commInfo.ʻ = "pause inner, tp player occur exception, " + e.getMessage();
            dispatchError(exception);
            return;
        }
        this.playerState.setState(7);
    }

    /**
     * Builds and prepares the player from the session. The player is reset, then parameters and
     * track sources are applied before the data source is set by source type: 1 uses the URL with
     * headers, 2 a direct URL, and 3 a backup URL with headers. After the effects and surface are
     * chosen, prepareAsync runs, and the wrapper moves to state 4 unless suspend state 101, 104 or
     * 106 is set.
     */
    private void playVideo() throws TVKPlayerWrapperException {
        TVKPlayerWrapperException exception;
        if (this.playerSession.getMediaSource() == null) {
            exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = this.playerState.copy();
            exception.commInfo.ʾ = 2;
            exception.commInfo.ʻ = "play video, but media source in playback info is null";
            exception.errInfo.ʻ = 200;
            exception.errInfo.ʼ = 111007;
            exception.errInfo.ʽ = 111007;
            dispatchError(exception);
        } else if (this.playerSession.getMediaSource().isValid()) {
            this.tpPlayer.reset();
            try {
                applyPlayerParams();
                applyTrackSettings();
                if (this.playerSession.getMediaSource().getSourceType() == 1) {
                    this.tpPlayer.setHeaders(this.playerSession.getMediaSource().getHeaders());
                    this.tpPlayer.setDataSource(this.playerSession.getMediaSource().getUrl());
                } else if (this.playerSession.getMediaSource().getSourceType() == 2) {
                    this.tpPlayer.setDataSource(this.playerSession.getMediaSource().getDirectUrl());
                } else if (this.playerSession.getMediaSource().getSourceType() == 3) {
                    this.tpPlayer.setHeaders(this.playerSession.getMediaSource().getHeaders());
                    this.tpPlayer.setDataSource(this.playerSession.getMediaSource().getBackupUrl());
                }
            } catch (IOException e) {
                exception = new TVKPlayerWrapperException();
                exception.commInfo.ʾ = 2;
                exception.commInfo.ʼ = this.playerState.copy();
                exception.commInfo.ʻ = "play video, set dataSource occur exception, " + e.getMessage();
                exception.errInfo.ʻ = 200;
                exception.errInfo.ʼ = 111007;
                exception.errInfo.ʽ = 111007;
                dispatchError(exception);
                return;
            }catch (NullPointerException e) {
                Logger2.error(this.logTag, "playVideoWithMediaSource NullPointerException");
                new DolbyReporter().reportDolbyError("800009", "hd");
                return;
            }
            updateHdr10Effect();
            updateSuperResolution();
            // For a VR source, an active VR control is stopped and removed, so the surface choice
            // below falls to Monet or the view.
            if ((this.playerSession.getVrType() != -1 || this.playerSession.isVrFlag() || this.playerSession.isVrSource()) && this.wrapperParam.vrControl() != null) {
                ((VrRenderControl) this.wrapperParam.vrControl()).stop();
                this.wrapperParam.vrControl(null);
            }
            // Surface priority is the VR control first, then the view surface when Monet has no
            // texture, then Monet's texture. A view surface that is not ready yet is left for
            // handleSurfaceCreated.
            if (this.wrapperParam.vrControl() != null) {
                this.tpPlayer.setSurface(((RenderSurface) this.wrapperParam.vrControl()).getSurface());
            } else if (this.monetProcess == null || this.monetProcess.ʻ() == null) {
                if (this.wrapperParam.renderSurface() != null && this.wrapperParam.renderSurface().isSurfaceReady()) {
                    this.tpPlayer.setSurface(this.wrapperParam.renderSurface().getSurface());
                }
            } else {
                this.tpPlayer.setSurface(new Surface((SurfaceTexture) this.monetProcess.ʻ()));
            }
            if (this.wrapperParam.renderSurface() != null) {
                this.wrapperParam.renderSurface().addCallback(this.renderSurfaceCallback);
            }
            try {
                this.tpPlayer.prepareAsync();
            } catch (IOException e2) {
                exception = new TVKPlayerWrapperException();
                exception.commInfo.ʾ = 2;
                exception.commInfo.ʼ = this.playerState.copy();
                exception.commInfo.ʻ = "play video, prepare tp player occur exception, " + e2.getMessage();
                exception.errInfo.ʻ = 200;
                exception.errInfo.ʼ = 111007;
                exception.errInfo.ʽ = 111007;
                dispatchError(exception);
                return;
            }
            // During a reopen (suspend state 102), listeners learn with phase 2 that the
            // player-side switch has started.
            if (this.playerState.isSuspendStateIn(102)) {
                notifySwitchDefinitionEvent(523, 2);
            }
            if (!this.playerState.isSuspendStateIn(101, 104, 106)) {
                this.playerState.setState(4);
                this.listeners.notifyPlayStart(this);
            }
        } else {
            exception = new TVKPlayerWrapperException();
            exception.commInfo.ʼ = this.playerState.copy();
            exception.commInfo.ʾ = 2;
            exception.commInfo.ʻ = "play video, but media source in playback info is invalid";
            exception.errInfo.ʻ = 200;
            exception.errInfo.ʼ = 111007;
            exception.errInfo.ʽ = 111007;
            dispatchError(exception);
        }
    }

    /**
     * The player is stopped, reset and released. The recyclables and the final state 12 are
     * handled in finally, so they run even if the player throws.
     */
    private void releasePlayer() throws TVKPlayerWrapperException {
        try {
            stopInner();
            this.tpPlayer.reset();
            this.tpPlayer.release();
        } catch (IllegalStateException e) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʼ = this.playerState.copy();
            exception.commInfo.ʻ = "release inner, tp player occur exception, " + e.getMessage();
            dispatchError(exception);
        } finally {
            for (Recyclable recycle2 : this.recyclables) {
                recycle2.recycle();
            }
            this.playerState.setState(12);
            this.playerState.setSuspendState(100);
        }
    }

    /**
     * The value for key 102 is chosen in this order. min_buffer_mode 1 uses buffer_pool_min_size.
     * Otherwise live play type 1 uses the QAGame size for live_type QAGame and the live size for
     * anything else. Other play types use the high sizes for play modes 4 and 5 and the average
     * sizes for the rest, each with a self-adaptive variant when self_adaptive is true. Example:
     * play type 2, mode 4, self_adaptive true gives buffer_pool_higSize_self_adaption.
     */
    private void applyOptionalParams() {
        int value = (this.wrapperParam.videoInfo() == null || 1 != FileUtils2.parseInt(this.wrapperParam.videoInfo().getConfigMapValue("min_buffer_mode", ""), 0)) ? (this.wrapperParam.videoInfo() == null || this.wrapperParam.videoInfo().getPlayType() != 1) ? (this.playerSession.getPlayMode() == 4 || this.playerSession.getPlayMode() == 5) ? (this.wrapperParam.videoInfo() == null || !this.wrapperParam.videoInfo().getConfigMapValue("self_adaptive", "false").equalsIgnoreCase("true")) ? ((Integer) PlayerConfig.buffer_pool_higSize.getValue()).intValue() : ((Integer) PlayerConfig.buffer_pool_higSize_self_adaption.getValue()).intValue() : (this.wrapperParam.videoInfo() == null || !this.wrapperParam.videoInfo().getConfigMapValue("self_adaptive", "false").equalsIgnoreCase("true")) ? ((Integer) PlayerConfig.buffer_pool_avgSize.getValue()).intValue() : ((Integer) PlayerConfig.buffer_pool_avgSize_self_adaption.getValue()).intValue() : "QAGame".equals(this.wrapperParam.videoInfo().getConfigMapValue("live_type", "")) ? ((Integer) PlayerConfig.buffer_pool_livestreaming_dati.getValue()).intValue() : ((Integer) PlayerConfig.buffer_pool_liveStreaming.getValue()).intValue() : ((Integer) PlayerConfig.buffer_pool_min_size.getValue()).intValue();
        TPOptionalParam buildLong = new TPOptionalParam().buildLong(102, (long) value);
        if (buildLong.getParamLong().value > 0) {
            this.tpPlayer.setPlayerOptionalParam(buildLong);
        }
        // Key 103 takes the live preload size for play type 1 and the VOD size otherwise, and is
        // sent only when above 0.
        value = (this.wrapperParam.videoInfo() == null || this.wrapperParam.videoInfo().getPlayType() != 1) ? ((Integer) PlayerConfig.preload_buffer_size_vod.getValue()).intValue() : ((Integer) PlayerConfig.preload_buffer_size_livestreaming.getValue()).intValue();
        if (value > 0) {
            buildLong = new TPOptionalParam().buildLong(103, (long) value);
            this.tpPlayer.setPlayerOptionalParam(buildLong);
        }
        // Accurate start is enabled only when the config allows it and the video is shorter than
        // duration_of_accurate_startpos.
        if (PlayerConfig.enable_accurate_startpos.getValue().booleanValue() && this.playerSession.getNetVideoInfo().getDuration() < ((long) ((Integer) PlayerConfig.duration_of_accurate_startpos.getValue()).intValue())) {
            buildLong = new TPOptionalParam().buildBoolean(101, ((Boolean) PlayerConfig.enable_accurate_startpos.getValue()).booleanValue());
            this.tpPlayer.setPlayerOptionalParam(buildLong);
        }
        // Init params stored by setPlayerOptionalParam are sent after keys 102, 103 and 101 and
        // before the feature flags below.
        if (this.wrapperParam.getInitOptionalParamList() != null) {
            for (TPOptionalParam buildLong2 : this.wrapperParam.getInitOptionalParamList()) {
                this.tpPlayer.setPlayerOptionalParam(buildLong2);
            }
        }
        if (((Boolean) PlayerConfig.reset_decoder_on_def_switch.getValue()).booleanValue()) {
            buildLong = new TPOptionalParam().buildBoolean(201, ((Boolean) PlayerConfig.reset_decoder_on_def_switch.getValue()).booleanValue());
            this.tpPlayer.setPlayerOptionalParam(buildLong);
        }
        if (((Boolean) PlayerConfig.is_use_neon_optimization.getValue()).booleanValue()) {
            buildLong = new TPOptionalParam().buildBoolean(115, ((Boolean) PlayerConfig.is_use_neon_optimization.getValue()).booleanValue());
            this.tpPlayer.setPlayerOptionalParam(buildLong);
        }
        if (((Boolean) PlayerConfig.enable_avsync_latency_compensation.getValue()).booleanValue()) {
            buildLong = new TPOptionalParam().buildBoolean(401, ((Boolean) PlayerConfig.enable_avsync_latency_compensation.getValue()).booleanValue());
            this.tpPlayer.setPlayerOptionalParam(buildLong);
        }
        // Key 409 is set to 2000 only for manufacturers in the configured white list.
        if (HardwareCapability.isInWhiteList(PlayerConfig.wifi_latency_manufacturer_white_list.getValue())) {
            buildLong = new TPOptionalParam().buildLong(409, 2000);
            this.tpPlayer.setPlayerOptionalParam(buildLong);
        }
        if (((Integer) PlayerConfig.least_buffer_size_for_seeking.getValue()).intValue() > 0) {
            buildLong = new TPOptionalParam().buildLong(104, (long) ((Integer) PlayerConfig.least_buffer_size_for_seeking.getValue()).intValue());
            this.tpPlayer.setPlayerOptionalParam(buildLong);
        }
        if (((Boolean) PlayerConfig.enable_set_mediacodec_operate_rate.getValue()).booleanValue()) {
            buildLong = new TPOptionalParam().buildBoolean(208, ((Boolean) PlayerConfig.enable_set_mediacodec_operate_rate.getValue()).booleanValue());
            this.tpPlayer.setPlayerOptionalParam(buildLong);
        }
    }

    private void applyTrackSettings() {
        addTrackSources();
    }

    /**
     * Sends the player choice (keys 202 and 203), the playback settings stored in wrapperParam and
     * the proxy switches to the new player. Key 205 is set to false for QAGame live, for live when
     * live_use_proxy is off, when a playback time is present, and when use_proxy is off. The start
     * time (100) and skip end (500) are built early but sent late, and applyOptionalParams runs
     * last.
     */
    private void applyPlayerParams() {
        int selectPlayer = PlayerSelector.selectPlayer(this.wrapperParam.videoInfo(), this.playerSession.getNetVideoInfo());
        int selectPlayerByType = PlayerSelector.selectPlayerByType(selectPlayer, this.wrapperParam.videoInfo(), this.playerSession.getNetVideoInfo());
        TPOptionalParam buildLong = new TPOptionalParam().buildLong(202, (long) selectPlayer);
        TPOptionalParam buildLong2 = new TPOptionalParam().buildLong(203, (long) selectPlayerByType);
        this.tpPlayer.setPlayerOptionalParam(buildLong);
        this.tpPlayer.setPlayerOptionalParam(buildLong2);
        PlayerWrapperUtil.PlayerDebugLogger.logPlayerConfig(selectPlayer, selectPlayerByType);
        TPOptionalParam buildLong3 = new TPOptionalParam().buildLong(100, this.playerSession.getStartTime());
        TPOptionalParam buildLong4 = new TPOptionalParam().buildLong(500, (long) this.wrapperParam.skipEndPosition());
        this.tpPlayer.setAudioGainRatio(this.wrapperParam.audioGainRatio());
        if (this.wrapperParam.isLoopback()) {
            this.tpPlayer.setLoopback(this.wrapperParam.isLoopback(), (long) this.wrapperParam.startPosition(), this.playerSession.getMediaInfo().getTotalDuration() - ((long) this.wrapperParam.skipEndPosition()));
        }
   
        this.tpPlayer.setOutputMute(this.wrapperParam.isOutputMute());
        this.tpPlayer.setPlaySpeedRatio(wrapperParam.speedRato());
        buildLong = new TPOptionalParam().buildQueueString(118, PlayerConstants.HLS_CUSTOM_TAGS);
        this.tpPlayer.setPlayerOptionalParam(buildLong);
        TPOptionalParam buildLong5;
        if (PlayerWrapperUtil.VideoInfoParams.isQaGameLive(this.wrapperParam.videoInfo())) {
            // For QAGame live, key 202 is sent again with the value 1, after the selected player
            // value.
            buildLong5 = new TPOptionalParam().buildLong(202, 1);
            TPOptionalParam buildBoolean = new TPOptionalParam().buildBoolean(205, false);
            this.tpPlayer.setPlayerOptionalParam(buildLong5);
            this.tpPlayer.setPlayerOptionalParam(buildBoolean);
        }
        if (!((Boolean) PlayerConfig.live_use_proxy.getValue()).booleanValue() && this.wrapperParam.videoInfo().getPlayType() == 1) {
            buildLong5 = new TPOptionalParam().buildBoolean(205, false);
            this.tpPlayer.setPlayerOptionalParam(buildLong5);
        }
        if (PlayerWrapperUtil.VideoInfoParams.hasPlayBackTime(this.wrapperParam.videoInfo())) {
            buildLong5 = new TPOptionalParam().buildBoolean(205, false);
            this.tpPlayer.setPlayerOptionalParam(buildLong5);
        }
        // Video capture mode sends format 37 under key 121, the same format captureImageInTime
        // requests, plus four other fixed values.
        if (this.wrapperParam.isVideoCaptureMode()) {
            buildLong5 = new TPOptionalParam().buildLong(121, 37);
            TPOptionalParam buildLong6 = new TPOptionalParam().buildLong(301, -1);
            TPOptionalParam buildLong7 = new TPOptionalParam().buildLong(300, -1);
            TPOptionalParam buildBoolean2 = new TPOptionalParam().buildBoolean(400, false);
            TPOptionalParam buildBoolean3 = new TPOptionalParam().buildBoolean(119, true);
            this.tpPlayer.setPlayerOptionalParam(buildLong5);
            this.tpPlayer.setPlayerOptionalParam(buildLong6);
            this.tpPlayer.setPlayerOptionalParam(buildLong7);
            this.tpPlayer.setPlayerOptionalParam(buildBoolean2);
            this.tpPlayer.setPlayerOptionalParam(buildBoolean3);
        }
        if (!((Boolean) PlayerConfig.use_proxy.getValue()).booleanValue()) {
            buildLong5 = new TPOptionalParam().buildBoolean(205, false);
            this.tpPlayer.setPlayerOptionalParam(buildLong5);
        }
        this.tpPlayer.setPlayerOptionalParam(buildLong3);
        this.tpPlayer.setPlayerOptionalParam(buildLong4);
        // The spsfrhdr extra param is parsed as an int, with 0 on failure, and reuses the
        // selectPlayer variable. A value of 100 or more, with the config flag on, sends key 122 =
        // true.
        selectPlayer = FileUtils2.parseInt(this.wrapperParam.videoInfo().getExtraRequestParamValue("spsfrhdr", String.valueOf(0)), 0);
        if (((Boolean) PlayerConfig.hdr_high_frame_rate_drop_enable.getValue()).booleanValue() && selectPlayer >= 100) {
            buildLong5 = new TPOptionalParam().buildBoolean(122, true);
            this.tpPlayer.setPlayerOptionalParam(buildLong5);
        }
        applyOptionalParams();
    }

    /**
     * The first pass registers external sources: the first subtitle URL as text/x-subrip, and each
     * audio track's play URL with its key id, both named after the track. An empty first URL or an
     * empty play URL is skipped.
     */
    private void addTrackSources() {
        Iterator it = this.playerSession.getTrackInfos().iterator();
        while (it.hasNext()) {
            TVKTrackInfo trackInfo = (TVKTrackInfo) it.next();
            String[] urls;
            SubtitleTrackInfoWrapper subtitleTrackInfoWrapper;
            if (trackInfo.trackType == 3) {
                subtitleTrackInfoWrapper = (SubtitleTrackInfoWrapper) trackInfo;
                List urlList = subtitleTrackInfoWrapper.subtitleInfo.getUrlList();
                if (!(urlList == null || urlList.isEmpty() || TextUtils.isEmpty((CharSequence) urlList.get(0)))) {
                    urls = new String[]{(String) urlList.get(0)};
                    this.tpPlayer.startKeyedDownload(urls, "text/x-subrip", subtitleTrackInfoWrapper.name);
                }
            } else if (trackInfo.trackType == 2) {
                AudioTrackInfoWrapper audioTrackInfoWrapper = (AudioTrackInfoWrapper) trackInfo;
                if (!TextUtils.isEmpty(audioTrackInfoWrapper.audioInfo.getAudioPlayUrl())) {
                    urls = new String[]{audioTrackInfoWrapper.audioInfo.getAudioPlayUrl()};
                    TPDownloadParamData tPDownloadParamData = new TPDownloadParamData();
                    tPDownloadParamData.setAudioTrackKeyId(audioTrackInfoWrapper.audioInfo.getKeyId());
                    this.tpPlayer.startDownload(urls, audioTrackInfoWrapper.name, tPDownloadParamData);
                }
            }
        }
        // The second pass re-applies the selection for selected subtitles and selected
        // non-original audio tracks. It runs after the first pass, so the sources it looks up by
        // name are already registered. Audio uses onlyAudio = true, so no 524 event is sent.
        Iterator it2 = this.playerSession.getTrackInfos().iterator();
        while (it2.hasNext()) {
            TVKTrackInfo trackInfo = (TVKTrackInfo) it2.next();
            if (trackInfo.isSelected && trackInfo.trackType == 3) {
                switchSubtitleTrack2(trackInfo);
            } else if (trackInfo.isSelected && trackInfo.trackType == 2 && !PlayerWrapperUtil.TrackUtils.isOriginalAudioTrack(trackInfo.name)) {
                switchAudioTrack(trackInfo, true);
            }
        }
    }

    // Static entry points that let nested helpers reach private members.
    public static void callSwitchDefinition(PlayerWrapper player, PlayerSession.MediaTrack track) {
        player.switchDefinition3(track);
    }

    public static void callSurfaceDestroyed(PlayerWrapper player, Object object) {
        player.onSurfaceDestroyed(object);
    }

    public static void callEmitEvent(PlayerWrapper player, int event) {
        player.emitEvent(event);
    }

    public static void callIgnoreEvent(PlayerWrapper player, int event) {
        player.ignoreEvent(event);
    }

    /**
     * Handles ʾ = 4 only when retry info is present. retryInfo.ʻ of 1 stores the error code and
     * retry count, sets suspend state 104 and runs state action 6. A value of 2 turns the error
     * into ʾ = 2 and dispatches it again, and other values are ignored.
     */
    private void handleError2(TVKPlayerWrapperException exception) {
        if (exception.commInfo.ʾ == 4 && exception.retryInfo != null) {
            PlayerWrapperUtil.PlayerDebugLogger.logPlayerException(exception);
            switch (exception.retryInfo.ʻ) {
                case 1:
                    this.playerSession.setErrorCode(exception.commInfo.ʽ);
                    this.playerSession.getRetryState().setRetryCount(exception.retryInfo.ʼ);
                    this.playerState.setSuspendState(104);
                    runStateAction(6);
                    return;
                case 2:
                    exception.commInfo.ʾ = 2;
                    dispatchError(exception);
                    return;
                default:
                    return;
            }
        }
    }

    private void handleMediaTrack(PlayerSession.MediaTrack track) {
        openMediaTrack(track);
    }

    /**
     * 处理播放器错误
     */
    private void handleSourceError(int errorType, int error) {
        // RenderContext.decideRetryAction picks the outcome. Actions 2 to 6 build a retry with ʾ =
        // 4, retryInfo.ʻ 1 and the session config, and differ only in the setting passed to
        // retryInfo.ʼ. Action 6 passes a lower definition, and when none exists the error becomes
        // ʾ = 2 instead. Action 1 and unknown actions stop playback and report.
        int action = RenderContext.decideRetryAction(errorType, error, wrapperParam, playbackInfo);
        TVKPlayerWrapperException wrapperException;
        switch (action) {
            case 1:
                wrapperException = new TVKPlayerWrapperException();
                wrapperException.commInfo.ʾ = 2;
                wrapperException.commInfo.ʻ = PlayerDebugLogger.getPlayerErrorMessage(errorType, error);
                wrapperException.commInfo.ʽ = mediaPlayer.getCurrentPositionMs();
                wrapperException.commInfo.ʼ = playerState.getCurrentState();
                wrapperException.errInfo.ʻ = 200;
                wrapperException.errInfo.ʼ = errorType;
                wrapperException.errInfo.ʽ = error;
                break;

            case 2:
                wrapperException = new TVKPlayerWrapperException();
                wrapperException.commInfo.ʾ = 4;
                wrapperException.commInfo.ʻ = PlayerDebugLogger.getPlayerErrorMessage(errorType, error);
                wrapperException.commInfo.ʽ = mediaPlayer.getCurrentPositionMs();
                wrapperException.commInfo.ʼ = playerState.getCurrentState();
                wrapperException.errInfo.ʻ = 200;
                wrapperException.errInfo.ʼ = errorType;
                wrapperException.errInfo.ʽ = error;
                wrapperException.retryInfo.ʻ = 1;
                wrapperException.retryInfo.ʼ.ʻ(playbackInfo.getConfig());
                wrapperException.retryInfo.ʼ.ʼ(false);
                break;

            case 3:
                wrapperException = new TVKPlayerWrapperException();
                wrapperException.commInfo.ʾ = 4;
                wrapperException.commInfo.ʻ = PlayerDebugLogger.getPlayerErrorMessage(errorType, error);
                wrapperException.commInfo.ʽ = mediaPlayer.getCurrentPositionMs();
                wrapperException.commInfo.ʼ = playerState.getCurrentState();
                wrapperException.errInfo.ʻ = 200;
                wrapperException.errInfo.ʼ = errorType;
                wrapperException.errInfo.ʽ = error;
                wrapperException.retryInfo.ʻ = 1;
                wrapperException.retryInfo.ʼ.ʻ(playbackInfo.getConfig());
                wrapperException.retryInfo.ʼ.ʻ(false);
                break;

            case 6:
                String rDefinition = RenderContext.getDecreasedDefinition(wrapperParam, playbackInfo);
                wrapperException = new TVKPlayerWrapperException();
                wrapperException.commInfo.ʾ = 4;
                wrapperException.commInfo.ʻ = PlayerDebugLogger.getPlayerErrorMessage(errorType, error);
                wrapperException.commInfo.ʽ = mediaPlayer.getCurrentPositionMs();
                wrapperException.commInfo.ʼ = playerState.getCurrentState();
                wrapperException.errInfo.ʻ = 200;
                wrapperException.errInfo.ʼ = errorType;
                wrapperException.errInfo.ʽ = error;
                wrapperException.retryInfo.ʻ = 1;
                wrapperException.retryInfo.ʼ.ʻ(playbackInfo.getConfig());
                wrapperException.retryInfo.ʼ.ʼ(rDefinition);
                if (rDefinition == null) {
                    wrapperException.commInfo.ʾ = 2;
                }

                break;

            case 5:
                wrapperException = new TVKPlayerWrapperException();
                wrapperException.commInfo.ʾ = 4;
                wrapperException.commInfo.ʻ = PlayerDebugLogger.getPlayerErrorMessage(errorType, error);
                wrapperException.commInfo.ʽ = mediaPlayer.getCurrentPositionMs();
                wrapperException.commInfo.ʼ = playerState.getCurrentState();
                wrapperException.errInfo.ʻ = 200;
                wrapperException.errInfo.ʼ = errorType;
                wrapperException.errInfo.ʽ = error;
                wrapperException.retryInfo.ʻ = 1;
                wrapperException.retryInfo.ʼ.ʻ(playbackInfo.getConfig());
                wrapperException.retryInfo.ʼ.ʽ(false);
                break;

            case 4:
                int retryCount = RenderContext.computeDrmRetryCap(wrapperParam, playbackInfo);
                wrapperException = new TVKPlayerWrapperException();
                wrapperException.commInfo.ʾ = 4;
                wrapperException.commInfo.ʻ = PlayerDebugLogger.getPlayerErrorMessage(errorType, error);
                wrapperException.commInfo.ʽ = mediaPlayer.getCurrentPositionMs();
                wrapperException.commInfo.ʼ = playerState.getCurrentState();
                wrapperException.errInfo.ʻ = 200;
                wrapperException.errInfo.ʼ = errorType;
                wrapperException.errInfo.ʽ = error;
                wrapperException.retryInfo.ʻ = 1;
                wrapperException.retryInfo.ʼ.ʻ(playbackInfo.getConfig());
                wrapperException.retryInfo.ʼ.ʻ(retryCount);
                break;

            default:
                wrapperException = new TVKPlayerWrapperException();
                wrapperException.commInfo.ʾ = 2;
                wrapperException.commInfo.ʻ = PlayerDebugLogger.getPlayerErrorMessage(errorType, error);
                wrapperException.commInfo.ʽ = mediaPlayer.getCurrentPositionMs();
                wrapperException.commInfo.ʼ = playerState.getCurrentState();
                wrapperException.errInfo.ʻ = 200;
                wrapperException.errInfo.ʼ = errorType;
                wrapperException.errInfo.ʽ = error;
                break;
        }

        dispatchError(wrapperException);
    }

    /**
     * data carries the task id. Ids 9999 and 9998 only refresh the audio or subtitle name from the
     * player's track info. For any other id, a trackId of 1000 leads to the handlers built on
     * playerSwitchSuccess, and any other trackId leads to those built on playerSwitchFailed.
     */
    private void onTrackSelected(final long trackId, final Object data) {
        long taskId = (Long) data;

        if (taskId == 9999) {
            String audioTrackName = TrackUtils.getInternalAudioTrackName(mediaPlayer.getTrackInfo());
            playbackInfo.setAudioTrackName(audioTrackName);
            return;
        }

        if (taskId == 9998) {
            String subtitleTrackName = TrackUtils.getSelectedSubtitleTrackName(mediaPlayer.getTrackInfo());
            playbackInfo.setSubtitleTrackName(subtitleTrackName);
            return;
        }

        SwitchModelWrapper.SwitchResult switchResult = modeControl.getTaskResult(taskId);
        // 未找到对应的切换任务
        if (switchResult.resultCode == 2) {
            TVKPlayerWrapperException wrapperException = new TVKPlayerWrapperException();
            wrapperException.commInfo.ʼ = playerState.getCurrentState();
            wrapperException.commInfo.ʾ = 1;
            wrapperException.commInfo.ʿ = 0;
            wrapperException.commInfo.ʻ = "player select track success , but no task retrieved";

            dispatchError(wrapperException);
            return;
        }

        // 按切换类型（1 音轨，2 字幕）及 trackId 是否为 1000 分发
        if (trackId == 1000L && switchResult.switchType == 1) {
            onAudioTrackSwitched(taskId);
            return;
        }

        if (trackId != 1000L && switchResult.switchType == 1) {
            switchAudioTrack(taskId);
            return;
        }

        if (trackId == 1000L && switchResult.switchType == 2) {
            onSubtitleTrackSwitched(taskId);
            return;
        }

        if (trackId != 1000L && switchResult.switchType == 2) {
            switchSubtitleTrack(taskId, trackId);
        }
    }

    /**
     * The crop is always kept in the session, so getMonetProcess can apply it when Monet is
     * created later. A running Monet gets it now unless HardwareCapability.isSupported.
     */
    private void onVideoCropChanged(TPPlayerMsg.TPVideoCropInfo pCropInfo) {
        if (monetProcess != null && !HardwareCapability.isSupported()) {
            String blackList = TVKMediaPlayerConfig.PlayerConfig.crop_black_list.getValue();
            monetProcess.ʻ(pCropInfo.width,
                    pCropInfo.height,
                    pCropInfo.cropLeft,
                    pCropInfo.cropRight,
                    pCropInfo.cropTop,
                    pCropInfo.cropBottom,
                    blackList);
        }

        playbackInfo.setCropInfo(pCropInfo);
    }

    /**
     * Failed audio switch. Results 0 and 2 return to suspend state 100, while result 3, for an
     * older task, leaves the suspend state as it is.
     */
    private void switchAudioTrack(long taskId) {
        SwitchModelWrapper.SwitchResult rst = modeControl.playerSwitchFailed(1, taskId);
        if (rst.resultCode == 0) {
            TVKPlayerWrapperException wrapperException = new TVKPlayerWrapperException();
            wrapperException.commInfo.ʾ = 1;
            wrapperException.commInfo.ʻ = "switch audio track model : switch failed";
            wrapperException.commInfo.ʼ = playerState.getCurrentState();
            dispatchError(wrapperException);
            playerState.setSuspendState(100);
        } else if (rst.resultCode == 2) {
            TVKPlayerWrapperException wrapperException = new TVKPlayerWrapperException();
            wrapperException.commInfo.ʾ = 1;
            wrapperException.commInfo.ʻ = "switch audio track model : switch failed,non_existent_task";
            wrapperException.commInfo.ʼ = playerState.getCurrentState();

            dispatchError(wrapperException);
            playerState.setSuspendState(100);
        } else if (rst.resultCode == 3) {
            TVKPlayerWrapperException wrapperException = new TVKPlayerWrapperException();
            wrapperException.commInfo.ʾ = 1;
            wrapperException.commInfo.ʻ = "switch audio track model : switch failed,not_latest_task";
            wrapperException.commInfo.ʼ = playerState.getCurrentState();
            dispatchError(wrapperException);
        }
    }

    /**
     * Failed subtitle switch. For the latest task (result 0), listeners get event 129 with the
     * track id and the target name before the logged error; results 2 and 3 are only logged.
     */
    private void switchSubtitleTrack(long taskId, long selectTrackId) {
        SwitchModelWrapper.SwitchResult rst = modeControl.playerSwitchFailed(2, taskId);
        if (rst.resultCode == 0) {
            eventDispatcher.notifyInfo(this, 129, selectTrackId, 0L, rst.target.getTrackName());
            // 切换失败
            TVKPlayerWrapperException wrapperException = new TVKPlayerWrapperException();
            wrapperException.commInfo.ʾ = 1;
            wrapperException.commInfo.ʻ = "switch subtitle track model : switch failed";
            wrapperException.commInfo.ʼ = playerState.getCurrentState();
            dispatchError(wrapperException);
        } else if (rst.resultCode == 2) {
            TVKPlayerWrapperException wrapperException = new TVKPlayerWrapperException();
            wrapperException.commInfo.ʾ = 1;
            wrapperException.commInfo.ʻ = "switch subtitle track model : switch failed,non_existent_task";
            wrapperException.commInfo.ʼ = playerState.getCurrentState();
            dispatchError(wrapperException);
        } else if (rst.resultCode == 3) {
            TVKPlayerWrapperException wrapperException = new TVKPlayerWrapperException();
            wrapperException.commInfo.ʾ = 1;
            wrapperException.commInfo.ʻ = "switch subtitle track model : switch failed,not_latest_task";
            wrapperException.commInfo.ʼ = playerState.getCurrentState();
            dispatchError(wrapperException);
        }
    }

    /**
     * 错误上报，并按错误类型分发错误
     */
    private void reportErrorCode(int errorCode, PlayerSession.MediaTrack info, int cgiTime, int drmTime, String reportKey, String reportParam) {
        // The report and event 521 with reportKey go out first, whatever the code. Codes 0, 2, 4,
        // 5, 6, 8, 9 and 16 stop playback and report. Codes 3 and 7 are only logged, and 3 also
        // sets suspend state 100. Code 1 checks the definition task and escalates only for the
        // latest task. Other codes stop after the report.
        PlayerData.VideoInfoHolder videoInfoHolder = new PlayerData.VideoInfoHolder();
        videoInfoHolder.reportKey = reportKey;
        eventDispatcher.notifyInfo(this, 521, 0L, 0L, videoInfoHolder);

        infoReporter.reportVodRequest(playerState, "", reportKey);

        TVKPlayerWrapperException wrapperException;

        switch (errorCode) {
            case 0:
                wrapperException = new TVKPlayerWrapperException();
                wrapperException.commInfo.ʾ = 2;
                wrapperException.commInfo.ʻ = PlayerDebugLogger.getCgiErrorMessage(errorCode, cgiTime, drmTime, reportKey, reportParam);
                wrapperException.commInfo.ʼ = playerState.getCurrentState();
                wrapperException.errInfo.ʻ = cgiTime;
                wrapperException.errInfo.ʼ = drmTime;
                wrapperException.errInfo.ʽ = drmTime;
                dispatchError(wrapperException);
                break;

            case 1:
                // 按切换任务的结果处理
                SwitchModelWrapper.SwitchResult taskResult = modeControl.videoInfoFailed(0, info.getTrackId());
                if (taskResult.resultCode == 2) {
                    wrapperException = new TVKPlayerWrapperException();
                    wrapperException.commInfo.ʾ = 1;
                    wrapperException.commInfo.ʻ = PlayerDebugLogger.getCgiErrorMessage(errorCode, cgiTime, drmTime, reportKey, reportParam);
                    wrapperException.commInfo.ʼ = playerState.getCurrentState();
                    dispatchError(wrapperException);
                } else if (taskResult.resultCode == 3) {
                    wrapperException = new TVKPlayerWrapperException();
                    wrapperException.commInfo.ʾ = 1;
                    wrapperException.commInfo.ʻ = PlayerDebugLogger.getCgiErrorMessage(errorCode, cgiTime, drmTime, reportKey, reportParam);
                    wrapperException.commInfo.ʼ = playerState.getCurrentState();
                    dispatchError(wrapperException);
                } else if (taskResult.resultCode == 0) {
                    playerState.setSuspendState(100);
                    wrapperException = new TVKPlayerWrapperException();
                    wrapperException.commInfo.ʾ = 2;
                    wrapperException.commInfo.ʻ = PlayerDebugLogger.getCgiErrorMessage(errorCode, cgiTime, drmTime, reportKey, reportParam);
                    wrapperException.commInfo.ʼ = playerState.getCurrentState();
                    wrapperException.errInfo.ʻ = cgiTime;
                    wrapperException.errInfo.ʼ = drmTime;
                    wrapperException.errInfo.ʽ = drmTime;
                    dispatchError(wrapperException);
                }

                break;

            case 2:
                wrapperException = new TVKPlayerWrapperException();
                wrapperException.commInfo.ʾ = 2;
                wrapperException.commInfo.ʻ = PlayerDebugLogger.getCgiErrorMessage(errorCode, cgiTime, drmTime, reportKey, reportParam);
                wrapperException.commInfo.ʼ = playerState.getCurrentState();
                wrapperException.errInfo.ʻ = cgiTime;
                wrapperException.errInfo.ʼ = drmTime;
                wrapperException.errInfo.ʽ = drmTime;
                dispatchError(wrapperException);
                break;

            case 3:
                wrapperException = new TVKPlayerWrapperException();
                wrapperException.commInfo.ʾ = 1;
                wrapperException.commInfo.ʻ = PlayerDebugLogger.getCgiErrorMessage(errorCode, cgiTime, drmTime, reportKey, reportParam);
                wrapperException.commInfo.ʼ = playerState.getCurrentState();
                dispatchError(wrapperException);
                playerState.setSuspendState(100);
                break;

            case 4:
                wrapperException = new TVKPlayerWrapperException();
                wrapperException.commInfo.ʾ = 2;
                wrapperException.commInfo.ʻ = PlayerDebugLogger.getCgiErrorMessage(errorCode, cgiTime, drmTime, reportKey, reportParam);
                wrapperException.commInfo.ʼ = playerState.getCurrentState();
                wrapperException.errInfo.ʻ = cgiTime;
                wrapperException.errInfo.ʼ = drmTime;
                wrapperException.errInfo.ʽ = drmTime;
                dispatchError(wrapperException);
                break;

            case 5:
                wrapperException = new TVKPlayerWrapperException();
                wrapperException.commInfo.ʾ = 2;
                wrapperException.commInfo.ʻ = PlayerDebugLogger.getCgiErrorMessage(errorCode, cgiTime, drmTime, reportKey, reportParam);
                wrapperException.commInfo.ʼ = playerState.getCurrentState();
                wrapperException.errInfo.ʻ = cgiTime;
                wrapperException.errInfo.ʼ = drmTime;
                wrapperException.errInfo.ʽ = drmTime;
                dispatchError(wrapperException);
                break;

            case 6:
                wrapperException = new TVKPlayerWrapperException();
                wrapperException.commInfo.ʾ = 2;
                wrapperException.commInfo.ʻ = PlayerDebugLogger.getCgiErrorMessage(errorCode, cgiTime, drmTime, reportKey, reportParam);
                wrapperException.commInfo.ʼ = playerState.getCurrentState();
                wrapperException.errInfo.ʻ = cgiTime;
                wrapperException.errInfo.ʼ = drmTime;
                wrapperException.errInfo.ʽ = drmTime;
                dispatchError(wrapperException);
                break;

            case 7:
                wrapperException = new TVKPlayerWrapperException();
                wrapperException.commInfo.ʾ = 1;
                wrapperException.commInfo.ʻ = PlayerDebugLogger.getCgiErrorMessage(errorCode, cgiTime, drmTime, reportKey, reportParam);
                wrapperException.commInfo.ʼ = playerState.getCurrentState();
                wrapperException.errInfo.ʻ = cgiTime;
                wrapperException.errInfo.ʽ = drmTime;
                dispatchError(wrapperException);
                break;

            case 8:
                wrapperException = new TVKPlayerWrapperException();
                wrapperException.commInfo.ʾ = 2;
                wrapperException.commInfo.ʻ = PlayerDebugLogger.getCgiErrorMessage(errorCode, cgiTime, drmTime, reportKey, reportParam);
                wrapperException.commInfo.ʼ = playerState.getCurrentState();
                wrapperException.errInfo.ʻ = cgiTime;
                wrapperException.errInfo.ʼ = drmTime;
                wrapperException.errInfo.ʽ = drmTime;
                dispatchError(wrapperException);
                break;

            case 9:
                wrapperException = new TVKPlayerWrapperException();
                wrapperException.commInfo.ʾ = 2;
                wrapperException.commInfo.ʻ = PlayerDebugLogger.getCgiErrorMessage(errorCode, cgiTime, drmTime, reportKey, reportParam);
                wrapperException.commInfo.ʼ = playerState.getCurrentState();
                wrapperException.errInfo.ʻ = cgiTime;
                wrapperException.errInfo.ʼ = drmTime;
                wrapperException.errInfo.ʽ = drmTime;
                dispatchError(wrapperException);
                break;

            case 16:
                wrapperException = new TVKPlayerWrapperException();
                wrapperException.commInfo.ʾ = 2;
                wrapperException.commInfo.ʻ = PlayerDebugLogger.getCgiErrorMessage(errorCode, cgiTime, drmTime, reportKey, reportParam);
                wrapperException.commInfo.ʼ = playerState.getCurrentState();
                wrapperException.errInfo.ʻ = cgiTime;
                wrapperException.errInfo.ʼ = drmTime;
                wrapperException.errInfo.ʽ = drmTime;
                dispatchError(wrapperException);
                break;

            default:
                break;
        }
    }

    /**
     * Falls back to an online request. The extra params are added, the config mode follows the
     * network type, play mode 3 and play type 2 are set, state action 16 runs, and event 209 is
     * sent.
     */
    private void applyRequestParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            wrapperParam.videoInfo().addExtraRequestParamsMap(entry.getKey(), entry.getValue());
        }

        playbackInfo.getConfig().setMode(playbackInfo.getNetType());
        playbackInfo.getConfig().setPlayMode(3);

        wrapperParam.videoInfo().setPlayType(2);
        runStateAction(16);
        eventDispatcher.notifyInfo(this, 209, 0L, 0L, null);
    }

    /**
     * Same forwarding as RenderSurfaceCallback.
     */
    public class SurfaceCallback implements RenderSurface.RenderCallback {
        public SurfaceCallback() {
        }

        @Override
        public void onSurfaceCreated(Object obj) {
            handleSurfaceCreated(obj);
        }

        @Override
        public void onSurfaceDestroy(Object obj) {
            onSurfaceDestroyed(obj);
        }

        @Override
        public void onSurfaceChanged(Object obj, int i, int i2) {
            handleSurfaceChanged(obj, i, i2);
        }
    }

    /**
     * Event 518 goes out first. A VR control gets the player's output and the render surface as
     * its listener; without VR and without Monet, the player draws straight into the new surface.
     * Extra state 1001 is cleared when playing or paused, Monet receives the surface, and the VR
     * control is told last.
     */
    private void handleSurfaceCreated(Object obj) {
        if (checkCallbackState(110, "onSurfaceCreated")) {
            return;
        }
        PlayerWrapperListeners playerWrapperListeners = this.eventDispatcher;
        if (playerWrapperListeners != null) {
            playerWrapperListeners.notifyEvent(this, 518, 0L, 0L, null);
        }
        PlayerDebugLogger.logPlayerCallback(110);
        if (this.wrapperParam.vrControl() != null && this.mediaPlayer != null) {
            this.mediaPlayer.setSurface(((RenderSurface) this.wrapperParam.vrControl()).getSurface());
            ((VrControl) this.wrapperParam.vrControl()).setListener(this.wrapperParam.renderSurface());
        } else if (this.monetProcess == null && this.mediaPlayer != null && this.wrapperParam.renderSurface() != null) {
            this.mediaPlayer.setSurface(this.wrapperParam.renderSurface().getSurface());
        }
        if (this.playerState.isCurrentStateIn(7, 6) && this.playerState.hasExtraState(1001)) {
            this.playerState.removeExtraState(1001);
        }
        if (this.monetProcess != null && this.wrapperParam.renderSurface() != null) {
            this.monetProcess.ʻ(this.wrapperParam.renderSurface().getSurface());
        }
        if (this.wrapperParam.vrControl() != null) {
            ((RenderSurface.RenderCallback) this.wrapperParam.vrControl()).onSurfaceCreated(obj);
        }
    }

    /**
     * Besides the event and the ad size, the player's surface is set again from the Surface or
     * SurfaceHolder only when set_display_mul_times_surfacechange is on.
     */
    private void handleSurfaceChanged(Object obj, int i, int i2) {
        if (checkCallbackState(111, "onSurfaceChanged")) {
            return;
        }
        PlayerDebugLogger.logPlayerCallback(111);
        this.eventDispatcher.notifySurfaceChanged(this, i, i2);
        this.adsManager.setViewWidthAndHeight(i, i2);
        if (this.wrapperParam.vrControl() != null) {
            ((RenderSurface.RenderCallback) this.wrapperParam.vrControl()).onSurfaceChanged(obj, i, i2);
        }
        if (this.mediaPlayer != null
                && TVKMediaPlayerConfig.PlayerConfig.set_display_mul_times_surfacechange.getValue().booleanValue()) {
            if (obj instanceof Surface) {
                this.mediaPlayer.setSurface((Surface) obj);
            } else if (obj instanceof SurfaceHolder) {
                this.mediaPlayer.setSurface(((SurfaceHolder) obj).getSurface());
            }
        }
    }

    /**
     * Gives the ad worker the wrapper's current position through getCurrentPosition.
     */
    public class PositionListener implements RichMediaWorker.InnerListener {
        public PositionListener() {
        }

        @Override
        public long getPosition(RichMediaWorker richMediaWorker) {
            return PlayerWrapper.this.getCurrentPosition();
        }
    }

    /**
     * Callback shape for player info: a code, two extras and an object.
     */
    public interface PlayerInfoCallback {
        void onPlayerInfo(int what, long arg1, long arg2, Object extra);
    }

    /**
     * Both download progress branches clamp the result to 0..100. Example: playable 29000 ms of a
     * 60000 duration gives (29000 + 1000) / 60000 = 50, and 3000000 of 12000000 bytes gives 25.
     * Without a duration, a byte share outside 0..100 is logged and not stored. Every info,
     * progress or not, is passed on to listeners.
     */
    private void handlePlayerInfo(int i, long j, long j2, Object obj) {
        if (obj instanceof TPPlayerMsg.TPDownLoadProgressInfo) {
            TPPlayerMsg.TPDownLoadProgressInfo tPDownLoadProgressInfo = (TPPlayerMsg.TPDownLoadProgressInfo) obj;
            this.playbackInfo.setDownloadSpeed(tPDownLoadProgressInfo.downloadSpeedKBps);
            if (getDuration() > 0) {
                // Progress comes from the downloaded bytes when known, else from the playable duration.
                float f;
                float f2;
                if (tPDownLoadProgressInfo.currentDownloadSize <= 0 || tPDownLoadProgressInfo.totalFileSize <= 0) {
                    f = (tPDownLoadProgressInfo.playableDurationMS + 1000) * 1.0f;
                    f2 = (float) getDuration();
                } else {
                    f = 1.0f * ((float) tPDownLoadProgressInfo.currentDownloadSize);
                    f2 = (float) tPDownLoadProgressInfo.totalFileSize;
                }
                int i2 = (int) (f / f2 * 100.0f);
                if (i2 <= 0) {
                    i2 = 0;
                }
                if (i2 >= 100) {
                    i2 = 100;
                }
                this.playbackInfo.setDownloadProgress(i2);
            } else if (tPDownLoadProgressInfo.totalFileSize > 0) {
                int i4 = (int) (((((float) tPDownLoadProgressInfo.currentDownloadSize) * 1.0f) / ((float) tPDownLoadProgressInfo.totalFileSize)) * 100.0f);
                if (i4 >= 0 && i4 <= 100) {
                    this.playbackInfo.setDownloadProgress(i4);
                } else {
                    Logger2.warn(this.logTag, "file dowload progress is invalid:" + i4);
                }
            }
            // Progress is raised to at least the played share. Example: 20 percent of a 60000
            // duration covers 12000, so at position 30000 it becomes 50. getDuration and
            // getCurrentPosition run their own state checks here.
            if (getDuration() > 0 && (this.playbackInfo.getDownloadProgress() / 100.0f) * ((float) getDuration()) < ((float) getCurrentPosition())) {
                this.playbackInfo.setDownloadProgress((int) (((((float) getCurrentPosition()) * 1.0f) / ((float) getDuration())) * 100.0f));
            }
        }
        this.eventDispatcher.notifyEvent(this, i, j, j2, obj);
    }

    /**
     * Player callbacks. Each runs checkCallbackState first, except the two capture results.
     */
    public class PlayerEventListener implements VideoPlayerListeners.CombinedListener {
        public PlayerEventListener() {
        }

        /**
         * Net video info readiness passes through callback check 109 before it reaches the
         * listeners.
         */
        public void onVideoInfoReady(TVKNetVideoInfo tVKNetVideoInfo) {
            if (checkCallbackState(109, "onVideoCGIED")) {
                return;
            }
            PlayerDebugLogger.logPlayerCallback(109);
            getReportState(PlayerWrapper.this).notifyVideoInfoReady(PlayerWrapper.this, tVKNetVideoInfo);
        }

        /**
         * Only the first data plane, the source size, the rotation and the pts are passed on.
         */
        @Override
        public void onVideoFrame(VideoPlayer videoPlayer, TPVideoFrameBuffer tPVideoFrameBuffer) {
            if (checkCallbackState(107, "onVideoFrameOut")) {
                return;
            }
            getReportState(PlayerWrapper.this).notifyVideoFrame(tPVideoFrameBuffer.data[0], tPVideoFrameBuffer.srcWidth, tPVideoFrameBuffer.srcHeight, tPVideoFrameBuffer.rotation, 0, tPVideoFrameBuffer.ptsMs);
        }

        /**
         * Audio frames are checked against the callback state but are not forwarded.
         */
        @Override
        public void onAudioFrame(VideoPlayer videoPlayer, TPAudioFrameBuffer tPAudioFrameBuffer) {
            if (checkCallbackState(107, "onAudioFrameOut")) {
                return;
            }
        }

        /**
         * The suspend states map to operations started elsewhere in this class: 102 a reopen, 105
         * a live seek, 104 a retry and 106 a refresh. After the check, a stored seek position
         * above 0 is applied and cleared. Track names, media info, size, loopback and render sizes
         * are refreshed, event 530 carries the player address, and handleStateTransition decides
         * the state.
         */
        @Override
        public void onPrepared(VideoPlayer videoPlayer) {
            // The callback check is skipped while a suspended operation is pending.
            if (!(getStateMachine(PlayerWrapper.this).isSuspendStateIn(102) || getStateMachine(PlayerWrapper.this).isSuspendStateIn(105)
                    || getStateMachine(PlayerWrapper.this).isSuspendStateIn(104) || getStateMachine(PlayerWrapper.this).isSuspendStateIn(106))
                    && checkCallbackState(101, "onPrepared")) {
                return;
            }
            PlayerDebugLogger.logPlayerCallback(101);
            if (getPlayerModel(PlayerWrapper.this).getSeekPosition() > 0) {
                seekTo((int) getPlayerModel(PlayerWrapper.this).getSeekPosition(), getPlayerModel(PlayerWrapper.this).getSeekMode());
                getPlayerModel(PlayerWrapper.this).setSeekPosition(0L);
                getPlayerModel(PlayerWrapper.this).setSeekMode(0);
            }
            String internalAudioTrackName = PlayerWrapperUtil.getInternalAudioTrackName(getMediaPlayer(PlayerWrapper.this).getTrackInfo());
            String selectedAudioTrackName = PlayerWrapperUtil.getSelectedAudioTrackName(getMediaPlayer(PlayerWrapper.this).getTrackInfo());
            String propertyString = videoPlayer.getPropertyString(TPPropertyID.STRING_MEDIA_INFO);
            if (propertyString != null) {
                getPlayerModel(PlayerWrapper.this).getMediaTrack().setMediaInfo(propertyString);
            }
            getPlayerModel(PlayerWrapper.this).getMediaTrack().setVideoWidth(videoPlayer.getVideoWidth());
            getPlayerModel(PlayerWrapper.this).getMediaTrack().setVideoHeight(videoPlayer.getVideoHeight());
            getPlayerModel(PlayerWrapper.this).getMediaTrack().setAudioTrackName(internalAudioTrackName);
            getPlayerModel(PlayerWrapper.this).setSubtitleTrackName(selectedAudioTrackName);
            PlayerWrapperUtil.updatePlaybackPosition(getPlayerModel(PlayerWrapper.this), videoPlayer.getDurationMs());
            PlayerDebugLogger.logMediaInfo(getPlayerModel(PlayerWrapper.this).getMediaTrack());
            if (getWrapperParam(PlayerWrapper.this).isLoopback()) {
                getMediaPlayer(PlayerWrapper.this).setLoopback(getWrapperParam(PlayerWrapper.this).isLoopback(), getWrapperParam(PlayerWrapper.this).startPosition(), getPlayerModel(PlayerWrapper.this).getMediaTrack().getDurationMs() - getWrapperParam(PlayerWrapper.this).skipEndPosition());
            }
            if (getWrapperParam(PlayerWrapper.this).renderSurface() != null) {
                getWrapperParam(PlayerWrapper.this).renderSurface().setFixedSize(getPlayerModel(PlayerWrapper.this).getMediaTrack().getWidth(), getPlayerModel(PlayerWrapper.this).getMediaTrack().getHeight());
            }
            if (getWrapperParam(PlayerWrapper.this).vrControl() != null) {
                ((RenderSurface) getWrapperParam(PlayerWrapper.this).vrControl()).setFixedSize(getPlayerModel(PlayerWrapper.this).getMediaTrack().getWidth(), getPlayerModel(PlayerWrapper.this).getMediaTrack().getHeight());
            }
            if (getMonetProcess(PlayerWrapper.this) != null) {
                getMonetProcess(PlayerWrapper.this).ʻ(getPlayerModel(PlayerWrapper.this).getMediaTrack().getWidth(), getPlayerModel(PlayerWrapper.this).getMediaTrack().getHeight());
            }
            Logger2.debug(getTag(PlayerWrapper.this), "LONG_PLAYER_ADDRESS=====");
            long j = PlayerWrapper.this.getPropertyLong(TPPropertyID.LONG_PLAYER_ADDRESS);
            Logger2.debug(getTag(PlayerWrapper.this), "LONG_PLAYER_ADDRESS2=====");
            getReportState(PlayerWrapper.this).notifyEvent(PlayerWrapper.this, 530, 0L, 0L, Long.valueOf(j));
            handleStateTransition();
        }

        /**
         * Maps the suspend state to the result of preparing. Most cases move to state 5 with
         * suspend 100 and notify ready. A retry or refresh that was already at state 5 or 6 starts
         * playback again, and a refresh also sends event 529.
         */
        private void handleStateTransition() {
            if (getStateMachine(PlayerWrapper.this).isSuspendStateIn(104, 106) && getStateMachine(PlayerWrapper.this).isStateBefore(5)) {
                getStateMachine(PlayerWrapper.this).setState(5);
                getStateMachine(PlayerWrapper.this).setSuspendState(100);
                getReportState(PlayerWrapper.this).notifyReady(PlayerWrapper.this);
                return;
            }
            if (getStateMachine(PlayerWrapper.this).isSuspendStateIn(106) && getStateMachine(PlayerWrapper.this).isStateBefore(5)) {
                getStateMachine(PlayerWrapper.this).setState(5);
                getStateMachine(PlayerWrapper.this).setSuspendState(100);
                getReportState(PlayerWrapper.this).notifyReady(PlayerWrapper.this);
                getReportState(PlayerWrapper.this).notifyEvent(PlayerWrapper.this, 529, 0L, 0L, null);
                return;
            }
            if (getStateMachine(PlayerWrapper.this).isSuspendStateIn(102)) {
                getStateMachine(PlayerWrapper.this).setState(5);
                getStateMachine(PlayerWrapper.this).setSuspendState(100);
                applyPendingAction(111, 2);
                getReportState(PlayerWrapper.this).notifyReady(PlayerWrapper.this);
            }
            if (getStateMachine(PlayerWrapper.this).isSuspendStateIn(105)) {
                getStateMachine(PlayerWrapper.this).setState(5);
                getStateMachine(PlayerWrapper.this).setSuspendState(100);
                getReportState(PlayerWrapper.this).notifyReady(PlayerWrapper.this);
                return;
            }
            if (getStateMachine(PlayerWrapper.this).isSuspendStateIn(100, 101, 103)) {
                getStateMachine(PlayerWrapper.this).setState(5);
                getStateMachine(PlayerWrapper.this).setSuspendState(100);
                getReportState(PlayerWrapper.this).notifyReady(PlayerWrapper.this);
                return;
            }
            if (getStateMachine(PlayerWrapper.this).isSuspendStateIn(104) && (getStateMachine(PlayerWrapper.this).isCurrentStateIn(5) || getStateMachine(PlayerWrapper.this).isCurrentStateIn(6))) {
                getStateMachine(PlayerWrapper.this).setSuspendState(100);
                startPlayback(PlayerWrapper.this);
                return;
            }
            if (getStateMachine(PlayerWrapper.this).isSuspendStateIn(106) && (getStateMachine(PlayerWrapper.this).isCurrentStateIn(5) || getStateMachine(PlayerWrapper.this).isCurrentStateIn(6))) {
                getStateMachine(PlayerWrapper.this).setSuspendState(100);
                startPlayback(PlayerWrapper.this);
                getReportState(PlayerWrapper.this).notifyEvent(PlayerWrapper.this, 529, 0L, 0L, null);
            }
        }

        /**
         * Info passes callback check 103 and then goes to handlePlayerInfo, which updates download
         * progress before forwarding.
         */
        @Override
        public void onInfo(VideoPlayer videoPlayer, int i, long j, long j2, Object obj) {
            if (checkCallbackState(103, "onInfo")) {
                return;
            }
            handlePlayerInfo(i, j, j2, obj);
        }

        /**
         * Pending switches are dropped and the player is reset before state 8. A completion past
         * the preview limit becomes a 111012 error, which handleError turns into a retry request
         * instead of a completion notice.
         */
        @Override
        public void onCompletion(VideoPlayer videoPlayer) {
            if (checkCallbackState(102, "onCompletion")) {
                return;
            }
            getEventStateHolder(PlayerWrapper.this).clearSwitchers(new int[]{0, 1, 2});
            getMediaPlayer(PlayerWrapper.this).reset();
            getStateMachine(PlayerWrapper.this).setSuspendState(100);
            getStateMachine(PlayerWrapper.this).setState(8);
            if (getPlayerModel(PlayerWrapper.this).isPreviewTimeout()) {
                TVKPlayerWrapperException tVKPlayerWrapperException = new TVKPlayerWrapperException();
                tVKPlayerWrapperException.commInfo.ʼ = getStateMachine(PlayerWrapper.this).copy();
                tVKPlayerWrapperException.commInfo.ʾ = 2;
                tVKPlayerWrapperException.errInfo.ʼ = 111012;
                tVKPlayerWrapperException.errInfo.ʽ = 111012;
                tVKPlayerWrapperException.errInfo.ʻ = 200;
                tVKPlayerWrapperException.commInfo.ʻ = "player completion [preview permission timeout] error";
                handleError(tVKPlayerWrapperException);
                return;
            }
            PlayerDebugLogger.logPlayerCallback(102);
            getReportState(PlayerWrapper.this).notifyCompletion(PlayerWrapper.this);
        }

        /**
         * Seek completion passes callback check 105 before listeners are told.
         */
        @Override
        public void onSeekComplete(VideoPlayer videoPlayer) {
            if (checkCallbackState(105, "onSeekComplete")) {
                return;
            }
            PlayerDebugLogger.logPlayerCallback(105);
            getReportState(PlayerWrapper.this).notifySeekComplete(PlayerWrapper.this);
        }

        /**
         * The new size goes to the listeners, the ad worker, the session's media track, the render
         * surface, a VR control and Monet.
         */
        @Override
        public void onVideoSizeChanged(VideoPlayer videoPlayer, long j, long j2) {
            if (checkCallbackState(106, "onVideoSizeChanged")) {
                return;
            }
            PlayerDebugLogger.logPlayerCallback(106);
            getReportState(PlayerWrapper.this).notifyVideoSize(PlayerWrapper.this, (int) j, (int) j2);
            getRichMediaProcess3(PlayerWrapper.this).setVideoWidthAndHeight((int) j, (int) j2);
            getPlayerModel(PlayerWrapper.this).getMediaTrack().setVideoWidth(videoPlayer.getVideoWidth());
            getPlayerModel(PlayerWrapper.this).getMediaTrack().setVideoHeight(videoPlayer.getVideoHeight());
            if (getWrapperParam(PlayerWrapper.this).renderSurface() != null) {
                getWrapperParam(PlayerWrapper.this).renderSurface().setFixedSize(getPlayerModel(PlayerWrapper.this).getMediaTrack().getWidth(), getPlayerModel(PlayerWrapper.this).getMediaTrack().getHeight());
            }
            if (getWrapperParam(PlayerWrapper.this).vrControl() != null) {
                ((RenderSurface) getWrapperParam(PlayerWrapper.this).vrControl()).setFixedSize(getPlayerModel(PlayerWrapper.this).getMediaTrack().getWidth(), getPlayerModel(PlayerWrapper.this).getMediaTrack().getHeight());
            }
            if (getMonetProcess(PlayerWrapper.this) != null) {
                getMonetProcess(PlayerWrapper.this).ʻ((int) j, (int) j2);
            }
        }

        /**
         * Subtitle data passes callback check 107 and goes to the listeners unchanged.
         */
        @Override
        public void onSubtitleData(VideoPlayer videoPlayer, TPSubtitleData tPSubtitleData) {
            if (checkCallbackState(107, "onSubtitleData")) {
                return;
            }
            getReportState(PlayerWrapper.this).onSubtitleData(tPSubtitleData);
        }

        /**
         * Player errors go to handleSourceError, which chooses between a retry and a stop.
         */
        @Override
        public void onError(VideoPlayer videoPlayer, int i, int i2, long j, long j2) {
            if (checkCallbackState(104, "onError")) {
                return;
            }
            PlayerDebugLogger.logPlayerCallback(104);
            handleSourceError(i, i2);
        }

        /**
         * Capture results skip the callback state check and go straight to the listeners.
         */
        @Override
        public void onCaptureVideoFailed(int i) {
            Logger2.debug(getTag(PlayerWrapper.this), "video onCaptureVideoFailed！");
            getReportState(PlayerWrapper.this).notifyCaptureFailed(PlayerWrapper.this, 0, i);
        }

        /**
         * The bitmap's own width and height are reported with it.
         */
        @Override
        public void onCaptureVideoSuccess(Bitmap bitmap) {
            Logger2.debug(getTag(PlayerWrapper.this), "video onCaptureVideoSuccess");
            getReportState(PlayerWrapper.this).notifyCaptureSuccess(PlayerWrapper.this, 0, bitmap.getWidth(), bitmap.getHeight(), bitmap);
        }
    }

    /**
     * Keeps 1, 2 and 3 and maps any other value to 0.
     */
    private int mapStateCode(int i) {
        if (i != 1) {
            if (i != 2) {
                return i != 3 ? 0 : 3;
            }
            return 2;
        }
        return 1;
    }

    /**
     * Takes an event and does nothing with it; callIgnoreEvent reaches it.
     */
    private void ignoreEvent(int i) {
    }

    /**
     * Receives the results of the video info requests and moves the player on.
     */
    public class VideoInfoListener implements ActionHandler.VideoInfoCallback {
        public VideoInfoListener() {}

        /**
         * With is_def_list_empty on, an empty definition list is an error. The info is applied
         * before the pre-play check, which produces a 111012 retry request. Flow 0 also updates
         * the DRM type, flow 4 and unknown flows do nothing, and VOD handles flow 16 but not 7.
         */
        @Override
        public void onVodInfoSuccess(int flowId, PlayerSession.MediaTrack track, final TVKVideoInfo tvkVideoInfo) {

            if (checkCallbackState(PlayerWrapper.this, 108, "VodInfoSuccess")) {
                return;
            }

            // the config requires a definition list, but the received one is empty
            if (TVKMediaPlayerConfig.PlayerConfig.is_def_list_empty.getValue().booleanValue() && tvkVideoInfo instanceof TVKVideoInfo
                    && (tvkVideoInfo.getDefinitionList() == null || tvkVideoInfo.getDefinitionList().size() <= 0)) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.ʼ = getStateMachine(PlayerWrapper.this).copy();
                exception.commInfo.ʾ = 2;
                exception.errInfo.ʼ = 101;
                exception.errInfo.ʽ = PlayerErrorCodes.DEFINITION_LIST_EMPTY;
                exception.errInfo.ʻ = 200;
                exception.commInfo.ʻ = "player [preview permission timeout] error";
                handleError(PlayerWrapper.this, exception);
                return;
            }

            // apply the received video info
            applyVideoInfo(PlayerWrapper.this, flowId, tvkVideoInfo);

            // preview is not permitted: report an error
            if (MediaSourceBuilder.isPrePlayRequired(getWrapperParam(PlayerWrapper.this).videoInfo(), getPlayerModel(PlayerWrapper.this).getNetVideoInfo())) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.ʼ = getStateMachine(PlayerWrapper.this).copy();
                exception.commInfo.ʾ = 2;
                exception.errInfo.ʼ = 111012;
                exception.errInfo.ʽ = 111012;
                exception.errInfo.ʻ = 200;
                exception.commInfo.ʻ = "player [preview permission timeout] error";
                handleError(PlayerWrapper.this, exception);
                return;
            }

            switch (flowId) {
                case 0:
                    MediaSourceBuilder.updateDrmType(getTag(PlayerWrapper.this), tvkVideoInfo, getPlayerModel(PlayerWrapper.this));
                    runPrimaryAction(PlayerWrapper.this);
                    break;

                case 1:
                    dispatchCommand(PlayerWrapper.this, track);
                    break;

                case 2:
                    runSecondaryAction(PlayerWrapper.this);
                    break;

                case 3:
                    handlePlayerEvent(PlayerWrapper.this, track);
                    break;

                case 4:
                    break;

                case 6:
                    runTertiaryAction(PlayerWrapper.this);
                    break;

                case 8:
                    runQuaternaryAction(PlayerWrapper.this);
                    break;

                case 16:
                    runQuinaryAction(PlayerWrapper.this);
                    break;

                case 9:
                    runSenaryAction(PlayerWrapper.this);
                    break;

                default:
                    break;
            }
        }

        /**
         * Internal error 1401025 is passed to ignoreEvent instead of being reported.
         */
        @Override
        public void onVodInfoFailed(int flowId, PlayerSession.MediaTrack track, String errorMessage, int businessErrorCode,
                              int internalErrorCode, String TVErrInfo) {
            if (checkCallbackState(PlayerWrapper.this, 108, "VodInfoFailed")) {
                return;
            }

            // this error code is not reported as a failure
            if (internalErrorCode == 1401025) {
                ignoreEvent(PlayerWrapper.this, flowId);
                return;
            }

            PlayerLog.error(getTag(PlayerWrapper.this), "CGI : vod video info request failed");
            reportErrorCode(PlayerWrapper.this, flowId, track, businessErrorCode, internalErrorCode,
                    errorMessage, TVErrInfo);
        }

        /**
         * Live variant, with no definition-list check and no DRM update; it handles flow 7 but not
         * 16.
         */
        @Override
        public void onLiveInfoSuccess(int flowId, PlayerSession.MediaTrack track, TVKLiveVideoInfo tvkLiveVideoInfo) {
            if (checkCallbackState(PlayerWrapper.this, 108, "LiveInfoSuccess")) {
                return;
            }

            PlayerLog.info(getTag(PlayerWrapper.this), "live video info request success");
            applyVideoInfo(PlayerWrapper.this, flowId, tvkLiveVideoInfo);

            // preview is not permitted: report an error
            if (MediaSourceBuilder.isPrePlayRequired(getWrapperParam(PlayerWrapper.this).videoInfo(), getPlayerModel(PlayerWrapper.this).getNetVideoInfo())) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.ʼ = getStateMachine(PlayerWrapper.this).copy();
                exception.commInfo.ʾ = 2;
                exception.errInfo.ʼ = 111012;
                exception.errInfo.ʽ = 111012;
                exception.errInfo.ʻ = 200;
                exception.commInfo.ʻ = "player [preview permission timeout] error";
                handleError(PlayerWrapper.this, exception);
                return;
            }

            switch (flowId) {
                case 0:
                    runPrimaryAction(PlayerWrapper.this);
                    break;

                case 1:
                    dispatchCommand(PlayerWrapper.this, track);
                    break;

                case 2:
                    runSecondaryAction(PlayerWrapper.this);
                    break;

                case 3:
                    handlePlayerEvent(PlayerWrapper.this, track);
                    break;

                case 4:
                    break;

                case 6:
                    runTertiaryAction(PlayerWrapper.this);
                    break;

                case 7:
                    runSeptenaryAction(PlayerWrapper.this);
                    break;

                case 8:
                    runQuaternaryAction(PlayerWrapper.this);
                    break;

                case 9:
                    runSenaryAction(PlayerWrapper.this);
                    break;

                default:
                    break;
            }
        }

        /**
         * Live failures are reported with business code 104 and the info's sub error type.
         */
        @Override
        public void onLiveInfoFailed(int flowId, PlayerSession.MediaTrack track, TVKLiveVideoInfo tvkLiveVideoInfo) {
            if (checkCallbackState(PlayerWrapper.this, 108, "LiveInfoFailed")) {
                return;
            }
            PlayerLog.error(getTag(PlayerWrapper.this), "video info request failed");
            reportErrorCode(PlayerWrapper.this, flowId, track, 104, tvkLiveVideoInfo.getSubErrType(),
                    tvkLiveVideoInfo.getErrInfo(), tvkLiveVideoInfo.ˆˆ());
        }

        /**
         * Only flow 5 is accepted. The URL and duration become the media source, the pre-play flag
         * is updated, state 3 is set, and the net video info goes to the listener.
         */
        @Override
        public void onHighRailInfoSuccess(int flowId, PlayerSession.MediaTrack videoItem, String url, long duration) {
            if (flowId != 5) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.ʼ = getStateMachine(PlayerWrapper.this).copy();
                exception.commInfo.ʾ = 1;
                exception.commInfo.ʻ = "high rail info success, but req type not high rail";
                PlayerWrapper.handleError(PlayerWrapper.this, exception);
                return;
            }
            PlayerData.VideoInfoHolder holder = new PlayerData.VideoInfoHolder();
            holder.netVideoInfo = getPlayerModel(PlayerWrapper.this).getNetVideoInfo();
            getReportState(PlayerWrapper.this).notifyEvent(PlayerWrapper.this, 521, 0L, 0L, holder);
            // report
            getReportManager(PlayerWrapper.this).setNetVideoInfo(getPlayerModel(PlayerWrapper.this).getNetVideoInfo());
            getReportManager(PlayerWrapper.this).report(
                    getStateMachine(PlayerWrapper.this), "", null);
            getWrapperParam(PlayerWrapper.this).mediaSource(new MediaSource(url, duration, new HashMap<>()));
            MediaSourceBuilder.updatePrePlayFlag(getPlayerModel(PlayerWrapper.this), getWrapperParam(PlayerWrapper.this));
            getStateMachine(PlayerWrapper.this).updateState(3);
            // callback
            getEventListener(PlayerWrapper.this).onNetVideoInfo(getPlayerModel(PlayerWrapper.this).getNetVideoInfo());
        }

        /**
         * Flow 5 failures are reported like other info failures; any other flow is logged as an ʾ
         * = 1 error.
         */
        @Override
        public void onHighRailInfoFailed(int flowId, PlayerSession.MediaTrack videoItem, int errorCode, int businessCode) {
            if (flowId != 5) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.ʼ = getStateMachine(PlayerWrapper.this).copy();
                exception.commInfo.ʾ = 1;
                exception.commInfo.ʻ = "high rail info failed, but req type not high rail";
                PlayerWrapper.handleError(PlayerWrapper.this, exception);
                return;
            }
            reportErrorCode(PlayerWrapper.this, flowId, videoItem, errorCode, businessCode, "", "");
        }
    }
}
