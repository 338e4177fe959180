package app.player.wrapper2;

import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import app.player.event.PlayerData;
import app.player.wrapper.AudioTrackInfoWrapper;
import app.player.wrapper.PlayerPropertyAccess;
import app.player.wrapper.SubtitleTrackInfoWrapper;
import richmedia.process.RichMediaWorker;
import app.player.kit.core.surface.RenderSurface;
import app.player.kit.core.tools.util.HandlerThreadManager2;
import app.player.kit.core.tools.util.Logger2;
import app.vr.render.VrRenderControl;

import com.tencent.monet.TPMonetPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperException;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperParam;

/**
 * All fields are public and shared with other parts of the player. Replacing one of them directly
 * skips the state checks done in the setters.
 */
public class PlayerWrapper implements PlayerApi, PlayerPropertyAccess, ContextLogger
{
    public String logTag = "TVKPlayer[TVKPlayerWrapper]";

    public InnerMediaPlayer mediaPlayer;

    public PlayerSession playbackInfo;
    public TVKPlayerWrapperParam wrapperParam;

    // listener for internal event
    public PlayerWrapperListeners eventDispatcher;
    // state tracking and transitions
    public PlayerState playerState;

    public WrapperLooper looperHolder;

    public SwitchControl modeControl;

    public PlayerWrapperUtil.ReportBuilder infoReporter;
    public RichMediaWorker adsManager;

    public TPMonetPlayerProcess monetProcess;

    public RenderSurfaceCallback renderCallback;

    /**
     * This holder keeps track of whether the looper belongs to it, so that recycle quits only what
     * it created.
     */
    public class WrapperLooper implements Recyclable {
        public Looper looper;
        public boolean ownsLooper;

        public WrapperLooper(Looper pLooper) {
            // A null or main looper is replaced by a dedicated handler thread, so wrapper work
            // never runs on the main thread.
            if (pLooper == null || pLooper == Looper.getMainLooper()) {

                HandlerThread ht = HandlerThreadManager2.getInstance()
                        .obtainThread("TVK-PlayerWrapper");
                ht.start();
                looper = ht.getLooper();
                ownsLooper = true;
            } else {
                looper = pLooper;
                ownsLooper = false;
            }
        }

        private Looper getLooper() {
            return looper;
        }

        @Override
        public void recycle() {
            // Only a looper this object created is quit. A caller's looper is left running.
            // Looper.quit drops any messages still pending.
            if (ownsLooper) {
                looper.quit();
            }

            Logger2.info(PlayerWrapper.getTag(PlayerWrapper.this),
                    "wrapper models recycle : wrapper looper model recycled");
        }
    }



