package app.player.wrapper2;

import app.player.event.PlayerData;
import app.player.wrapper.PlayerPropertyAccess;
import app.player.wrapper2.device.HardwareCapability;
import app.player.wrapper2.PlayerDebugLogger;
import app.player.wrapper2.ReportBuilder;
import app.player.wrapper2.TrackUtils;
import com.tencent.monet.TPMonetPlayerProcess;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperException;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperParam;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.thumbplayer.api.TPPlayerMsg;
import java.util.Map;

/**
 * 播放器包装类
 */
public class GuestConverter implements PlayerApi, PlayerPropertyAccess, ContextLogger {

    /**
     * Monet后处理进程
     */
    public TPMonetPlayerProcess monetProcess;

    public ReportBuilder infoReporter;

    /**
     * 业务调用参数
     */
    public TVKPlayerWrapperParam wrapperParam;

    /**
     * 数据结构，记录播放信息
     */
    public PlayerSession playbackInfo;

    public EventDispatcher eventDispatcher;

    public PlayerStateHolder playerState;

    public SwitchModelWrapper modeControl;

    public WrappedMediaPlayer mediaPlayer;

    private void handleMediaTrack(PlayerSession.MediaTrack track) {
        openMediaTrack(track);
    }

    /**
     * 处理播放器错误
     */
    private void handleSourceError(int errorType, int error) {
        // Every branch records the error message, current position, current state, the fixed value
        // 200, errorType and error. Action 1 and default stop there with ʾ = 2. Actions 2 to 6 set
        // ʾ = 4 and also fill retryInfo from the session config.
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
                // Actions 2, 3 and 5 differ only in which retryInfo.ʼ setter receives false: ʼ
                // here, ʻ for action 3 and ʽ for action 5.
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
                // A null definition is still passed into retryInfo, but ʾ falls back to 2, the
                // value used by action 1 and default.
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
                // The cap is computed before the exception is built. It goes to
                // retryInfo.ʼ.ʻ(int), a different overload from the boolean ʻ(false) used by
                // action 3.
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

        // Every case, including default, assigns the exception, so exactly one error is dispatched
        // per call.
        dispatchError(wrapperException);
    }

    private void onTrackSelected(final long trackId, final Object data) {
        // data must be a non-null Long. Any other type throws ClassCastException, and null throws
        // NullPointerException on unboxing.
        long taskId = (Long) data;

        // Task ids 9999 and 9998 are answered from the player's current track info and return
        // before the switch-task lookup. A switch task using either id would never reach
        // modeControl.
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

        // A switchType other than 1 or 2 passes every check, and the call ends with nothing
        // dispatched.
        if (trackId != 1000L && switchResult.switchType == 2) {
            switchSubtitleTrack(taskId, trackId);
        }
    }

    private void onVideoCropChanged(TPPlayerMsg.TPVideoCropInfo pCropInfo) {
        // The crop goes to the Monet process only when one exists and
        // HardwareCapability.isSupported() is false. The black list is read from config on each
        // call.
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

        // Stored in every case, whether or not Monet received the crop.
        playbackInfo.setCropInfo(pCropInfo);
    }

    private void switchAudioTrack(long taskId) {
        // resultCode 0 and 2 dispatch an error and then set suspend state 100. Code 3 dispatches
        // without suspending, and any other code does nothing. Because the exception is built
        // before the suspend, it records the earlier state.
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

    private void switchSubtitleTrack(long taskId, long selectTrackId) {
        SwitchModelWrapper.SwitchResult rst = modeControl.playerSwitchFailed(2, taskId);
        if (rst.resultCode == 0) {
            // Only resultCode 0 sends info 129, with the selected track id and the target's track
            // name, ahead of the error. No subtitle branch changes the suspend state, unlike the
            // audio path.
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
        // Info 521 and the VOD request report run for every errorCode. Codes without a case, such
        // as 10 to 15, negatives, or values above 16, are reported but dispatch no error.
        PlayerData.VideoInfoHolder videoInfoHolder = new PlayerData.VideoInfoHolder();
        videoInfoHolder.reportKey = reportKey;
        eventDispatcher.notifyInfo(this, 521, 0L, 0L, videoInfoHolder);

        infoReporter.reportVodRequest(playerState, "", reportKey);

        TVKPlayerWrapperException wrapperException;

        switch (errorCode) {
            // Codes 0, 2, 4, 5, 6, 8, 9 and 16 build the same exception, with ʾ = 2 and the cgi
            // and drm times in errInfo.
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
                    // Suspend is set before the state is read, so this exception records the
                    // suspended state. Code 3 below reads the state first. Result codes other than
                    // 0, 2 and 3 dispatch nothing.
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
                // Runs after dispatch, so the error carries the state from before the suspend.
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

    private void applyRequestParams(Map<String, String> params) {
        // params must be non-null. An empty map adds nothing, but the config, play type, state
        // action and 209 notification below still run.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            wrapperParam.videoInfo().addExtraRequestParamsMap(entry.getKey(), entry.getValue());
        }

        // Mode, play mode 3 and play type 2 are all set before runStateAction(16) and the 209
        // notification, so both run with these values in place.
        playbackInfo.getConfig().setMode(playbackInfo.getNetType());
        playbackInfo.getConfig().setPlayMode(3);

        wrapperParam.videoInfo().setPlayType(2);
        runStateAction(16);
        eventDispatcher.notifyInfo(this, 209, 0L, 0L, null);
    }
}
