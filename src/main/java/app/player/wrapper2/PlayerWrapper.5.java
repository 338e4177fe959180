package app.player.wrapper2;

import android.text.TextUtils;
import android.view.Surface;

import com.tencent.monet.TPMonetPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperException;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperParam;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxy;
import player.factory.TVKSDKMgrWrapper;
import app.player.tools.log.PlayerLogger;
import app.player.vr.render.RenderCallback;
import app.player.wrapper.AudioTrackInfoWrapper;
import app.player.wrapper.PlayerPropertyAccess;
import app.player.wrapper2.PlayerDebugLogger;
import app.player.wrapper2.ReportBuilder;
import app.player.wrapper2.TrackUtils;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc 播放器包装层入口类
 */
public class PlayerWrapper implements IPlayerWrapper, PlayerPropertyAccess, PlayerWrapperCallback {

    public TPMonetPlayerProcess monetProcess;
    public Map<Integer, InfoListener> callbacks = new HashMap<>();
    public String logTag = "TVKPlayer[TVKPlayerWrapper]";
    public PlayerWrapperListeners eventDispatcher;
    public PlayerState playerState;
    public PlayerSession playerSession;
    public TVKPlayerWrapperParam wrapperParam;
    public ActionHandler actionHandler;
    public SwitchModelWrapper modeControl;
    public TVKTPPlayer mediaPlayer;
    public ITPPlayerProxy playerProxy;
    public ReportBuilder infoReporter;

    public interface InfoListener {
        void onInfo(int what, long arg1, long arg2, Object extra);
    }

    @Override
    public void setOnVideoPreparingListener(IPlayerWrapper.OnVideoPreparingListener preparingListener) {
        // When the state is invalid the listener is not installed and an error is dispatched
        // instead of thrown. All three setters check against 30.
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
     * Action 8 runs once after all entries are copied. An empty map still triggers it, and a null
     * map throws.
     */
    private void addExtraRequestParams(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            wrapperParam.videoInfo().addExtraRequestParamsMap(entry.getKey(), entry.getValue());
        }
        runStateAction(8);
    }

    private void updateVideoMode(int type, int mode) {
        int modeInfo;
        // Only types 114 (audio) and 115 (video) are handled; other types are dropped. The mapped
        // decoder type goes out as both arg1 and extra.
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

    private void handleException(TVKPlayerWrapperException error) {
        // Only ʾ == 3 is handled here; every other value is ignored. Because this method throws
        // the exception with no throws clause, TVKPlayerWrapperException must be unchecked.
        if (error.commInfo.ʾ == 3) {
            PlayerDebugLogger.logPlayerException(error);
            if (TVKSDKMgrWrapper.debugEnabled) {
                throw error;
            } else {
                // Outside debug builds the value is rewritten from 3 to 2 before dispatch, so
                // listeners never receive 3 from this path.
                error.commInfo.ʾ = 2;
                dispatchError(error);
            }
        }
    }

    @Override
    public void addTrackInfo(TVKTrackInfo taskInfo) {
        // The same id 35 is used for both the state check and the debug API record.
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

    private void notifyStringEvent(int type, String extra) {
        // Track names are passed through clearOriginalAudioName before they reach listeners, for
        // both 126 and 524.
        String fixedExtra = TrackUtils.clearOriginalAudioName(extra);
        eventDispatcher.notifyEvent(this, type, 0L, 0L, fixedExtra);
    }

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

    private void notifySelfAdaptionEvent(int type, Object extra) {
        // Self-adaption start (511) is sent to listeners as 523, the same code as the normal
        // "player start". End (512) keeps its own code.
        if (type == 511) {
            PlayerLogger.info(logTag, "wrapper event notify , switch definition with self adaption player start , extra: " + extra);
            eventDispatcher.notifyEvent(this, 523, 0L, 0L, extra);
        } else if (type == 512) {
            PlayerLogger.info(logTag, "wrapper event notify , switch definition with self adaption player end , extra: " + extra);
            eventDispatcher.notifyEvent(this, 512, 0L, 0L, extra);
        }
    }

    /**
     * The raw code is mapped first. The listener lookup, the logging and the outgoing event all
     * use the mapped value.
     */
    private void dispatchPlayerInfo(int what, long arg1, long arg2, Object extra) {
        int buffer = TrackUtils.mapCodeToDefinition(what);
        if (!TrackUtils.isSpecialCode(buffer)) {
            PlayerLogger.info(logTag, "player info, what : " + PlayerCodes.getCodeName(buffer));
        }
        // A registered InfoListener replaces the generic notifyEvent; an event never takes both
        // paths.
        InfoListener fixInfoListener = callbacks.get(buffer);
        if (fixInfoListener != null) {
            fixInfoListener.onInfo(buffer, arg1, arg2, extra);
        } else {
            eventDispatcher.notifyEvent(this, buffer, arg1, arg2, extra);
        }
    }

    private void handleSwitchResult(long taskId, Object extra) {
        // Only taskId 1000 goes to switchDefinitionTask; every other id goes to
        // handleDefinitionSwitch. extra is cast to Long, so any other type throws
        // ClassCastException.
        if (taskId == 1000L) {
            switchDefinitionTask((Long) extra);
        } else {
            handleDefinitionSwitch((Long) extra);
        }
    }

    private void onSubtitleTrackSwitched(long trackId) {
        SwitchModelWrapper.SwitchResult result = modeControl.playerSwitchSuccess(2, trackId);
        // Code 2 (no such task) and code 3 (not the latest task) only dispatch an error. On code 3
        // the track name is still recorded. Only code 0 stores the stream target and fires 129.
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

    private void onAudioTrackSwitched(long trackId) {
        SwitchModelWrapper.SwitchResult result = modeControl.playerSwitchSuccess(1, trackId);
        // The audio path returns to state 100 on code 2 and on code 0. Code 3 leaves the state
        // unchanged.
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
            // State returns to 100 before 126 is emitted, so listeners reacting to 126 see the
            // settled state.
            playerState.setState(100);
            notifyStringEvent(126, result.target.getTrackName());
        }
    }

    private void handleRealTimeInfo(int type, Object info) {
        switch (type) {
            case 1:
                // Only 0 and 1 change the proxy's active flag. Any other integer is ignored
                // without a log line.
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
                // The map is passed on unchecked, so its key and value types are not verified
                // here.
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

    private void emitEvent(int type) {
        eventDispatcher.notifyEvent(this, type, 0L, 0L, null);
    }

    private void emitSimpleEvent(int type) {
        eventDispatcher.notifyEvent(this, type, 0L, 0L, null);
    }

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
                // wrapperParam must be updated before the media track, because the next lines read
                // flowId and definition back from it.
                wrapperParam.userInfo(oldUserInfo);
                wrapperParam.videoInfo(newVideoInfo);
                wrapperParam.definition(definition);
                playerSession.getMediaTrack().setFlowId(wrapperParam.flowId());
                playerSession.getMediaTrack().setDefinition(wrapperParam.definition());
                // The reopen path moves to state 102 and stops the player before action 2 runs.
                // The in-place path (state 101) queues a task instead and never stops.
                if (reopen) {
                    playerState.setState(102);
                    notifySwitchDefinitionEvent(522, 2);
                    stopInner();
                    runStateAction(2);
                } else {
                    // State 101 is set before addTask and is not rolled back on any result code.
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
                        // A duplicate task still fires the 522 start event with phase 1, so
                        // listeners see a start in both the success and duplicate cases. Other
                        // result codes do nothing further.
                        notifySwitchDefinitionEvent(522, 1);
                    }
                }
            }
        }
    }

