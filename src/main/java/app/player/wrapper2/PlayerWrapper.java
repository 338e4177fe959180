package app.player.wrapper2;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import app.player.wrapper.PlayerPropertyAccess;
import app.player.tvk.core.tools.log.Logger2;
import app.player.tvk.core.wrapper.impl.util.InfoReporter;
import app.player.wrapper2.MediaSourceBuilder;
import app.player.wrapper2.PlayerDebugLogger;
import app.player.tvk.core.wrapper.impl.util.Validator;
import app.player.wrapper2.VideoInfoParams;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperException;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperParam;

// Public playback control and query methods: each checks the player state and then forwards
// the call to the playback info, the media player or the listeners.
public class PlayerWrapper implements CommentListCallback, PlayerPropertyAccess, ContextLogger {
    public String logTag = "TVKPlayer[TVKPlayerWrapper]";
    public PlayerListeners listeners;
    public PlayerState playerState;
    public PlaybackInfo playbackInfo;
    public TVKPlayerWrapperParam wrapperParam;
    public PlayerActionHandler actionHandler;
    public PlayerModeControl modeControl;
    public MediaPlayerProxy mediaPlayer;
    public PlayerEventListener eventListener;
    public InfoReporter infoReporter;

    @Override
    public String getStreamDumpInfo() {
        // Each public call first checks the current state against its own action code. On failure
        // it dispatches an error carrying the player state and returns a default value.
        if (this.isStateInvalid(24)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "getStreamDumpInfo, error state";
            this.dispatchError(pwe);
            // Unlike the other getters, this one returns null on a bad state.
            return null;
        }
        return this.playbackInfo.getMediaInfo().getDumpInfo();
    }

