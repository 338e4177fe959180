/*
 * Connects a video player to a QAdManager ad engine in both directions. Player events enter
 * through onEvent, update the player state machine and the per-ad-type state table, and are then
 * translated and forwarded to the engine. Engine callbacks reach PlayerAdListener, are posted as
 * messages to AdEventHandler on the supplied Looper, and are handled in processMessage. That step
 * filters stale pre-roll events and reports the rest to the app's AdListener. Opening media
 * creates a fresh QAdManager and feeds it video, user and definition data; stop, error and release
 * tear it down, and a delayed message bounds the pre-roll wait.
 */
package app.ad.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.mediaad.data.QAdSeekParams;
import com.tencent.qqlive.ona.protocol.jce.AdVideoItem;
import com.tencent.qqlive.playerinterface.IQAdMgrListener;
import com.tencent.qqlive.playerinterface.QAdCommonInfo;
import com.tencent.qqlive.playerinterface.QAdErrorInfo;
import com.tencent.qqlive.playerinterface.QAdManager;
import com.tencent.qqlive.playerinterface.QAdStatus;
import com.tencent.qqlive.playerinterface.QAdVideoInfo;
import com.tencent.qqlive.playerinterface.QAdVideoItem;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.thumbplayer.core.downloadproxy.api.TPDownloadProxyHelper;

import androidx.annotation.NonNull;

import app.ad.api.AdDefs;
import app.ad.api.AdListener;
import app.ad.api.AdManagerApi;
import app.player.event.PlayerData;
import app.player.wrapper2.ContextLogger;
import app.player.wrapper2.LogContext;

