/*
 * Converts player-side user, video and environment data into ad-SDK info objects, and translates
 * integer codes (request type, play type, play stage, error codes) between two numbering schemes
 * using chains of equality checks that end in a fallback default. The object converters return an
 * empty output object for null input, so callers get an object back even then. It also holds small
 * mutable holder classes and PlayerStateMachine, which keeps a bounded history of player states.
 * That history ignores transitions to states 1 through 7 while a definition switch or reopen flag
 * is set, and logs the history newest first.
 */
package app.ad.impl;

import android.content.Context;

import ad.video.items.AdUtils;
import com.tencent.qqlive.playerinterface.QAdCommonInfo;
import com.tencent.qqlive.playerinterface.QAdErrorInfo;
import com.tencent.qqlive.playerinterface.QAdUserInfo;
import com.tencent.qqlive.playerinterface.QAdVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;

import com.tencent.tavcam.base.common.log.Logger;
import app.util.TraceUtil;
import media.player.config.PlayerVersion;
import media.player.config.SdkConfigHelper;

import java.util.LinkedList;

public class AdInfoConverter {
    /**
     * Used as the log tag by PlayerStateMachine when it reports rejected transitions and history
     * snapshots.
     */
    public static final String TAG = "TVKPlayer-AD[TVKAdManager.java]";

    /**
     * Copies each field across one to one; only the VIP type is converted, through vipTypeToInt.
     */
    public static QAdUserInfo toUserInfo(TVKUserInfo in) {
        QAdUserInfo out = new QAdUserInfo();
        if (in == null) {
            return out;
        }
        out.setUin(in.getUin());
        out.setLoginCookie(in.getLoginCookie());
        out.setVip(in.isVip());
        out.setVipType(vipTypeToInt(in.getVipType()));
        out.setAccessToken(in.getAccessToken());
        out.setOAuthConsumerKey(in.getOauthConsumeKey());
        out.setOpenId(in.getOpenId());
        out.setPf(in.getPf());
        return out;
    }

    /**
     * Uses reference comparison, so a null VIP type falls through to 0 without throwing:
     * TENCENT_VIDEO gives 1, SUPPLEMENT_CARD gives 2, and anything else gives 0.
     */
    public static int vipTypeToInt(TVKUserInfo.VipType in) {
        if (in == TVKUserInfo.VipType.TENCENT_VIDEO) {
            return 1;
        }
        if (in == TVKUserInfo.VipType.SUPPLEMENT_CARD) {
            return 2;
        }
        return 0;
    }

    public static QAdVideoInfo toVideoInfo(TVKPlayerVideoInfo in) {
        QAdVideoInfo out = new QAdVideoInfo();
        if (in == null) {
            return out;
        }
        // The flow id defaults to the empty string, and any exception from the lookup is
        // swallowed, so a failed lookup still yields a complete video info object.
        String flowId = "";
        try {
            flowId = in.getExtraRequestParamValue("flowid", "");
        } catch (Exception ignored) {
        }

        out.setVid(in.getVid());
        out.setCid(in.getCid());
        // The play type goes through mapPlayType, so a value outside 1 to 4 reaches the ad side as
        // 1.
        out.setPlayType(mapPlayType(in.getPlayType()));
        out.setVideoDuration(in.getVideoDuration());
        out.setAdParamsMap(in.getAdParamsMap());
        out.setAdReportInfoMap(in.getAdReportInfoMap());
        out.setAdRequestParamMap(in.getAdRequestParamMap());
        
        out.setSessionId(in.getSessionId());
        // Each config-map lookup passes "" as its default.
        out.setNextVid(in.getConfigMapValue("next_vid", ""));
        out.setNextCid(in.getConfigMapValue("next_cid", ""));
        out.setPlayMode(in.getConfigMapValue("playmode", ""));
        out.setSecondPlayVid(in.getConfigMapValue("vinfo_key_previd", ""));
        out.setFlowId(flowId);
        return out;
    }