    private void notifyUrlChanged(String url) {
        infoReporter.setLiveDelay(url);
        eventDispatcher.notifyEvent(this, 123, 0L, 0L, url);
    }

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
            // Unlike switchDefinition, wrapperParam is not updated here. The media track keeps the
            // current definition, and the requested one only travels as the extra of the start
            // event.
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
            // The name is read before the cast. Any TVKTrackInfo that is not an
            // AudioTrackInfoWrapper throws ClassCastException here.
            AudioTrackInfoWrapper audioTrackInfo = (AudioTrackInfoWrapper) trackInfo;
            TVKNetVideoInfo.AudioTrackInfo netAudioInfo = audioTrackInfo.audioInfo;
            // Tracks that are not the default and have no separate play URL go through the
            // switch-model task queue. The default track, or one with its own URL, goes straight
            // to switchTrackInPlayer without a task.
            if (audioTrackInfo.index != AudioTrackInfoWrapper.defaultId && (netAudioInfo == null || TextUtils.isEmpty(netAudioInfo.getAudioPlayUrl()))) {
                playerSession.getMediaTrack().setTrackName(sourceAudioName);
                playerSession.setPosition(mediaPlayer.getCurrentPositionMs());
                // The name and position are written to the shared media track before addTask, so
                // the queued task carries them. On a duplicate (code 1) they stay set even though
                // nothing runs.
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
                // With onlyAudio the track id stays -1 and no 524 event fires. Otherwise event 524
                // is sent first and the id becomes 9999.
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

    private void onSurfaceDestroyed(Object holdObj) {
        // A true result from checkCallbackState means the callback is skipped entirely, including
        // the VR render callback.
        if (checkCallbackState(112, "onSurfaceDestroyed")) {
            PlayerLogger.info(logTag, "onSurfaceDestroyed return");
            return;
        }
        PlayerDebugLogger.runCallbackAction(112);
        // Only states 6 and 7 get the 1001 extra state marker.
        if (playerState.isCurrentStateIn(6, 7)) {
            playerState.addExtraState(1001);
        }
        // Exactly one target has its surface cleared: monetProcess when it exists, otherwise
        // mediaPlayer.
        if (mediaPlayer != null && monetProcess == null) {
            mediaPlayer.setSurface(null);
        }
        if (monetProcess != null) {
            monetProcess.ʻ((Surface) null);
        }
        if (eventDispatcher != null) {
            eventDispatcher.notifyEvent(this, 519, 0L, 0L, null);
        }
        // vrControl is cast to RenderCallback, so any other non-null type throws
        // ClassCastException.
        if (wrapperParam.vrControl() != null) {
            RenderCallback cb = (RenderCallback) wrapperParam.vrControl();
            cb.onSurfaceDestroy(holdObj);
        }
    }
}
