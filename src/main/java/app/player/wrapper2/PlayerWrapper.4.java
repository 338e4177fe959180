package app.player.wrapper2;

import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import app.monet.MonetEngine;
import app.player.common.utils.HandlerThreadManager2;
import app.player.common.utils.Logger2;
import tvk.monet.adaptor.MonetPlayerProcess;
import richmedia.process.RichMediaWorker;
import app.player.view.RenderSurface;
import app.vr.render.VrRenderControl;
import app.player.wrapper.AudioTrackInfoWrapper;
import app.player.wrapper.PlayerPropertyAccess;
import app.player.wrapper2.PlayerDebugLogger;
import app.player.wrapper2.TrackUtils;
import com.tencent.monet.TPMonetPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerStateStrategy;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperException;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperParam;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

import java.util.Map;

public class PlayerWrapper implements PlayerApi, PlayerPropertyAccess, ContextLogger {
    public TVKPlayerWrapperParam wrapperParam;

    public PlayerSession playbackInfo;

    public TVKTPPlayer mediaPlayer;

    public RichMediaWorker adsManager;

    public PlayerState playerState;

    public TPMonetPlayerProcess monetProcess;
    public MonetPlayerProcess postProcessor;

    public PlayerWrapperListeners eventDispatcher;

    public RenderSurfaceCallback renderCallback;

    public SwitchModelWrapper modeControl;

    public String logTag = "TVKPlayer[TVKPlayerWrapper]";

    public WrapperLooper looperHolder;

    /**
     * Holds the wrapper's looper and whether this model created it. Only a looper it created is
     * quit on recycle. A caller's looper is left running for its owner.
     */
    public class WrapperLooper implements Recyclable {
        public Looper looper;
        public boolean ownsLooper;

        public WrapperLooper(Looper looper) {
            // The main looper is refused like null, so this looper is never the main looper.
            if (looper != null && looper != Looper.getMainLooper()) {
                this.looper = looper;
                this.ownsLooper = false;
            } else {
                // no usable looper given: run on a dedicated handler thread owned by this model
                HandlerThreadManager2 threadManager = HandlerThreadManager2.getInstance();
                String tag = "TVK-PlayerWrapper";
                HandlerThread newThread = threadManager.createThread(tag);
                // Started before getLooper, because HandlerThread.getLooper returns null for a
                // thread that is not alive.
                newThread.start();
                this.looper = newThread.getLooper();
                this.ownsLooper = true;
            }
        }

        @Override
        public void recycle() {
            if (ownsLooper) {
                // quit drops pending messages without delivering them.
                looper.quit();
            }

            Logger2.debug(getTag(PlayerWrapper.this),
                    "wrapper models recycle : wrapper looper model recycled");
        }

        private Looper getLooper() {
            return looper;
        }
    }

    /**
     * Only key 2 is read, and values of zero or below are stored as 0, so -3000 becomes 0. Without
     * key 2, the stored position is kept and still re-sent to the player.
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

        // The position is kept in wrapperParam even when no player exists yet.
        if (mediaPlayer != null) {
            TPOptionalParam param = new TPOptionalParam()
                    .buildLong(500,
                            wrapperParam.skipEndPosition());

            mediaPlayer.setPlayerOptionalParam(param);
        }
    }

    /**
     * The mapped code is stored in the session first, then sent in both code slots of event 124.
     */
    private void setSelectedDefinition(int formatId) {
        int code = TrackUtils.mapFormatCode(formatId);
        playbackInfo.getDefinitionInfo().setDefinitionCode(code);
        PlayerDebugLogger.logSession(playbackInfo.getDefinitionInfo());

        eventDispatcher.dispatch(this,
                124, code, 0, code);
    }

    /**
     * Reports a failed definition switch to the switch model. Result 0 also suspends the state
     * with 100, while 2 and 3 only report. Any other result does nothing.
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
     * Only ʾ 1 is logged. Other values return silently.
     */
    private void reportCommError(TVKPlayerWrapperException exception) {
        if (exception.commInfo.ʾ
                != 1) {
            return;
        }

        PlayerDebugLogger.logPlayerException(exception);
    }

    private void resetRequestParams() {
        mediaPlayer.setNextVideoInfo(playbackInfo.getMediaSource().getVideoInfo());
        wrapperParam.videoInfo().getExtraRequestParamsMap().remove("exttag");
    }

    private void switchSubtitleTrack(TVKTrackInfo trackInfo) {

        // Removed before queueing, so the task is added without that entry.
        playbackInfo.getTrackParams().remove("tvk_original_subtitle_track_name");

        SwitchModelWrapper.SwitchResult addTaskResult = modeControl.addTask(
                2, playbackInfo.getTrackParams());
        // Looked up before the addTask result is checked, so it is computed even on the duplicate
        // path.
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
            // The task was added, so it is closed as failed here. The duplicate path above returns
            // without closing a task.
            modeControl.playerSwitchFailed(2,
                    addTaskResult.taskId);
            return;
        }