    @Override
    public TVKTrackInfo[] getTrackInfo() {
        if (this.isStateInvalid(36)) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "addTrackInfo, error state";
            this.dispatchError(pwe);
            // An empty array, not null, is returned on a bad state, so callers can iterate without
            // a null check.
            return new TVKTrackInfo[0];
        }
        TVKTrackInfo[] trackInfos = this.playbackInfo.getTrackList().toArray(new TVKTrackInfo[]{});
        return trackInfos == null ? new TVKTrackInfo[0] : trackInfos;
    }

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
        // This is true only when the current state is 7.
        return this.playerState.isCurrentStateIn(new int[] {
                7
        });
    }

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
        // This is true only when the current state is 6.
        return this.playerState.isCurrentStateIn(new int[] {
                6
        });
    }

    @Override
    public void logContext(LogContext loggerContext) {
        // The tag joins the prefix, life id and task id with the fixed wrapper name.
        this.logTag = LogContext.formatTag(
                loggerContext.getTagPrefix(),
                loggerContext.getLifeId(),
                loggerContext.getTaskId(),
                "TVKPlayerWrapper"
        );
        // The new log context must be stored in the params before the calls below. Each of them
        // reads it back from the params, so every component gets the same tag context.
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
        // Parameters are validated only after the state check. A failed call of either kind
        // dispatches an error and leaves the wrapper params untouched.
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
        // The debug action is recorded only after both the state check and validation have passed.
        PlayerDebugLogger.runApiAction(2);
        this.wrapperParam.userInfo(userInfo);
        this.wrapperParam.videoInfo(videoInfo);
        this.wrapperParam.definition(definition);
        this.wrapperParam.startPosition(startPosition);
        this.wrapperParam.skipEndPosition(skipEndPosition);
        // Only the application context is kept, so the wrapper does not hold the caller's context
        // beyond this call.
        this.wrapperParam.context(context.getApplicationContext());
        MediaSource2 mediaSource = new MediaSource2(videoInfo);
        this.wrapperParam.mediaSource(mediaSource);
        // The reset comes before the start position and request parameters are written. Reversing
        // the order would let the reset discard them.
        this.playbackInfo.reset();
        this.playbackInfo.setStartPosition(this.wrapperParam.startPosition());
        PlayerDebugLogger.dumpParams("api : openMediaPlayer", this.wrapperParam);
        this.infoReporter.buildReportInfo(userInfo, videoInfo);
        this.playbackInfo.getRequestParams().setRequestType(-1);
        this.playbackInfo.getRequestParams().setFlowId(this.wrapperParam.flowId());
        this.playbackInfo.getRequestParams().setDefinition(this.wrapperParam.definition());
        this.playbackInfo.getRequestParams().setStreamFormat(
                VideoInfoParams.getVodStreamFormat(this.wrapperParam.videoInfo())
        );
        this.playbackInfo.getRequestParams().setTrackParam(
                VideoInfoParams.getTrackParam(this.wrapperParam.videoInfo())
        );
        // The state is set to 2 only after the state action has been started with everything above
        // in place.
        this.runStateAction(0);
        this.playerState.setState(2);
    }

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
        // Empty user and video info objects stand in for the caller's, so the report builder and
        // later readers get non-null values.
        this.wrapperParam.userInfo(new TVKUserInfo());
        this.wrapperParam.videoInfo(new TVKPlayerVideoInfo());
        this.wrapperParam.startPosition(startPosition);
        this.wrapperParam.skipEndPosition(skipEndPosition);
        this.wrapperParam.context(context.getApplicationContext());
        MediaSource2 mediaSource = new MediaSource2(pfd);
        this.wrapperParam.mediaSource(mediaSource);
        this.playbackInfo.reset();
        this.playbackInfo.setStartPosition(this.wrapperParam.startPosition());
        // A file descriptor source skips the request setup used for the video-info path. The media
        // source is built at once and the state jumps to 3, not 2.
        MediaSourceBuilder.buildMediaSource(this.playbackInfo, this.wrapperParam);
        this.infoReporter.buildReportInfo(
                this.wrapperParam.userInfo(),
                this.wrapperParam.videoInfo()
        );
        this.playerState.setState(3);
        // There is no net video info for a descriptor source, so listeners are told the info is
        // ready with null.
        this.eventListener.onVideoInfoReady((TVKNetVideoInfo)null);
    }

    @Override
    public void openMediaPlayerByUrl(Context context, String url, String cKey, long startPosition, long skipEndPosition) throws TVKPlayerWrapperException {
        // The URL overload forwards to the full form with null for the two trailing arguments.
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
        // The debug action is recorded only for calls that pass the state check.
        PlayerDebugLogger.runApiAction(8);
        this.pausePlayer();
    }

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
        // This call is checked as action 33 and then starts the video.
        PlayerDebugLogger.runApiAction(33);
        this.playVideo();
    }

    @Override
    public void refreshPlayer() {
        // This runs in any state: there is no state check. Event 528 is sent before the player
        // stops, then an error is dispatched after the stop.
        this.listeners.dispatchEvent(this, 528, 0L, 0L, null);
        this.stopInner();
        TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
        pwe.commInfo.ʼ = this.playerState.copy();
        pwe.commInfo.ʾ = 5;
        pwe.commInfo.ʻ = "api call refreshPlayer";
        this.dispatchError(pwe);
    }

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
        // A position of 0 is rejected as an error and no seek is made.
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
        // Before state 5 the seek target and its mode are also stored in the playback info. The
        // seek call below is still made either way.
        if (this.playerState.isStateBefore(5)) {
            this.playbackInfo.setSeekPosition((long) position);
            this.playbackInfo.setSeekMode(0);
        }
        PlayerDebugLogger.runApiAction(14);
        this.seekTo5(position, 0);
    }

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
            // Mode 3 here differs from the mode 0 used by seekTo. The mode is stored together with
            // the position so both stay consistent.
            this.playbackInfo.setSeekMode(3);
        }
        PlayerDebugLogger.runApiAction(14);
        this.seekTo5(position, 3);
    }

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
        // No seek is performed in any state. A call that passes the state check still ends in an
        // error dispatch.
        TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
        pwe.commInfo.ʼ = this.playerState.copy();
        pwe.commInfo.ʾ = 3;
        pwe.commInfo.ʻ = "seekToAccuratePosFast, unsupported api now";

        this.dispatchError(pwe);
    }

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
        // The index is checked against the snapshot taken just above. Negative values and values
        // at or past its length are rejected without changing any selection.
        if (index >= trackInfos.length || index < 0) {
            TVKPlayerWrapperException pwe = new TVKPlayerWrapperException();
            pwe.commInfo.ʼ = this.playerState.copy();
            pwe.commInfo.ʾ = 1;
            pwe.commInfo.ʻ = "selectTrack, index out of range.";

            this.dispatchError(pwe);
            return;
        }

        PlayerDebugLogger.runApiAction(37);

        // Selecting a track that is already selected is only logged. The debug action above has
        // already run by then.
        if (trackInfos[index].isSelected) {
            Logger2.warn(this.logTag, "the media track has been selected.");
            return;
        }

        // A track of type 3 or 2 is exclusive within its type. Every selected track of that type
        // is cleared before the new one is marked, so at most one stays selected. The array holds
        // the same objects as the list, so the flag set through the array is seen in the list.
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

        // The gain is recorded in the wrapper params as well as passed to the media player.
        this.wrapperParam.audioGainRatio(gain);
        this.mediaPlayer.setAudioGainRatio(gain);
    }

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
        // The flag is stored in the params, and isLoopBack reads it back from there.
        this.wrapperParam.loopback(loopBack);
        // The loop ends at duration minus the skip-end position. For example, duration 120000 with
        // skip-end 10000 loops from the start position to 110000.
        this.mediaPlayer.setLoopback(
                loopBack,
                this.wrapperParam.startPosition(),
                this.playbackInfo.getMediaInfo().getDuration() - this.wrapperParam.skipEndPosition()
        );
    }
}