    /**
     * The first four calls set static fields on QAdCommonInfo, which all instances share, and they
     * are rewritten on every call; only mid and the guid are stored on the returned instance.
     */
    public static QAdCommonInfo toCommonInfo(Context context) {
        QAdCommonInfo.setPlatform(PlayerVersion.getVersionCode());
        QAdCommonInfo.setSdtfrom(PlayerVersion.getDeviceId());
        QAdCommonInfo.setPlayerLevel(TraceUtil.getPlayerLevel());
        QAdCommonInfo.setFreeNetFlowRequestMap(SdkConfigHelper.sdkExtras);

        QAdCommonInfo out = new QAdCommonInfo();
        out.setMid(AdUtils.getMid(context));
        out.setStaGuid(SdkConfigHelper.getGuid());
        return out;
    }

    /**
     * Request types 0 and 1 both map to 1 and 2 maps to 2; any other value, such as 3 or -1, gives
     * 0.
     */
    public static int mapRequestType(int type) {
        if (type == 0) {
            return 1;
        }
        if (type == 1) {
            return 1;
        }
        if (type == 2) {
            return 2;
        }
        return 0;
    }

    /**
     * Builds the message by concatenation, for example type 2, code 5 and message "timeout" give
     * "ad_play_error_5_timeout"; a null message appears as the text "null".
     */
    public static String buildErrorMessage(int type, int code, String message) {
        if (type == 1) {
            return "ad_request_error_" + code + "_" + message;
        }
        if (type == 2) {
            return "ad_play_error_" + code + "_" + message;
        }
        return "ERR_TYPE_" + code + "_" + message;
    }

    /**
     * Returns 1 through 4 unchanged; every other value, including 0 and negatives, falls back to
     * 1.
     */
    public static int mapPlayType(int type) {
        if (type == 1) {
            return 1;
        }
        if (type == 2) {
            return 2;
        }
        if (type == 3) {
            return 3;
        }
        if (type == 4) {
            return 4;
        }
        return 1;
    }

    /**
     * Shifts each stage in 0 to 7 up by one, so stage 3 becomes 4. Out-of-range stages give 1, the
     * same result as stage 0.
     */
    public static int mapPlayStage(int stage) {
        if (stage == 0) {
            return 1;
        }
        if (stage == 1) {
            return 2;
        }
        if (stage == 2) {
            return 3;
        }
        if (stage == 3) {
            return 4;
        }
        if (stage == 4) {
            return 5;
        }
        if (stage == 5) {
            return 6;
        }
        if (stage == 6) {
            return 7;
        }
        if (stage == 7) {
            return 8;
        }
        return 1;
    }

    /**
     * The mapping is sparse: 1 gives 1, 3 gives 2, 4 gives 3, 11 gives 5, 15 gives 7 and 18 gives
     * 8. Any other code, such as 2, returns -1.
     */
    public static int mapErrorCode(int code) {
        if (code == 1) {
            return 1;
        }
        if (code == 3) {
            return 2;
        }
        if (code == 4) {
            return 3;
        }
        if (code == 11) {
            return 5;
        }
        if (code == 15) {
            return 7;
        }
        if (code == 18) {
            return 8;
        }
        return -1;
    }

    /**
     * Returns 1 whatever argument is passed.
     */
    public static int defaultModeAndVidForCgi(int mode) {
        return 1;
    }

    /**
     * Returns 1 whatever argument is passed.
     */
    public static int defaultAdFormat(int format) {
        return 1;
    }

    /**
     * 10006 is handled inside the default branch and gives 13, while unlisted codes give 0. For
     * example, 10110 gives 15 and 10201 gives 11.
     */
    public static int mapTvkErrorCode(int tvkCode) {
        switch (tvkCode) {
            case 10103:
                return 1;
            case 10104:
                return 2;
            case 10107:
                return 4;
            case 10108:
                return 6;
            case 10109:
                return 7;
            case 10110:
                return 15;
            case 10111:
                return 8;
            case 10112:
                return 14;
            case 10113:
                return 5;
            case 10201:
                return 11;
            case 16000:
                return 12;
            case 16100:
                return 10;
            default:
                if (tvkCode == 10006) {
                    return 13;
                }
                return 0;
        }
    }

    /**
     * Holds per-playback data in public fields.
     */
    public static class PlaybackSession {
        public TVKPlayerVideoInfo videoInfo;
        public TVKUserInfo userInfo;
        public String flowId;
        public String sessionId;
        public long startTime;
        public long duration;
        