    @Override
    public void setOnNetVideoInfoListener(NetVideoInfoListener l) {
        // The state check only reports an error. The listener below is still registered even when
        // the check fails.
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
    public void setOnInfoListener(InfoListener l) {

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

    @Override
    public void setOnEventListener(EventListener l) {
        // Unlike the other setters, this one has no state check and never dispatches an error.
        eventDispatcher.setAdvListener(l);
    }


    private TVKTrackInfo findTrack(int type, String name) {
        // An empty or null name never matches a track and returns null without scanning the list.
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
        // Only exceptions whose commInfo.ʾ is 2 are handled. The listener setters raise theirs
        // with ʾ = 1, so those never stop playback here.
        if (e.commInfo.ʾ != 2) {
            return;
        }

        PlayerWrapperUtil.PlayerDebugLogger.logPlayerException(e);

        // The inner player is stopped before the parameters and session are cleared.
        stopInner();

        wrapperParam.clear();
        playbackInfo.reset();

        // Switchers 0, 1 and 2 are cleared so that no pending switch survives the stop.
        modeControl.clearSwitchers(new int[]{0, 1, 2});

        playerState.setSuspendState(100);

        // The retry path returns before setState(1), so the main state is left as it was and only
        // the suspend state has been set.
        if (e.errInfo.ʼ == 111012) {
            eventDispatcher.notifyRetryRequired(this);
            return;
        }

        playerState.setState(1);
        // The exception is changed in place before it is reported, so an errInfo.ʻ of 5 reaches
        // the listener as 10005.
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

    @Override
    public ITVKVRControl getVRControl(boolean bControl)
    {
        if (bControl) {

            // VR is refused while a monet process exists, and any stored VR control is cleared.
            if (monetProcess != null) {
                Logger2.error(logTag, "getVRControl error, had monet!");

                wrapperParam.vrControl(null);

                return null;
            }

            // A DRM type other than -1, or HDR10 content, refuses VR. Any stored VR control is
            // dropped and the player goes back to the plain render surface.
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

            // An existing VR control is reused, so repeated calls with true never create a second
            // one.
            if (wrapperParam.vrControl() != null) {
                return wrapperParam.vrControl();
            }

            VrRenderControl vrControl = new VrRenderControl(wrapperParam.context(),
                    wrapperParam.renderSurface(), null);

            RenderSurface view = wrapperParam.renderSurface();

            // The VR surface is handed to the player only once the current state is at least 4.
            // Otherwise it is only stored in wrapperParam.
            if (mediaPlayer != null && playerState.getCurrentState() >= 4) {
                mediaPlayer.setSurface(vrControl.getRenderObject());
            }

            vrControl.setListener(view);

            wrapperParam.vrControl(vrControl);

            // The VR output is sized to the current video size, so the session size has to be
            // known before this point.
            vrControl.setFixedSize( playbackInfo.getVideoSize().getWidth(), playbackInfo.getVideoSize().getHeight());

            return vrControl;
        } else {
            if (wrapperParam.vrControl() != null) {

                VrRenderControl vrControl = (VrRenderControl)(wrapperParam.vrControl());

                vrControl.setListener((RenderSurface)null);
                // The listener is detached before stopping, so the stopped control no longer
                // drives the view.
                vrControl.stop();

                wrapperParam.vrControl(null);


                // The video view is rebound as the render surface on the wrapper's looper before
                // the player gets that surface back.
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

        // Turning VR off always returns null, and so does a call with false when no VR control
        // exists.
        return null;
    }

    private void applyNetVideoInfo(int requestId, TVKNetVideoInfo netVideoInfo) {
        // This has to come first, because every later step reads the info back through
        // playbackInfo.getNetVideoInfo().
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

        // The DRM type and HDR10 flag set here are what getVRControl checks before it will create
        // a VR control.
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

        // Tracks are synced before the listeners are notified, so listeners already see the
        // updated track list.
        syncTracks(netVideoInfo);

        PlayerWrapperUtil.MediaSourceBuilder.updateAdDurationTotal(playbackInfo.getNetVideoInfo(), playbackInfo);

        PlayerWrapperUtil.PlayerDebugLogger.logCgiResponse(requestId, playbackInfo);

        eventDispatcher.notifyNetVideoInfo(this, playbackInfo.getNetVideoInfo());

        // The current definition may be null, and this check keeps the log line from failing.
        if (playbackInfo.getNetVideoInfo().getCurDefinition() != null) {
            Logger2.info("SuperResolution", "enable sr : " +
                    playbackInfo.getNetVideoInfo().getCurDefinition().getSuperResolution());
        }

        PlayerData.VideoInfoHolder holder = new PlayerData.VideoInfoHolder();

        holder.netVideoInfo = netVideoInfo;
        holder.playerVideoInfo = wrapperParam.videoInfo();

        // The session id is logged after applyVidAndSession has copied it into the video info.
        Logger2.info(logTag, "adsid=" + wrapperParam.videoInfo().getSessionId());

        eventDispatcher.notifyInfo(this,
                521, 0L, 0L, holder);

        infoReporter.updateNetVideoInfo(netVideoInfo);

        infoReporter.reportVodRequest(playerState, "", null);

        // The ads manager gets the info last, after the reporter has recorded the request.
        adsManager.setVideoInfo(netVideoInfo);
    }

    private void syncTracks(TVKNetVideoInfo netVideoInfo) {
        /*
         * sync subtitle track
         */
        for (TVKNetVideoInfo.SubTitle subtitle : netVideoInfo.getSubTitleList()) {
            // Subtitles without a name are skipped because tracks are matched by name. An empty
            // name could never be matched again later.
            if (TextUtils.isEmpty(subtitle.getmName())) {
                Logger2.warn(logTag, "subtitile name is empty.");

                continue;
            }

            SubtitleTrackInfoWrapper trackInfo = null;

            for  (TVKTrackInfo trackInfo_ : playbackInfo.getTrackList()) {
                if (trackInfo_.trackType == 3 &&  trackInfo_.name.equals(subtitle.getmName())) {
                    // This cast, and the one for audio tracks, assumes every track of type 3 in
                    // the list is a SubtitleTrackInfoWrapper. Type 2 tracks are likewise assumed
                    // to be AudioTrackInfoWrapper.
                    trackInfo = (SubtitleTrackInfoWrapper) trackInfo_;

                    break;
                }
            }

            // A matched track keeps its index and selection, and only its subtitle data is
            // replaced. Repeated calls with the same names therefore add no duplicate tracks.
            if (trackInfo != null) {
                // found, update its subtitle info
                trackInfo.subtitleInfo = subtitle;

            } else {
                // not found, create one and add it to the track list
                trackInfo = new SubtitleTrackInfoWrapper();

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

        // Only runs when no subtitle track is selected yet. The comparison is by reference, so a
        // track is selected only if its subtitleInfo is the same object that getCurSubtitle
        // returned.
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
            // Audio entries with an empty name are skipped for the same reason as nameless
            // subtitles.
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

        final String INNER_ORI_AUDIO_NAME = "tvk_original_audio_track_name";

        TVKNetVideoInfo.AudioTrackInfo curTrack = netVideoInfo.getCurAudioTrack();

        // select the track matching the current audio track when none is selected yet
        boolean hasSelection = false;

        // Only runs when no audio track was selected before this call. Matching uses reference
        // identity, so a track is picked only if its audioInfo is the exact object returned by
        // getCurAudioTrack.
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

            // Any type 2 track with this reserved name counts as the original track, so it is
            // added at most once per track list.
            if (track.name.equals(INNER_ORI_AUDIO_NAME)) {
                oriExist = true;

                break;
            }

        }

        if (!oriExist) {
            AudioTrackInfoWrapper trackInfo = new AudioTrackInfoWrapper();

            trackInfo.index = AudioTrackInfoWrapper.nextId;
            trackInfo.trackType = 2;
            trackInfo.name = INNER_ORI_AUDIO_NAME;
            trackInfo.audioInfo = null;
            // The original track starts selected only when the loop above selected nothing during
            // this call.
            trackInfo.isSelected = !hasSelection;

            // The original track gets an empty AudioTrackInfo instead of null, so code reading
            // audioInfo from type 2 tracks always finds an object.
            trackInfo.audioInfo = new TVKNetVideoInfo.AudioTrackInfo();

            playbackInfo.addTrack(trackInfo);
        }
    }




}
