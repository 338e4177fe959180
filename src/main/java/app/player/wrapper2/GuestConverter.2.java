package app.player.wrapper2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;

import com.tencent.monet.TPMonetPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperException;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperParam;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig.PlayerConfig;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

import app.player.render.RenderSurface;
import app.player.tools.DolbyReporter;
import app.player.tools.FileUtils2;
import app.player.tools.Logger2;
import app.player.wrapper.AudioTrackInfoWrapper;
import app.player.wrapper.PlayerPropertyAccess;
import app.player.wrapper.SubtitleTrackInfoWrapper;
import app.player.wrapper2.device.HardwareCapability;
import app.vr.render.VrRenderControl;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Drives a TVKTPPlayer from the session and wrapper params: picks the source and surface, pushes
 * optional params and tracks, and turns player exceptions into dispatched wrapper errors.
 */
public class GuestConverter 
    implements CommentListCallback, PlayerPropertyAccess, ContextLogger{
    
    public TVKTPPlayer tpPlayer;
    public PlayerState playerState;
    public PlayerSession playerSession;
    public RenderSurfaceCallback renderSurfaceCallback;
    public PlayerWrapperListeners listeners;
    public TPMonetPlayerProcess monetProcess;
    public TVKPlayerWrapperParam wrapperParam;
    /**
     * Recycled on every release, including a failed one.
     */
    public List<Recyclable> recyclables;
    public String logTag = "TVKPlayer[TVKPlayerWrapper]";

    @Override
    public void openMediaPlayerByUrl(Context context, String url, String fileId, long startPosition, long skipEndPosition, TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo) throws TVKPlayerWrapperException {
        // A null userInfo passes null CDN headers instead of failing.
        openMediaPlayerByUrl3(context, url, fileId, startPosition, skipEndPosition, userInfo != null ? userInfo.getCdnHttpHeader() : null, userInfo, videoInfo);
    }

    private void pausePlayer() throws TVKPlayerWrapperException {
        try {
            this.tpPlayer.pause();
        } catch (IllegalStateException e) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            // On failure the error is dispatched and the method returns normally, without moving
            // to state 7.
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʼ = this.playerState.copy();
            exception.commInfo.ʻ = "pause inner, tp player occur exception, " + e.getMessage();
            dispatchError(exception);
            return;
        }
        this.playerState.setState(7);
    }

    private void playVideo() throws TVKPlayerWrapperException {
        TVKPlayerWrapperException exception;
        // A null source and an invalid source dispatch the same codes and differ only in the
        // message.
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
            // Reset comes before any param, track or source call, so everything below is applied
            // to the player after it is cleared, not before.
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
            // A VR session drops any existing VR control, so the branch below only keeps a VR
            // surface for non-VR sessions.
            if ((this.playerSession.getVrType() != -1 || this.playerSession.isVrFlag() || this.playerSession.isVrSource()) && this.wrapperParam.vrControl() != null) {
                ((VrRenderControl) this.wrapperParam.vrControl()).stop();
                this.wrapperParam.vrControl(null);
            }
            // Surface priority is the VR control, then the monet texture, then the render surface;
            // if the render surface is missing or not ready, prepare runs with no surface set.
            if (this.wrapperParam.vrControl() != null) {
                this.tpPlayer.setSurface(((RenderSurface) this.wrapperParam.vrControl()).getSurface());
            } else if (this.monetProcess == null || this.monetProcess.ʻ() == null) {
                if (this.wrapperParam.renderSurface() != null && this.wrapperParam.renderSurface().isSurfaceReady()) {
                    this.tpPlayer.setSurface(this.wrapperParam.renderSurface().getSurface());
                }
            } else {
                this.tpPlayer.setSurface(new Surface((SurfaceTexture) this.monetProcess.ʻ()));
            }
            // The callback is registered whichever surface was chosen, so a later render-surface
            // change still reaches this player.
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
            // Both checks read the suspend state after prepareAsync has been issued; suspend
            // states 101, 104 and 106 leave the state and listeners untouched.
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
            // Runs even when stop or release throws, so every recyclable is recycled and the state
            // is set to 12 with suspend 100 on both success and failure.
            for (Recyclable recycle2 : this.recyclables) {
                recycle2.recycle();
            }
            this.playerState.setState(12);
            this.playerState.setSuspendState(100);
        }
    }

    private void applyOptionalParams() {
        // The nested choice resolves in this order: min_buffer_mode parsing to 1 wins outright;
        // otherwise play type 1 uses the live pools (QAGame live_type picks the dati pool);
        // otherwise play modes 4 and 5 use the high pools, and anything else uses the average
        // pools, each with a self_adaptive "true" variant. A null videoInfo always falls through
        // to the high or average pools.
        int value = (this.wrapperParam.videoInfo() == null || 1 != FileUtils2.parseInt(this.wrapperParam.videoInfo().getConfigMapValue("min_buffer_mode", ""), 0)) ? (this.wrapperParam.videoInfo() == null || this.wrapperParam.videoInfo().getPlayType() != 1) ? (this.playerSession.getPlayMode() == 4 || this.playerSession.getPlayMode() == 5) ? (this.wrapperParam.videoInfo() == null || !this.wrapperParam.videoInfo().getConfigMapValue("self_adaptive", "false").equalsIgnoreCase("true")) ? ((Integer) PlayerConfig.buffer_pool_higSize.getValue()).intValue() : ((Integer) PlayerConfig.buffer_pool_higSize_self_adaption.getValue()).intValue() : (this.wrapperParam.videoInfo() == null || !this.wrapperParam.videoInfo().getConfigMapValue("self_adaptive", "false").equalsIgnoreCase("true")) ? ((Integer) PlayerConfig.buffer_pool_avgSize.getValue()).intValue() : ((Integer) PlayerConfig.buffer_pool_avgSize_self_adaption.getValue()).intValue() : "QAGame".equals(this.wrapperParam.videoInfo().getConfigMapValue("live_type", "")) ? ((Integer) PlayerConfig.buffer_pool_livestreaming_dati.getValue()).intValue() : ((Integer) PlayerConfig.buffer_pool_liveStreaming.getValue()).intValue() : ((Integer) PlayerConfig.buffer_pool_min_size.getValue()).intValue();
        TPOptionalParam buildLong = new TPOptionalParam().buildLong(102, (long) value);
        // Param 102 is sent only for a positive pool size, so a zero or negative config leaves the
        // player's own default.
        if (buildLong.getParamLong().value > 0) {
            this.tpPlayer.setPlayerOptionalParam(buildLong);
        }
        value = (this.wrapperParam.videoInfo() == null || this.wrapperParam.videoInfo().getPlayType() != 1) ? ((Integer) PlayerConfig.preload_buffer_size_vod.getValue()).intValue() : ((Integer) PlayerConfig.preload_buffer_size_livestreaming.getValue()).intValue();
        if (value > 0) {
            buildLong = new TPOptionalParam().buildLong(103, (long) value);
            this.tpPlayer.setPlayerOptionalParam(buildLong);
        }
        // Accurate start position is requested only when enabled and the duration is below the
        // configured threshold.
        if (PlayerConfig.enable_accurate_startpos.getValue().booleanValue() && this.playerSession.getNetVideoInfo().getDuration() < ((long) ((Integer) PlayerConfig.duration_of_accurate_startpos.getValue()).intValue())) {
            buildLong = new TPOptionalParam().buildBoolean(101, ((Boolean) PlayerConfig.enable_accurate_startpos.getValue()).booleanValue());
            this.tpPlayer.setPlayerOptionalParam(buildLong);
        }
        // Caller-supplied params go after the config-derived buffer, preload and start-position
        // params.
        if (this.wrapperParam.getInitOptionalParamList() != null) {
            for (TPOptionalParam buildLong2 : this.wrapperParam.getInitOptionalParamList()) {
                this.tpPlayer.setPlayerOptionalParam(buildLong2);
            }
        }
        // Each of these flags is sent only when its config is true, so a false config sends
        // nothing rather than an explicit false.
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
        // The fixed value 2000 is sent only for devices matched by the manufacturer white list.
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

    private void applyPlayerParams() {
        int selectPlayer = PlayerSelector.selectPlayer(this.wrapperParam.videoInfo(), this.playerSession.getNetVideoInfo());
        int selectPlayerByType = PlayerSelector.selectPlayerByType(selectPlayer, this.wrapperParam.videoInfo(), this.playerSession.getNetVideoInfo());
        TPOptionalParam buildLong = new TPOptionalParam().buildLong(202, (long) selectPlayer);
        TPOptionalParam buildLong2 = new TPOptionalParam().buildLong(203, (long) selectPlayerByType);
        this.tpPlayer.setPlayerOptionalParam(buildLong);
        this.tpPlayer.setPlayerOptionalParam(buildLong2);
        PlayerWrapperUtil.PlayerDebugLogger.logPlayerConfig(selectPlayer, selectPlayerByType);
        // Start time and skip-end are built here but only applied near the end of this method,
        // after the proxy and capture params.
        TPOptionalParam buildLong3 = new TPOptionalParam().buildLong(100, this.playerSession.getStartTime());
        TPOptionalParam buildLong4 = new TPOptionalParam().buildLong(500, (long) this.wrapperParam.skipEndPosition());
        this.tpPlayer.setAudioGainRatio(this.wrapperParam.audioGainRatio());
        if (this.wrapperParam.isLoopback()) {
            // Loop end is the total duration minus the skip-end position, e.g. total 120000 and
            // skip-end 5000 give an end of 115000; the start is the wrapper's start position.
            this.tpPlayer.setLoopback(this.wrapperParam.isLoopback(), (long) this.wrapperParam.startPosition(), this.playerSession.getMediaInfo().getTotalDuration() - ((long) this.wrapperParam.skipEndPosition()));
        }
   
        this.tpPlayer.setOutputMute(this.wrapperParam.isOutputMute());
        this.tpPlayer.setPlaySpeedRatio(wrapperParam.speedRato());
        buildLong = new TPOptionalParam().buildQueueString(118, PlayerConstants.HLS_CUSTOM_TAGS);
        this.tpPlayer.setPlayerOptionalParam(buildLong);
        TPOptionalParam buildLong5;
        if (PlayerWrapperUtil.VideoInfoParams.isQaGameLive(this.wrapperParam.videoInfo())) {
            // For QAGame live this sends 202 again with 1, after the selected player was already
            // sent above.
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
        // Reuses the selectPlayer variable for the spsfrhdr value; 202 and 203 were already sent,
        // so this does not change them. A missing value gives 0, which never reaches the 100
        // threshold.
        selectPlayer = FileUtils2.parseInt(this.wrapperParam.videoInfo().getExtraRequestParamValue("spsfrhdr", String.valueOf(0)), 0);
        if (((Boolean) PlayerConfig.hdr_high_frame_rate_drop_enable.getValue()).booleanValue() && selectPlayer >= 100) {
            buildLong5 = new TPOptionalParam().buildBoolean(122, true);
            this.tpPlayer.setPlayerOptionalParam(buildLong5);
        }
        // The buffer and preload params are applied last, after every param set in this method.
        applyOptionalParams();
    }

    private void addTrackSources() {
        Iterator it = this.playerSession.getTrackInfos().iterator();
        while (it.hasNext()) {
            TVKTrackInfo trackInfo = (TVKTrackInfo) it.next();
            String[] urls;
            SubtitleTrackInfoWrapper subtitleTrackInfoWrapper;
            if (trackInfo.trackType == 3) {
                subtitleTrackInfoWrapper = (SubtitleTrackInfoWrapper) trackInfo;
                List urlList = subtitleTrackInfoWrapper.subtitleInfo.getUrlList();
                // Only the first subtitle URL is used; a null, empty list or empty first URL skips
                // the track.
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
        // Selection runs in a second pass so every track download has been started before any
        // track is switched.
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
    public static void callSwitchDefinition(GuestConverter player, PlayerSession.MediaTrack track) {
        player.switchDefinition3(track);
    }

    public static void callSurfaceDestroyed(GuestConverter player, Object object) {
        player.onSurfaceDestroyed(object);
    }

    public static void callEmitEvent(GuestConverter player, int event) {
        player.emitEvent(event);
    }

    public static void callIgnoreEvent(GuestConverter player, int event) {
        player.ignoreEvent(event);
    }

    private void handleError2(TVKPlayerWrapperException exception) {
        // Only exceptions whose first field is 4 and that carry retry info are handled; every
        // other exception is silently ignored here, as are retry kinds other than 1 and 2.
        if (exception.commInfo.ʾ == 4 && exception.retryInfo != null) {
            PlayerWrapperUtil.PlayerDebugLogger.logPlayerException(exception);
            switch (exception.retryInfo.ʻ) {
                case 1:
                    // Retry kind 1 keeps the error code and retry count on the session before
                    // suspending and running state action 6.
                    this.playerSession.setErrorCode(exception.commInfo.ʽ);
                    this.playerSession.getRetryState().setRetryCount(exception.retryInfo.ʼ);
                    // Suspend state 104 makes playVideo skip setting state 4 and the play-start
                    // notification, so a replay while this retry is pending stays silent.
                    this.playerState.setSuspendState(104);
                    runStateAction(6);
                    return;
                case 2:
                    // Retry kind 2 is rewritten to use 2 in the first field and then dispatched
                    // like a playback error.
                    exception.commInfo.ʾ = 2;
                    dispatchError(exception);
                    return;
                default:
                    return;
            }
        }
    }
    
  
}