        /**
         * Clears the video and user info, sets flowId to the empty string rather than null, and
         * zeroes both times; sessionId keeps its value.
         */
        public void reset() {
            videoInfo = null;
            userInfo = null;
            flowId = "";
            startTime = 0;
            duration = 0;
        }
    }
    
    public static class AdRequestContext {
        public int type;
        public int stage;
        public int code;
        public String message;
        public Object payload;
    }
    
    public static class AdFlags {
        public boolean active;
        public boolean done;
        public int code;
        public int type;
    }

    public static class AdPlayContext {
        public int type;
        public int stage;
        public int code;
        public String message;
        public Object payload;
    }
    
    public static class AdSlotHolder {
        public Object first;
        public Object second;
        public int index;
        public int count;
    }
    
    public static class AdMessage {
        public int code;
        public String text;
    }

    public static class ProgressSample {
        public long startMs;
        public long endMs;
        public int index;
    }
    
    /**
     * Pairs an ad type with an ad lifecycle state; both use the numbering of the name tables
     * below.
     */
    public static class AdStatePair {
        public int adType;
        public int state;
        
        public AdStatePair(int adType, int state) {
            this.adType = adType;
            this.state = state;
        }

        @Override
        public String toString() {
            // For example, new AdStatePair(1, 6) prints "pre_ad : running".
            return adTypeName(adType) + " : " + stateName(state);
        }
    
        public static String adTypeName(int adType) {
            if (adType == 1) {
                return "pre_ad";
            }
            if (adType == 2) {
                return "mid_ad";
            }
            if (adType == 3) {
                return "pos_ad";
            }
            if (adType == 4) {
                return "ivb_ad";
            }
            if (adType == 5) {
                return "super_ivb_ad";
            }
            if (adType == 6) {
                return "pause_ad";
            }
            return "unknown_ad";
        }

        public static String stateName(int state) {
            if (state == 1) {
                return "none";
            }
            if (state == 2) {
                return "cging";
            }
            if (state == 3) {
                return "cgied";
            }
            if (state == 4) {
                return "preparing";
            }
            if (state == 5) {
                return "prepared";
            }
            if (state == 6) {
                return "running";
            }
            if (state == 7) {
                return "paused";
            }
            if (state == 8) {
                return "done";
            }
            return "unknown";
        }

        /**
         * True for states 2 through 7, from "cging" to "paused". State 1 ("none"), state 8
         * ("done") and values outside 1 to 8 all return false.
         */
        public boolean isInProgress() {
            return state > 1 && state < 8;
        }
        
        public boolean isRunning() {
            return state == 6;
        }
        
        public boolean isPrepared() {
            return state == 5;
        }
    }
    
    /**
     * Only changeState adds entries. Index 0 of the history is the oldest state and the last entry
     * is the current one.
     */
    public static class PlayerStateMachine {
        /**
         * Cap on the history length; the oldest entry is evicted once the cap is reached.
         */
        public static final int MAX_STATE_HISTORY = 10;
        public LinkedList<Integer> stateHistory = new LinkedList<Integer>();
        public long stateTime = 0;
        public boolean definitionSwitching = false;
        public boolean reopening = false;

        public PlayerStateMachine() {
            // Seeding the history with state 0 makes a new machine start in "idel", so the first
            // changeState(0) is skipped as a repeat.
            this.stateHistory.offer(0);
        }
        
        public void setStateTime(long time) {
            stateTime = time;
        }
        
        public void setDefinitionSwitching(boolean switching) {
            definitionSwitching = switching;
        }
        
        public void setReopening(boolean reopen) {
            reopening = reopen;
        }
        
        public long getStateTime() {
            return stateTime;
        }
        
        public boolean isDefinitionSwitching() {
            return definitionSwitching;
        }
        
        public boolean isReopening() {
            return reopening;
        }
        
        /**
         * After reset() the history is empty, and this check keeps the current state at 0 instead
         * of letting getLast throw.
         */
        public int getCurrentState() {
            if (stateHistory.isEmpty()) {
                return 0;
            }
            return stateHistory.getLast();
        }
        
        /**
         * The index counts from the oldest entry, and an index outside the history throws
         * IndexOutOfBoundsException.
         */
        public int getStateAt(int index) {
            return stateHistory.get(index);
        }
        
