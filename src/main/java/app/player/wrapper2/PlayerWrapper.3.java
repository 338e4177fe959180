package app.player.wrapper2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;

import app.player.engine.MonetEngine;
import app.player.log.Logger2;
import tvk.monet.adaptor.MonetPlayerProcess;
import app.player.wrapper.PlayerPropertyAccess;
import app.player.wrapper2.hardware.HardwareCapability;
import app.player.wrapper2.MediaSourceBuilder;
import app.player.wrapper2.ParamValidator;
import app.player.wrapper2.PlayerDebugLogger;
import app.player.wrapper2.ReportBuilder;
import app.player.wrapper2.TrackUtils;
import app.player.wrapper2.VideoInfoParams;
import com.tencent.monet.TPMonetPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerEffect;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperException;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperParam;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.thumbplayer.api.TPPropertyID;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerWrapper
        implements PlayerApi, PlayerPropertyAccess, ContextLogger {

    public String logTag = "TVKPlayer[TVKPlayerWrapper]";

    public TVKPlayerWrapperParam wrapperParam;
    public PlayerSession playbackInfo;
    public PlayerState playerState;

    public PlayerEventListener eventListener;
    public TVKTPPlayer mediaPlayer;
    public ReportBuilder reportBuilder;


    public SwitchModelWrapper modeControl;


    public MonetPlayerProcess postProcessor;

    public PlayerWrapperListeners eventDispatcher;

    public TPMonetPlayerProcess monetProcess;


    /**
     * Values with more than ten digits are taken as milliseconds and cut to seconds, e.g.
     * 12345678901 becomes 12345678. The -1 sentinel is only two digits, so it is never divided and
     * still matches the checks below.
     */
    private void seekLive(long totalTimeMs) {
        long seekTimeSec = totalTimeMs;
        // values longer than ten digits are taken as milliseconds
        if (String.valueOf(totalTimeMs).length() > 10) {
            seekTimeSec = totalTimeMs / 1000;
        }
        PlayerDebugLogger.logSeekForLive(logTag, totalTimeMs, playbackInfo);
        // A live stream with a real time rebuilds the media source around the new playback time
        // and plays again. The -1 and non-live cases stop and hand over to state action 7. Only a
        // non-live stream given -1 is reported as an error.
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

    private void restartPlayback() {
        playVideo();
    }

    /**
     * The HDR10 effect is removed whenever there is no session, the format code is 0, a definition
     * code is set, or HDR is already on. Otherwise it is added only for format code 1. Removal
     * goes through postProcessor, but adding uses the renderer from getRenderer().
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
     * The preview time limit is checked before seeking, so a seek past it never reaches the
     * player. An IllegalStateException from the player is dispatched as an error instead of being
     * thrown.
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
     * Picks the definition whose average rate (file size / duration) is the highest one not above
     * dynamicMaxBitrate. For example, with rates 900, 600 and 300 and a limit of 500, the result
     * is 300. If every rate is above the limit, the loop ends on the lowest one, which is still
     * chosen.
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
                    // Empty and "audio" definitions are skipped. A repeated definition name keeps
                    // the rate of the last entry.
                    if (!TextUtils.isEmpty(item.getDefn()) && !item.getDefn().equalsIgnoreCase("audio")) {
                        videoInfo.put(item.getDefn(), (int) (item.getFileSize() / duration));
                    }
                }


                List<Map.Entry<String, Integer>> entryList = new ArrayList<>();
                entryList.addAll(videoInfo.entrySet());
                // Sorted in descending order so that the first entry within the limit is the
                // highest one allowed.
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
                // This is reached only when every entry was filtered out above.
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
     * The instance is cached in monetProcess, so later calls return it without preparing again.
     * Any prepare result other than 12000000 makes this call return null.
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
        // Crop is handed to Monet only when HardwareCapability reports no support.
        if (playbackInfo.getCropInfo() != null && !HardwareCapability.isSupported()) {
            monetProcess.ʻ(playbackInfo.getCropInfo().width, playbackInfo.getCropInfo().height, playbackInfo
                    .getCropInfo().cropLeft, playbackInfo
                    .getCropInfo().cropRight, playbackInfo.getCropInfo().cropTop, playbackInfo
                    .getCropInfo().cropBottom, TVKMediaPlayerConfig.PlayerConfig.crop_black_list.getValue());
        }
        // Order matters here. The player drops its own surface, Monet takes the render surface,
        // and then the player draws into a Surface built on Monet's texture. This way the player's
        // frames go through Monet.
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

    @Override
    public void setLoopback(boolean enabled, long loopMode, long speed) {
        // Action 16 must be valid in the current state. If not, the error is dispatched and
        // neither the stored flag nor the player changes.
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
        // A null user or video falls back to the values already stored in wrapperParam. A null
        // target definition, by contrast, is rejected above.
        TVKUserInfo userInfo = (user == null) ? wrapperParam.userInfo() : user;
        TVKPlayerVideoInfo videoInfo = (video == null) ? wrapperParam.videoInfo() : video;
        PlayerDebugLogger.runApiAction(11);
        switchDefinition4(userInfo, videoInfo, targetDefinition, false);
    }


    /**
     * The name is written to the current track before the task is queued. The task then carries
     * the target subtitle.
     */
    private void switchSubtitleTrack2(TVKTrackInfo targetTrack) {
        String targetSubTitleName = targetTrack.name;
        int tpSubTitleTrackID = TrackUtils.findSubtitleTrackIndex(targetSubTitleName, mediaPlayer.getTrackInfo());



        playbackInfo.getCurrentTrack().setName(targetSubTitleName);
        SwitchModelWrapper.SwitchResult result = modeControl.addTask(2, playbackInfo.getCurrentTrack());
        // Result code 1 means a duplicate task. It is reported, and no switch events are sent.
        if (result.resultCode == 1) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.ʾ = 1;
            exception.commInfo.ʼ = playerState.copy();
            exception.commInfo.ʻ = "switch subtitle track model : add task when select, but duplicate , subtitle name :" + result.target
                    .getName();
            dispatchError(exception);
            return;
        }
        // Event 128 is sent before the track id is checked, so a failure is always followed by
        // event 129 for the same name.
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
            // The task id goes to the player so that the selection result can be matched to this
            // task.
            mediaPlayer.selectTrack(tpSubTitleTrackID, result.taskId);
        }
    }


    /**
     * The same task id is checked against both the normal (0) and self-adaptive (3) switch types.
     * Result code 2 from both means no such task exists.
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
        // Result code 3 means a newer switch task has taken over this one, so its completion is
        // reported as an error.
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
            // The player's duration is used only when the session has none yet.
            if (!playbackInfo.hasDuration()) {
                playbackInfo.getMediaInfo().setDuration(mediaPlayer.getDurationMs());
            }
            playerState.setSuspendState(100);
            PlayerDebugLogger.logMediaInfo(playbackInfo.getMediaInfo());
            // Self-adaptive switches report event 512 with the target value. Normal switches
            // report definition event 111.
            if (switchSelfAdaption) {
                notifySelfAdaptionEvent(512, finalResult.target
                        .getValue());
            } else {
                notifySwitchDefinitionEvent(111, 1);
            }
            if (monetProcess != null) {
                monetProcess.ʻ(
                        1, 0, 0);
            }
        }
    }


    /**
     * State and parameters are checked before anything is stored, so a rejected call leaves
     * wrapperParam untouched.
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
        mediaSource.setTitle(videoConfig);
        wrapperParam.mediaSource(mediaSource);
        // The application context is stored rather than the caller's context.
        wrapperParam.context(context.getApplicationContext());

        // In this branch the url is used as the vid, and the media source is rebuilt from the
        // video info. The state moves to 2 after state action 5. The other branch builds the
        // source directly, moves to 3, and reports video info at once.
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
     * Only exceptions whose commInfo.ʾ is 5 suspend playback and run state action 9. All others
     * are ignored here.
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
}