import com.tencent.tavcam.base.common.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerAdManager implements AdManagerApi, ContextLogger {

    /**
     * Cast to ViewGroup whenever a QAdManager is created or its view is updated, so any non-null
     * view stored here must also be a ViewGroup; release sets it back to null.
     */
    public ITVKVideoViewBase videoView;
    public Context appContext;

    /**
     * Non-null only between createAdManager (run by onOpenMedia) and the next stop, error,
     * post-roll end or release; almost every public method checks it and returns a neutral value
     * when it is null.
     */
    public QAdManager adManager;

    public static final boolean DEBUG = false;

    /**
     * Prefixed to every log line; logContext replaces it with a tag built from the log context's
     * prefix, life id and task id.
     */
    public String logTag = "TVKPlayer-AD[TVKAdManager.java]";

    /**
     * Handler message ids are offsets from this base, so AD_REQUEST_BEGIN_EVENT is 4096 + 100 =
     * 4196 and PRE_AD_TIMEOUT_EVENT is 4096 + 200 = 4296; they only need to be distinct within
     * AdEventHandler.
     */
    public static final int EVENT_ID_BASE = 4096;
    /**
     * Created in initialize and nulled by releaseHandler; once it is null, postEvent drops every
     * message with a log.
     */
    public AdEventHandler eventHandler;
    public static final int AD_REQUEST_BEGIN_EVENT = EVENT_ID_BASE + 100;
    public static final int AD_RECEIVED_EVENT = EVENT_ID_BASE + 101;
    public static final int AD_PREPARED_EVENT = EVENT_ID_BASE + 102;
    public static final int AD_PLAYING_EVENT = EVENT_ID_BASE + 103;
    public static final int AD_PAUSE_EVENT = EVENT_ID_BASE + 104;
    public static final int AD_COMPLETION_EVENT = EVENT_ID_BASE + 105;
    public static final int AD_DOWNLOADED_EVENT = EVENT_ID_BASE + 106;
    public static final int AD_ERROR_EVENT = EVENT_ID_BASE + 107;
    public static final int AD_CLICK_SKIP_EVENT = EVENT_ID_BASE + 108;
    public static final int AD_RETURN_CLICK_EVENT = EVENT_ID_BASE + 109;
    public static final int AD_FULL_SCREEN_EVENT = EVENT_ID_BASE + 110;
    public static final int AD_EXIT_FULL_SCREEN_EVENT = EVENT_ID_BASE + 111;
    public static final int AD_WARNER_TIP_CLICK_EVENT = EVENT_ID_BASE + 112;
    public static final int AD_LANDING_VIEW_SHOW_EVENT= EVENT_ID_BASE + 113;
    public static final int AD_LANDING_CLOSE_EVENT = EVENT_ID_BASE + 114;
    public static final int AD_PAUSE_APPLIED_EVENT = EVENT_ID_BASE + 115;
    public static final int AD_RESUME_APPLIED_EVENT = EVENT_ID_BASE + 116;
    public static final int MID_COUNT_START_EVENT = EVENT_ID_BASE + 117;
    public static final int MID_COUNTING_EVENT = EVENT_ID_BASE + 118;
    public static final int MID_COUNT_DONE_EVENT = EVENT_ID_BASE + 119;
    public static final int AD_FINISH_SCROLL_EVENT = EVENT_ID_BASE + 120;
    public static final int AD_SWITCH_SCROLL_EVENT = EVENT_ID_BASE + 121;
    public static final int AD_GENERIC_EVENT = EVENT_ID_BASE + 122;

    /**
     * Internal delayed message armed at cgi start; a pre-roll prepared, playing, error or finish
     * callback cancels it, otherwise it fires onPreAdTimeout.
     */
    public static final int PRE_AD_TIMEOUT_EVENT = EVENT_ID_BASE + 200;

    public AdListener adCallback;
    /**
     * One listener instance, registered on every QAdManager that createAdManager builds, turning
     * engine callbacks into handler messages.
     */
    public PlayerAdListener adListener;
    /**
     * Holds the current playback's video info, user info, definition (flowId), session id
     * (sessionId), start time and duration; reset on open media and release, and read back each
     * time a QAdVideoInfo is rebuilt.
     */
    public AdInfoConverter.PlaybackSession requestData;
    /**
     * Tracks the main player's stage, its time and the definition-switching and reopening flags;
     * stage 7, set on stop, error and completion, makes most player handlers ignore later events
     * until the next open media.
     */
    public AdInfoConverter.PlayerStateMachine playerState;
    /**
     * Three pairs, one each for ad types 1, 2 and 3, holding the last stage that updateAdState
     * accepted for that type.
     */
    public AdInfoConverter.AdStatePair[] adStates;

    /**
     * Arguments are stored as given; the looper fixes the thread on which every engine callback
     * except the time query and the custom command is processed.
     */
    public PlayerAdManager(@NonNull Context context, @NonNull ITVKVideoViewBase view,
                           @NonNull AdListener callback, @NonNull Looper looper) {
        Logger.info(logTag, "construction");
        initialize(context, view, callback, looper);
    }

    /**
     * These static accessors let the inner handler and listener classes reach private members
     * through an explicit instance argument.
     */
    public static void dispatchMessage(PlayerAdManager tag, Message msg) {
        tag.processMessage(msg);
    }

    public static AdInfoConverter.PlayerStateMachine getPlayerState(PlayerAdManager tag) {
        return tag.playerState;
    }

    public static AdListener getAdCallback(PlayerAdManager tag) {
        return tag.adCallback;
    }

    public static String getLogTag(PlayerAdManager tag) {
        return tag.logTag;
    }

    /**
     * Keeps postEvent's meaning: usePayload rejects a null ctx, removeOld drops pending messages
     * with the same id, and delayMs defers delivery.
     */
    public static void postEventFor(PlayerAdManager tag,
                                    int eventId,
                                    int arg1,
                                    int arg2,
                                    Object ctx,
                                    boolean usePayload,
                                    boolean removeOld,
                                    long delayMs) {
        tag.postEvent(eventId, arg1, arg2, ctx, usePayload, removeOld, delayMs);
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 before media is opened and after the manager is released; otherwise the
        // engine's own ad position.
        if (null == this.adManager) {
            return 0;
        }
        return this.adManager.getAdCurrentPosition();
    }

    @Override
    public boolean isContinuePlaying() {
        if (null == this.adManager) {
            return false;
        }
        return this.adManager.isContinuePlaying();
    }

    @Override
    public boolean isPausing() {
        if (null == this.adManager) {
            return false;
        }
        QAdStatus status = this.adManager.getAdStatus();
        if (null == status) {
            return false;
        }
        // Only mapped stage 7 counts as pausing; a missing manager or a null status both give
        // false.
        int currentStage = AdInfoConverter.mapPlayStage(status.getQAdPlayerStatus());
        if (7 == currentStage) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        if (null == this.adManager) {
            return false;
        }
        QAdStatus status = this.adManager.getAdStatus();
        if (null == status) {
            return false;
        }
        // Only mapped stage 6 counts as playing, the same value startAd treats as already running.
        int currentStage = AdInfoConverter.mapPlayStage(status.getQAdPlayerStatus());
        if (6 == currentStage) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isRunning() {

        if (null == this.adManager) {
            return false;
        }

        QAdStatus status = this.adManager.getAdStatus();
        if (null == status) {
            return false;
        }

        // Unlike startAd and getRemainTime, this reads the live engine status rather than the
        // stored adStates table; stage 6 or 7 counts as running, and a pre-roll (type 1) at stage
        // 4 is also reported as running, with an error-level log noting it.
        int adType = AdInfoConverter.mapErrorCode(status.getAdType());
        int currentStage = AdInfoConverter.mapPlayStage(status.getQAdPlayerStatus());
        boolean isPrepared = false;
        boolean isRunning = false;

        if (4 == currentStage && 1 == adType) {
            // 前贴，prepare，返回正在运行
            isPrepared = true;
        }

        if (6 == currentStage) {
            isRunning = true;
        }

        if (7 == currentStage) {
            isRunning = true;
        }

        if (isRunning || isPrepared) {
            isRunning = true;
        }

        if (isPrepared) {
            Logger.error(logTag, "api action : is running , pre ad is preparing , mark running");
        }

        return isRunning;
    }

    @Override
    public void logContext(LogContext context) {

        // Only the tag changes; the final argument fixes the component name that appears in it.
        this.logTag = LogContext.formatTag(context.getTagPrefix(),
                context.getLifeId(), context.getTaskId(), "TVKAdManager");
    }

    @Override
    public void onEvent(int type, int what, int code, String text, Object payload) {
        // Single entry point for player events; dispatchEvent updates local state first and
        // forwards to the engine afterwards, so the stop and error handlers can release the
        // manager before that forward runs.
        dispatchEvent(type, what, code, text, payload);
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        Logger.info(logTag, "api call : key event :" + event);
        if (null == this.adManager) {
            return false;
        }
        return this.adManager.onKeyEvent(event);
    }

    @Override
    public void onRealTimeInfoChange(int type, Object payload) {

        Logger.info(logTag, "api call : onRealTimeInfoChange : " + type);

        // Types other than 3, 4 and 5 are ignored; each case checks the payload's runtime type and
        // logs instead of throwing on a mismatch.
        switch (type) {
            case 3:
                // Type 3 merges a non-empty map into the stored video info's ad request parameters
                // and pushes the whole info to the engine again; an empty map or missing video
                // info does nothing.
                if (null != payload && payload instanceof Map) {
                    Map map = (Map) payload;
                    if (null != map && map.size() > 0) {
                        TVKPlayerVideoInfo videoInfo = this.requestData.videoInfo;
                        if (null != videoInfo) {
                            videoInfo.addAdRequestParamMap(map);
                            applyVideoInfo(this.requestData.videoInfo);
                        }
                    }
                } else {
                    Logger.error(logTag, "value is null or not Map<String, String>");
                }
                break;

            case 4:
                // Type 4 toggles ad click handling on the engine; with no manager the value is not
                // kept.
                if (null != payload && payload instanceof Boolean) {
                    boolean enable = (Boolean) payload;
                    setEnableClick(enable);
                } else {
                    Logger.error(logTag, "value is null or not Boolean");
                }
                break;

            case 5:
                // Type 5 hands the map over as a real-time strategy; the raw cast means key and
                // value types are not checked here.
                if (null != payload && payload instanceof Map) {
                    Map map = (Map) payload;
                    setRealTimeStrategy(map);
                } else {
                    Logger.error(logTag, "value is null or not Map");
                }
                break;

            default:

                break;
        }
    }

    @Override
    public boolean onTouchEvent(View view, MotionEvent event) {
        Logger.info(logTag, "api call : touch event:" + event + ", view:" + view);
        if (null == this.adManager) {
            return false;
        }
        return this.adManager.onTouchEvent(view, event);
    }

    @Override
    public void release() {

        Logger.info(logTag, "api action : release");

        // The handler goes first so queued engine callbacks cannot run after this point; the
        // manager is then closed and unregistered and the session and player state reset. The
        // adStates table is left as it is, and later engine callbacks are dropped by postEvent
        // because no handler remains.
        releaseHandler();
        releaseAdManager();

        this.requestData.reset();
        this.playerState.reset();

        this.videoView = null;
    }

    @Override
    public void removeLandingView() {
        // Only logs; landing views are not tracked here, which matches isLandingViewPresent
        // reporting false.
        Logger.info(logTag, "api call : removeLandingView");
    }

    @Override
    public boolean isLandingViewPresent() {
        Logger.info(logTag, "api call : isLandingViewPresent : false");
        return false;
    }

    @Override
    public void setAudioGainRatio(float ratio) {
        // Both audio setters do nothing while no manager exists, and the value is not stored for a
        // later manager.
        if (null != this.adManager) {
            this.adManager.setAudioGainRatio(ratio);
        }
    }

    @Override
    public void setOutputMute(boolean mute) {
        if (null != this.adManager) {
            this.adManager.setOutputMute(mute);
        }
    }

    @Override
    public int getAdState() {

        // Without a manager all three stored ad states return to 1 and 1 is reported; with one,
        // the live stage is mapped and returned without touching adStates.
        if (null == this.adManager) {
            updateAdState(1, 1);
            updateAdState(2, 1);
            updateAdState(3, 1);
            return 1;
        }

        QAdStatus status = this.adManager.getAdStatus();
        if (null == status) {
            Logger.info(logTag, "api action : get ad state , qad state return : null");
            return 1;

        }

        int mappedStageState = AdInfoConverter.mapPlayStage(status.getQAdPlayerStatus());
        Logger.info(logTag, "api action : get ad state , qad state return : " +
                AdInfoConverter.AdStatePair.stateName(mappedStageState));
        return mappedStageState;
    }

    @Override
    public AdDefs.AdStatus startAd() {

        // index carries the mapped ad type, or -1 when there is no manager, status or ad type;
        // enabled tells whether the ad is, or now is, playing.
        AdDefs.AdStatus adStatus = new AdDefs.AdStatus();

        if (null == this.adManager) {
            Logger.info(logTag, "api action : start ad , manager null");
            adStatus.index = -1;
            adStatus.enabled = false;
            return adStatus;
        }

        QAdStatus status = this.adManager.getAdStatus();
        if (null == status) {
            Logger.error(logTag, "api action : start ad , ad status null");
            adStatus.index = -1;
            adStatus.enabled = false;
            return adStatus;
        }

        if (AdInfoConverter.mapErrorCode(status.getAdType()) == -1) {

            Logger.error(logTag, "api action : start ad , ad type none");
            adStatus.index = -1;
            adStatus.enabled = false;
            return adStatus;
        }

        // The decision uses the stored state, not the live one: the live stage goes through
        // updateAdState, which may refuse a backward move, and getAdStateByType reads what was
        // kept. Example: stored 3 and live 5 gives 5 and the engine is started; stored 6 and live
        // 5 keeps 6 and returns enabled without calling the engine.
        updateAdState(AdInfoConverter.mapErrorCode(status.getAdType()), // adType
                AdInfoConverter.mapPlayStage(status.getQAdPlayerStatus())); // adStage

        int adType = AdInfoConverter.mapErrorCode(status.getAdType());
        int adState = getAdStateByType(AdInfoConverter.mapErrorCode(status.getAdType()));

        // 如果调用时，广告已经开始，返回广告类型，广告正在运行
        if (6 == adState) {
            Logger.error(logTag, "api action : start ad , return coz ad is running , state : " +
                    AdInfoConverter.AdStatePair.stateName(adState));

            adStatus.index = adType;
            adStatus.enabled = true;
            return adStatus;
        }

        // Stage 6 has already returned above, so only stored 5 or 7 reach the engine call below.
        if (!(5 == adState ||
                6 == adState ||
                7 == adState)) {

            // 广告没有准备好，统一返回广告类型，广告播放失败
            Logger.error(logTag, "api action : start ad , ad status not ready , state : " +
                    AdInfoConverter.AdStatePair.stateName(adState));

            adStatus.index = adType;
            adStatus.enabled = false;
            return adStatus;
        }

        // A false return from the engine leaves the stored state unchanged and yields a disabled
        // result carrying the ad type.
        boolean res = this.adManager.startAd();
        if (!res) {

            Logger.error(logTag, "api action : start ad , ad status is ready , but start failed.");

            adStatus.index = adType;
            adStatus.enabled = false;
            return adStatus;
        }

        Logger.info(logTag, "api called : start ad , " +
                AdInfoConverter.AdStatePair.adTypeName(adType) +
                " - " +
                AdInfoConverter.AdStatePair.stateName(adState) +
                " start");

        adStatus.index = adType;
        adStatus.enabled = true;
        return adStatus;
    }

    @Override
    public boolean pauseAd() {

        Logger.info(logTag, "api call : pause ad");

        if (null != this.adManager) {
            Logger.info(logTag, "api action : pause ad");
            return this.adManager.pauseAd();
        }

        return false;
    }

    @Override
    public boolean skipAd(int flag) {
        Logger.info(logTag, "api call : skip ad");
        // Reports success when there is no manager, whereas pauseAd reports false in the same
        // case; the flag is converted with defaultAdFormat first.
        if (null == this.adManager) {
            return true;
        }
        return this.adManager.skipAd(AdInfoConverter.defaultAdFormat(flag));
    }

    @Override
    public void closeAd(int flag) {
        Logger.info(logTag, "api call : close ad");
        if (null != this.adManager) {
            Logger.info(logTag, "api action : close ad");
            // The caller's flag passes through defaultMode; the internal closes elsewhere in this
            // class pass 1, 2 or -1 to the engine directly.
            this.adManager.closeAd(AdInfoConverter.defaultMode(flag));
        }
    }

    @Override
    public long getRemainTime(int adType) {

        // Uses the stored state for adType: 1 or 8 gives -1000, 2 to 5 gives 0, 6 or 7 asks the
        // engine, anything else 0. The engine call takes no type, so adType only chooses the
        // branch.
        if (null == this.adManager) {
            Logger.info(logTag, "api action : p2p get ad remain time , manager null , return -1000");
            return -1000;
        }

        int adState = getAdStateByType(adType);
        if (1 == adState ||
                8 == adState) {
            return -1000;
        } else if (2 == adState ||
                3 == adState ||
                4 == adState ||
                5 == adState) {
            Logger.info(logTag, "api action : p2p get ad remain time , not running , return 0 ");
            return 0;
        } else if (6 == adState ||
                7 == adState) {
            return this.adManager.getRemainTime();
        } else {
            return 0;
        }
    }

    @Override
    public int getAdType() {

        if (null == this.adManager) {
            return -1;
        }

        // Reads the live status on each call; -1 means no manager, no status, or a type that
        // mapErrorCode maps to -1.
        QAdStatus adStatus = this.adManager.getAdStatus();
        if (null == adStatus) {
            return -1;
        }

        int adType = AdInfoConverter.mapErrorCode(adStatus.getAdType());

        return adType;
    }

    @Override
    public void updateVideoInfo(TVKPlayerVideoInfo videoInfo) {
        applyVideoInfo(videoInfo);
    }

    @Override
    public void updateUserInfo(TVKUserInfo userInfo) {
        applyUserInfo(userInfo);
    }

    @Override
    public void updateDefinition(String definition) {
        applyDefinition(definition);
    }

    @Override
    public void updateVideoView(ITVKVideoViewBase view) {

        // A null view puts the engine in audio-only mode by passing null; a non-null view must be
        // a ViewGroup or the cast throws. With no manager only the field changes, and the next
        // createAdManager picks it up.
        this.videoView = view;
        if (null == this.videoView && null != this.adManager) {
            // 变更为纯音频模式
            Logger.info(logTag, "inner event : update view , \u7eaf\u97f3\u9891\u6a21\u5f0f");
            this.adManager.updatePlayerView(null);

        } else if (null != this.adManager) {
            Logger.info(logTag, "inner event : update view");
            this.adManager.updatePlayerView((ViewGroup) this.videoView);
        }
    }

    /**
     * Builds one line such as "ad states [ a | b | c ]" from each pair's toString, with separators
     * only between entries.
     */
    private void logAdStates() {

        StringBuilder builder = new StringBuilder();
        builder.append("ad states ");
        builder.append("[ ");

        if (null != adStates) {
            for (int i = 0; i < adStates.length; i++) {
                builder.append(adStates[i].toString());
                builder.append(i < (adStates.length - 1) ? " | " : "");
            }
            builder.append(" ]");
        } else {
            builder.append("]");
        }

        Logger.info(logTag, builder.toString());
    }

    /**
     * Guards changes to one ad type's stored stage and returns whether it changed; callers tell
     * the app only on true. Stages 1 and 8 are always accepted, as is any move into or out of 7
     * and every move for type 2; otherwise only forward moves pass. Example: type 1 at 6 receiving
     * 3 is refused, at 3 receiving 5 is accepted.
     */
    private boolean updateAdState(int adType, int adState) {

        AdInfoConverter.AdStatePair pair = null;

        // An ad type with no pair returns false without any log.
        for (AdInfoConverter.AdStatePair contained : adStates) {
            if (contained.adType == adType) {
                pair = contained;
            }
        }

        if (null == pair) {
            return false;
        }

        if (1 == adState ||
                8 == adState) {

            Logger.info(logTag, "ad state update : " +
                    AdInfoConverter.AdStatePair.adTypeName(pair.adType) +
                    " [ " +
                    AdInfoConverter.AdStatePair.stateName(pair.state) +
                    " -> " +
                    AdInfoConverter.AdStatePair.stateName(adState) +
                    " ]");

            pair.state = adState;
            return true;

        } else if (7 == adState ||
                7 == pair.state) {

            Logger.info(logTag, "ad state update : " +
                    AdInfoConverter.AdStatePair.adTypeName(pair.adType) +
                    " [ " +
                    AdInfoConverter.AdStatePair.stateName(pair.state) +
                    " -> " +
                    AdInfoConverter.AdStatePair.stateName(adState) +
                    " ]");

            pair.state = adState;
            return true;
        }

        if (2 == adType) {
            Logger.info(logTag, "ad state update : " +
                    AdInfoConverter.AdStatePair.adTypeName(pair.adType) +
                    " [ " +
                    AdInfoConverter.AdStatePair.stateName(pair.state) +
                    " -> " +
                    AdInfoConverter.AdStatePair.stateName(adState) +
                    " ]");

            pair.state = adState;
            return true;
        }

        if (pair.state > adState) {

            Logger.error(logTag, "ad state update : " +
                    AdInfoConverter.AdStatePair.adTypeName(pair.adType) +
                    " [ " +
                    AdInfoConverter.AdStatePair.stateName(pair.state) +
                    " -> " +
                    AdInfoConverter.AdStatePair.stateName(adState) +
                    " ] , failed , cause state less");

            return false;
        }

        // Equal stages also return false, so a repeated callback for the same stage does not
        // notify the app twice.
        if (pair.state == adState) {
            return false;
        }

        Logger.info(logTag, "ad state update : " +
                AdInfoConverter.AdStatePair.adTypeName(pair.adType) +
                " [ " +
                AdInfoConverter.AdStatePair.stateName(pair.state) +
                " -> " +
                AdInfoConverter.AdStatePair.stateName(adState) +
                " ]");

        pair.state = adState;

        // Only this forward-move path logs the whole table after the change.
        logAdStates();
        return true;
    }

    /**
     * Falls back to 1 when no pair matches the type, including the -1 that mapErrorCode returns
     * for unknown types.
     */
    private int getAdStateByType(int adType) {
        int adState = 1;

        for (AdInfoConverter.AdStatePair pair : adStates) {
            if (pair.adType == adType) {
                adState = pair.state;
            }
        }

        return adState;
    }

    private void handlePlayerPreparing() {

        // Once the player is at 7 it stays there until onOpenMedia resets it; preparing, playing,
        // prepared and cgi events are ignored meanwhile.
        if (playerState.getCurrentState() == 7) {
            Logger.info(logTag, "player event : preparing , but player is complete. ignore");
            return;
        }

        Logger.info(logTag, "player event : preparing");
        setPlayerState(4, 0, false);
    }

    /**
     * The player moves to 6 first, which makes later pre-roll callbacks stale in isEventBlocked;
     * then a pre-roll (type 1) is closed whatever its stage, and any other ad only if its live
     * stage is 6.
     */
    private void handlePlayerPlaying() {

        if (playerState.getCurrentState() == 7) {
            Logger.info(logTag, "player event : playing , but player is complete. ignore");
            return;
        }

        Logger.info(logTag, "player event : playing");
        setPlayerState(6, 0, false);

        if (null == this.adManager) {
            Logger.info(logTag, "player event : playing , ad manager null , do nothing here");
            return;
        }

        QAdStatus status = this.adManager.getAdStatus();
        if (null == status) {
            Logger.info(logTag, "player event : playing , ad status null , do nothing here");
            return;
        }
        int adType = AdInfoConverter.mapErrorCode(status.getAdType());
        int adStage = AdInfoConverter.mapPlayStage(status.getQAdPlayerStatus());

        if (adType == 1) {
            Logger.info(logTag, "player event : playing , try close pre ad if ad running");
            this.adManager.closeAd(1);
            return;
        }

        if (adStage == 6) {
            Logger.info(logTag, "player event : playing , try close ad with state is running");
            this.adManager.closeAd(1);
            return;
        }

        Logger.info(logTag, "player event : playing , no ad need to close");
    }

    /**
     * Sets the player to 7, closes the ad, forwards the error to the engine itself and then
     * releases the manager; the forward that dispatchEvent performs afterwards finds no manager
     * and sends nothing, so the engine hears the error once.
     */
    private void handlePlayerError() {

        Logger.error(logTag, "player event : error");

        if (playerState.getCurrentState() == 7) {
            Logger.info(logTag, "player event : error , but player is complete");
            return;
        }

        if (null == this.adManager) {
            Logger.info(logTag, "player event : error , but adManager is released");
            return;
        }

        setPlayerState(7, 0, false);

        this.adManager.closeAd(1);

        forwardPlayerEvent(10108, 0, 0, null, null);

        releaseAdManager();
    }

    /**
     * During a definition switch a stop only logs, and forwardPlayerEvent withholds 10107 too, so
     * the manager and its ad survive the switch.
     */
    private void handlePlayerStopOrSwitch() {
        if (playerState.isDefinitionSwitching()) {
            handleStopForDefinitionSwitch();
        } else {
            handlePlayerStop();
        }
    }

    private void handleStopForDefinitionSwitch() {
        Logger.info(logTag, "player event : stop , switch definition");
    }

    /**
     * Same order as the error path, but the ad is closed with 2 and 10107 is forwarded before the
     * manager is released.
     */
    private void handlePlayerStop() {

        if (playerState.getCurrentState() == 7) {
            Logger.info(logTag, "player event : stop , but player is complete");
            return;
        }

        if (null == this.adManager) {
            Logger.info(logTag, "player event : stop , but adManager is released");
            return;
        }

        Logger.info(logTag, "player event : stop");
        setPlayerState(7, 0, false);

        Logger.info(logTag, "player event : stop , close ad");
        this.adManager.closeAd(2);

        forwardPlayerEvent(10107, 0, 0, null, null);

        releaseAdManager();
    }

    /**
     * While the reopening flag is set forwardPlayerEvent passes nothing to the engine, so 10114
     * itself is withheld, whereas 10115 is forwarded because the flag is cleared first.
     */
    private void handleReopenStart() {
        Logger.info(logTag, "player event : reopen  start");
        playerState.setReopening(true);
    }

    private void handleReopenEnd() {
        Logger.info(logTag, "player event : reopen end");
        playerState.setReopening(false);
    }

    private void dispatchEvent(int type, int what, int code, String text, Object payload) {

        // Payload types are assumed per code: 16000 must carry a non-null Long and 10201 a
        // VideoInfoHolder, or the cast or unboxing throws. Codes without a case still reach
        // forwardPlayerEvent, whose own mapping decides whether the engine gets them.
        switch (type) {
            case 10005: // 开始打开视频
                handleOpenMedia(payload);
                break;
            case 16000: // 时间更新
                onPlayerTimeUpdate((Long) payload);
                break;
            case 10201: // 获取video信息的回调
                onVideoInfoEvent((PlayerData.VideoInfoHolder) payload);
                break;
            case 10100: // 准备视频
                handlePlayerPreparing();
                break;
            case 10102: // 准备完成
                onPlayerPrepared(payload);
                break;
            case 10103: // 开始播放
                handlePlayerPlaying();
                break;
            case 10107: // 停止播放
                handlePlayerStopOrSwitch();
                break;
            case 10113: // 播放完成
                onCompletion();
                break;
            case 10108: // 播放出错
                handlePlayerError();
                break;
            case 10114:
                handleReopenStart();
                break;
            case 10115:
                handleReopenEnd();
                break;
            case 10800:
                onDefinitionSwitchStart();
                break;
            case 10802:
                onDefinitionSwitchDone();
                break;
            case 10006:
                onCgiStart();
                break;
            case 10007:
                onCgiEnd();
                break;
            default:

                break;
        }

        forwardPlayerEvent(type, what, code, text, payload);
    }

    /**
     * Moves the player to 3; the pre-roll timeout armed at cgi start keeps running.
     */
    private void onCgiEnd() {

        if (playerState.getCurrentState() == 7) {
            Logger.info(logTag, "player event : cig end , but player is complete. ignore");
            return;
        }

        Logger.info(logTag, "player event : cig end");
        setPlayerState(3, 0, false);
    }

    /**
     * Moves the player to 2 and, unless a definition switch is under way, arms the pre-roll
     * timeout, replacing any pending one because removePrevious is true.
     */
    private void onCgiStart() {

        if (playerState.getCurrentState() == 7) {
            Logger.info(logTag, "player event : cgi start , but player is complete. ignore");
            return;
        }

        Logger.info(logTag, "player event : cgi start");
        setPlayerState(2, 0, false);

        if (!playerState.isDefinitionSwitching()) {

            long timeoutSec = getAdTimeout(requestData.videoInfo.getPlayType());
            // getAdTimeout returns seconds and postEvent expects milliseconds, so 7 seconds
            // becomes 7000 ms.
            long timeoutMs = (timeoutSec * 1000);
            Logger.info(logTag, "player event : cig start , wait ad time out , time :" + timeoutMs);
            postEvent(PRE_AD_TIMEOUT_EVENT, 0, 0, null, false, true, timeoutMs);
        }
    }

    /**
     * Play types 3, 4 and 5 use the offline setting plus 1, every other type the online setting
     * plus 2. Example: an online setting of 5 gives 7 seconds, an offline setting of 5 gives 6.
     */
    private long getAdTimeout(int playType) {

        int timeoutSec;

        // 离线、本地及外部地址播放使用离线超时配置
        if (playType != 3 && playType != 4 && playType != 5) {
            timeoutSec = TVKMediaPlayerConfig.PlayerConfig.get_ad_timeout.getValue() + 2;
        } else {
            timeoutSec = TVKMediaPlayerConfig.PlayerConfig.offline_get_ad_timeout.getValue() + 1;
        }
        return timeoutSec;
    }

    /**
     * Fires only if no pre-roll prepared, playing, error or finish callback cancelled it first. It
     * closes the engine's ad with -1, forces the pre-roll state to 8 so a later completion returns
     * early, and reports through onAdStart with fixed parameters, type 1 and the text "time out".
     */
    private void onPreAdTimeout() {

        Logger.error(logTag, "ad event : pre ad internal timeout");

        if (null != this.adManager) {
            this.adManager.closeAd(-1);
        }

        updateAdState(1, 8);

        if (null != this.adCallback) {

            AdDefs.AdParams adParams = new AdDefs.AdParams();
            adParams.type = 1;
            adParams.position = 1;
            adParams.count = 10000;
            adParams.url = "time out";
            adParams.preload = false;
            adParams.skippable = false;
            adParams.duration = 0;
            this.adCallback.onAdStart(adParams.type, adParams.position, adParams.count, adParams);
        }
    }

    /**
     * Keeps the stage and only stores the time; PlayerAdListener's no-argument method hands this
     * value to the engine as the current playback time.
     */
    private void onPlayerTimeUpdate(long time) {

        setPlayerState(playerState.getCurrentState(), time, false);
    }

    /**
     * While the flag is set, 10200, 10201 and 10107 are withheld from the engine and cgi start
     * arms no timeout.
     */
    private void onDefinitionSwitchStart() {
        Logger.info(logTag, "player event : definition switch start");
        playerState.setDefinitionSwitching(true);
    }

    private void onDefinitionSwitchDone() {
        Logger.info(logTag, "player event : definition switch done");
        playerState.setDefinitionSwitching(false);
    }

    /**
     * Unlike stop and error, completion keeps the manager, so a post-roll (type 3) can still run;
     * its completion or error then releases the manager.
     */
    private void onCompletion() {
        Logger.info(logTag, "player event : completion");
        setPlayerState(7, 0, false);
    }

    private void forwardPlayerEvent(int type, int what, int code, String text, Object payload) {

        // mapTvkErrorCode turns the player code into an engine event, 0 meaning the event is not
        // forwarded; some payloads are reshaped below first.
        int adEvent = AdInfoConverter.mapTvkErrorCode(type);
        // Event 1 with a FlagInfo whose finished flag is false is sent as event 3 instead.
        if (adEvent == 1) {

            if (payload instanceof PlayerData.FlagInfo) {

                PlayerData.FlagInfo flag = (PlayerData.FlagInfo) payload;
                if (!flag.finished) {
                    adEvent = 3;
                }
            }
        }

        // Event 15 with a Long payload becomes a QAdSeekParams from 0 to that value, and event 7
        // with a RangeInfo becomes one from its start to its end; other payloads pass unchanged.
        if (adEvent == 15) {
            long defaultPosition = 0;
            if (payload instanceof Long) {
                payload = new QAdSeekParams(defaultPosition, (Long) payload);
            }
        }


        if (adEvent == 7) {
            if (payload instanceof PlayerData.RangeInfo) {

                PlayerData.RangeInfo range = (PlayerData.RangeInfo) payload;
                payload = new QAdSeekParams(range.start, range.end);
            }
        }

        // For 10104, a playmode config value of "gaotie_LAN" stops the event here, before any
        // other check.
        if (type == 10104) {
            TVKPlayerVideoInfo videoInfo = this.requestData.videoInfo;
            if (null != videoInfo &&
                    "gaotie_LAN".equals(videoInfo.getConfigMapValue("playmode", ""))) {
                Logger.warn(logTag, "gaotie LAN, not show pause ad, return");
                return;
            }
        }

        boolean isEnable = 0 != adEvent;

        // Video info and stop codes are held back during a definition switch, and every code is
        // held back while reopening.
        boolean shouldBlock =
                (type == 10200 || type == 10201 || type == 10107) &&
                        playerState.isDefinitionSwitching();

        if (isEnable && !shouldBlock && !playerState.isReopening()) {
            if (null != this.adManager) {
                this.adManager.onPlayerEvent(adEvent, what, code, text, payload);

                // A 10104 with what above 0 also sends engine event 9, with an empty text and the
                // same payload, after the mapped event.
                if (type == 10104 && what > 0) {
                    this.adManager.onPlayerEvent(9, 0, 0, "", payload);
                }
            }
        }
    }

    /**
     * reset clears the machine before the change, and only onOpenMedia passes true; the time is
     * overwritten on each call, so every stage change sets it to the given value, usually 0.
     */
    private void setPlayerState(int state, long time, boolean reset) {

        if (reset) {
            playerState.reset();
        }

        playerState.changeState(state);
        playerState.setStateTime(time);
    }

    private void onVideoInfoEvent(PlayerData.VideoInfoHolder holder) {

        Logger.info(logTag, "player event : video info");

        // Stores and pushes the player video info only when the net video info is present; if that
        // net info has no ad info, or its getPAdInfos list is null, the engine's HLS ad list is
        // cleared with null.
        if (null != holder && null != holder.netVideoInfo) {
            applyVideoInfo(holder.playerVideoInfo);

            if (null == holder.netVideoInfo.getAdInfo() ||
                    null == holder.netVideoInfo.getAdInfo().getPAdInfos()) {
                adManager.updateHLSAdList(null);
            }
        }
    }

    private void onPlayerPrepared(Object payload) {

        // A TimeInfo payload sets the stored duration directly; applyVideoDuration then resends
        // the video info so the engine sees that duration.
        if (playerState.getCurrentState() == 7) {
            Logger.info(logTag, "player event : prepared , but player is complete. ignore");
            return;
        }

        Logger.info(logTag, "player event : prepared");
        setPlayerState(5, 0, false);

        if (null != payload && payload instanceof PlayerData.TimeInfo) {

            PlayerData.TimeInfo durationInfo = (PlayerData.TimeInfo) payload;
            requestData.duration = durationInfo.timeMs;
        }

        applyVideoDuration(requestData.duration);
    }

    /**
     * Starts a new playback: the session is cleared, a new manager replaces any old one and all
     * three ad states return to 1 before the playback info is copied in. The manager has to exist
     * before the apply calls below, because each pushes only when adManager is non-null. The
     * player machine is reset and set to 1 last.
     */
    private void onOpenMedia(Object payload) {

        Logger.info(logTag, "player event : Open Media");

        requestData.reset();

        createAdManager();
        updateAdState(1, 1);
        updateAdState(2, 1);
        updateAdState(3, 1);

        // The payload must be a PlaybackInfo; its durationMs becomes startTime, later sent as the
        // skip-end time, and its format becomes the session id through applyFlowId.
        if (null != payload) {
            PlayerData.PlaybackInfo info = (PlayerData.PlaybackInfo) payload;
            requestData.videoInfo = info.playerVideoInfo;
            requestData.userInfo = info.userInfo;
            requestData.flowId = info.definition;
            requestData.startTime = info.durationMs;
            applyFlowId(info.format);
        }

        if (requestData.videoInfo.getPlayType() == 2) {
            Logger.info(logTag, "player event : open media | vod | vid : " + requestData.videoInfo.getVid() + " | vip : " + requestData.userInfo.isVip());
        } else if (requestData.videoInfo.getPlayType() == 1) {
            Logger.info(logTag, "player event : open media | live | vid : " + requestData.videoInfo.getVid() + " | vip : " + requestData.userInfo.isVip());
        } else if (requestData.videoInfo.getPlayType() == 5) {
            Logger.info(logTag, "player event : open media | ex url  | vip : " + requestData.userInfo.isVip());
        } else if (requestData.videoInfo.getPlayType() == 4) {
            Logger.info(logTag, "player event : open media | local  | vip : " + requestData.userInfo.isVip());
        } else if (requestData.videoInfo.getPlayType() == 3) {
            Logger.info(logTag, "player event : open media | offline | vid : " + requestData.videoInfo.getVid() + " | vip : " + requestData.userInfo.isVip());
        }

        // Offline playback takes its duration from the download proxy's record for the vid and
        // definition.
        if (requestData.videoInfo.getPlayType() == 3) {
            requestData.duration = getOfflineDuration(requestData.videoInfo, requestData.flowId);
            Logger.info(logTag, "player event : : open media | offline , duration from p2p is : " + requestData.duration);
        }

        applyVideoInfo(requestData.videoInfo);
        applyUserInfo(requestData.userInfo);
        applyDefinition(requestData.flowId);

        updateFrameAdView(requestData.videoInfo);

        setConfigInfo(AdInfoConverter.toCommonInfo(appContext));

        setPlayerState(1, 0, true);
    }

    /**
     * Returns 0 for every non-offline play type and whenever use_proxy is off.
     */
    private long getOfflineDuration(TVKPlayerVideoInfo video, String definition) {

        if (3 != video.getPlayType()) {
            return 0;
        }

        if (!TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue()) {
            return 0;
        }

        return TPDownloadProxyHelper.getRecordDuration(video.getVid(), definition);
    }

    /**
     * Stores the info, then rebuilds a QAdVideoInfo from it with the stored startTime, duration
     * and session id; without a manager only the storing happens.
     */
    private void applyVideoInfo(TVKPlayerVideoInfo videoInfo) {

        if (null != videoInfo && null != requestData) {
            this.requestData.videoInfo = videoInfo;
        }

        if (null != adManager &&
                null != this.requestData &&
                null != videoInfo) {

            Logger.info(logTag, "inner event : update video info");
            QAdVideoInfo newInfo = AdInfoConverter.toVideoInfo(this.requestData.videoInfo);
            newInfo.setSkipEndMilsec(this.requestData.startTime);
            newInfo.setVideoDuration(this.requestData.duration);
            newInfo.setFlowId(this.requestData.sessionId);

            adManager.updateVideoInfo(newInfo);
        }
    }

    /**
     * Same pattern for user info: store, then convert and push when a manager exists; a null
     * argument changes nothing.
     */
    private void applyUserInfo(TVKUserInfo userInfo) {

        if (null != userInfo && null != this.requestData) {
            this.requestData.userInfo = userInfo;
        }

        if (null != adManager &&
                null != this.requestData &&
                null != userInfo) {

            Logger.info(logTag, "inner event : update userInfo");
            adManager.updateUserInfo(AdInfoConverter.toUserInfo(this.requestData.userInfo));
        }
    }

    /**
     * A null definition is ignored; otherwise it is stored as flowId and sent to the engine.
     */
    private void applyDefinition(String definition) {

        if (null != definition && null != this.requestData) {
            this.requestData.flowId = definition;
        }

        if (null != definition &&
                null != adManager &&
                null != this.requestData) {

            Logger.info(logTag, "inner event : update definition");
            adManager.updateDefinition(this.requestData.flowId);
        }
    }

    /**
     * Null or empty values become an empty string, so sessionId is non-null after this; it is only
     * stored, and the next video info push carries it.
     */
    private void applyFlowId(String flowId) {

        if (TextUtils.isEmpty(flowId)) {
            flowId = "";
        }

        if (null != requestData) {
            Logger.info(logTag, "player event : update flowId " + flowId);
            requestData.sessionId = flowId;
        }
    }

    /**
     * Only a positive duration replaces the stored one, but the video info is resent either way;
     * passing 0 resends with the previous duration.
     */
    private void applyVideoDuration(long duration) {

        if (duration > 0 && null != requestData) {
            requestData.duration = duration;
        }

        if (null != adManager &&
                null != this.requestData &&
                null != this.requestData.videoInfo) {

            Logger.info(logTag, "inner event : update video info duration : " + duration);
            QAdVideoInfo newInfo = AdInfoConverter.toVideoInfo(this.requestData.videoInfo);
            newInfo.setSkipEndMilsec(requestData.startTime);
            newInfo.setVideoDuration(requestData.duration);
            newInfo.setFlowId(requestData.sessionId);

            adManager.updateVideoInfo(newInfo);
        }
    }

    /**
     * The video info's extra object is used as the frame ad container only when it is a ViewGroup;
     * anything else is skipped without a log.
     */
    private void updateFrameAdView(TVKPlayerVideoInfo videoInfo) {

        ViewGroup vg = null;
        if (null != videoInfo &&
                null != videoInfo.getExtraObject()) {

            if (videoInfo.getExtraObject() instanceof ViewGroup) {
                vg = (ViewGroup) videoInfo.getExtraObject();
            }
        }

        if (null != adManager &&
                null != this.requestData &&
                null != vg) {

            Logger.info(logTag, "inner event : update frame ad view");
            adManager.updateFrameAdViewGroup(vg);
        }
    }

    /**
     * A null common info or a missing manager skips the call.
     */
    private void setConfigInfo(QAdCommonInfo info) {
        if (null != info) {
            if (null != this.adManager) {
                this.adManager.setConfigInfo(info);
            }
        }
    }

    private void setEnableClick(boolean enable) {
        if (null != this.adManager) {
            this.adManager.setEnableClick(enable);
        }
    }

    private void setRealTimeStrategy(Map<String, Object> realTimeStrategyParams) {
        if (null != this.adManager && null != realTimeStrategyParams) {
            this.adManager.setRealTimeStrategy(realTimeStrategyParams);
        }
    }

    private void handleOpenMedia(Object payload) {
        onOpenMedia(payload);
    }

    /**
     * Any existing manager is closed and unregistered first, so only the newest manager carries
     * this listener; the new one is bound to the current videoView, which must be a ViewGroup or
     * null.
     */
    private void createAdManager() {

        if (null != this.adManager) {
            releaseAdManager();
        }

        Logger.info(logTag, "inner event : create QAdManager");
        this.adManager = new QAdManager(appContext, (ViewGroup) this.videoView);
        adManager.setQAdMgrListener(this.adListener);
    }

    /**
     * Closes with 1 and unsets the listener before dropping the reference; a second call does
     * nothing because of the null check.
     */
    private void releaseAdManager() {

        if (null != adManager) {
            Logger.info(logTag, "inner event : release QADManager");
            adManager.closeAd(1);
            adManager.setQAdMgrListener(null);
            adManager = null;
        }
    }

    /**
     * Removes every pending message, the armed timeout included, then drops the handler; a second
     * call hits the null handler and the exception is swallowed by the catch.
     */
    private void releaseHandler() {

        Logger.info(logTag, "inner event : release handler");

        try {
            this.eventHandler.removeCallbacksAndMessages(null);
            this.eventHandler = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * The engine-side handlers from here on share one pattern: map the raw type with mapErrorCode,
     * drop the event with a log when that gives -1, and report the mapped type only when
     * adCallback is set.
     */
    private void onPauseApplied(int adType) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event : pause applied , invalid type");
            return;
        }

        Logger.info(logTag, "qad event : pause applied , type :" +
                AdInfoConverter.AdStatePair.adTypeName(mappedAdType));

        if (null != this.adCallback) {
            this.adCallback.setAdType(mappedAdType);
        }
    }

    private void onResumeApplied(int adType) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event : resume applied, invalid type");
            return;
        }

        Logger.info(logTag, "qad event : resume applied , type :" +
                AdInfoConverter.AdStatePair.adTypeName(mappedAdType));

        if (null != this.adCallback) {
            this.adCallback.onAdClosed(mappedAdType);
        }
    }

    private void onMidCountCompletion(int adType) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event : mid ad count completion , invalid type");
            return;
        }

        Logger.info(logTag, "qad event : mid count complete");

        if (null != this.adCallback) {
            this.adCallback.onAdPaused(mappedAdType);
        }
    }

    private void onLandingViewPresent(int adType) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event : landing view present , invalid type");
            return;
        }

        Logger.info(logTag, "qad event : landing view present , type :" +
                AdInfoConverter.AdStatePair.adTypeName(mappedAdType));

        if (null != this.adCallback) {
            this.adCallback.onAdFinished(mappedAdType);
        }
    }

    private void onLandingViewClose(int adType) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event : landing view close , invalid type");
            return;
        }

        Logger.info(logTag, "qad event : landing view close , type :" +
                AdInfoConverter.AdStatePair.adTypeName(mappedAdType));

        if (null != this.adCallback) {
            this.adCallback.onAdError(mappedAdType);
        }
    }

    private void onWarnerTip(int adType) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event : ad warnerTip , invalid type");
            return;
        }

        Logger.info(logTag, "qad event : ad warnerTip , type :" +
                AdInfoConverter.AdStatePair.adTypeName(mappedAdType));

        if (null != this.adCallback) {
            this.adCallback.onAdResumed(mappedAdType);
        }
    }

    private void onAdSmallScreen(int adType) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event : ad small screen , invalid type");
            return;
        }

        Logger.info(logTag, "qad event : ad small screen , type :" +
                AdInfoConverter.AdStatePair.adTypeName(mappedAdType));

        if (null != this.adCallback) {
            this.adCallback.onAdStarted(mappedAdType);
        }
    }

    private void onAdFullScreen(int adType) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event : ad full screen , invalid type");
            return;
        }

        Logger.info(logTag, "qad event : ad full screen , type :" +
                AdInfoConverter.AdStatePair.adTypeName(mappedAdType));

        if (null != this.adCallback) {
            this.adCallback.onAdSkipped(mappedAdType);
        }
    }

    /**
     * The position arrives already narrowed to int by the listener.
     */
    private void onAdReturn(int adType, int position) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event : ad return , invalid type");
            return;
        }

        Logger.info(logTag, "qad event : ad return , type :" +
                AdInfoConverter.AdStatePair.adTypeName(mappedAdType));

        if (null != this.adCallback) {
            this.adCallback.updateProgress(mappedAdType, position);
        }
    }

    /**
     * canFullScreen and canHideAd travel in the AdFlags fields active and done and reach setFlags
     * in that order.
     */
    private void onClickSkip(int adType, int position, boolean canFullScreen, boolean canHideAd) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event : click ad skip , invalid type");
            return;
        }

        Logger.error(logTag, "qad event : click ad skip , notify app");

        if (null != this.adCallback) {
            this.adCallback.setFlags(mappedAdType, position, canFullScreen, canHideAd);
        }
    }

    /**
     * adIndex and duration travel in the ProgressSample fields startMs and endMs.
     */
    private void onMidAdCount(int adType, long adIndex, long duration) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event : mid ad count , invalid type");
            return;
        }

        Logger.info(logTag, "qad event : mid ad count " + adIndex + " - " + duration);

        if (null != this.adCallback) {
            this.adCallback.onTimeUpdate(mappedAdType, adIndex, duration);
        }
    }

    private void onMidAdStartCount(int adType, long adIndex, long duration) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event : mid ad start count , invalid type");
            return;
        }

        Logger.info(logTag, "qad event : mid ad start count , type :" +
                AdInfoConverter.AdStatePair.adTypeName(mappedAdType));

        if (null != this.adCallback) {
            this.adCallback.setRange(mappedAdType, adIndex, duration);
        }
    }

    /**
     * Counts as stage event 1 for staleness; a stale pre-roll request is closed on the engine and
     * both state tables are logged. Otherwise the stored state moves to 2 and the request text
     * goes to the app whether or not that move was accepted.
     */
    private void onAdStartEvent(int adType, String adRequest) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event : ad start request , invalid type");
            return;
        }

        if (isStaleCallback(mappedAdType, 1)) {
            Logger.error(logTag, "qad event : ad start request , type :" +
                    AdInfoConverter.AdStatePair.adTypeName(mappedAdType) + ", dirty call back");

            logAdStates();
            playerState.logStates();

            if (null != this.adManager) {
                adManager.closeAd(1);
            }

            return;
        }

        Logger.info(logTag, "qad event : ad start request , type :" +
                AdInfoConverter.AdStatePair.adTypeName(mappedAdType));

        updateAdState(AdInfoConverter.mapErrorCode(adType), 2);

        if (null != this.adCallback) {
            this.adCallback.setUrl(mappedAdType, adRequest);
        }
    }

    /**
     * Builds an index-keyed map of string maps with format, vid, duration, isMaxView and
     * maxViewDuration for each non-null item, so items [a, null, b] give keys 0 and 2. The app is
     * told only if the state moves to 3, so a repeated or backward receive stays silent.
     */
    private void onAdReceived(int adType, long adCount, List<QAdVideoItem> ads) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event : ad received , invalid type");
            return;
        }

        if (isStaleCallback(mappedAdType, 2)) {
            Logger.error(logTag, "qad event : ad received , type :" +
                    AdInfoConverter.AdStatePair.adTypeName(mappedAdType) + ", dirty call back");

            logAdStates();
            playerState.logStates();

            if (null != this.adManager) {
                adManager.closeAd(1);
            }

            return;
        }

        HashMap<Integer, Object> adInfo = new HashMap<>();

        if (null != ads) {

            for (int i = 0; i < ads.size(); i++) {
                QAdVideoItem item = ads.get(i);

                if (null != item) {
                    Map<String, String> map = new HashMap<>();
                    map.put("format", String.valueOf(item.getEncodeFormat()));
                    map.put("vid", String.valueOf(item.getVid()));
                    map.put("duration", String.valueOf(item.getDuration()));
                    map.put("isMaxView", String.valueOf(item.isMaxView()));
                    map.put("maxViewDuration", String.valueOf(item.getMaxViewDuration()));
                    adInfo.put(i, map);
                }
            }
        }

        Logger.info(logTag, "qad event : ad received , type :" +
                AdInfoConverter.AdStatePair.adTypeName(mappedAdType));

        if (updateAdState(mappedAdType, 3)) {
            if (null != this.adCallback) {
                this.adCallback.reportStats(mappedAdType, adCount, adInfo);
            }
        }
    }

    /**
     * Stage event 3; a non-stale pre-roll cancels the timeout before the state update, and
     * setPosition receives allDuration only if the state moves to 5.
     */
    private void onAdPrepared(int adType, long allDuration) {

        Logger.error(logTag, "qad event : ad prepared , qad type : " +
                adType + ", allDuration : " + allDuration);

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event : ad prepared , invalid type");
            return;
        }

        if (isStaleCallback(mappedAdType, 3)) {
            Logger.error(logTag, "qad event : ad prepared , type :" +
                    AdInfoConverter.AdStatePair.adTypeName(mappedAdType) + ", dirty call back");

            logAdStates();
            playerState.logStates();

            if (null != this.adManager) {
                adManager.closeAd(1);
            }

            return;
        }

        Logger.info(logTag, "qad event : ad prepared , type :" +
                AdInfoConverter.AdStatePair.adTypeName(mappedAdType));

        if (mappedAdType == 1) {
            this.eventHandler.removeMessages(PRE_AD_TIMEOUT_EVENT);
        }

        if (updateAdState(mappedAdType, 5)) {
            if (null != this.adCallback) {
                this.adCallback.setPosition(mappedAdType, allDuration);
            }
        }
    }

    /**
     * Same shape as prepared with stage 6 and seekAd; the timeout is cancelled here too, so a
     * pre-roll that starts playing cancels it even if no prepared callback did.
     */
    private void onAdPlaying(int adType, int newPos) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event :  ad playing , invalid type");
            return;
        }

        if (isStaleCallback(mappedAdType, 4)) {
            Logger.error(logTag, "qad event : ad playing , type :" +
                    AdInfoConverter.AdStatePair.adTypeName(mappedAdType) + ", dirty call back");

            logAdStates();
            playerState.logStates();

            if (null != this.adManager) {
                adManager.closeAd(1);
            }

            return;
        }

        Logger.info(logTag, "qad event : ad playing , type :" +
                AdInfoConverter.AdStatePair.adTypeName(mappedAdType) + ", played : " + newPos);

        if (mappedAdType == 1) {
            this.eventHandler.removeMessages(PRE_AD_TIMEOUT_EVENT);
        }

        if (updateAdState(mappedAdType, 6)) {
            if (null != this.adCallback) {
                this.adCallback.seekAd(mappedAdType, newPos);
            }
        }
    }

    /**
     * A stale pause is only logged and the engine ad stays open; the move to 7 is always accepted
     * by updateAdState, and no app callback follows.
     */
    private void onAdPaused(int adType, int newPos) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event :  ad paused , invalid type");
            return;
        }

        if (isStaleCallback(mappedAdType, 5)) {
            Logger.error(logTag, "qad event : ad paused , type :" +
                    AdInfoConverter.AdStatePair.adTypeName(mappedAdType) + ", dirty call back");

            logAdStates();
            playerState.logStates();

            return;
        }

        Logger.info(logTag, "qad event : ad paused , type :" +
                AdInfoConverter.AdStatePair.adTypeName(mappedAdType) + ", played : " + newPos);

        updateAdState(mappedAdType, 7);
    }

    private void onAdCompletion(int adType, int newPos) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        // The stored state is read before the -1 check and before the update below, so the later
        // comparison with 8 sees the value from before this callback; an invalid type reads the
        // fallback 1 and then returns at the check.
        int currentAdState = getAdStateByType(mappedAdType); // 必须先得到

        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event : ad completion , invalid type");
            return;
        }

        if (isStaleCallback(mappedAdType, 6)) {
            Logger.error(logTag, "qad event : ad completion , type :" +
                    AdInfoConverter.AdStatePair.adTypeName(mappedAdType) + ", dirty call back");

            logAdStates();
            playerState.logStates();

            return;
        }

        // A post-roll (type 3) completing while the player is at 7 releases the manager that
        // onCompletion kept alive.
        if (mappedAdType == 3 &&
                playerState.getCurrentState() == 7) {

            Logger.info(logTag, "qad event : ad completion , posAd");
            releaseAdManager();
        }

        Logger.info(logTag, "qad event : ad completion , type :" +
                AdInfoConverter.AdStatePair.adTypeName(mappedAdType));

        // A stored 8, set for example by the pre-roll timeout or an earlier error, suppresses the
        // seekTo callback.
        if (currentAdState == 8) {
            Logger.info(logTag, "qad event : ad completion , type :" +
                    AdInfoConverter.AdStatePair.adTypeName(mappedAdType) + " , but done");
            return;
        }

        if (updateAdState(mappedAdType, 8)) {
            if (null != this.adCallback) {
                this.adCallback.seekTo(mappedAdType, newPos);
            }
        }
    }

    private void onAdError(int adType, int adForm, int code, QAdErrorInfo errInfo) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event : ad error , invalid type");
            return;
        }

        // The timeout is cancelled and the engine ad closed before the staleness check, so even a
        // stale error stops the ad; stage event 9 passes the check after player completion, so
        // post-roll errors are still reported.
        if (mappedAdType == 1) {
            this.eventHandler.removeMessages(PRE_AD_TIMEOUT_EVENT);
        }

        if (null != this.adManager) {
            adManager.closeAd(1);
        }

        if (isStaleCallback(mappedAdType, 9)) {
            Logger.error(logTag, "qad event : ad error , " +
                    AdInfoConverter.AdStatePair.adTypeName(mappedAdType) +
                    " | " + AdInfoConverter.buildErrorMessage(
                    AdInfoConverter.mapRequestType(adForm),
                    code,
                    errInfo.getErrorMsg()) + ", dirty call back");

            logAdStates();
            playerState.logStates();

            return;
        }

        Logger.error(logTag, "qad event : ad error , " +
                AdInfoConverter.AdStatePair.adTypeName(mappedAdType) +
                " | " + AdInfoConverter.buildErrorMessage(
                AdInfoConverter.mapRequestType(adForm),
                code,
                errInfo.getErrorMsg()));

        // As with completion, a post-roll error after the player reached 7 releases the manager.
        if (mappedAdType == 3 &&
                playerState.getCurrentState() == 7) {

            releaseAdManager();
        }

        if (updateAdState(mappedAdType, 8)) {
            if (null != this.adCallback) {

                // The params carry the raw adForm as position while the call argument carries its
                // mapped request type; preload is true only when code is 200, and skippable comes
                // from the no-ad-for-strategy flag.
                AdDefs.AdParams adParams = new AdDefs.AdParams();
                adParams.type = mappedAdType;
                adParams.position = adForm;
                adParams.count = code;
                adParams.url = errInfo.getErrorMsg();
                adParams.duration = errInfo.getPlayTime();
                adParams.preload = code == 200;
                adParams.skippable = errInfo.isIsNoAdForStrategy();

                this.adCallback.onAdStart(mappedAdType,
                        AdInfoConverter.mapRequestType(adForm),
                        code,
                        adParams);
            }
        }
    }

    /**
     * Only pre-roll events (type 1) can be stale; types 2, 3 and any other value are never
     * filtered.
     */
    private boolean isStaleCallback(int adType, int stageEvent) {

        if (1 == adType) {
            return isEventBlocked(stageEvent);
        } else if (2 == adType) {
            return false;
        }
        return false;
    }

    /**
     * With the player at 6 every pre-roll event is stale. With the player at 7 only stage events
     * 6, 7 and 9 pass, letting completion, error and finish through while request, receive,
     * prepared, playing, pause and downloaded are blocked. Example: a pre-roll prepared (3)
     * arriving at 7 is stale and the engine ad is closed.
     */
    private boolean isEventBlocked(int stageEvent) {

        if (playerState.getCurrentState() == 6) {
            return true;
        }

        if (playerState.getCurrentState() == 7) {
            if (stageEvent == 0x06 ||
                    stageEvent == 0x09 ||
                    stageEvent == 0x07) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Stage event 8; a stale download is logged only, and a valid one is reported without changing
     * the stored state.
     */
    private void onAdDownloaded(int adType) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, "qad event : ad downloaded , invalid type");
            return;
        }

        if (isStaleCallback(mappedAdType, 8)) {
            Logger.error(logTag, "qad event : ad downloaded , type :" +
                    AdInfoConverter.AdStatePair.adTypeName(mappedAdType) + ", dirty call back");

            logAdStates();
            playerState.logStates();

            return;
        }

        Logger.info(logTag, "qad event : ad downloaded , type :" +
                AdInfoConverter.AdStatePair.adTypeName(mappedAdType));

        if (null != this.adCallback) {
            this.adCallback.setState(mappedAdType);
        }
    }

    /**
     * An invalid type is dropped without the error log the other handlers write.
     */
    private void onAdSwitch(int adType, int position, Object extra1, Object extra2) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            return;
        }

        Logger.info(logTag, "qad event : ad switch");

        if (null != adCallback) {
            this.adCallback.onAdInfo(mappedAdType, position, extra1, extra2);
        }
    }

    /**
     * Follows the error path: timeout cancel and engine close come before the stage-9 staleness
     * check, and no stored state is changed.
     */
    private void onAdFinish(int adType) {

        int mappedAdType = AdInfoConverter.mapErrorCode(adType);
        if (mappedAdType == -1) {
            Logger.error(logTag, " ad finish , type :" +
                    AdInfoConverter.AdStatePair.adTypeName(mappedAdType) + ", dirty call back");
            return;
        }

        if (mappedAdType == 1) {
            this.eventHandler.removeMessages(PRE_AD_TIMEOUT_EVENT);
        }

        if (null != this.adManager) {
            adManager.closeAd(1);
        }

        if (isStaleCallback(mappedAdType, 9)) {
            Logger.error(logTag, "qad event : ad finish , type :" +
                    AdInfoConverter.AdStatePair.adTypeName(mappedAdType) + ", dirty call back");

            logAdStates();
            playerState.logStates();

            return;
        }

        Logger.info(logTag, "qad event : ad finish , type :" +
                AdInfoConverter.AdStatePair.adTypeName(mappedAdType));

        if (null != this.adCallback) {
            this.adCallback.onAdClicked(mappedAdType);
        }
    }

    /**
     * Empty body; AD_GENERIC_EVENT messages are unpacked in processMessage and then dropped here.
     */
    private void ignoreEvent(int type, int what, int code, String text, Object payload) {
    }

    /**
     * The handler is created last, after the tag, session, listener and state tables exist; the
     * player starts at 0, below the 1 that onOpenMedia sets, and each ad type starts at 1. The
     * media player creator is registered through QAdManager's static setter before any manager is
     * built here.
     */
    private void initialize(Context context, ITVKVideoViewBase view, AdListener callback, Looper looper) {

        this.videoView = view;
        this.appContext = context;
        this.adCallback = callback;
        this.requestData = new AdInfoConverter.PlaybackSession();
        this.adListener = new PlayerAdListener();

        playerState = new AdInfoConverter.PlayerStateMachine();
        playerState.changeState(0);
        playerState.setStateTime(0);
        adStates = new AdInfoConverter.AdStatePair[3];
        adStates[0] = new AdInfoConverter.AdStatePair(1, 1);
        adStates[1] = new AdInfoConverter.AdStatePair(2, 1);
        adStates[2] = new AdInfoConverter.AdStatePair(3, 1);
        QAdManager.setQAdMediaPlayerCreator(new AdMediaPlayerCreator());

        createHandler(looper);
    }

    private void createHandler(Looper looper) {
        Logger.info(logTag, "inner event : create handler");
        this.eventHandler = new AdEventHandler(looper);
    }

    /**
     * Runs on the handler's Looper and unpacks each message as the listener packed it: simple
     * events in arg1 and arg2, the rest in a holder in obj. For AD_ERROR_EVENT the holder's code,
     * type and stage fields hold the ad type, the ad form and the error code, in that order.
     */
    private void processMessage(Message msg) {

        switch (msg.what) {
            case AD_REQUEST_BEGIN_EVENT:
                AdInfoConverter.AdMessage reqSlot = (AdInfoConverter.AdMessage) msg.obj;
                onAdStartEvent(reqSlot.code, reqSlot.text);
                break;
            case AD_RECEIVED_EVENT:
                // obj is the list the listener posted and may be null; arg2 holds adCount narrowed
                // to int.
                onAdReceived(msg.arg1, msg.arg2, (List<QAdVideoItem>) msg.obj);
                break;
            case AD_PREPARED_EVENT:
                onAdPrepared(msg.arg1, msg.arg2);
                break;
            case AD_PLAYING_EVENT:
                onAdPlaying(msg.arg1, msg.arg2);
                break;
            case AD_PAUSE_EVENT:
                onAdPaused(msg.arg1, msg.arg2);
                break;
            case AD_COMPLETION_EVENT:
                onAdCompletion(msg.arg1, msg.arg2);
                break;
            case AD_DOWNLOADED_EVENT:
                onAdDownloaded(msg.arg1);
                break;
            case AD_ERROR_EVENT:
                AdInfoConverter.AdErrorContext error = (AdInfoConverter.AdErrorContext) msg.obj;
                onAdError(error.code, error.type, error.stage, error.errorInfo);
                break;
            case AD_CLICK_SKIP_EVENT:
                AdInfoConverter.AdFlags skip = (AdInfoConverter.AdFlags) msg.obj;
                onClickSkip(skip.code, skip.type, skip.active, skip.done);
                break;
            case AD_RETURN_CLICK_EVENT:
                onAdReturn(msg.arg1, msg.arg2);
                break;
            case AD_FULL_SCREEN_EVENT:
                onAdFullScreen(msg.arg1);
                break;
            case AD_EXIT_FULL_SCREEN_EVENT:
                onAdSmallScreen(msg.arg1);
                break;
            case AD_WARNER_TIP_CLICK_EVENT:
                onWarnerTip(msg.arg1);
                break;
            case AD_LANDING_VIEW_SHOW_EVENT:
                onLandingViewPresent(msg.arg1);
                break;
            case AD_LANDING_CLOSE_EVENT:
                onLandingViewClose(msg.arg1);
                break;
            case AD_PAUSE_APPLIED_EVENT:
                onPauseApplied(msg.arg1);
                break;
            case AD_RESUME_APPLIED_EVENT:
                onResumeApplied(msg.arg1);
                break;
            case MID_COUNT_START_EVENT:
                AdInfoConverter.ProgressSample startSample = (AdInfoConverter.ProgressSample) msg.obj;
                onMidAdStartCount(startSample.index, startSample.startMs, startSample.endMs);
                break;
            case MID_COUNTING_EVENT:
                AdInfoConverter.ProgressSample countSample = (AdInfoConverter.ProgressSample) msg.obj;
                onMidAdCount(countSample.index, countSample.startMs, countSample.endMs);
                break;
            case MID_COUNT_DONE_EVENT:
                onMidCountCompletion(msg.arg1);
                break;
            case AD_FINISH_SCROLL_EVENT:
                onAdFinish(msg.arg1);
                break;
            case AD_SWITCH_SCROLL_EVENT:
                AdInfoConverter.AdSlotHolder slot = (AdInfoConverter.AdSlotHolder) msg.obj;
                onAdSwitch(slot.index, slot.count, slot.first, slot.second);
                break;
            case AD_GENERIC_EVENT:
                AdInfoConverter.AdRequestContext request = (AdInfoConverter.AdRequestContext) msg.obj;
                ignoreEvent(request.code, request.type, request.stage, request.message, request.payload);
                break;
            case PRE_AD_TIMEOUT_EVENT:
                onPreAdTimeout();
                break;
            default:

                break;
        }
    }

    /**
     * Drops the message with a log when the handler is gone or a required payload is null.
     * removePrevious clears pending messages with the same id first, so for an id always posted
     * that way, such as the pre-roll timeout, only the newest one waits.
     */
    private void postEvent(int eventId,
                           int val1,
                           int val2,
                           Object payload,
                           boolean hasPayload,
                           boolean removePrevious,
                           long delayMs) {

        if (null == this.eventHandler) {
            Logger.info(logTag, eventName(eventId) + " , send failed , handler null");
            return;
        }

        if (hasPayload && null == payload) {
            Logger.info(logTag, eventName(eventId) + ", send failed , params null");
            return;
        }

        if (removePrevious) {
            this.eventHandler.removeMessages(eventId);
        }

        // obtainMessage takes a pooled Message bound to this handler; even a delay of 0 queues it
        // instead of running it inline, keeping all handling on the Looper thread.
        Message msg = this.eventHandler.obtainMessage();
        msg.what = eventId;
        msg.arg1 = val1;
        msg.arg2 = val2;
        msg.obj = payload;
        this.eventHandler.sendMessageDelayed(msg, delayMs);
    }

    /**
     * Readable names used only in postEvent's failure logs; ids without a case get a generic text
     * with the number.
     */
    private String eventName(int type) {
        switch (type) {
            case AD_REQUEST_BEGIN_EVENT:
                return "[ad] -> cgi start";
            case AD_RECEIVED_EVENT:
                return "[ad] -> cgi end";
            case AD_PREPARED_EVENT:
                return "[ad] -> prepared";
            case AD_COMPLETION_EVENT:
                return "[ad] -> complete";
            case AD_DOWNLOADED_EVENT:
                return "[ad] -> downloaded";
            case AD_ERROR_EVENT:
                return "[ad] -> error";
            case AD_CLICK_SKIP_EVENT:
                return "[ad] -> click skip";
            case AD_RETURN_CLICK_EVENT:
                return "[ad] -> return click";
            case AD_FULL_SCREEN_EVENT:
                return "[ad] -> full screen";
            case AD_EXIT_FULL_SCREEN_EVENT:
                return "[ad] -> exit full screen";
            case AD_WARNER_TIP_CLICK_EVENT:
                return "[ad] -> warner tip click";
            case AD_LANDING_VIEW_SHOW_EVENT:
                return "[ad] -> landing view show";
            case AD_LANDING_CLOSE_EVENT:
                return "[ad] -> landing close";
            case AD_PAUSE_APPLIED_EVENT:
                return "[ad] -> pause applied";
            case AD_RESUME_APPLIED_EVENT:
                return "[ad] -> resume applied";
            case MID_COUNT_START_EVENT:
                return "[ad] -> mid count start";
            case MID_COUNTING_EVENT:
                return "[ad] -> mid counting";
            case MID_COUNT_DONE_EVENT:
                return "[ad] -> mid count done";
            case AD_FINISH_SCROLL_EVENT:
                return "[ad] -> finish scroll";
            case AD_SWITCH_SCROLL_EVENT:
                return "[ad] -> switch scroll";
            case AD_GENERIC_EVENT:
                return "[ad] -> event";
            case PRE_AD_TIMEOUT_EVENT:
                return "[inner] -> wait pre timeout";
            default:
                return "command unknown, id:" + type;
        }
    }

    /**
     * handleMessage routes every message to processMessage of the owning instance, on the looper
     * given at construction.
     */
    public class AdEventHandler extends Handler {
        public AdEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            dispatchMessage(PlayerAdManager.this, msg);
        }
    }

    /**
     * Callbacks from QAdManager; all but two only log and post a message, so the work runs later
     * on the handler's Looper. The no-argument time query and the three-argument custom command
     * answer synchronously on the calling thread.
     */
    public class PlayerAdListener implements IQAdMgrListener {

        /**
         * 当广告框架需要向播放业务获取当前播放时长时，调用此方法
         */
        public long ʻ() {
            // Returns the stored player time, last set by a 16000 time update and reset by each
            // stage change, or 0 when no state machine exists.
            AdInfoConverter.PlayerStateMachine tempPlayerState = getPlayerState(PlayerAdManager.this);
            return tempPlayerState == null ? 0 : tempPlayerState.getStateTime();
        }

        /**
         * Type and request text are packed in an AdMessage and posted with usePayload true;
         * earlier messages are not removed, so each request is delivered.
         */
        public void ʻ(int adType, String adRequest) {
            Logger.info(getLogTag(PlayerAdManager.this), "onAdRequestBegin, " + AdInfoConverter.AdTypeNames.typeName(adType));
            AdInfoConverter.AdMessage slot = new AdInfoConverter.AdMessage();
            slot.code = adType;
            slot.text = adRequest;
            postEventFor(PlayerAdManager.this, AD_REQUEST_BEGIN_EVENT, 0, 0, slot, true, false, 0);
        }

        /**
         * adCount is narrowed to int to fit arg2; the item list rides in obj and may be null
         * because usePayload is false.
         */
        public void ʻ(int adType, long adCount, List<QAdVideoItem> items) {
            Logger.info(getLogTag(PlayerAdManager.this), "onAdReceived, " + AdInfoConverter.AdTypeNames.typeName(adType));
            postEventFor(PlayerAdManager.this, AD_RECEIVED_EVENT, adType, (int) adCount, items, false, false, 0);
        }

        public void ʾ(int adType, long allDuration) {
            Logger.info(getLogTag(PlayerAdManager.this), "onAdPrepared, " + AdInfoConverter.AdTypeNames.typeName(adType));
            postEventFor(PlayerAdManager.this, AD_PREPARED_EVENT, adType, (int) allDuration, null, false, false, 0);
        }

        public void ʼ(int adType, long played) {
            Logger.info(getLogTag(PlayerAdManager.this), "onAdPause, " + AdInfoConverter.AdTypeNames.typeName(adType));
            postEventFor(PlayerAdManager.this, AD_PAUSE_EVENT, adType, (int) played, null, false, false, 0);
        }

        public void ʽ(int adType, long played) {
            Logger.info(getLogTag(PlayerAdManager.this), "onAdPlaying, " + AdInfoConverter.AdTypeNames.typeName(adType));
            postEventFor(PlayerAdManager.this, AD_PLAYING_EVENT, adType, (int) played, null, false, false, 0);
        }

        public void ʻ(int adType, long played) {
            Logger.info(getLogTag(PlayerAdManager.this), "onAdCompletion, " + AdInfoConverter.AdTypeNames.typeName(adType));
            postEventFor(PlayerAdManager.this, AD_COMPLETION_EVENT, adType, (int) played, null, false, false, 0);
        }

        public void ʻ(int adType) {
            Logger.info(getLogTag(PlayerAdManager.this), "onAdDownloaded, " + AdInfoConverter.AdTypeNames.typeName(adType));
            postEventFor(PlayerAdManager.this, AD_DOWNLOADED_EVENT, adType, 0, null, false, false, 0);
        }

        /**
         * The error holder is always non-null, so the usePayload check never drops this message.
         */
        public void ʻ(int adType, int adForm, int code, QAdErrorInfo errorInfo) {
            Logger.info(getLogTag(PlayerAdManager.this), "onAdError, " + AdInfoConverter.AdTypeNames.typeName(adType));
            AdInfoConverter.AdErrorContext error = new AdInfoConverter.AdErrorContext();
            error.code = adType;
            error.type = adForm;
            error.stage = code;
            error.errorInfo = errorInfo;
            postEventFor(PlayerAdManager.this, AD_ERROR_EVENT, 0, 0, error, true, false, 0);
        }

        /**
         * This and the following click, screen, warner tip, landing, pause-applied and
         * resume-applied callbacks post with removeOld true, so repeated events of one kind
         * collapse to the newest pending message.
         */
        public void ʻ(int adType, long position, boolean canFullScreen, boolean canHideAd) {
            Logger.info(getLogTag(PlayerAdManager.this), "onClickSkip, " + AdInfoConverter.AdTypeNames.typeName(adType));
            AdInfoConverter.AdFlags skip = new AdInfoConverter.AdFlags();
            skip.code = adType;
            skip.type = (int) position;
            skip.active = canFullScreen;
            skip.done = canHideAd;
            postEventFor(PlayerAdManager.this, AD_CLICK_SKIP_EVENT, 0, 0, skip, true, true, 0);
        }

        public void ʿ(int adType, long position) {
            Logger.info(getLogTag(PlayerAdManager.this), "onReturnClick, " + AdInfoConverter.AdTypeNames.typeName(adType));
            postEventFor(PlayerAdManager.this, AD_RETURN_CLICK_EVENT, adType, (int) position, null, false, true, 0);
        }

        public void ʾ(int adType) {
            Logger.info(getLogTag(PlayerAdManager.this), "onFullScreenClick, " + AdInfoConverter.AdTypeNames.typeName(adType));
            postEventFor(PlayerAdManager.this, AD_FULL_SCREEN_EVENT, adType, 0, null, false, true, 0);
        }

        public void ʼ(int adType) {
            Logger.info(getLogTag(PlayerAdManager.this), "onExitFullScreenClick, " + AdInfoConverter.AdTypeNames.typeName(adType));
            postEventFor(PlayerAdManager.this, AD_EXIT_FULL_SCREEN_EVENT, adType, 0, null, false, true, 0);
        }

        public void ˋ(int adType) {
            Logger.info(getLogTag(PlayerAdManager.this), "onWarnerTipClick, " + AdInfoConverter.AdTypeNames.typeName(adType));
            postEventFor(PlayerAdManager.this, AD_WARNER_TIP_CLICK_EVENT, adType, 0, null, false, true, 0);
        }

        public void ˆ(int adType) {
            Logger.info(getLogTag(PlayerAdManager.this), "onLandingViewWillPresent, " + AdInfoConverter.AdTypeNames.typeName(adType));
            postEventFor(PlayerAdManager.this, AD_LANDING_VIEW_SHOW_EVENT, adType, 0, null, false, true, 0);
        }

        public void ʿ(int adType) {
            Logger.info(getLogTag(PlayerAdManager.this), "onLandingViewClosed, " + AdInfoConverter.AdTypeNames.typeName(adType));
            postEventFor(PlayerAdManager.this, AD_LANDING_CLOSE_EVENT, adType, 0, null, false, true, 0);
        }

        public void ˉ(int adType) {
            Logger.info(getLogTag(PlayerAdManager.this), "onPauseAdApplied, " + AdInfoConverter.AdTypeNames.typeName(adType));
            postEventFor(PlayerAdManager.this, AD_PAUSE_APPLIED_EVENT, adType, 0, null, false, true, 0);
        }

        public void ˊ(int adType) {
            Logger.info(getLogTag(PlayerAdManager.this), "onResumeAdApplied, " + AdInfoConverter.AdTypeNames.typeName(adType));
            postEventFor(PlayerAdManager.this, AD_RESUME_APPLIED_EVENT, adType, 0, null, false, true, 0);
        }

        /**
         * Both mid-ad count callbacks carry the ad type in arg1 and in the sample's index, and
         * processMessage reads the index; neither removes earlier messages.
         */
        public void ʼ(int adType, long adIndex, long duration) {
            AdInfoConverter.ProgressSample rangeCtx = new AdInfoConverter.ProgressSample();
            rangeCtx.index = adType;
            rangeCtx.startMs = adIndex;
            rangeCtx.endMs = duration;
            postEventFor(PlayerAdManager.this, MID_COUNT_START_EVENT, adType, 0, rangeCtx, true, false, 0);
        }

        public void ʻ(int adType, long adIndex, long duration) {
            AdInfoConverter.ProgressSample progressCtx = new AdInfoConverter.ProgressSample();
            progressCtx.index = adType;
            progressCtx.startMs = adIndex;
            progressCtx.endMs = duration;
            postEventFor(PlayerAdManager.this, MID_COUNTING_EVENT, adType, 0, progressCtx, true, false, 0);
        }

        public void ˈ(int adType) {
            Logger.info(getLogTag(PlayerAdManager.this),
                    "onMidAdCountDownCompletion, " + AdInfoConverter.AdTypeNames.typeName(adType));
            postEventFor(PlayerAdManager.this, MID_COUNT_DONE_EVENT, adType, 0, null, false, false, 0);
        }

        /**
         * An invalid type returns null; otherwise the result of the app's invokeCommand is
         * returned, or null when no callback is set.
         */
        public Object ʻ(int adType, String command, Object param) {
            Logger.info(getLogTag(PlayerAdManager.this), "onCustomCommand, " + AdInfoConverter.AdTypeNames.typeName(adType));

            int mappedAdType = AdInfoConverter.mapErrorCode(adType);
            if (mappedAdType == -1) {
                return null;
            }

            return getAdCallback(PlayerAdManager.this) == null ?
                    null : getAdCallback(PlayerAdManager.this).invokeCommand(mappedAdType, command, param);
        }

        /**
         * Posted without removing earlier ones; onAdFinish closes the engine ad when it runs.
         */
        public void ʽ(int adType) {
            Logger.info(getLogTag(PlayerAdManager.this), "onFinishAd, " + AdInfoConverter.AdTypeNames.typeName(adType));
            postEventFor(PlayerAdManager.this, AD_FINISH_SCROLL_EVENT, adType, 0, null, false, false, 0);
        }

        /**
         * 轮播广告切换
         *
         * @param adType 对应的广告类型
         * @param adItem AdVideoItem 广告基本信息
         * @param extra  原样传给业务层
         */
        public void ʻ(int adType, Object adItem, Object extra) {
            // adItem must be an AdVideoItem; its vid and duration go into the UrlInfo's url and
            // expireTime fields, extra is passed on untouched as the second object, and the
            // message replaces any pending switch message.
            Logger.info(getLogTag(PlayerAdManager.this), "onSwitchScrollAd, " + AdInfoConverter.AdTypeNames.typeName(adType));

            PlayerData.UrlInfo urlInfo = new PlayerData.UrlInfo();
            AdVideoItem videoItem = (AdVideoItem) adItem;
            urlInfo.url = videoItem.vid;
            urlInfo.expireTime = videoItem.duration;

            AdInfoConverter.AdSlotHolder switchCtx = new AdInfoConverter.AdSlotHolder();
            switchCtx.index = adType;
            switchCtx.first = urlInfo;
            switchCtx.second = extra;
            postEventFor(PlayerAdManager.this, AD_SWITCH_SCROLL_EVENT, 0, 0, switchCtx, true, true, 0);
        }
    }
}