        public void changeState(int newState) {
            // Skip if same state
            if (getCurrentState() == newState) {
                return;
            }
            
            // Ignore state changes during definition switch or reopen
            boolean trying = newState == 1 || newState == 2 || newState == 3
                || newState == 4 || newState == 5 || newState == 6;
            boolean paused = newState == 7;
            if ((trying || paused) && (definitionSwitching || reopening)) {
                Logger.log(TAG, "player state try change to " + stateName(newState) + ", but switch definition or reopen");
                logStates();
                return;
            }
            
            // Maintain max history limit
            if (stateHistory.size() >= MAX_STATE_HISTORY) {
                stateHistory.remove();
            }
            
            stateHistory.add(newState);
            logStates();
        }
        
        /**
         * Unlike the constructor, reset leaves the history empty with no seed 0, and logStates
         * then prints "empty".
         */
        public void reset() {
            stateTime = 0;
            definitionSwitching = false;
            reopening = false;
            stateHistory.clear();
        }
    
        public void logStates() {
            StringBuilder sb = new StringBuilder();
            sb.append("player states ").append("[ ");
            sb.append(stateTime).append(" | ");
            
            if (stateHistory.isEmpty()) {
                sb.append("empty").append(" ]");
                Logger.log(TAG, sb.toString());
                return;
            }
            
            // Walks from the newest entry to the oldest, so a history of 0, 1, 2 with stateTime 0
            // logs "player states [ 0 | cgiing <- open <- idel ]".
            for (int i = stateHistory.size() - 1; i >= 0; i--) {
                sb.append(stateName(stateHistory.get(i)));
                sb.append(i > 0 ? " <- " : "");
            }
            
            Logger.log(TAG, sb.append(" ]").toString());
        }
    
        /**
         * These names follow the player-state numbering, which differs from AdStatePair's; unknown
         * values fall back to "idel", the same as 0.
         */
        public static String stateName(int state) {
            if (state == 0) {
                return "idel";
            }
            if (state == 1) {
                return "open";
            }
            if (state == 2) {
                return "cgiing";
            }
            if (state == 3) {
                return "cgied";
            }
            if (state == 4) {
                return "preparing";
            }
            if (state == 5) {
                return "prepared";
            }
            if (state == 6) {
                return "running";
            }
            if (state == 7) {
                return "complete";
            }
            return "idel";
        }
    }
    
    /**
     * Only types 1, 3 and 4 have names and 2 returns "unknown". This numbering differs from
     * AdStatePair.adTypeName, where 3 is "pos_ad".
     */
    public static class AdTypeNames {
        public static String typeName(int type) {
            if (type == 1) {
                return "qadType_Pre";
            }
            if (type == 3) {
                return "qadType_Middle";
            }
            if (type == 4) {
                return "qadType_Bac";
            }
            return "unknown";
        }
    }

    /**
     * Groups an ad error's type, code and stage with the SDK error info object.
     */
    public static class AdErrorContext {
        public int type;
        public int code;
        public int stage;
        public QAdErrorInfo errorInfo;
    }

    /**
     * Starts false by Java default, and reset restores that same value.
     */
    public static class ResettableBoolean {
        public boolean value;
        public void reset() {
            value = false;
        }
    }
    
    public static class StartFlagHolder {
        public boolean holderFalse = false;
        public void reset() {
            holderFalse = false;
        }
    }
    
    /**
     * Unlike the other flag holders, this one starts true and reset restores true.
     */
    public static class ResettableTrue {
        public boolean value = true;
        public void reset() {
            value = true;
        }
    }
    
    public static class ResettableFalse {
        public boolean value = false;
        public void reset() {
            value = false;
        }
    }

    /**
     * Holds a long, which starts at zero and returns to zero on reset.
     */
    public static class ResettableInt {
        public long value = 0L;
        public void reset() {
            value = 0L;
        }
    }
    
    public static class ResettableOne {
        public int value = 1;
        public void reset() {
            value = 1;
        }
    }

    /**
     * Starts at -1, and reset restores -1.
     */
    public static class ResettableNegativeOne {
        public int value = -1;
        public void reset() {
            value = -1;
        }
    }

    /**
     * Reset restores the initial pair together: value -1 and flag false.
     */
    public static class ResettableIndexFlag {
        public int value = -1;
        public boolean flag;
        
        public void reset() {
            value = -1;
            flag = false;
        }
    }
}