        // Event 128 goes out before deselectTrack, so listeners hear of the switch before the
        // player acts.
        eventDispatcher.dispatch(this, 128, (long) 0, (long) 0, "");
        mediaPlayer.deselectTrack(selectedTrackIndex, addTaskResult.taskId);
    }

    private void switchToOnlineVod(int errorCode) {
        // Play type and config are changed before runStateAction, so the rerun sees the online VOD
        // settings.
        wrapperParam.videoInfo().setPlayType(2);

        wrapperParam.videoInfo().removeConfigMap("compatible_mode");

        Logger2.debug(logTag, "sendRequest Offline changer"
                + " to PLAYER_TYPE_ONLINE_VOD");

        runStateAction(errorCode);
    }

    /**
     * Order matters: validate the track info, register the task, confirm the video info with the
     * switch model, then select by index, fetching the track first if the player does not list it.
     */
    private void selectAudioTrack(PlayerSession.MediaTrack audioTrack) throws TVKPlayerWrapperException {
        long taskId = audioTrack.getId();
        String name = audioTrack.getName();
        TVKTrackInfo foundTrack = findTrack(2, name);
        TVKNetVideoInfo.AudioTrackInfo trackInfo = null;
        if (foundTrack != null) {
            trackInfo = ((AudioTrackInfoWrapper) foundTrack).audioInfo;
        }

        // An original audio track may have no track info and still pass. Any other track needs
        // info with a non-empty play URL.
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
            // Uses audioTrack.getId(), which can still be -1 here because a task is only added
            // further down.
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

        // -1 means no switch task exists for this track yet. The id from addTask replaces it, so
        // every later call uses the registered task.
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

        // A missing task also suspends the state. The not-latest case only reports and leaves the
        // state alone.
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

        int targetId = TrackUtils.findAudioTrackIndex(name,
                mediaPlayer.getTrackInfo());
        if (targetId != -1) {
            notifyStringEvent(525, name);
            mediaPlayer.selectTrack(targetId, taskId);
            return;
        }

        // track not known to the player yet: hand it the track's source, then look it up again
        if (trackInfo != null) {
            // startDownload takes an array of sources, so the single play URL is wrapped in one.
            final String[] path = new String[1];
            path[0] = trackInfo.getAudioPlayUrl();
            TPDownloadParamData dlParam = new TPDownloadParamData();
            dlParam.setAudioTrackKeyId(trackInfo.getKeyId());
            mediaPlayer.startDownload(path, name, dlParam);
        }

        // A second lookup after startDownload. If trackInfo was null (an original track the player
        // does not list), this repeats the first lookup and ends in the failure below.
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
     * Routes on the ʾ value: 1 only reaches reportCommError, which just logs, while 2 to 5 go to
     * their own handlers. A null exception or any other value is dropped without a trace, so
     * callers here do their own suspend and return after reporting.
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
            handleError(exception);
        } else if (exception.commInfo.ʾ
                == 2) {
            handleException(exception);
        } else if (exception.commInfo.ʾ
                == 4) {
            handleFatalError(exception);
        } else if (exception.commInfo.ʾ
                == 5) {
            handleCriticalError(exception);
        }
    }

    /**
     * Returns true when the callback is rejected for the current player state, so callers should
     * stop on true. The rejection itself is only reported with ʾ 1.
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
     * Returns null while a VR control is set. Otherwise it re-attaches the current Monet engine on
     * every call.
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

        // An HDR10 or DRM source turns off VR and Monet post-processing, and a new render surface
        // is handed to the player each time. If VR and post-processing are both on, the surface is
        // rebuilt twice, and the second one is the one left on the player.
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
                // Stopped and nulled before the engine is detached, so the later monetProcess
                // check in this method skips the reset call.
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

        // The source is checked only after effects may already have been torn down. A null or
        // invalid source aborts the switch with ʾ 2 and no player call.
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

        // Only a "self_adaptive" value of "true" (any case) gives option 3. A missing videoInfo or
        // key gives 2.
        int switchOption = isAdaptiveStream
                ? 3
                : 2;

        try {
            // Type 1 switches to getDefinition and type 3 to getAltDefinition. Any other type
            // makes no switch call but still reaches the Monet reset below.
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
     * The same flow id goes to the wrapper params and the ads manager.
     */
    @Override
    public void setFlowId(String flowId) {
        wrapperParam.flowId(flowId);
        adsManager.setFlowId(flowId);
    }
}
