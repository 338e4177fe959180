/*
 * Gathers the static helpers that a player wrapper uses around one playback. ReportHelper turns
 * user, request and response data into a report-info object that it hands to a business report
 * manager. VideoInfoParams writes config and device-capability flags into a request's extra
 * parameter map. MediaSourceBuilder turns a video-info response and a PlayerSession into a
 * MediaSource2, download parameters and session flags such as DRM type, stream format, pay type
 * and pre-play range. PlayerDebugLogger and TrackUtils turn numeric codes into log text, names and
 * track indexes, and ParamValidator screens open arguments. Request values such as spvideo and drm
 * act as integer bit sets that several helpers read back, change and rewrite, so the order of
 * calls decides the final value; the log tag, the exception throttle times and the lookup tables
 * are static and shared by every caller.
 */
package app.player.wrapper2;

import android.content.Context;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.Display;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperException;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperParam;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.vod.TVKCGIVideoInfo;
import com.tencent.thumbplayer.api.TPPlayerMgr;
import com.tencent.thumbplayer.api.TPTrackInfo;
import com.tencent.thumbplayer.api.capability.TPCapability;
import com.tencent.thumbplayer.api.composition.ITPMediaDRMAsset;
import com.tencent.thumbplayer.api.composition.ITPMediaTrack;
import com.tencent.thumbplayer.api.composition.ITPMediaTrackClip;
import com.tencent.thumbplayer.api.composition.TPMediaCompositionFactory;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.api.report.ITPBusinessReportManager;
import com.tencent.thumbplayer.api.report.TPDefaultReportInfo;
import com.tencent.thumbplayer.api.report.TPLiveReportInfo;
import com.tencent.thumbplayer.api.report.TPVodReportInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import media.player.config.PlayerVersion;
import media.player.config.SdkConfigHelper;
import app.player.live.LiveDelayUtils;
import player.common.DefinitionParamsBuilder;
import app.device2.DeviceInfo;
import com.tencent.tavcam.base.common.utils.FileUtils;
import app.download.config.Logger2;
import app.video.player.ui.view.PlayerView;
import app.player.wrapper2.device.HardwareCapability;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only static members and nested static classes, so no instance of it is needed; the one
 * piece of mutable top-level state is the shared log tag.
 */
public class PlayerWrapperUtil 
{

    /**
     * Read through getLogTag by every logging helper below, so replacing it with setLogTag changes
     * the tag for all nested helpers and for all players in the process at once, not just for one
     * instance.
     */
    public static String logTag = "TVKPlayer[TVKPlayerWrapper]";

    public static String getLogTag(){
        return logTag;
    }

    /**
     * The tag is built by LogContext.buildLogTag and overwrites the static value, so the last
     * caller wins when several players set different contexts.
     */
    public static void setLogTag(LogContext logContext){
        logTag = LogContext.buildLogTag(logContext);
    }

    /**
     * Keeps the current user, request and response objects for one playback and fills a
     * report-info object from them. setPlayerInfo must run before setNetVideoInfo: the constructor
     * leaves reportInfo null, setNetVideoInfo writes into it without a null check, and for a live
     * response it casts it to TPLiveReportInfo, which only setPlayerInfo with play type 1 creates.
     */
    public static class ReportHelper {
        /**
         * Epoch milliseconds stamped by markRequestStart; 0 means no request is pending, and
         * reportRequestEnd resets it to 0 after reporting, so each mark yields at most one report.
         */
        public long requestStartTime;
        public String liveDelayParam;
        public ITPBusinessReportManager reportManager;
        public TVKUserInfo userInfo;
        public TVKPlayerVideoInfo playerVideoInfo;
        public TVKNetVideoInfo netVideoInfo;
        public TVKLiveVideoInfo liveVideoInfo;
        public TVKVideoInfo vodVideoInfo;
        /**
         * Stays null until setPlayerInfo runs; its runtime subtype (live, vod or default) follows
         * the play type given there, and setNetVideoInfo and setLiveDelayParam only write fields
         * onto whatever object it holds.
         */
        public TPDefaultReportInfo reportInfo;

        /**
         * Starts with empty user, request and response objects so the private getters can read
         * them before any setter runs; the live and vod views and the report object start null.
         */
        public ReportHelper(ITPBusinessReportManager manager) {
            reportManager = manager;
            userInfo = new TVKUserInfo();
            playerVideoInfo = new TVKPlayerVideoInfo();
            netVideoInfo = new TVKNetVideoInfo();
            liveVideoInfo = null;
            vodVideoInfo = null;
            reportInfo = null;
        }

        private String getAppVersion() {
            return DeviceInfo.getAppVersionName(SdkConfigHelper.getContext());
        }

        // 根据免流参数返回运营商免流类型
        private int getFreeType() {
            // Reads the shared request map. When the first key holds a non-empty value, it alone
            // decides: parsed with -1 as the fallback, 0 or 3 give 10, 1 gives 11, 2 gives 12, and
            // anything else, including an unparsable value, gives 0 without looking at the other
            // keys. For example "2" gives 12 and "x" gives 0. Only when that key is absent or
            // empty does a non-empty second key give 20, then a non-empty third key give 30; a
            // null map or no match gives 0.
            Map<String, String> map = SdkConfigHelper.freeNetFlowRequestMap;
            if (map != null) {
                String unicomType = map.get("unicomtype");
                if (unicomType != null && !TextUtils.isEmpty(unicomType)) {
                    int type = FileUtils.parseInt(unicomType, -1);
                    switch (type) {
                        case 0:
                        case 3:
                            return 10;
                        case 1:
                            return 11;
                        case 2:
                            return 12;
                        default:
                            return 0;
                    }
                }
                String telcom = SdkConfigHelper.freeNetFlowRequestMap.get("telcom");
                if (telcom != null && !TextUtils.isEmpty(telcom)) {
                    return 20;
                }
                String cmcc = SdkConfigHelper.freeNetFlowRequestMap.get("cmcc");
                if (cmcc != null && !TextUtils.isEmpty(cmcc)) {
                    return 30;
                }
            }
            return 0;
        }

        /**
         * An explicit "livepid" extra request parameter wins over the live response; the value is
         * cast to String and parsed with 0 as the fallback. Without that key the value of ᐧ() on
         * the live response is parsed the same way, and with neither source the id is 0.
         */
        private int getLiveProgramId() {
            if (playerVideoInfo.getExtraRequestParamsMap() != null
                    && playerVideoInfo.getExtraRequestParamsMap().containsKey("livepid")) {
                return FileUtils.parseInt((String) playerVideoInfo.getExtraRequestParamsMap().get("livepid"), 0);
            }
            TVKLiveVideoInfo info = liveVideoInfo;
            if (info != null) {
                return FileUtils.parseInt(info.ᐧ(), 0);
            }
            return 0;
        }

        /**
         * Enum checks come first, so LOGIN_QQ gives 1 and LOGIN_WX gives 3 even when an open id is
         * also set; otherwise a non-empty open id gives 2 and everything else gives 0.
         */
        private int getLoginType() {
            return userInfo.getLoginType() == TVKUserInfo.LoginType.LOGIN_QQ ? 1
                    : userInfo.getLoginType() == TVKUserInfo.LoginType.LOGIN_WX ? 3
                    : !TextUtils.isEmpty(userInfo.getOpenId()) ? 2 : 0;
        }

        /**
         * Only the presence of the "playbacktime" key matters, not its value, so an empty value
         * still counts as look-back.
         */
        private boolean isLookBack() {
            return playerVideoInfo.getExtraRequestParamsMap() != null
                    && playerVideoInfo.getExtraRequestParamsMap().containsKey("playbacktime");
        }

        /**
         * Play types 1, 2 and 5 count as online here; type 3 does not, unlike the 2-or-3 tests
         * that the vod-only methods in this class use.
         */
        private boolean isOnline() {
            return playerVideoInfo.getPlayType() == 2 || playerVideoInfo.getPlayType() == 1
                    || playerVideoInfo.getPlayType() == 5;
        }

        /**
         * Null arguments are replaced with empty objects so later getters never see null. A new
         * report object is created on every call, so response fields written earlier by
         * setNetVideoInfo are lost; call setNetVideoInfo again after changing the player info.
         */
        public void setPlayerInfo(TVKUserInfo user, TVKPlayerVideoInfo videoInfo) {
            playerVideoInfo = videoInfo;
            if (playerVideoInfo == null) {
                playerVideoInfo = new TVKPlayerVideoInfo();
            }
            userInfo = user;
            if (userInfo == null) {
                userInfo = new TVKUserInfo();
            }
            // Play type 1 gets a live report with program id, look-back flag and the properties
            // from the request's report info; types 2 and 3 get a vod report; every other type,
            // including 0, gets the default report.
            if (playerVideoInfo.getPlayType() == 1) {
                reportInfo = new TPLiveReportInfo();
                ((TPLiveReportInfo) reportInfo).programId = getLiveProgramId();
                ((TPLiveReportInfo) reportInfo).isLookBack = isLookBack();
                ((TPLiveReportInfo) reportInfo).reportInfoProperties =
                        playerVideoInfo.getReportInfoProperties().getProperties();
            } else if (playerVideoInfo.getPlayType() != 2 && playerVideoInfo.getPlayType() != 3) {
                reportInfo = new TPDefaultReportInfo();
            } else {
                reportInfo = new TPVodReportInfo();
            }
            // The shared fields are written for every subtype; the platform string is parsed as a
            // long with 0 as the fallback.
            reportInfo.configId = SdkConfigHelper.getConfigId();
            reportInfo.freeType = getFreeType();
            reportInfo.platform = FileUtils.parseLong(PlayerVersion.getPlatform(), 0L);
            reportInfo.isOnline = isOnline();
            reportInfo.guid = SdkConfigHelper.getGuid();
            reportInfo.appVersion = getAppVersion();
            reportInfo.loginType = getLoginType();
            reportInfo.uin = userInfo.getUin();
            reportInfo.qqOpenId = userInfo.getOpenId();
            reportInfo.wxOpenId = userInfo.getWxOpenID();
            // Registration happens last, after all fields are set; setNetVideoInfo and
            // setLiveDelayParam later change this same object rather than registering a new one.
            reportManager.setReportInfoGetter(reportInfo);
        }

        /**
         * Clears both typed views first so a vod view from an earlier response cannot survive a
         * switch to live or the other way round. A null argument becomes an empty base object that
         * matches neither branch, so only vid, test id and format are written from it.
         */
        public void setNetVideoInfo(TVKNetVideoInfo info) {
            netVideoInfo = info;
            liveVideoInfo = null;
            vodVideoInfo = null;
            if (netVideoInfo == null) {
                netVideoInfo = new TVKNetVideoInfo();
            }
            TVKNetVideoInfo current = netVideoInfo;
            // A live response requires the report to be a TPLiveReportInfo; if setPlayerInfo chose
            // another subtype for a non-live play type, the cast throws ClassCastException.
            if (current instanceof TVKLiveVideoInfo) {
                liveVideoInfo = (TVKLiveVideoInfo) current;
                ((TPLiveReportInfo) reportInfo).programId = getLiveProgramId();
                // The stream id is only written when the response has a current definition, so a
                // previous value stays otherwise.
                if (liveVideoInfo.getCurDefinition() != null) {
                    ((TPLiveReportInfo) reportInfo).streamId = liveVideoInfo.getCurDefinition().getDefnId();
                }
                ((TPLiveReportInfo) reportInfo).playTime = (int) liveVideoInfo.getPlayTime();
                ((TPLiveReportInfo) reportInfo).liveType = DefinitionParamsBuilder.getLiveType(liveVideoInfo);
                ((TPLiveReportInfo) reportInfo).isUserPay = liveVideoInfo.getIsPay() > 0;
                // Any non-zero value from getHlsp2p turns the P2P flag on.
                reportInfo.enableP2p = netVideoInfo.getHlsp2p() != 0;
            } else if (current instanceof TVKVideoInfo) {
                vodVideoInfo = (TVKVideoInfo) current;
                // The cdn id comes from the first element of the list returned by ʻʽ(), and only
                // when that list is non-null and non-empty.
                if (vodVideoInfo.ʻʽ() != null && vodVideoInfo.ʻʽ().size() > 0) {
                    reportInfo.cdnId = ((TVKVideoInfo.ReferUrl) vodVideoInfo.ʻʽ().get(0)).ˉ();
                }
                reportInfo.dlType = vodVideoInfo.ˊ();
                reportInfo.enableP2p = ((TVKVideoInfo) netVideoInfo).ʻʻ() != 0;
                reportInfo.mediaDuration = vodVideoInfo.getDuration();
                // The two values of ʻˈ() and ʽʽ() are joined with "*", so 1280 and 720 give
                // "1280*720"; the rate is parsed from ʾ() with 0 as the fallback.
                reportInfo.mediaResolution = vodVideoInfo.ʻˈ() + "*" + vodVideoInfo.ʽʽ();
                reportInfo.mediaRate = FileUtils.parseInt(vodVideoInfo.ʾ(), 0);
            }
            // These fields come from the base response type, so they are set for live, vod and the
            // empty placeholder alike; the format is only overwritten when a current definition
            // exists.
            reportInfo.vid = netVideoInfo.getVid();
            reportInfo.testId = netVideoInfo.getTestId();
            if (netVideoInfo.getCurDefinition() != null) {
                reportInfo.mediaFormat = netVideoInfo.getCurDefinition().getDefnId();
            }
        }

        /**
         * The raw parameter is always kept, but it reaches the report only when a live report
         * already exists and the value is non-empty; a value set before setPlayerInfo is not
         * applied later, because setPlayerInfo does not read it back. The parsed delay is
         * truncated to int.
         */
        public void setLiveDelayParam(String param) {
            liveDelayParam = param;
            TPDefaultReportInfo info = reportInfo;
            if (info != null && info instanceof TPLiveReportInfo && !TextUtils.isEmpty(liveDelayParam)) {
                ((TPLiveReportInfo) reportInfo).liveDelay = (int) LiveDelayUtils.parseDelay(liveDelayParam);
            }
        }

        // 仅点播和离线记录请求开始时间
        public void markRequestStart() {
            // Only play types 2 and 3 stamp a start time; other types leave any earlier value
            // untouched.
            TVKPlayerVideoInfo info = playerVideoInfo;
            if (info == null) {
                return;
            }
            if (info.getPlayType() != 2 && playerVideoInfo.getPlayType() != 3) {
                return;
            }
            requestStartTime = System.currentTimeMillis();
        }

        /**
         * Pairs with markRequestStart for play types 2 and 3. With a recorded start and a manager
         * it sends event 1000 carrying stime, etime, ip (null becomes "") and code (null becomes
         * "0"). For example a mark at 1000 and a call at 1250 with code "0" send one event with
         * stime 1000 and etime 1250 and nothing else.
         */
        public void reportRequestEnd(PlayerState state, String ip, String code) {
            TVKPlayerVideoInfo info = playerVideoInfo;
            if (info == null) {
                return;
            }
            if (info.getPlayType() != 2 && playerVideoInfo.getPlayType() != 3) {
                return;
            }
            if (requestStartTime > 0L && reportManager != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("stime", requestStartTime);
                map.put("etime", System.currentTimeMillis());
                map.put("ip", ip == null ? "" : ip);
                map.put("code", code == null ? "0" : code);
                reportManager.reportEvent(1000, map);
                // A second event 1100 with reason 3 follows only for a non-empty code other than
                // "0" (compared ignoring case) while the state's current state is 2 or 3; because
                // of short-circuiting, state is only read when the code already qualifies.
                if (!TextUtils.isEmpty(code) && !"0".equalsIgnoreCase(code)
                        && (state.getCurrentState() == 2 || state.getCurrentState() == 3)) {
                    HashMap<String, Object> failMap = new HashMap<>();
                    failMap.put("etime", System.currentTimeMillis());
                    failMap.put("reason", 3);
                    failMap.put("code", code != null ? code : "0");
                    reportManager.reportEvent(1100, failMap);
                }
                // Clearing the start time means a later call without a new mark reports nothing.
                requestStartTime = 0L;
            }
        }
    }

    /**
     * Groups static helpers that log API calls, player callbacks, configuration, media info,
     * exceptions and video-info responses, and that map numeric codes to readable names for those
     * logs.
     */
    public static class PlayerDebugLogger {
        /**
         * Last log time per exception cause, used to throttle warning-level exceptions; an entry
         * is added for each distinct cause and the shown code never removes one.
         */
        public static Map<String, Long> lastExceptionTimes = new HashMap<>(10);
        /**
         * Filled once in the static block below; ids without an entry, such as 1 or 10, fall
         * through to the "unknown api" line in runApiAction.
         */
        public static Map<Integer, ApiAction> apiActions = new HashMap<>();

        static {
            // Each registered action only writes a fixed info line with the current tag;
            // registration order has no effect because the actions live in a HashMap.
            apiActions.put(2, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : open media");
                }
            });
            apiActions.put(3, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : update view");
                }
            });
            apiActions.put(4, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : update user info");
                }
            });
            apiActions.put(5, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : set view param");
                }
            });
            apiActions.put(6, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : set play speed");
                }
            });
            apiActions.put(7, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : start");
                }
            });
            apiActions.put(8, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : pause");
                }
            });
            apiActions.put(9, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : stop");
                }
            });
            apiActions.put(11, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : switch definition");
                }
            });
            apiActions.put(12, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : switch audio track");
                }
            });
            apiActions.put(13, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : release");
                }
            });
            apiActions.put(14, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : seek to");
                }
            });
            apiActions.put(16, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : set loop back");
                }
            });
            apiActions.put(17, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : set audio gain");
                }
            });
            apiActions.put(18, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : pause download");
                }
            });
            apiActions.put(19, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : resume download");
                }
            });
            apiActions.put(31, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : capture img");
                }
            });
            apiActions.put(33, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : prepare");
                }
            });
            apiActions.put(15, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : set outPutMute");
                }
            });
            apiActions.put(37, new ApiAction() {
                @Override
                public void execute() {
                    Logger2.info(getLogTag(), "api call : select track");
                }
            });
        }

        /**
         * Delegates to the parameter object's own dump, passing the caller's tag through.
         */
        public static void dumpParams(String tag, TVKPlayerWrapperParam param) {
            param.dumpParams(tag);
        }

        /**
         * The type picks the bracketed category label and both numbers are echoed, so (1101, 5)
         * gives "player [thumb dumuxer.network] [1101-5]error"; any type not listed gives the
         * "unknown" label.
         */
        public static String getPlayerErrorMessage(int type, int code) {
            switch (type) {
                case 1001:
                    return "player [thumb genera] [" + type + "-" + code + "]error";
                case 1100:
                    return "player [thumb demuxer.others] [" + type + "-" + code + "]error";
                case 1101:
                    return "player [thumb dumuxer.network] [" + type + "-" + code + "]error";
                case 1102:
                    return "player [thumb dumuxer.stream] [" + type + "-" + code + "]error";
                case 1103:
                    return "player [thumb dumxer.buffer.timeout] [" + type + "-" + code + "]error";
                case 1200:
                    return "player [thumb decoder.others] [" + type + "-" + code + "]error";
                case 1210:
                    return "player [thumb decoder.audio.not supported] [" + type + "-" + code + "]error";
                case 1211:
                    return "player [thumb decoder.audio.stream] [" + type + "-" + code + "]error";
                case 1220:
                    return "player [thumb decoder.video.not supported] [" + type + "-" + code + "]error";
                case 1221:
                    return "player [thumb decoder.video.stream] [" + type + "-" + code + "]error";
                case 1230:
                    return "player [thumb decoder.subtitle.not supported] [" + type + "-" + code + "]error";
                case 1231:
                    return "player [thumb decoder.subtitle.stream] [" + type + "-" + code + "]error";
                case 1300:
                    return "player [thumb render] [" + type + "-" + code + "]error";
                case 1500:
                    return "player [thumb audio process] [" + type + "-" + code + "]error";
                case 2000:
                    return "player [system others] [" + type + "-" + code + "]error";
                case 2001:
                    return "player [system network] [" + type + "-" + code + "]error";
                case 3000:
                    return "player [general] [" + type + "-" + code + "]error";
                default:
                    return "player [unknown] [" + type + "-" + code + "]error";
            }
        }

        /**
         * Looks the id up in apiActions and runs its action; an id with no entry logs the id
         * itself instead of throwing.
         */
        public static void runApiAction(int type) {
            ApiAction action = apiActions.get(type);
            if (action != null) {
                action.execute();
            } else {
                Logger2.info(getLogTag(), "api call : unknown api : " + type);
            }
        }

        /**
         * Codes 101 to 107 and 109 to 112 have their own lines; 108 and every other code log
         * "unknown callback".
         */
        public static void logPlayerCallback(int what) {
            switch (what) {
                case 101:
                    Logger2.info(getLogTag(), "player call, what : on player prepared ");
                    break;
                case 102:
                    Logger2.info(getLogTag(), "player call, what : on player complete ");
                    break;
                case 103:
                    Logger2.info(getLogTag(), "player call, what : on player info ");
                    break;
                case 104:
                    Logger2.info(getLogTag(), "player call, what : on player error ");
                    break;
                case 105:
                    Logger2.info(getLogTag(), "player call, what : on player seek complete ");
                    break;
                case 106:
                    Logger2.info(getLogTag(), "player call, what : on player video size change ");
                    break;
                case 107:
                    Logger2.info(getLogTag(), "player call, what : on player data output");
                    break;
                case 109:
                    Logger2.info(getLogTag(), "player call, what : on player video cgied");
                    break;
                case 110:
                    Logger2.info(getLogTag(), "player call, what : on player view create");
                    break;
                case 111:
                    Logger2.info(getLogTag(), "player call, what : on player view changed");
                    break;
                case 112:
                    Logger2.info(getLogTag(), "player call, what : on player view destroy");
                    break;
                default:
                    Logger2.info(getLogTag(), "player call, what : unknown callback");
                    break;
            }
        }

        /**
         * Writes two lines, one per argument; a value outside 0 to 4 appends nothing, so that line
         * ends with "choose ".
         */
        public static void logPlayerConfig(int playerType, int decoderType) {
            StringBuilder videoBuilder = new StringBuilder("player config : player  choose ");
            StringBuilder audioBuilder = new StringBuilder("player config : decoder choose ");

            switch (playerType) {
                case 0:
                    videoBuilder.append("auto strategy");
                    break;
                case 1:
                    videoBuilder.append("thumb only strategy");
                    break;
                case 2:
                    videoBuilder.append("thumb first strategy");
                    break;
                case 3:
                    videoBuilder.append("system only strategy");
                    break;
                case 4:
                    videoBuilder.append("system first strategy");
                    break;
                default:
                    break;
            }

            switch (decoderType) {
                case 0:
                    audioBuilder.append("auto strategy");
                    break;
                case 1:
                    audioBuilder.append("mediaCodec only");
                    break;
                case 2:
                    audioBuilder.append("mediaCodec first");
                    break;
                case 3:
                    audioBuilder.append("soft decoder only");
                    break;
                case 4:
                    audioBuilder.append("soft decoder first");
                    break;
                default:
                    break;
            }

            Logger2.info(getLogTag(), videoBuilder.toString());
            Logger2.info(getLogTag(), audioBuilder.toString());
        }

        /**
         * Builds the message from the vid alone, so vid "abc" gives "CGI : [ abc] error".
         */
        public static String getCgiErrorMessage(int httpCode, int level, int type, String vid, String definition) {
            return "CGI : [ " + vid + "] error";
        }

        /**
         * Logs the player and decoder in use once per DecoderInfo, using its logged flag to skip
         * repeats.
         */
        public static void logPlayerUsage(PlayerSession.DecoderInfo info) {
            if (info == null || info.isLogged()) {
                return;
            }

            // Logging needs either all three types set to non-zero values or player type 1; player
            // type 1 alone is enough because its branch prints no decoder lines.
            boolean decoderValid = info.getVideoDecoderType() != 0
                    && info.getAudioDecoderType() != 0
                    && info.getPlayerType() != 0;

            boolean playerTypeValid = info.getPlayerType() == 1;

            // The flag is set back to false rather than left alone, so a later call with complete
            // info still gets logged.
            if (!decoderValid && !playerTypeValid) {
                info.setLogged(false);
                return;
            }

            Logger2.info(getLogTag(), "player use  : " + "******************************************");
            info.setLogged(true);

            // 系统播放器
            if (info.getPlayerType() == 1) {
                Logger2.info(getLogTag(), "player use  : " + "PlayerType : Android Player");
                Logger2.info(getLogTag(), "player use  : " + "******************************************");
                return;
            }

            // For a non-1 player type the decoder lines follow; with player type 2, video
            // VIDEO_MEDIACODEC and audio AUDIO_FFMPEG the block shows "Thumb Player", "MediaCodec
            // Decoder" for video and "FFMPEG Decoder" for audio between the header and footer.
            if (info.getPlayerType() == 2) {
                Logger2.info(getLogTag(), "player use  : " + "PlayerType : Thumb Player");
            }

            if (info.getVideoDecoderType() == 0) {
                Logger2.info(getLogTag(), "player use  : " + "VideoDecoder : Unknown Decoder");
            }

            if (info.getVideoDecoderType() == DecoderTypes.VIDEO_FFMPEG) {
                Logger2.info(getLogTag(), "player use  : " + "VideoDecoder : FFMPEG Decoder");
            }

            if (info.getVideoDecoderType() == DecoderTypes.VIDEO_MEDIACODEC) {
                Logger2.info(getLogTag(), "player use  : " + "VideoDecoder : MediaCodec Decoder");
            }

            if (info.getAudioDecoderType() == 0) {
                Logger2.info(getLogTag(), "player use  : " + "#AudioDecoder : Unknown Decoder");
            }

            if (info.getAudioDecoderType() == DecoderTypes.AUDIO_FFMPEG) {
                Logger2.info(getLogTag(), "player use  : " + "AudioDecoder : FFMPEG Decoder");
            }

            if (info.getAudioDecoderType() == DecoderTypes.AUDIO_MEDIACODEC) {
                Logger2.info(getLogTag(), "player use  : " + "AudioDecoder : MediaCodec Decoder");
            }

            Logger2.info(getLogTag(), "player use  : " + "******************************************");
        }

        /**
         * An empty raw media info string selects the short width, height and duration summary
         * labelled as coming from the system player; otherwise the container, video and audio
         * fields are listed. The argument must be non-null because it is read without a check.
         */
        public static void logMediaInfo(PlayerSession.MediaInfo mediaInfo) {
            Logger2.info(getLogTag(), "media info : " + "******************************************");
            Logger2.info(getLogTag(), "media info : " + "******************************************");
            Logger2.info(getLogTag(), "media info : " + "*************** MediaInfo ***************");
            Logger2.info(getLogTag(), "media info : " + "******************************************");

            if (TextUtils.isEmpty(mediaInfo.getRawMediaInfo())) {
                Logger2.info(getLogTag(), "media info : obtain from system player");
                Logger2.info(getLogTag(), "media info : video_width  : " + mediaInfo.getVideoWidth());
                Logger2.info(getLogTag(), "media info : video_height : " + mediaInfo.getVideoHeight());
                Logger2.info(getLogTag(), "media info : duration     : " + mediaInfo.getDuration());
            } else {
                Logger2.info(getLogTag(), "media info : obtain from thumb player");
                Logger2.info(getLogTag(), "media info : ##container");
                Logger2.info(getLogTag(), "media info : container format : " + mediaInfo.getContainerFormat());
                Logger2.info(getLogTag(), "media info : duration         : " + mediaInfo.getDuration());

                Logger2.info(getLogTag(), "media info : ##video info");
                Logger2.info(getLogTag(), "media info : video_codec      : " + mediaInfo.getVideoCodec());
                Logger2.info(getLogTag(), "media info : video_profile    : " + mediaInfo.getVideoProfile());
                Logger2.info(getLogTag(), "media info : video_width      : " + mediaInfo.getVideoWidth());
                Logger2.info(getLogTag(), "media info : video_height     : " + mediaInfo.getVideoHeight());
                Logger2.info(getLogTag(), "media info : video_bitrate    : " + mediaInfo.getVideoBitrate());

                Logger2.info(getLogTag(), "media info : ##audio info");
                Logger2.info(getLogTag(), "media info : audio_codec      : " + mediaInfo.getAudioCodec());
                Logger2.info(getLogTag(), "media info : audio_profile    : " + mediaInfo.getAudioProfile());
                Logger2.info(getLogTag(), "media info : audio_bitrate    : " + mediaInfo.getAudioBitrate());
                Logger2.info(getLogTag(), "media info : audio_channels   : " + mediaInfo.getAudioChannels());
                Logger2.info(getLogTag(), "media info : audio_sampleRate : " + mediaInfo.getAudioSampleRate());
            }
            Logger2.info(getLogTag(), "media info : " + "******************************************");
        }

        /**
         * The level value commInfo.ʾ picks the block: 1 warning, 2 error, 3 fatal, 4 retry, 5
         * reopen; any other value logs nothing.
         */
        public static void logPlayerException(TVKPlayerWrapperException exception) {
            switch (exception.commInfo.ʾ) {
                case 1: {
                    // With no stored time for the cause the subtraction uses 0, so the elapsed
                    // time is the whole current epoch and the first occurrence always passes the
                    // throttle.
                    long elapsed = System.currentTimeMillis()
                            - (lastExceptionTimes.get(exception.commInfo.ʻ) == null ? 0L
                            : lastExceptionTimes.get(exception.commInfo.ʻ).longValue());
                    // commInfo.ʿ sets the throttle: 0 always logs, 1 needs at least 1000 ms since
                    // the last log of the same cause, 2 needs 10000 ms, 3 is never logged, and any
                    // other value always logs. For example with 2, a last log at 5000 and now
                    // 12000, 7000 ms have elapsed and the line is dropped; at 15000 it logs and
                    // stores 15000.
                    int interval = exception.commInfo.ʿ;
                    boolean enable = interval == 0
                            || (interval == 1 && elapsed >= 1000L)
                            || (interval == 2 && elapsed >= 10000L)
                            || (interval != 1 && interval != 2 && interval != 3);
                    if (!enable) {
                        return;
                    }

                    // The time is stored only when the block is actually logged, so suppressed
                    // occurrences do not push the next allowed time further out.
                    lastExceptionTimes.put(exception.commInfo.ʻ, System.currentTimeMillis());

                    Logger2.warn(getLogTag(), "**************************************************************");
                    Logger2.warn(getLogTag(), "player exception");
                    Logger2.warn(getLogTag(), "player exception" + " : level : warning (ps : just log or notify)");
                    Logger2.warn(getLogTag(), "player exception : cause : " + exception.commInfo.ʻ);
                    Logger2.warn(getLogTag(), "player exception : state : " + exception.commInfo.ʼ);
                    Logger2.error(getLogTag(), "**************************************************************");
                    break;
                }
                // The error level also prints the three errInfo fields, ʻ, ʼ and ʽ, after the
                // cause and state.
                case 2:
                    Logger2.error(getLogTag(), "**************************************************************");
                    Logger2.error(getLogTag(), "player exception");
                    Logger2.error(getLogTag(), "player exception" + " : level : error (ps : need notify error to app)");
                    Logger2.error(getLogTag(), "player exception : cause : " + exception.commInfo.ʻ);
                    Logger2.error(getLogTag(), "player exception : state : " + exception.commInfo.ʼ);
                    Logger2.error(getLogTag(), "player exception : error.model : " + exception.errInfo.ʻ);
                    Logger2.error(getLogTag(), "player exception : error.type  : " + exception.errInfo.ʼ);
                    Logger2.error(getLogTag(), "player exception : error.code  : " + exception.errInfo.ʽ);
                    Logger2.error(getLogTag(), "**************************************************************");
                    break;
                case 3:
                    Logger2.error(getLogTag(), "**************************************************************");
                    Logger2.error(getLogTag(), "player exception");
                    Logger2.error(getLogTag(), "player exception" + " : level : fatal (ps : active crash app)");
                    Logger2.error(getLogTag(), "player exception : cause : " + exception.commInfo.ʻ);
                    Logger2.error(getLogTag(), "player exception : state : " + exception.commInfo.ʼ);
                    Logger2.error(getLogTag(), "**************************************************************");
                    break;
                // The retry level logs the error fields, then acts on retryInfo.ʻ: 1 adds six
                // values read from retryInfo.ʼ, and 2 throws RuntimeException before the footer
                // line, so the caller receives that exception instead of a finished log.
                case 4:
                    Logger2.info(getLogTag(), "**************************************************************");
                    Logger2.info(getLogTag(), "player exception");
                    Logger2.info(getLogTag(), "player exception"
                            + " : level : retry (ps : need retry CGI or retry other player)");
                    Logger2.info(getLogTag(), "player exception : cause : " + exception.commInfo.ʻ);
                    Logger2.info(getLogTag(), "player exception : state : " + exception.commInfo.ʼ);
                    Logger2.info(getLogTag(), "player exception : error.model : " + exception.errInfo.ʻ);
                    Logger2.info(getLogTag(), "player exception : error.type  : " + exception.errInfo.ʼ);
                    Logger2.info(getLogTag(), "player exception : error.code  : " + exception.errInfo.ʽ);

                    if (exception.retryInfo.ʻ == 1) {
                        Logger2.info(getLogTag(), "player exception : retryInfo.audioTrack  :" + exception.retryInfo.ʼ.ʻ());
                        Logger2.info(getLogTag(), "player exception : retryInfo.definition  :" + exception.retryInfo.ʼ.ʽ());
                        Logger2.info(getLogTag(), "player exception : retryInfo.h265Enable  :" + exception.retryInfo.ʼ.ˋ());
                        Logger2.info(getLogTag(), "player exception : retryInfo.dolbyEnable :" + exception.retryInfo.ʼ.ʾ());
                        Logger2.info(getLogTag(), "player exception : retryInfo.drmCap      :" + exception.retryInfo.ʼ.ʿ());
                        Logger2.info(getLogTag(), "player exception : retryInfo.hdrEnable   :" + exception.retryInfo.ʼ.ˎ());
                    }

                    if (exception.retryInfo.ʻ == 2) {
                        throw new RuntimeException("mode : player retry can not supported currently");
                    }

                    Logger2.info(getLogTag(), "**************************************************************");
                    break;
                case 5:
                    Logger2.info(getLogTag(), "**************************************************************");
                    Logger2.warn(getLogTag(), "player exception");
                    Logger2.warn(getLogTag(), "player exception" + " : level : warning (ps : normal reopen)");
                    Logger2.warn(getLogTag(), "player exception : cause : " + exception.commInfo.ʻ);
                    Logger2.warn(getLogTag(), "player exception : state : " + exception.commInfo.ʼ);
                    Logger2.info(getLogTag(), "**************************************************************");
                    break;
                default:
                    break;
            }
        }

        /**
         * Summarises the session's response: fields start as "unknown" and keep that value when
         * the response is neither a live nor a vod type; a null response logs a single "null" line
         * between the separators.
         */
        public static void logCgiResponse(int type, PlayerSession session) {
            Logger2.info(getLogTag(), "****************************************************************");
            Logger2.info(getLogTag(), "CGI : ** videoInfo Response **");

            StringBuilder definitions = new StringBuilder();
            String definition = "unknown";
            String vid = "unknown";
            String format = "unknown";
            String codec = "unknown";

            if (session.getNetVideoInfo() == null) {
                Logger2.info(getLogTag(), "CGI : response : null");
            } else {
                TVKNetVideoInfo videoInfo = session.getNetVideoInfo();

                // 直播
                if (videoInfo instanceof TVKLiveVideoInfo) {
                    // For a live response ʾʾ() gives the format, 2 for "hls" and 1 for "flv";
                    // every definition is appended as "(defn:name) " with a trailing space, and
                    // the current definition is read without a null check.
                    TVKLiveVideoInfo info = (TVKLiveVideoInfo) videoInfo;
                    vid = info.getVid();

                    if (info.ʾʾ() == 2) {
                        format = "hls";
                    } else if (info.ʾʾ() == 1) {
                        format = "flv";
                    }

                    for (TVKNetVideoInfo.DefnInfo definitionInfo : info.getDefinitionList()) {
                        definitions.append("(").append(definitionInfo.getDefn()).append(":").append(definitionInfo.getDefnName()).append(") ");
                    }

                    codec = info.isHevc() ? "h265" : "h264";

                    definition = info.getCurDefinition().getDefn() + ":" + info.getCurDefinition().getDefnName();
                }

                // 点播
                if (videoInfo instanceof TVKVideoInfo) {
                    // For vod the format comes from ˊ(): 3 or 8 give "hls", 1 "http", 4
                    // "5min_mp4", 5 "20min_mp4", other values keep "unknown"; a missing current
                    // definition prints as an empty string here.
                    TVKVideoInfo info = (TVKVideoInfo) videoInfo;
                    vid = info.getVid();

                    if (3 == info.ˊ() || 8 == info.ˊ()) {
                        format = "hls";
                    } else if (1 == info.ˊ()) {
                        format = "http";
                    } else if (4 == info.ˊ()) {
                        format = "5min_mp4";
                    } else if (5 == info.ˊ()) {
                        format = "20min_mp4";
                    }

                    for (TVKNetVideoInfo.DefnInfo definitionInfo : info.getDefinitionList()) {
                        definitions.append("(").append(definitionInfo.getDefn()).append(":").append(definitionInfo.getDefnName()).append(") ");
                    }

                    codec = info.isHevc() ? "h265" : "h264";

                    definition = info.getCurDefinition() == null ? "" : (info.getCurDefinition().getDefn() + ":" + info.getCurDefinition().getDefnName());
                }

                Logger2.info(getLogTag(), "CGI : response type :" + getRequestTypeName(type));

                Logger2.info(getLogTag(), "CGI : response values : vid    :" + vid);
                Logger2.info(getLogTag(), "CGI : response values : format :" + format);
                Logger2.info(getLogTag(), "CGI : response values : codec  :" + codec);

                Logger2.info(getLogTag(), "CGI : response values : cur definition :" + definition);
                Logger2.info(getLogTag(), "CGI : response values : definitions :" + definitions.toString());

                Logger2.info(getLogTag(), "CGI : response values : duration:" + videoInfo.getDuration());

                // DRM lines appear only when updateDrmType has set the session DRM type to
                // something other than -1; the first names the server-side DRM type and the second
                // the player-side type.
                if (session.getDrmType() != -1) {
                    Logger2.info(getLogTag(), "CGI : response values : special params : drm " + getServerDrmName(session.getServerDrmType()));
                    Logger2.info(getLogTag(), "CGI : response values : special params : drm " + getTpDrmName(session.getDrmType()));
                }

                if (session.isHdr10()) {
                    Logger2.info(getLogTag(), "CGI : response values : special params : HDR10");
                }

                Logger2.info(getLogTag(), "CGI : response values : fps:" + videoInfo.getFps());
            }

            Logger2.info(getLogTag(), "****************************************************************");
        }

        /**
         * Nothing is logged when the current state is 1, 10 or 12. Suspend state 105 is tested
         * before 102, so a state carrying both reports live play back; any other state reports a
         * user action.
         */
        public static void logStopInfo(String tag, PlayerSession session, PlayerState state) {
            if (state.isCurrentStateIn(1, 10, 12)) {
                return;
            }

            Logger2.info(tag, "stop info : **************************************************");
            Logger2.info(tag, "stop info : state when stop : " + state);

            if (state.isSuspendStateIn(new int[]{105})) {
                Logger2.info(tag, "stop info : stop reason : live play back");
            } else if (state.isSuspendStateIn(new int[]{102})) {
                Logger2.info(tag, "stop info : stop reason : switch definition re open");
            } else {
                Logger2.info(tag, "stop info : stop reason : user action");
            }

            Logger2.info(tag, "stop info : position when stop : " + session.getLastPosition());
            Logger2.info(tag, "stop info : **************************************************");
        }

        /**
         * seekPos -1 means a return to the original live stream. The three logged combinations are
         * seeking within play back, returning from play back, and the first seek away from live;
         * -1 while not in play back logs nothing.
         */
        public static void logSeekForLive(String tag, long seekPos, PlayerSession session) {
            if (seekPos != -1L && session.isLivePlayBack()) {
                Logger2.info(tag, "seek for live : position :" + seekPos);
                Logger2.info(tag, "seek for live : current is live back play , and seek to other position , no need request video info");
            } else if (seekPos == -1L && session.isLivePlayBack()) {
                Logger2.info(tag, "seek for live : position :" + seekPos);
                Logger2.info(tag, "seek for live : current is live back play and back to original live play, need request video info");
            } else if (seekPos != -1L && !session.isLivePlayBack()) {
                Logger2.info(tag, "seek for live : position :" + seekPos);
                Logger2.info(tag, "seek for live : current is original live play , first seek for live , need request video info");
            }
        }

        /**
         * Server values 0, 1, 2, 3, 5 and 6 have names; 4 and anything else give "drm_unknown".
         * updateDrmType reads the same values 2, 5 and 6 from a definition.
         */
        public static String getServerDrmName(int type) {
            switch (type) {
                case 0:
                    return "server_drm_none";
                case 1:
                    return "server_drm_common";
                case 2:
                    return "server_drm_taihe";
                case 3:
                    return "server_drm_hls_enc";
                case 5:
                    return "server_drm_widevine";
                case 6:
                    return "server_china_drm";
                default:
                    return "drm_unknown";
            }
        }

        /**
         * Names the session DRM types that updateDrmType can produce, 0, 2 and 3, plus 1; -1 never
         * reaches here from logCgiResponse because that caller skips it.
         */
        public static String getTpDrmName(int type) {
            switch (type) {
                case 0:
                    return "tp_widevine_hw";
                case 1:
                    return "tp_widevine_sw";
                case 2:
                    return "tp_china_drm_hw";
                case 3:
                    return "tp_self_china_drm";
                default:
                    return "tp_drm_unknown";
            }
        }

        /**
         * Covers the codes getVodStreamFormat returns; 0, 2 and any unlisted value all give
         * "auto".
         */
        public static String getStreamFormatName(int type) {
            switch (type) {
                case 0:
                    return "auto";
                case 1:
                    return "http";
                case 3:
                    return "hls";
                case 4:
                    return "5min_mp4";
                case 5:
                    return "20min_mp4";
                default:
                    return "auto";
            }
        }

        /**
         * Action 1 and any unlisted value share the name "action_call_error".
         */
        public static String getRetryActionName(int action) {
            switch (action) {
                case 1:
                    return "action_call_error";
                case 2:
                    return "action_disable_h265";
                case 3:
                    return "action_disable_dolby";
                case 4:
                    return "action_decrease_drm";
                case 5:
                    return "action_disable_hdr";
                case 6:
                    return "action_decrease_definition";
                default:
                    return "action_call_error";
            }
        }

        /**
         * Types 2, 6 and any unlisted value give an empty string, so the log line then ends right
         * after the label.
         */
        public static String getRequestTypeName(int type) {
            switch (type) {
                case 0:
                    return "normal request";
                case 1:
                    return "switch definition request";
                case 3:
                    return "switch audio track request";
                case 4:
                    return "loop play request";
                case 5:
                    return "high rail request";
                case 7:
                    return "live back play";
                default:
                    return "";
            }
        }

        /**
         * Callback stored in apiActions; each registered implementation only logs one fixed line.
         */
        public interface ApiAction {
            void execute();
        }
    }

    /**
     * Prepares the request object before a video-info request: it copies config entries into the
     * extra request parameter map, adds feature flags from player config and device capability,
     * and resolves definition, stream format and start and end positions.
     */
    public static class VideoInfoParams 
    {
        /**
         * Maps request-config keys to the extra request parameter names they are copied to, such
         * as "vinfo_key_drm" to "drm"; the map is wrapped as unmodifiable, so callers can only
         * read it.
         */
        public static Map<String, String> configToParamKeys;

        static {
            Map<String, String> params = new HashMap<>();
            params.put("vinfo_key_previd", "previd");
            params.put("vinfo_key_toushe", "toushe");
            params.put("vinfo_key_from_platform", "from_platform");
            params.put("vinfo_key_sptest", "sptest");
            params.put("vinfo_key_drm", "drm");
            params.put("vinfo_key_spvideo", "spvideo");
            params.put("vinfo_key_spaudio", "spaudio");
            configToParamKeys = Collections.unmodifiableMap(params);
        }

        /**
         * Resolves the definition to request and writes it to both the session and the parameters.
         * Any null argument, or no request object, leaves both untouched.
         */
        public static void applyForceDefinition(TVKPlayerWrapperParam param, PlayerSession session) {
            if (param == null) {
                return;
            }

            if (session == null) {
                return;
            }

            if (param.videoInfo() == null) {
                return;
            }

            // A null config value is treated as empty, which turns forcing off.
            String forceDefinition = TVKMediaPlayerConfig.PlayerConfig.force_definition.getValue();
            if (forceDefinition == null){
                forceDefinition = "";
            }

            String curDef = session.getDefinitionInfo().getDefinition();
            // When a forced definition is configured and FileUtils.compare ranks the current one
            // above it, the forced value replaces the current one in session and parameters and
            // nothing else is checked.
            if (!TextUtils.isEmpty(forceDefinition)
                    && FileUtils.compare(curDef, forceDefinition) > 0) {
                // 强制播放此definition
                session.getDefinitionInfo().setDefinition(forceDefinition);
                param.definition(forceDefinition);
                return;
            }

            // An empty current definition is still passed to the parameters, so a previous value
            // there is cleared.
            if (TextUtils.isEmpty(curDef)) {
                param.definition(curDef);
                return;
            }

            // Here play types 2 and 3 count as online; for them an "hd" definition, matched
            // ignoring case, with format 1 is replaced by "mp4" in both places. Other combinations
            // leave the parameters as they were.
            boolean isOnline = param.videoInfo().getPlayType() == 2 || param.videoInfo().getPlayType() == 3;
            if (isOnline
                    && curDef.equalsIgnoreCase("hd")
                    && session.getDefinitionInfo().getFormat() == 1) {
                // 从hd切换到mp4
                session.getDefinitionInfo().setDefinition("mp4");
                param.definition("mp4");
            }
        }

        /**
         * Compares the "play_window" config value ignoring case: "hot_video" gives 1, "mini_video"
         * gives 2, and anything else, including a missing value, gives 0.
         */
        public static int getPlayWindowType(TVKPlayerVideoInfo videoInfo) {
            if ("hot_video".equalsIgnoreCase(videoInfo.getConfigMapValue("play_window", ""))) {
                return 1;
            }
            if ("mini_video".equalsIgnoreCase(videoInfo.getConfigMapValue("play_window", ""))) {
                return 2;
            }
            return 0;
        }

        /**
         * Writes "defnpayver" as "5" or "1" from the dolby vision config flag, and sets "spvideo"
         * to "8" when an extra video codec is supported; updateDecodeFlags, addHdrParam and
         * addFrameRateParam later read that spvideo value back as an integer.
         */
        public static void addDolbyVisionParam(TVKPlayerVideoInfo videoInfo) {
            // 是否支持dolbyVision
            if (TVKMediaPlayerConfig.PlayerConfig.is_support_dolby_vision.getValue()) {
                videoInfo.addExtraRequestParamsMap("defnpayver", "5");
            } else {
                videoInfo.addExtraRequestParamsMap("defnpayver", "1");
            }

            if (DeviceCapabilityUtil.isExtraVideoCodecSupported()) {
                videoInfo.addExtraRequestParamsMap("spvideo", "8");
            }
        }

        /**
         * Live play type 1 is handed to DeviceCapabilityUtil. For other types the result is 1 for
         * mp4, 3 for hls, 4 and 5 for the two clip formats, and 0 when the format is left to the
         * server.
         */
        public static int getVodStreamFormat(TVKPlayerVideoInfo videoInfo) {
            if (videoInfo.getPlayType() == 1) {
                return DeviceCapabilityUtil.getLiveStreamFormat(SdkConfigHelper.getContext(), videoInfo);
            }

            String vodFmt = TVKMediaPlayerConfig.PlayerConfig.vod_fmt.getValue();
            if (vodFmt == null) {
                vodFmt = "";
            }

            // The system player is used when the thumb player is disabled or the "vod_player"
            // config equals "system"; it counts as available when the thumb player is enabled, or
            // for the system player from SDK 14.
            boolean useSystemPlayer = !(TPPlayerMgr.isThumbPlayerEnable()
                    && !TVKMediaPlayerConfig.PlayerConfig.vod_player.getValue().equals("system"));

            boolean playerAvailable = TPPlayerMgr.isThumbPlayerEnable()
                    || (useSystemPlayer && Build.VERSION.SDK_INT >= 14);

            boolean useHls = "hls".equalsIgnoreCase(vodFmt) || "auto".equalsIgnoreCase(vodFmt);

            // For the system player, unavailable gives 1, a "hls" or "auto" format config gives 3,
            // and anything else gives 1; for example thumb disabled on a current SDK with "auto"
            // gives 3.
            if (useSystemPlayer && !playerAvailable) {
                return 1;
            }

            if (useSystemPlayer && useHls) {
                return 3;
            }

            if (useSystemPlayer) {
                return 1;
            }

            boolean isCacheFenpian = TVKMediaPlayerConfig.PlayerConfig.is_cache_video_fenpian.getValue();
            boolean isCacheVideo = videoInfo.getConfigMapValue("playmode", "").equals("cache_extend_video")
                    || videoInfo.getConfigMapValue("playmode", "").equals("cache_video");
            // With the thumb player, cache play modes force 1 unless the config allows caching
            // clip videos.
            if (isCacheVideo && !isCacheFenpian) {
                return 1;
            }

            // The format config is matched ignoring case; "auto", an empty value or any unknown
            // value falls through to 0, for example thumb enabled with "auto" gives 0.
            if ("hls".equalsIgnoreCase(vodFmt)) {
                return 3;
            } else if ("mp4".equalsIgnoreCase(vodFmt)) {
                return 1;
            } else if ("5min_mp4".equalsIgnoreCase(vodFmt)) {
                return 4;
            } else if ("20min_mp4".equalsIgnoreCase(vodFmt)) {
                return 5;
            }

            return 0;
        }

        /**
         * Sets bit 0x80 of spvideo when HDR10 enhancement is allowed and clears it otherwise.
         * Because && binds tighter than ||, the forced flag alone enables it regardless of every
         * other condition.
         */
        public static void updateDecodeFlags(TVKPlayerVideoInfo videoInfo) {
            boolean enableHdr10 = TVKMediaPlayerConfig.PlayerConfig.hdr_enable.getValue()
                    && TVKMediaPlayerConfig.PlayerConfig.hdr_enhance_decode_enable.getValue()
                    && videoInfo.getPlayType() == 2
                    && !HardwareCapability.isHdrEnhanceBlocked()
                    && !HardwareCapability.isHdrEnhanceBlockedForVid(videoInfo.getVid())
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    || HardwareCapability.isHdrEnhanceForced();
            // A missing value reads as "0" and an unparsable value parses to 0.
            int spvideo = FileUtils.parseInt(videoInfo.getExtraRequestParamValue("spvideo", String.valueOf(0)), 0);
            // Clearing uses a mask of 0x7F, which also drops every bit above 0x80, so 0x88 becomes
            // 0x08 and 0x188 becomes 0x08; enabling only ORs 0x80 in, so 12 becomes 140.
            spvideo = enableHdr10 ? spvideo | 0x80 : spvideo & 0x7F;
            videoInfo.getExtraRequestParamsMap().remove("spvideo");
            videoInfo.getExtraRequestParamsMap().put("spvideo", String.valueOf(spvideo));
        }

        /**
         * The "spwm" value is 3 with the dynamic_logo_v2 config and 2 without it.
         */
        public static void addWatermarkParam(TVKPlayerVideoInfo videoInfo) {
            if (TVKMediaPlayerConfig.PlayerConfig.dynamic_logo_v2.getValue()) {
                videoInfo.addExtraRequestParamsMap("spwm", String.valueOf(3));
            } else {
                videoInfo.addExtraRequestParamsMap("spwm", String.valueOf(2));
            }
        }

        /**
         * Copies each request-config entry whose key appears in configToParamKeys into the extra
         * request parameters under the mapped name, overwriting any value there; for example
         * {"vinfo_key_drm":"40","foo":"x"} adds "drm"="40" and ignores "foo". A null request or an
         * empty config map changes nothing.
         */
        public static void copyConfigToExtraParams(TVKPlayerVideoInfo videoInfo) {
            if (videoInfo == null) {
                return;
            }

            Map<String, String> configMap = videoInfo.getConfigMap();
            Map<String, String> paramsMap = videoInfo.getExtraRequestParamsMap();

            if (configMap.isEmpty()) {
                return;
            }

            // The intersection is built on a new set because retainAll on the key set of the
            // shared unmodifiable table would throw instead of filtering.
            Set<String> commonKeys = new HashSet<>();
            commonKeys.addAll(configToParamKeys.keySet());
            commonKeys.retainAll(configMap.keySet());

            for (String key : commonKeys) {
                paramsMap.put(configToParamKeys.get(key), configMap.get(key));
            }
        }

        /**
         * Adds "sppcdn"="1" only when the enable_pcdn config is on; it never removes an existing
         * value.
         */
        public static void addPcdnParam(TVKPlayerVideoInfo videoInfo) {
            if (TVKMediaPlayerConfig.PlayerConfig.enable_pcdn.getValue()) {
                videoInfo.getExtraRequestParamsMap().put("sppcdn", String.valueOf(1));
            }
        }

        /**
         * Moves the "live_playbacktime" config entry into the "playbacktime" request parameter,
         * for live play type 1 only.
         */
        public static void convertLivePlayBackTime(TVKPlayerVideoInfo videoInfo) {
            if (videoInfo == null) {
                return;
            }

            if (videoInfo.getPlayType() != 1) { // 非直播无需转换
                return;
            }

            if (!videoInfo.configMapContainsKey("live_playbacktime")) {
                return;
            }

            // 超过10位时按毫秒转换为秒
            String liveTime = videoInfo.getConfigMapValue("live_playbacktime", "");
            // A value longer than ten characters is taken as milliseconds and divided by 1000, so
            // "1234567890123" becomes "1234567890"; ten characters or fewer pass unchanged, and a
            // non-numeric long value makes Long.parseLong throw NumberFormatException.
            if (liveTime.length() > 10) {
                liveTime = String.valueOf(Long.parseLong(liveTime) / 1000L);
            }

            videoInfo.getExtraRequestParamsMap().remove("playbacktime");
            videoInfo.addExtraRequestParamsMap("playbacktime", liveTime);
            // Removing the config entry means a second call finds no key and leaves the converted
            // parameter alone.
            videoInfo.removeConfigMap("live_playbacktime");
        }

        /**
         * Copies the "vinfo_key_previd" config value into "previd" when the key exists, even if
         * the value is empty.
         */
        public static void addPreviousIdParam(TVKPlayerVideoInfo videoInfo) {
            if (videoInfo.configMapContainsKey("vinfo_key_previd")) {
                videoInfo.addExtraRequestParamsMap("previd", videoInfo.getConfigMapValue("vinfo_key_previd", ""));
            }
        }

        /**
         * Sends the last dot-separated part of the app version as "incver": "8.2.15" gives "15", a
         * version with no dot gives the whole string, and "8.2." gives "2" because split drops
         * trailing empty parts. An empty or null version adds nothing.
         */
        public static void addIncrementVersionParam(TVKPlayerVideoInfo videoInfo) {
            String appVersion = DeviceInfo.getAppVersionName(SdkConfigHelper.getContext());
            if (!TextUtils.isEmpty(appVersion)) {
                String[] vv = appVersion.split("[.]");
                if (vv.length > 0) {
                    videoInfo.addExtraRequestParamsMap("incver", vv[vv.length - 1]);
                }
            }
        }

        /**
         * Chooses the frame rate to request and writes it as "spsfrhdr", but only when the
         * zhencaishiting_enable config is on.
         */
        public static void addFrameRateParam(TVKPlayerVideoInfo videoInfo) {
            int maxFrameRate = 0;
            // The codec id passed to the capability check is 172 when an "hevclv" parameter exists
            // and 26 otherwise.
            int codec = videoInfo.getExtraRequestParamsMap().containsKey("hevclv") ? 172 : 26;
            int spvideo = FileUtils.parseInt(videoInfo.getExtraRequestParamValue("spvideo", String.valueOf(0)), 0);
            // Bit 0x04 of spvideo is the bit addHdrParam sets or clears, so whether a high rate is
            // considered depends on addHdrParam having run first.
            boolean highFrameRate = (spvideo & 0x04) != 0 && !HardwareCapability.isHighFrameRateBlocked();
            int appRequestFrameRate = FileUtils.parseInt(videoInfo.getConfigMapValue("vinfo_key_request_frame_rate", ""), 0);
            Logger2.info(getLogTag(), "请求帧率：" + appRequestFrameRate);
            // The app's requested rate is bucketed to 0, 30, 60, 90 or 120 before any capability
            // check.
            appRequestFrameRate = mapFrameRateBucket(appRequestFrameRate);
            // Without the spvideo bit, or when high frame rates are blocked, maxFrameRate stays 0;
            // a forced device keeps the bucket as is, otherwise getMaxFrameRate steps it down to
            // what the decoder supports.
            if (highFrameRate) {
                if (HardwareCapability.isHighFrameRateForced()) {
                    maxFrameRate = appRequestFrameRate;
                    Logger2.info(getLogTag(), "强制帧率：" + maxFrameRate);
                } else {
                    maxFrameRate = getMaxFrameRate(codec, appRequestFrameRate);
                    Logger2.info(getLogTag(), "最大帧率：" + maxFrameRate);
                }
            }

            // The chosen rate is turned into the request code, so a request of 50 that buckets to
            // 60 and is supported is written as "200", and the 0 case is written as "0" when the
            // config is on.
            int spsfrhdr = mapRequestFrameRate(maxFrameRate);

            if (TVKMediaPlayerConfig.PlayerConfig.zhencaishiting_enable.getValue()) {
                videoInfo.getExtraRequestParamsMap().put("spsfrhdr", String.valueOf(spsfrhdr));
            }
        }

        /**
         * True only for the exact "compatible_mode" value "cache_record_video"; null gives false.
         */
        public static boolean isCacheRecordVideo(TVKPlayerVideoInfo videoInfo) {
            if (videoInfo == null) {
                return false;
            }
            return "cache_record_video".equals(videoInfo.getConfigMapValue("compatible_mode", ""));
        }

        /**
         * Removes both the request parameter and the config entry, so addPreviousIdParam,
         * isPreloadedVideo and syncVidAndSession stop treating the request as preloaded.
         */
        public static void removePreviousIdParam(TVKPlayerVideoInfo videoInfo) {
            if (videoInfo == null) {
                return;
            }
            videoInfo.getExtraRequestParamsMap().remove("previd");
            videoInfo.removeConfigMap("vinfo_key_previd");
        }

        /**
         * Compares "playmode" exactly and case-sensitively; null gives false.
         */
        public static boolean isGaotieLanMode(TVKPlayerVideoInfo videoInfo) {
            return videoInfo != null && "gaotie_LAN".equals(videoInfo.getConfigMapValue("playmode", ""));
        }

        /**
         * Matches the same two cache play modes that getVodStreamFormat checks; null gives false.
         */
        public static boolean isCacheVideoMode(TVKPlayerVideoInfo videoInfo) {
            return videoInfo != null && (videoInfo.getConfigMapValue("playmode", "").equals("cache_extend_video")
                    || videoInfo.getConfigMapValue("playmode", "").equals("cache_video"));
        }

        /**
         * A non-empty "vinfo_key_previd" config value marks the request as a preloaded switch; the
         * argument must be non-null.
         */
        public static boolean isPreloadedVideo(@NonNull TVKPlayerVideoInfo videoInfo) {
            return !TextUtils.isEmpty(videoInfo.getConfigMapValue("vinfo_key_previd", ""));
        }

        /**
         * Checks only that the key is present; null request objects or maps give false.
         */
        public static boolean hasPlayBackTime(TVKPlayerVideoInfo videoInfo) {
            return videoInfo != null && videoInfo.getExtraRequestParamsMap() != null
                    && videoInfo.getExtraRequestParamsMap().containsKey("playbacktime");
        }

        /**
         * The "live_type" config value is compared with "QAGame" ignoring case.
         */
        public static boolean isQAGameLive(TVKPlayerVideoInfo videoInfo) {
            return videoInfo != null && "QAGame".equalsIgnoreCase(videoInfo.getConfigMapValue("live_type", ""));
        }

        /**
         * Adds "spsrt"="1" when subtitles are enabled in config; it never removes an existing
         * value.
         */
        public static void addSubtitleParam(TVKPlayerVideoInfo videoInfo) {
            if (TVKMediaPlayerConfig.PlayerConfig.is_use_subtitle.getValue()) {
                videoInfo.addExtraRequestParamsMap("spsrt", "1");
            }
        }

        /**
         * Computes "spaudio" as a bit set: 1 for audio-only support, plus 2, 4 and 8 when dolby
         * audio is supported, so both flags give 15, only dolby gives 14 and neither gives 0.
         */
        public static void addAudioParam(TVKPlayerVideoInfo videoInfo, boolean enabled) {
            int audioFlags = TVKMediaPlayerConfig.PlayerConfig.is_only_audio_support.getValue() ? 1 : 0;
            videoInfo.addExtraRequestParamsMap("spaudio",
                    String.valueOf(TVKMediaPlayerConfig.PlayerConfig.is_support_dolby_audio.getValue()
                            ? audioFlags | 2 | 4 | 8 : audioFlags));
            // The value is always written first and then removed when disabled, or for live play
            // type 1 without live dolby audio config; removal also drops any "spaudio" value
            // copied earlier from request config.
            if (!enabled) {
                videoInfo.getExtraRequestParamsMap().remove("spaudio");
            }
            if (videoInfo.getPlayType() == 1
                    && !TVKMediaPlayerConfig.PlayerConfig.live_dolbyaudio_enable.getValue()) {
                videoInfo.getExtraRequestParamsMap().remove("spaudio");
            }
        }

        /**
         * Builds the "drm" capability as a bit set: 8 when the proxy is enabled, 0x20 for widevine
         * and 0x40 for self ChinaDRM when both config and player support allow them. Proxy on with
         * only widevine gives 40.
         */
        public static int configDrmParams(@NonNull String tag, @NonNull TVKPlayerVideoInfo videoInfo, int runtimeDrmCap) {
            boolean proxyEnable = TPPlayerMgr.isProxyEnable();
            boolean runtimeSet = runtimeDrmCap != -1;
            boolean widevineSupported = TVKMediaPlayerConfig.PlayerConfig.widevine_drm_enable.getValue()
                    && TPCapability.isDRMsupport(0);
            boolean chinaDrmSupported = TVKMediaPlayerConfig.PlayerConfig.self_chinadrm_enable.getValue()
                    && TPCapability.isDRMsupport(3);
            int drmCap = proxyEnable ? 8 : 0;
            if (widevineSupported) {
                drmCap |= 0x20;
            }
            if (chinaDrmSupported) {
                drmCap |= 0x40;
            }
            // A runtime value other than -1 replaces the computed value entirely, so a runtime 8
            // yields 8 even when more bits were available.
            if (runtimeSet) {
                drmCap = runtimeDrmCap;
            }
            // Zero, including a runtime 0, removes the parameter instead of sending "0"; the
            // returned value is the final one logged.
            if (drmCap > 0) {
                videoInfo.addExtraRequestParamsMap("drm", String.valueOf(drmCap));
            } else {
                videoInfo.getExtraRequestParamsMap().remove("drm");
            }
            Logger2.info(tag, "drm capability : proxy drmCap    :" + (proxyEnable ? 8 : 0));
            Logger2.info(tag, "drm capability : widevine drmCap :" + (widevineSupported ? 32 : 0));
            Logger2.info(tag, "drm capability : chinaDrm drmCap :" + (chinaDrmSupported ? 64 : 0));
            Logger2.info(tag, "drm capability : runTime drmCap  :" + runtimeDrmCap);
            Logger2.info(tag, "drm capability : final drmCap    :" + drmCap);
            return drmCap;
        }

        /**
         * Returns the "track" config value, or an empty string when it is absent.
         */
        public static String getAudioTrackConfig(TVKPlayerVideoInfo videoInfo) {
            return videoInfo.getConfigMapValue("track", "");
        }

        /**
         * Does nothing unless multi audio track support is configured; then "spau" is always set
         * to "1". With a track name, "atime" is the position in whole seconds, so 65432 ms becomes
         * "65", and the track name is added.
         */
        public static void addAudioTrackParam(TVKPlayerVideoInfo videoInfo, String track, long position) {
            if (!TVKMediaPlayerConfig.PlayerConfig.is_support_mutli_audiotrack.getValue()) {
                return;
            }
            videoInfo.addExtraRequestParamsMap("spau", String.valueOf(1));
            if (!TextUtils.isEmpty(track)) {
                videoInfo.addExtraRequestParamsMap("atime", String.valueOf(position / 1000L));
                videoInfo.addExtraRequestParamsMap("track", track);
            }
        }

        /**
         * Starts from the "drm" value already in the request, parsed with 0 as the fallback, and
         * ORs in 8 when the proxy is enabled, so "32" becomes 40. A runtime value other than -1
         * replaces it, and a final value of 0 or less removes the parameter.
         */
        public static int configCgiDrmParams(@NonNull String tag, @NonNull TVKPlayerVideoInfo videoInfo, int runtimeDrmCap) {
            int appDrmCap = FileUtils.parseInt(videoInfo.getExtraRequestParamValue("drm", "0"), 0);
            int drmCap = TPPlayerMgr.isProxyEnable() ? appDrmCap | 8 : appDrmCap;
            if (runtimeDrmCap != -1) {
                drmCap = runtimeDrmCap;
            }
            if (drmCap > 0) {
                videoInfo.addExtraRequestParamsMap("drm", String.valueOf(drmCap));
            } else {
                videoInfo.getExtraRequestParamsMap().remove("drm");
            }
            Logger2.info(tag, "CGI :drm capability : app drmCap :" + appDrmCap);
            Logger2.info(tag, "CGI :drm capability : proxy drmCap :" + (TPPlayerMgr.isProxyEnable() ? 8 : 0));
            Logger2.info(tag, "CGI :drm capability : runTime drmCap :" + runtimeDrmCap);
            Logger2.info(tag, "CGI :drm capability : final drmCap :" + drmCap);
            return drmCap;
        }

        /**
         * With runTimeEnable false it writes the proxy-only value, even "0", instead of removing
         * the parameter; with it true it ORs in the widevine and ChinaDRM bits and removes the
         * parameter when the result is 0. The first log line runs before the null check, so a null
         * request still logs once.
         */
        @Deprecated
        public static void configVideoInfoDRM(TVKPlayerVideoInfo videoInfo, boolean runTimeEnable) {
            Logger2.info(getLogTag(), "configVideoInfoDRM, videoInfo:" + videoInfo + ", runTimeEnable:" + runTimeEnable);
            if (videoInfo == null) {
                return;
            }
            int drmCap;
            if (TPPlayerMgr.isProxyEnable()) {
                Logger2.info(getLogTag(), "hls encrypt support.");
                drmCap = 8;
            } else {
                drmCap = 0;
            }
            if (!runTimeEnable) {
                videoInfo.addExtraRequestParamsMap("drm", String.valueOf(drmCap));
                return;
            }
            if (TVKMediaPlayerConfig.PlayerConfig.widevine_drm_enable.getValue()
                    && TPCapability.isDRMsupport(0)) {
                Logger2.info(getLogTag(), "widevine support.");
                drmCap |= 0x20;
            }
            if (TVKMediaPlayerConfig.PlayerConfig.self_chinadrm_enable.getValue()
                    && TPCapability.isDRMsupport(3)) {
                Logger2.info(getLogTag(), "self ChinaDRM support.");
                drmCap |= 0x40;
            }
            if (TPPlayerMgr.isProxyEnable()) {
                drmCap |= 8;
            }
            if (drmCap > 0) {
                videoInfo.addExtraRequestParamsMap("drm", String.valueOf(drmCap));
            } else {
                videoInfo.getExtraRequestParamsMap().remove("drm");
            }
            Logger2.info(getLogTag(), "getvinfo field, drmCap:" + drmCap);
        }

        /**
         * Only when the request is a preloaded switch, marked by a non-empty previd config value,
         * is its vid replaced by the response's vid; a vod response also sets the session id from
         * ʼ(). Null on either side changes nothing.
         */
        public static void syncVidAndSession(TVKPlayerVideoInfo videoInfo, TVKNetVideoInfo info) {
            if (videoInfo != null && info != null) {
                if (!TextUtils.isEmpty(videoInfo.getConfigMapValue("vinfo_key_previd", ""))) {
                    videoInfo.setVid(info.getVid());
                }
                if (info instanceof TVKVideoInfo) {
                    videoInfo.setSessionId(((TVKVideoInfo) info).ʼ());
                }
            }
        }

        /**
         * Delegates to configDrmParams with the same arguments and returns its result unchanged.
         */
        public static int updateDrmParams(@NonNull String tag, @NonNull TVKPlayerVideoInfo videoInfo, int runtimeDrmCap) {
            return configDrmParams(tag, videoInfo, runtimeDrmCap);
        }

        // 屏幕是否支持HDR10
        public static boolean isHdr10Display(WindowManager manager) {
            // Before API 24 there is no HDR capability query and the result is false; from API 24
            // it looks for type 2 in the default display's supported HDR types, the platform's
            // HDR_TYPE_HDR10 constant.
            Display defaultDisplay = manager.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= 24) {
                Display.HdrCapabilities hdrCapabilities = defaultDisplay.getHdrCapabilities();
                if (hdrCapabilities != null) {
                    int[] supportedHdrTypes = hdrCapabilities.getSupportedHdrTypes();
                    for (int hdrType : supportedHdrTypes) {
                        if (hdrType == 2) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Sets or clears bit 0x04 of spvideo for vod play type 2 only; other play types leave the
         * value alone.
         */
        public static void addHdrParam(Context context, TVKPlayerVideoInfo videoInfo, PlayerView playerView,
                                       boolean hdrRequested, boolean hdrPermitted) {
            if (videoInfo.getPlayType() != 2) {
                return;
            }
            int spvideo = FileUtils.parseInt(videoInfo.getExtraRequestParamValue("spvideo", String.valueOf(0)), 0);
            // All conditions must hold: API 24 or newer, the hdr_enable, hdr_decode_enable and
            // is_use_hevc configs, the caller's request and permission flags, and either no player
            // view or one whose render view is a SurfaceView.
            boolean hdrAllowed = Build.VERSION.SDK_INT >= 24
                    && TVKMediaPlayerConfig.PlayerConfig.hdr_enable.getValue()
                    && TVKMediaPlayerConfig.PlayerConfig.hdr_decode_enable.getValue()
                    && hdrRequested
                    && TVKMediaPlayerConfig.PlayerConfig.is_use_hevc.getValue()
                    && (playerView == null || playerView.getRenderView() instanceof SurfaceView)
                    && hdrPermitted;
            if (!hdrAllowed) {
                videoInfo.getExtraRequestParamsMap().remove("spvideo");
                // The mask 0xfa clears bits 0x01 and 0x04 and every bit above 0xff, so 12 becomes
                // 8 and 0x85 becomes 0x80.
                videoInfo.getExtraRequestParamsMap().put("spvideo", String.valueOf(spvideo & 0xfa));
                return;
            }
            // A forced device gets bit 0x04 without any display or decoder check.
            if (HardwareCapability.isHdrForced()) {
                videoInfo.getExtraRequestParamsMap().remove("spvideo");
                videoInfo.getExtraRequestParamsMap().put("spvideo", String.valueOf(spvideo | 4));
                return;
            }
            // "window" is the platform's window service name; without a WindowManager the bits are
            // cleared as in the not-allowed case.
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            if (windowManager == null) {
                videoInfo.getExtraRequestParamsMap().remove("spvideo");
                videoInfo.getExtraRequestParamsMap().put("spvideo", String.valueOf(spvideo & 0xfa));
                return;
            }
            // The bit is set only when the display reports HDR10, neither block list applies, the
            // player library reports HDR support and hardware decoding is enabled; for example
            // spvideo 8 then becomes 12, otherwise it stays 8.
            boolean displaySupported = isHdr10Display(windowManager) && !HardwareCapability.isHdrBlocked()
                    && !HardwareCapability.isHdrDisplayBlocked();
            Logger2.info(getLogTag(), "HDR is support:" + TPCapability.isHDRsupport(0, 0, 0));
            boolean hdrSupported = displaySupported && TPCapability.isHDRsupport(0, 0, 0);
            Logger2.info(getLogTag(), "HDR isEnabledHWDec:" + DeviceCapabilityUtil.isHwDecEnabled(context));
            int newSpvideo = hdrSupported && DeviceCapabilityUtil.isHwDecEnabled(context) ? spvideo | 4 : spvideo & 0xfa;
            videoInfo.getExtraRequestParamsMap().remove("spvideo");
            videoInfo.getExtraRequestParamsMap().put("spvideo", String.valueOf(newSpvideo));
        }

        // 逐级降低帧率直到解码能力支持
        public static int getMaxFrameRate(int codec, int appRequestFrameRate) {
            // Checks the rate at 1920x1080 for the given codec and returns it when supported. An
            // unsupported rate from 1 to 30 returns 30 without a further check; 96 or more steps
            // down to 60, 48 to 95 to 30, and anything lower to 0, then the check repeats. So 120
            // unsupported at 60 ends at 30, and 90 steps straight to 30, skipping 60.
            if (TPCapability.isVCodecCapabilityCanSupport(codec, 1920, 1080, 0, 0, appRequestFrameRate)) {
                return appRequestFrameRate;
            }
            if (appRequestFrameRate > 0 && appRequestFrameRate <= 30) {
                return 30;
            }
            int nextFrameRate;
            if (appRequestFrameRate >= 96) {
                nextFrameRate = 60;
            } else if (appRequestFrameRate >= 48) {
                nextFrameRate = 30;
            } else {
                nextFrameRate = 0;
            }
            return getMaxFrameRate(codec, nextFrameRate);
        }

        /**
         * Passes the inverse of isLinkMic as the last argument to
         * DefinitionParamsBuilder.addLiveParams.
         */
        public static void updateLiveParam(TVKPlayerVideoInfo videoInfo, String dm, boolean isLinkMic) {
            DefinitionParamsBuilder.addLiveParams(videoInfo, dm, !isLinkMic);
        }

        /**
         * Builds "spadseg" as a bit set: 1 when the proxy is enabled, plus 2 when the hls plugin
         * ad config is also on, so both give 3. Without the proxy, both ad parameters are removed.
         */
        public static void configAdParams(TVKPlayerVideoInfo sourceData, @Nullable TVKNetVideoInfo info) {
            int adType = TPPlayerMgr.isProxyEnable() ? 1 : 0;
            if (TPPlayerMgr.isProxyEnable() && TVKMediaPlayerConfig.PlayerConfig.enable_hls_plugin_ad.getValue()) {
                adType |= 2;
            }

            if (adType <= 0) {
                sourceData.getExtraRequestParamsMap().remove("spadseg");
                sourceData.getExtraRequestParamsMap().remove("adpinfo");
                return;
            }

            sourceData.addExtraRequestParamsMap("spadseg", String.valueOf(adType));

            // "adpinfo" is sent only when a response exists and its ad info has a non-empty list;
            // every other case removes it so an earlier value is not resent.
            if (null == info) {
                sourceData.getExtraRequestParamsMap().remove("adpinfo");
                return;
            }

            if (null != info.getAdInfo()
                    && null != info.getAdInfo().getPAdInfos() && !info.getAdInfo().getPAdInfos().isEmpty()) {
                sourceData.addExtraRequestParamsMap("adpinfo", info.getAdInfo().getPAdInfosJson());
            } else {
                sourceData.getExtraRequestParamsMap().remove("adpinfo");
            }
        }

        /**
         * Settles the start and skip-end positions for vod play type 2; any other play type resets
         * both to 0. Response positions are seconds and are turned into milliseconds.
         */
        public static void adjustStartEndPosition(int targetState,
                                                  @NonNull TVKPlayerWrapperParam param,
                                                  @NonNull TVKNetVideoInfo info,
                                                  @NonNull PlayerSession session) {
            if (param.videoInfo() == null) {
                return;
            }

            if (param.videoInfo().getPlayType() != 2) { // 非点播
                param.startPosition(0L);
                param.skipEndPosition(0L);
                return;
            }

            long paramStartPos = param.startPosition();
            long paramEndPos = param.skipEndPosition();
            long startPos = info.getStartPos() * 1000L;
            long endPos = info.getEndPos() * 1000L;
            boolean isPreloadedVideo = isPreloadedVideo(param.videoInfo()); // 是否预缓存切播
            boolean isPayRequired = MediaSourceBuilder.isPayRequired(info);
            String historyVid = param.videoInfo().getConfigMapValue("historyVid", "");
            boolean isSkipStartEnd = param.videoInfo().getConfigMapValue("skip_start_end", "").equals("true");
            boolean isHistoryVideo = historyVid.equals(info.getVid());

            // A preloaded switch to the history video with skipping enabled keeps the caller's
            // start unless it is 0 and the response has one, so 0 with a response start of 90
            // gives 90000; the caller's end is kept unless it is 0 while the response has an end.
            if (isPreloadedVideo && isHistoryVideo && isSkipStartEnd) {
                // 客户端未设置时使用片头片尾位置
                startPos = (paramStartPos == 0L && startPos != 0L) ? startPos : paramStartPos;
                if (paramEndPos != 0L || endPos == 0L) {
                    endPos = paramEndPos;
                }
            } else if (!isPreloadedVideo || isHistoryVideo || !isSkipStartEnd) {
                if (isPreloadedVideo && !isHistoryVideo) {
                    startPos = 0L;
                    endPos = 0L;
                } else {
                    startPos = paramStartPos;
                    endPos = paramEndPos;
                }
            }

            // Unless the response status is 2, a caller start at or beyond the pre-play time in ms
            // resets the start to 0: status 8, pre-play 360 and caller start 400000 give 0. The
            // test reads the original caller start, not the value chosen above. A paid video drops
            // the skip-end.
            long finalStartPos = info.getSt() != 2 && param.startPosition() >= info.getPrePlayTime() * 1000L ? 0L : startPos;
            long finalEndPos = isPayRequired ? 0L : endPos;

            param.startPosition(finalStartPos);
            param.skipEndPosition(finalEndPos);

            // Only target state 0 copies the final start into the session.
            if (targetState == 0) {
                session.setStartPosition(param.startPosition());
            }
        }

        /**
         * Syncs the session's live play-back flag with the request, for live play type 1 only;
         * null arguments change nothing.
         */
        public static void updatePrePlayState(TVKPlayerVideoInfo videoInfo,
                                              TVKNetVideoInfo info,
                                              PlayerSession session) {
            if (videoInfo == null || info == null) {
                return;
            }

            if (videoInfo.getPlayType() != 1) // 只有直播才有回看播放
            {
                return;
            }

            // A response without a play-back start removes "playbacktime", so the check below then
            // turns play back off.
            if (info.getPlayBackStart() == 0L) {
                videoInfo.getExtraRequestParamsMap().remove("playbacktime");
                session.setLivePlayBack(false);
            }

            // 当前为回看
            if (videoInfo.getExtraRequestParamsMap().containsKey("playbacktime")) {
                session.setLivePlayBack(true);
            } else {
                session.setLivePlayBack(false);
            }
        }

        /**
         * Maps the bucketed rates 120, 90, 60 and 30 to request codes 300, 250, 200 and 100; any
         * other value gives 0.
         */
        public static int mapRequestFrameRate(int maxFrameRate) {
            return maxFrameRate == 120 ? 300 : maxFrameRate == 90 ? 250 : maxFrameRate == 60 ? 200 : maxFrameRate == 30 ? 100 : 0;
        }

        /**
         * Buckets a requested rate: 100 or more gives 120, 81 to 99 gives 90, 48 to 80 gives 60,
         * 24 to 47 gives 30, and below 24 gives 0; so 85 gives 90 and 23 gives 0.
         */
        public static int mapFrameRateBucket(int requestFrameRate) {
            return requestFrameRate >= 100 ? 120 : requestFrameRate > 80 ? 90 : requestFrameRate >= 48 ? 60 : requestFrameRate >= 24 ? 30 : 0;
        }
    }

    /**
     * Screens open arguments before playback; each check needs a non-null context, and start and
     * skip-end positions of 0 or more, so 0 is accepted.
     */
    public static class ParamValidator {

        public static boolean isValidVodParams(Context context,
                                               TVKUserInfo userInfo,
                                               TVKPlayerVideoInfo videoInfo,
                                               String definition,
                                               long startPosition,
                                               long skipEndPosition) {
            if (context == null) {
                return false;
            }

            if (videoInfo == null) {
                return false;
            }

            // A vod request needs either a vid or a previd config value; both empty fail.
            boolean isVidEmpty = TextUtils.isEmpty(videoInfo.getVid());
            boolean isPreviousVidEmpty = TextUtils.isEmpty(videoInfo.getConfigMapValue("vinfo_key_previd", ""));

            if (isVidEmpty && isPreviousVidEmpty) {
                return false;
            }

            return (startPosition >= 0L) && (skipEndPosition >= 0L);
        }

        public static boolean isValidUrlParams(Context context,
                                               String url,
                                               long startPosition,
                                               long skipEndPosition) {
            if (context == null) {
                return false;
            }

            if (TextUtils.isEmpty(url)) {
                return false;
            }

            return startPosition >= 0L && skipEndPosition >= 0L;
        }

        public static boolean isValidFdParams(Context context,
                                              ParcelFileDescriptor fd,
                                              long startPosition,
                                              long skipEndPosition) {
            if (context == null) {
                return false;
            }

            if (fd == null) {
                return false;
            }

            return startPosition >= 0L && skipEndPosition >= 0L;
        }
    }

    /**
     * Builds the MediaSource2 for the session from caller-supplied sources or from the video-info
     * response, and derives session state such as DRM type, pay type, duration and pre-play range
     * from that response.
     */
    public static class MediaSourceBuilder {

        /**
         * Handles the kinds of source given directly by the caller, keyed by ˋ() on the media
         * source: 1, 2 and 3 each build a source and store it in the session, and any other kind
         * returns null without touching the session.
         */
        public static MediaSource2 createSourceForMediaSource(PlayerSession session, TVKPlayerWrapperParam param){
            boolean isGaotieLan = VideoInfoParams.isGaotieLanMode(param.videoInfo());
            // The definition prefers the response's current definition and falls back to the
            // caller's.
            String definition = (session.getNetVideoInfo() != null && session.getNetVideoInfo().getCurDefinition() != null)
                    ? session.getNetVideoInfo().getCurDefinition().getDefn() : param.definition();

            // Kind 1 in the "gaotie_LAN" play mode builds download info from the vid, that
            // definition and ˉ(); kind 1 otherwise builds video info from ˎ() and ʾ().
            if (param.mediaSource().ˋ() == 1 && isGaotieLan) {
                MediaSource2 source = new MediaSource2(param.mediaSource().ˎ(), param.mediaSource().ʿ());
                source.buildDownloadInfo(param.videoInfo().getVid(), definition, param.mediaSource().ˉ());
                session.setMediaSource(source);
                return source;
            } else if (param.mediaSource().ˋ() == 1) {
                MediaSource2 source = new MediaSource2(param.mediaSource().ˎ(), param.mediaSource().ʿ());
                source.buildVideoInfo(param.mediaSource().ˎ(), param.mediaSource().ʾ());
                session.setMediaSource(source);
                return source;
            } else if (param.mediaSource().ˋ() == 2) {
                MediaSource2 source = new MediaSource2(param.mediaSource().ʽ());
                session.setMediaSource(source);
                return source;
            } else if (param.mediaSource().ˋ() == 3) {
                MediaSource2 source = new MediaSource2(param.mediaSource().ˈ(), param.mediaSource().ʿ());
                session.setMediaSource(source);
                return source;
            }

            return null;
        }

        /**
         * Builds at most one source, trying direct sources, then live, then DRM, then plain vod or
         * clips. Nothing happens when the media source is missing or its ˆ() flag is false.
         */
        public static void buildMediaSource(PlayerSession session, TVKPlayerWrapperParam param)
        {
            if (session == null || param == null || param.mediaSource() == null || !param.mediaSource().ˆ()) {
                return;
            }

            MediaSource2 source2 = createSourceForMediaSource(session, param);
            if (source2 != null)
            {
                return;
            }

            // Only kind 0 continues to the response-based sources, and only when the session
            // already holds a response.
            if (param.mediaSource().ˋ() != 0) {
                return;
            }

            if (session.getNetVideoInfo() == null) {
                return;
            }

            source2 = createLiveSource(session, param);
            if (source2 != null)
            {
                return;
            }

            // The vod-only builders cast the response to TVKVideoInfo without checking, so the
            // type test must run before createDrmSource.
            if (!(session.getNetVideoInfo() instanceof TVKVideoInfo)) {
                return;
            }

            TVKVideoInfo vodVideoInfo = (TVKVideoInfo) session.getNetVideoInfo();

            source2 = createDrmSource(session, param);
            if (source2 != null){
                return;
            }

            // Stream formats 4 and 5 are the clip formats that getVodStreamFormat and
            // updateStreamType produce.
            boolean isClipFormat = session.getStreamFormat() == 4 || session.getStreamFormat() == 5;

            // 点播 普通源
            if (!isClipFormat) {
                // A non-clip vod source uses the ˎˎ() string both as the source and as the play
                // url, takes its url list from ʽ(), and carries the request, user, definition and
                // positions.
                MediaSource2 source = new MediaSource2(vodVideoInfo.ˎˎ(), param.mediaSource().ʿ());
                source.setPlayUrl(vodVideoInfo.ˎˎ());
                source.setUrls(vodVideoInfo.ʽ());
                source.buildNetVideoInfo(
                        param.videoInfo(), param.userInfo(),
                        vodVideoInfo,
                        param.definition(),
                        param.startPosition(),
                        param.skipEndPosition()
                );
                session.setMediaSource(source);
                return;
            }

            // 分片源
            if (vodVideoInfo.ˈ() == null || vodVideoInfo.ˈ().length == 0) {
                return;
            }

            ITPMediaTrack track = TPMediaCompositionFactory.createMediaTrack(1);
            // Each entry of ˑˑ() becomes one clip on a single track, built from its ʿ() string
            // with ʻ() times 1000 as its original duration in ms, so 12.5 becomes 12500. The first
            // entry with an empty ʿ() aborts the build and leaves the session's media source as it
            // was.
            for (TVKVideoInfo.Section section : vodVideoInfo.ˑˑ()) {
                if (TextUtils.isEmpty(section.ʿ())) {
                    return;
                }
                ITPMediaTrackClip trackClip = TPMediaCompositionFactory.createMediaTrackClip(section.ʿ(), 1, 0L, 0L);
                trackClip.setOriginalDurationMs((long) (section.ʻ() * 1000.0));
                track.addTrackClip(trackClip);
            }
            MediaSource2 source = new MediaSource2(track, param.mediaSource().ʿ());
            source.setUrls(vodVideoInfo.ʽ());
            source.buildNetVideoInfo(
                    param.videoInfo(), param.userInfo(),
                    vodVideoInfo,
                    param.definition(),
                    param.startPosition(),
                    param.skipEndPosition()
            );
            session.setMediaSource(source);
        }

        /**
         * Returns null for clip formats or when updateDrmType left the session type at -1; the
         * response is cast to TVKVideoInfo unchecked.
         */
        public static MediaSource2 createDrmSource(PlayerSession session, TVKPlayerWrapperParam param) {
            boolean isClipFormat = session.getStreamFormat() == 4 || session.getStreamFormat() == 5;
            int drmType = session.getDrmType();

            if (isClipFormat || drmType == -1) {
                return null;
            }

            TVKVideoInfo vodVideoInfo = (TVKVideoInfo) session.getNetVideoInfo();

            ITPMediaDRMAsset drmAsset = TPMediaCompositionFactory.createMediaDRMAsset(drmType, vodVideoInfo.ˎˎ());
            // The license url is ˆ() without its last character, so "abcX" becomes "abc";
            // updateDrmType keeps the type at -1 for an empty ˆ(), which is what keeps this
            // substring from getting a negative end.
            drmAsset.setDrmProperty("drm_property_license_url",
                    vodVideoInfo.ˆ().substring(0, vodVideoInfo.ˆ().length() - 1));
            drmAsset.setDrmProperty("drm_property_provision_url",
                    TVKMediaPlayerConfig.PlayerConfig.provision_url.getValue());

            // Type 0 asks for "drm_property_use_l1"; type 3 adds a save path under the cache
            // directory ending in "chinadrm" (empty when there is no context), plus guid,
            // platform, app version and the login cookie (empty when missing); type 2 gets only
            // the license and provision urls.
            if (drmType == 0) {
                drmAsset.setDrmProperty("drm_property_use_l1", "1");
            } else if (drmType == 3) {
                Context context = SdkConfigHelper.getContext();
                String cacheAddr = context != null ? context.getCacheDir() + File.separator + "chinadrm" : "";
                drmAsset.setDrmProperty("drm_property_save_path", cacheAddr);
                drmAsset.setDrmProperty("drm_property_guid", SdkConfigHelper.getGuid());
                drmAsset.setDrmProperty("drm_property_platform", PlayerVersion.getPlatform());
                drmAsset.setDrmProperty("drm_property_app_ver", DeviceInfo.getAppVersionName(SdkConfigHelper.getContext()));

                String cookie = param.userInfo().getLoginCookie();
                drmAsset.setDrmProperty("drm_property_cookie", TextUtils.isEmpty(cookie) ? "" : cookie);
            }

            MediaSource2 source = new MediaSource2(drmAsset, param.mediaSource().ʿ());
            source.setUrls(vodVideoInfo.ʽ());
            source.buildNetVideoInfo(
                    param.videoInfo(), param.userInfo(),
                    vodVideoInfo,
                    param.definition(),
                    param.startPosition(),
                    param.skipEndPosition()
            );
            session.setMediaSource(source);
            return source;
        }

        /**
         * Live play back rewrites the ٴ() url with the caller's play-back time in seconds and sets
         * no url list or response info; normal live uses the ٴ() url unchanged with the ʻ() url
         * list and full response info. A non-live response returns null.
         */
        public static MediaSource2 createLiveSource(PlayerSession session, TVKPlayerWrapperParam param){
            if (session.getNetVideoInfo() instanceof TVKLiveVideoInfo && session.isLivePlayBack()) {
                TVKLiveVideoInfo info = (TVKLiveVideoInfo) session.getNetVideoInfo();
                long changeTime = param.livePlayBackTimeSec();

                String sourceUrl = appendStreamTime(info.ٴ(), changeTime);
                String playUrl = appendStreamTime(info.ٴ(), changeTime);

                MediaSource2 source = new MediaSource2(sourceUrl, param.mediaSource().ʿ());
                source.setPlayUrl(playUrl);
                session.setMediaSource(source);
                return source;
            }

            if (session.getNetVideoInfo() instanceof TVKLiveVideoInfo) {
                TVKLiveVideoInfo info = (TVKLiveVideoInfo) session.getNetVideoInfo();

                MediaSource2 source = new MediaSource2(info.ٴ(), param.mediaSource().ʿ());
                source.setPlayUrl(info.ٴ());
                source.setUrls(info.ʻ());
                source.buildNetVideoInfo(
                        param.videoInfo(), param.userInfo(),
                        info,
                        param.definition(),
                        param.startPosition(),
                        param.skipEndPosition()
                );
                session.setMediaSource(source);
                return source;
            }

            return null;
        }

        /**
         * Stores the response duration times 1000 as the media duration, so 125 becomes 125000; a
         * null response leaves the session alone.
         */
        public static void updateDuration(TVKNetVideoInfo info, PlayerSession session){
            if (info == null) {
                return;
            }
            session.getMediaInfo().setDuration((long) (info.getDuration() * 1000));
            isPayRequired(info);
        }

        /**
         * Picks the current subtitle for play types 2 and 3 when the response lists any. The first
         * entry is always set first; a "subtitle_language" config match replaces it only if
         * isValidSubtitle accepts the match, so an invalid first entry can remain selected.
         */
        public static void selectSubtitle(TVKPlayerVideoInfo playerVideoInfo, TVKNetVideoInfo netVideoInfo) {
            if (playerVideoInfo == null || netVideoInfo == null) {
                return;
            }

            if (playerVideoInfo.getPlayType() != 2 && playerVideoInfo.getPlayType() != 3) {
                return;
            }

            if (netVideoInfo.getSubTitleList() == null || netVideoInfo.getSubTitleList().size() == 0) {
                return;
            }

            TVKNetVideoInfo.SubTitle curSubtitle = (TVKNetVideoInfo.SubTitle) netVideoInfo.getSubTitleList().get(0);
            netVideoInfo.setCurSubtitle(curSubtitle);

            String defaultSub = playerVideoInfo.getConfigMapValue("subtitle_language", "");
            if (!TextUtils.isEmpty(defaultSub)) {
                TVKNetVideoInfo.SubTitle sub = netVideoInfo.getSubIndex(defaultSub);
                if (sub != null) {
                    curSubtitle = sub;
                }
            }

            if (isValidSubtitle(curSubtitle)) {
                netVideoInfo.setCurSubtitle(curSubtitle);
            }
        }

        /**
         * Sets the session pay type from a vod response, starting from 1; non-vod responses leave
         * the session unchanged.
         */
        public static void updatePayStatus(TVKNetVideoInfo netVideoInfo, PlayerSession playerSession) {
            if (netVideoInfo == null || playerSession == null) {
                return;
            }
            if (!(netVideoInfo instanceof TVKVideoInfo)) {
                return;
            }
            TVKVideoInfo vodVideoInfo = (TVKVideoInfo) netVideoInfo;
            playerSession.setPayType(1);
            // When ʿʿ() is non-null, status 8 maps limit 1 to 1, limit 0 to 2 and other limits to
            // 9, and any other status gives 0.
            if (vodVideoInfo.ʿʿ() != null) {
                if (vodVideoInfo.getStatus() == 8) {
                    if (vodVideoInfo.getLimit() == 1) {
                        playerSession.setPayType(1);
                    } else if (vodVideoInfo.getLimit() == 0) {
                        playerSession.setPayType(2);
                    } else {
                        playerSession.setPayType(9);
                    }
                } else {
                    playerSession.setPayType(0);
                }
                return;
            }

            int payCharge = vodVideoInfo.getPayCh(); // ch
            int payStatus = vodVideoInfo.getSt(); // st

            // Otherwise st 8 gives 1, st 2 with a positive charge gives 2, st 2 with charge 0
            // gives 0, and every other combination, such as st 2 with a negative charge, gives 9.
            if (8 == payStatus) {
                playerSession.setPayType(1);
            } else if (payCharge > 0 && 2 == payStatus) {
                playerSession.setPayType(2);
            } else if (payCharge == 0 && 2 == payStatus) {
                playerSession.setPayType(0);
            } else {
                playerSession.setPayType(9);
            }
        }

        /**
         * The session gets 1 only when the current definition is exactly "hdr10", case-sensitive,
         * its video codec is not 3 and its enhance flag is 1; every other case stores 0.
         */
        public static void updateHdr10Flag(PlayerSession session, TVKNetVideoInfo info) {
            if (info.getCurDefinition() != null && info.getCurDefinition().getDefn().equals("hdr10")
                    && info.getCurDefinition().getVideoCodec() != 3
                    && info.getCurDefinition().getHdr10EnHance() == 1) {
                session.setHdr10Enhance(info.getCurDefinition().getHdr10EnHance());
            } else {
                session.setHdr10Enhance(0);
            }
        }

        /**
         * Valid means a non-null subtitle with a name or language and a non-empty first url; a
         * missing or empty url list fails.
         */
        public static boolean isValidSubtitle(TVKNetVideoInfo.SubTitle subTitle) {
            if (subTitle == null){
                return false;
            }

            if (TextUtils.isEmpty(subTitle.getmName()) && TextUtils.isEmpty(subTitle.getmLang())) {
                return false;
            }

            if (subTitle.getUrlList() != null && subTitle.getUrlList().size() != 0) {
                return !TextUtils.isEmpty((CharSequence) subTitle.getUrlList().get(0));
            }

            return false;
        }

        /**
         * Derives the player DRM type that createDrmSource and logCgiResponse read. It stays -1
         * for a null or non-vod response, no current definition, definition DRM 0 or an empty
         * license url.
         */
        public static void updateDrmType(PlayerSession session, TVKNetVideoInfo info) {
            if (session == null) {
                return;
            }

            int drmType = -1;
            if (null == info) {
                session.setDrmType(-1);
                return;
            }

            if (!(info instanceof TVKVideoInfo)) {
                session.setDrmType(-1);
                return;
            }

            if (info.getCurDefinition() == null) {
                session.setDrmType(-1);
                return;
            }

            int videoDrmType = info.getCurDefinition().getDrm();
            String licenseUrl = ((TVKVideoInfo) info).ˆ();
            if (videoDrmType == 0) {
                session.setDrmType(-1);
                return;
            }

            if (TextUtils.isEmpty(licenseUrl)) {
                session.setDrmType(-1);
                return;
            }

            // Definition DRM 2 maps to 2, 5 to 0 only with the widevine config, and 6 to 3 only
            // with the self ChinaDRM config; anything else, such as 5 with the config off, stays
            // -1.
            if (videoDrmType == 2) {
                drmType = 2;
            } else if (TVKMediaPlayerConfig.PlayerConfig.widevine_drm_enable.getValue() && videoDrmType == 5) {
                drmType = 0;
            } else if (TVKMediaPlayerConfig.PlayerConfig.self_chinadrm_enable.getValue() && videoDrmType == 6) {
                drmType = 3;
            }

            session.setDrmType(drmType);
        }

        /**
         * True only when payment is required and no preview allowance is left. For vod that means
         * play type 2 or 3 with a pre-play time of 0 or less; for live, play type 1 with no
         * pre-play time, or no preview count left for the day.
         */
        public static boolean isPrePlayRequired(TVKPlayerVideoInfo videoInfo, TVKNetVideoInfo info) {
            if (info == null) {
                return false;
            }

            if (videoInfo == null) {
                return false;
            }

            if (!isPayRequired(info)) {
                return false;
            }

            if (info instanceof TVKVideoInfo) {
                return (2 == videoInfo.getPlayType() || 3 == videoInfo.getPlayType())
                        && info.getPrePlayTime() <= 0L;
            }

            return info instanceof TVKLiveVideoInfo
                    && ((1 == videoInfo.getPlayType() && info.getPrePlayTime() <= 0L)
                    || info.getPrePlayCountPerDay() <= 0);
        }

        /**
         * A vod response needs payment when exem is positive or st is 8; a live response needs it
         * when isPay is not 1 and needPay is 1; any other type gives false.
         */
        public static boolean isPayRequired(@NonNull TVKNetVideoInfo info) {
            if (info instanceof TVKVideoInfo) {
                return info.getExem() > 0 || info.getSt() == 8;
            }

            return info instanceof TVKLiveVideoInfo && info.getIsPay() != 1 && info.getNeedPay() == 1;
        }

        // 跳过贴片广告时长，计算起播位置
        public static void adjustStartPosByAd(String tag, TVKNetVideoInfo info, PlayerSession session) {
            // Only vod responses whose ad info has a session id and a non-empty list take part; a
            // last position of 0 leaves the start position untouched.
            if (!(info instanceof TVKVideoInfo)) {
                return;
            }

            if (info.getAdInfo() == null
                    || info.getAdInfo().getSessionId() == null
                    || info.getAdInfo().getPAdInfos().isEmpty()) {
                return;
            }

            long adDuration = 0L;
            if (session.getLastPosition() == 0L) {
                Logger2.info(tag, "deal with start position : last position = 0 , start position = 0");
                return;
            }

            long startPos = session.getLastPosition();
            // Walks the ads in order, shifting the position by each earlier ad's length until it
            // falls at or before the next ad's start plus the ads already passed. Last position
            // 60000 with ads at 0 s for 15 s and at 120 s for 30 s gives 75000, because 75000 is
            // not past 135000.
            for (TVKNetVideoInfo.PAdInfo pAdInfo : info.getAdInfo().getPAdInfos()) {
                if (startPos <= pAdInfo.getStartTime() * 1000.0 + adDuration) {
                    session.setStartPosition(startPos);
                    break;
                }
                adDuration = (long) (adDuration + pAdInfo.getDuration() * 1000.0);
                startPos = (long) (startPos + pAdInfo.getDuration() * 1000.0);
            }

            Logger2.info(tag, "deal with start position : last position = " + session.getLastPosition() + " , start position = " + startPos);
            // The position is stored again after the loop, which covers the case where every ad
            // lies before it.
            session.setStartPosition(startPos);
        }

        /**
         * The session stream format comes from ˊ() for vod and ʾʾ() for live; other types and null
         * arguments leave it unchanged.
         */
        public static void updateStreamType(TVKNetVideoInfo info, PlayerSession session) {
            if (info == null) {
                return;
            }

            if (session == null) {
                return;
            }

            if (info instanceof TVKVideoInfo) {
                session.setStreamFormat(((TVKVideoInfo) info).ˊ());
            }

            if (info instanceof TVKLiveVideoInfo) {
                session.setStreamFormat(((TVKLiveVideoInfo) info).ʾʾ());
            }
        }

        /**
         * Adds each ad's length in ms to the current media duration, so 600000 with ads of 15 s
         * and 30 s becomes 645000. It adds to whatever is stored, so it must follow
         * updateDuration, and a second call counts the ads twice.
         */
        public static void updateAdDurationTotal(TVKNetVideoInfo info, PlayerSession session) {
            if (!(info instanceof TVKVideoInfo)) {
                return;
            }

            long durationTotal = session.getMediaInfo().getDuration();
            if (info.getAdInfo() == null
                    || info.getAdInfo().getPAdInfos() == null
                    || info.getAdInfo().getPAdInfos().isEmpty()) {
                return;
            }

            for (TVKNetVideoInfo.PAdInfo pAdInfo : info.getAdInfo().getPAdInfos()) {
                durationTotal = (long) (durationTotal + pAdInfo.getDuration() * 1000.0);
                session.getMediaInfo().setDuration(durationTotal);
            }
        }

        /**
         * Only sets the pay flag to true, never back to false, and returns early when payment is
         * not required.
         */
        public static void updatePrePlayFlag(TVKPlayerVideoInfo videoInfo, TVKNetVideoInfo info, PlayerSession session) {
            if (videoInfo == null || info == null || !isPayRequired(info)) {
                return;
            }
            session.setPayRequired(true);

            if (info.getPrePlayTime() <= 0L) {
                return;
            }

            // For vod with a positive pre-play time, the start is the "atime" parameter, kept only
            // when exem is 3 and otherwise 0, and the end is pre-play time times 1000 plus that
            // start; exem 3, "atime" "30" and pre-play 360 give 30 and 360030.
            if (info instanceof TVKVideoInfo) {
                long startPos = FileUtils.parseInt(videoInfo.getExtraRequestParamValue("atime", "0"), 0);
                if (info.getExem() != 3) {
                    startPos = 0L;
                }
                long endPos = info.getPrePlayTime() * 1000L + startPos;
                info.setPrePlayStartPos(startPos);
                info.setPrePlayEndPos(endPos);
            }
        }

        /**
         * Removes from the response every definition that FileUtils.compare ranks above the forced
         * one and returns true when at least one was removed; no forced definition or no response
         * gives false.
         */
        public static boolean filterForceDefinition(TVKNetVideoInfo info) {
            if (info == null) {
                return false;
            }

            if (TextUtils.isEmpty(TVKMediaPlayerConfig.PlayerConfig.force_definition.getValue())) {
                return false;
            }

            boolean forceDefinition = false;

            if (info.getDefinitionList() != null && !info.getDefinitionList().isEmpty()) {
                // Removing through the iterator avoids a ConcurrentModificationException while the
                // list is walked.
                Iterator<TVKNetVideoInfo.DefnInfo> iterator = info.getDefinitionList().iterator();
                while (iterator.hasNext()) {
                    if (FileUtils.compare(iterator.next().getDefn(),
                            TVKMediaPlayerConfig.PlayerConfig.force_definition.getValue()) > 0) {
                        forceDefinition = true;
                        iterator.remove();
                    }
                }
            }

            return forceDefinition;
        }

        /**
         * Builds the download file id: live uses ᐧ(), other non-vod types give "", and vod depends
         * on ˋ() of the CGI info.
         */
        public static String buildStreamFileName(TVKNetVideoInfo info, String outputFmt) {
            if (info == null) {
                return "";
            }

            StringBuilder name = new StringBuilder();

            // 直播
            if (info instanceof TVKLiveVideoInfo) {
                return name.append(((TVKLiveVideoInfo) info).ᐧ()).toString();
            }

            if (!(info instanceof TVKVideoInfo)) {
                return name.toString();
            }

            // hls
            if (info.getCGIVideoInfo().ˋ() == 3 || info.getCGIVideoInfo().ˋ() == 8) {
                if (TextUtils.isEmpty(info.getCGIVideoInfo().ˊˊ())) {
                    name.append(info.getCGIVideoInfo().ʼʿ())
                            .append(".")
                            .append(info.getCGIVideoInfo().ʻˉ())
                            .append(".hls");
                } else {
                    name.append(info.getCGIVideoInfo().ˊˊ())
                            .append(".hls");
                }

                return name.toString();
            }

            // ˋ() 1 uses ʼʿ() with ʻˈ() when ᐧ() is positive; otherwise the caller's format
            // replaces ʻˈ() unless it is empty. Every other ˋ() value uses ʼʿ() and ʻˉ().
            if (info.getCGIVideoInfo().ˋ() == 1) {
                if (info.getCGIVideoInfo().ᐧ() > 0) {
                    name.append(info.getCGIVideoInfo().ʼʿ())
                            .append(".")
                            .append(info.getCGIVideoInfo().ʻˈ());
                } else {
                    name.append(info.getCGIVideoInfo().ʼʿ())
                            .append(".");
                    if (TextUtils.isEmpty(outputFmt)) {
                        name.append(info.getCGIVideoInfo().ʻˈ());
                    } else {
                        name.append(outputFmt);
                    }
                }
                return name.toString();
            }

            name.append(info.getCGIVideoInfo().ʼʿ())
                    .append(".")
                    .append(info.getCGIVideoInfo().ʻˉ());
            return name.toString();
        }

        /**
         * Returns one download entry for live, one per clip for clip formats, and one for the rest
         * of vod; a response of any other type gives an empty list.
         */
        public static ArrayList<TPDownloadParamData> buildDownloadParams(TVKPlayerVideoInfo videoInfo,
                                                                         TVKUserInfo userInfo,
                                                                         TVKNetVideoInfo netVideoInfo,
                                                                         String outputFmt, long startPosition, long skipEndPosition) {
            ArrayList<TPDownloadParamData> result = new ArrayList<>();
            TPDownloadParamData param;
            // 直播
            if (netVideoInfo instanceof TVKLiveVideoInfo) {
                // A live entry uses type 5 with ᐧ() as file id and the caller's format as
                // definition, and carries a "flowid" parameter only when it is non-empty.
                param = new TPDownloadParamData();
                param.setDlType(5);
                param.setDownloadFileID(((TVKLiveVideoInfo) netVideoInfo).ᐧ());
                param.setPlayDefinition(outputFmt);

                if (videoInfo != null) {
                    String flowId = videoInfo.getExtraRequestParamValue("flowid", "");
                    if (!TextUtils.isEmpty(flowId)) {
                        param.setFlowId(flowId);
                    }
                }

                result.add(param);
                return result;
            }

            // 点播
            if (!(netVideoInfo instanceof TVKVideoInfo)) {
                Logger2.error(getLogTag(), "info instanceof TVKVideoInfo failed.");
                return result;
            }

            TVKVideoInfo vodVideoInfo = (TVKVideoInfo) netVideoInfo;

            // hls
            if (vodVideoInfo.ˊ() == 3 || vodVideoInfo.ˊ() == 8) {
                param = buildDownloadParam(videoInfo, userInfo, netVideoInfo, outputFmt);
                param.setDlType(3);
                param.setUrlCdnidList(vodVideoInfo.getCGIVideoInfo().ʼʽ());
                param.setPlayDefinition(outputFmt);
                param.setStarTimeMS((int) startPosition);
                param.setEndTimeMS((int) skipEndPosition);
                result.add(param);
                return result;
            } else if (vodVideoInfo.ˊ() == 4 || vodVideoInfo.ˊ() == 5) { // 分片mp4
                // Formats 4 and 5 give one type-2 entry per clip, each carrying the total clip
                // count and replacing the file id and url list that buildDownloadParam set with
                // the clip's own values; clip durations are turned into ms.
                int totalClipCount = netVideoInfo.getCGIVideoInfo().ˑˑ().size();
                for (TVKCGIVideoInfo.TVKCGIVideoMp4ClipInfo clip : netVideoInfo.getCGIVideoInfo().ˑˑ()) {
                    param = buildDownloadParam(videoInfo, userInfo, netVideoInfo, outputFmt);
                    param.setDlType(2);
                    param.setPlayDefinition(outputFmt);
                    param.setFileSize(clip.ʿ());
                    param.setFileDuration((long) (clip.ʼ() * 1000.0));
                    param.setClipNo(clip.ʽ());
                    param.setClipCount(totalClipCount);
                    param.setFileMD5(clip.ʻ());
                    param.setUrlCdnidList(clip.ˈ());
                    param.setDownloadFileID(clip.ʾ());
                    param.setStarTimeMS((int) startPosition);
                    param.setEndTimeMS((int) skipEndPosition);
                    result.add(param);
                }
                return result;
            }

            // Every other vod format gives one type-1 entry with the CGI url list.
            param = buildDownloadParam(videoInfo, userInfo, netVideoInfo, outputFmt);
            param.setPlayDefinition(outputFmt);
            param.setDlType(1);
            param.setUrlCdnidList(vodVideoInfo.getCGIVideoInfo().ʼʽ());
            param.setStarTimeMS((int) startPosition);
            param.setEndTimeMS((int) skipEndPosition);
            result.add(param);
            return result;
        }

        /**
         * Copies the shared CGI fields into a new download entry; the file id comes from
         * buildStreamFileName with the caller's format.
         */
        public static TPDownloadParamData buildDownloadParam(TVKPlayerVideoInfo videoInfo,
                                                             TVKUserInfo userInfo,
                                                             TVKNetVideoInfo netVideoInfo,
                                                             String outputFmt) {
            TPDownloadParamData param = new TPDownloadParamData();
            param.setCurrentFormat(netVideoInfo.getCGIVideoInfo().ʻˈ());
            param.setCurrentFormatID(netVideoInfo.getCGIVideoInfo().ʻˉ());
            param.setDownloadFileID(buildStreamFileName(netVideoInfo, outputFmt));
            param.setVid(netVideoInfo.getCGIVideoInfo().ʼʿ());
            param.setExtraParam(netVideoInfo.getCGIVideoInfo().ʼˑ());
            param.setFileSize(netVideoInfo.getCGIVideoInfo().ʻˆ());
            param.setFileDuration((long) (netVideoInfo.getCGIVideoInfo().ʻـ() * 1000.0F));
            param.setUrlExpireTime(netVideoInfo.getCGIVideoInfo().ˊ());
            param.setBase(netVideoInfo.getCGIVideoInfo().ʿ());
            param.setM3u8(netVideoInfo.getCGIVideoInfo().ˎˎ());
            param.setLinkVid(netVideoInfo.getCGIVideoInfo().ˏˏ());
            param.setFp2p(netVideoInfo.getCGIVideoInfo().ʽʽ());
            param.setTestid(netVideoInfo.getCGIVideoInfo().ʻᵎ());
            param.setTm(netVideoInfo.getCGIVideoInfo().ʻᴵ());

            List<Map<String, String>> defInfoList = new ArrayList<>();
            // A positive duration guards the division below, and a null user skips the whole
            // definition list.
            if (netVideoInfo.getDuration() > 0 && userInfo != null) {
                for (TVKNetVideoInfo.DefnInfo currentDefInfo : netVideoInfo.getDefinitionList()) {
                    if (TextUtils.isEmpty(currentDefInfo.getDefn())) {
                        continue;
                    }

                    // 不下载音频档位
                    if (currentDefInfo.getDefn().equalsIgnoreCase("audio")) {
                        continue;
                    }

                    // 非vip用户跳过vip档位
                    if (currentDefInfo.isVip() == 1 && !userInfo.isVip()) {
                        continue;
                    }

                    // For example a file size of 60000000 with a duration of 600 gives a bitrate
                    // entry of "100000".
                    Map<String, String> defInfoItem = new HashMap<>();
                    defInfoItem.put("dl_param_name", currentDefInfo.getDefn());
                    // Skipped before this point: empty definitions, "audio", and vip definitions
                    // for non-vip users. The full file size is divided by the duration.
                    defInfoItem.put("dl_param_bitrate",
                            String.valueOf(currentDefInfo.getFileSize() / netVideoInfo.getDuration()));
                    defInfoList.add(defInfoItem);
                }
            }
            param.setDefInfoList(defInfoList);

            // Self adaption is on only when the "self_adaptive" config value is "true", ignoring
            // case; a null request gives false.
            if (videoInfo != null
                    && videoInfo.getConfigMapValue("self_adaptive", "false").equalsIgnoreCase("true")) {
                param.setSelfAdaption(true);
            } else {
                param.setSelfAdaption(false);
            }

            if (videoInfo != null) {
                String flowId = videoInfo.getExtraRequestParamValue("flowid", "");
                if (!TextUtils.isEmpty(flowId)) {
                    param.setFlowId(flowId);
                }
            }

            // Builds two lists in step, so index i in both comes from the same ᵎᵎ() entry; with no
            // entries neither list is set.
            if (netVideoInfo.getCGIVideoInfo().ᵎᵎ() != null
                    && !netVideoInfo.getCGIVideoInfo().ᵎᵎ().isEmpty()) {
                ArrayList<Integer> pcdnVtList = new ArrayList<>();
                ArrayList<String> pcdnUrlList = new ArrayList<>();
                for (TVKCGIVideoInfo.b pcdnInfo : netVideoInfo.getCGIVideoInfo().ᵎᵎ()) {
                    pcdnVtList.add(Integer.valueOf(pcdnInfo.ʼ()));
                    pcdnUrlList.add(pcdnInfo.ʻ());
                }
                param.setPcdnVtList(pcdnVtList);
                param.setPcdnUrlList(pcdnUrlList);
            }

            return param;
        }

        // 替换url中的wsStreamTimeABS参数
        public static String appendStreamTime(String url, long st) {
            // Keeps the first "&" piece as is, drops every later piece containing
            // "wsStreamTimeABS", then appends the new value: "u?a=1&wsStreamTimeABS=5&b=2" with 9
            // gives "u?a=1&b=2&wsStreamTimeABS=9". An empty url gives "&wsStreamTimeABS=9".
            if (!TextUtils.isEmpty(url)) {
                String[] params = url.split("&");
                String result = params[0];
                for (int i = 1; i < params.length; i++) {
                    if (!params[i].contains("wsStreamTimeABS")) {
                        result = result + "&" + params[i];
                    }
                }
                url = result;
            }
            return url + "&wsStreamTimeABS=" + String.valueOf(st);
        }
    }

    /**
     * Converts between player track lists and the names kept in the session; the audio lookups
     * read track type 2 and the subtitle lookups type 3, and the two constant names below stand
     * for a track with no explicit name.
     */
    public static class TrackUtils {
        public static final String originalAudioTrackName = "tvk_original_audio_track_name";
        public static final String originalSubtitleTrackName = "tvk_original_subtitle_track_name";
        /**
         * Fixed lookup read by mapCodeToDefinition; both 102 and 107 map to 106, and 1004 and 1006
         * map to 206 and 207, the two values isSpecialCode accepts.
         */
        public static Map<Integer, Integer> codeMap = new HashMap<>();

        static {
            codeMap.put(-1, 0);
            codeMap.put(3, 111);
            codeMap.put(4, 130);
            codeMap.put(101, 100);
            codeMap.put(102, 106);
            codeMap.put(103, 102);
            codeMap.put(104, 103);
            codeMap.put(105, 104);
            codeMap.put(106, 105);
            codeMap.put(107, 106);
            codeMap.put(150, 107);
            codeMap.put(151, 108);
            codeMap.put(152, 109);
            codeMap.put(154, 110);
            codeMap.put(200, 112);
            codeMap.put(201, 113);
            codeMap.put(203, 114);
            codeMap.put(204, 115);
            codeMap.put(205, 116);
            codeMap.put(206, 117);
            codeMap.put(207, 118);
            codeMap.put(208, 119);
            codeMap.put(501, 123);
            codeMap.put(500, 122);
            codeMap.put(1000, 124);
            codeMap.put(1001, 201);
            codeMap.put(1002, 203);
            codeMap.put(1003, 204);
            codeMap.put(1004, 206);
            codeMap.put(1005, 205);
            codeMap.put(1006, 207);
            codeMap.put(1007, 208);
            codeMap.put(1008, 209);
            codeMap.put(5001, 526);
            codeMap.put(5002, 527);
            codeMap.put(1009, 210);
            codeMap.put(1010, 211);
        }

        /**
         * Maps 1 and 2 to the audio decoder constants that logPlayerUsage compares; anything else
         * gives UNKNOWN.
         */
        public static int mapAudioDecoderType(int type) {
            if (type == 1) {
                return DecoderTypes.AUDIO_FFMPEG;
            }
            if (type == 2) {
                return DecoderTypes.AUDIO_MEDIACODEC;
            }
            return DecoderTypes.UNKNOWN;
        }

        public static boolean isOriginalSubtitleTrack(String type) {
            return originalSubtitleTrackName.equals(type);
        }

        /**
         * Returns the index of the first selected subtitle track with a non-null name, or -1 when
         * there is none or the array is null or empty.
         */
        public static int findSelectedSubtitleIndex(TPTrackInfo[] trackInfos) {
            if (trackInfos != null && trackInfos.length != 0) {
                for (int i = 0; i < trackInfos.length; i++) {
                    if (trackInfos[i] != null && trackInfos[i].getName() != null
                            && trackInfos[i].getTrackType() == 3 && trackInfos[i].isSelected) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * Maps 101 and 102 to the video decoder constants that logPlayerUsage compares; anything
         * else gives UNKNOWN.
         */
        public static int mapVideoDecoderType(int type) {
            if (type == 101) {
                return DecoderTypes.VIDEO_FFMPEG;
            }
            if (type == 102) {
                return DecoderTypes.VIDEO_MEDIACODEC;
            }
            return DecoderTypes.UNKNOWN;
        }

        /**
         * Turns null or empty into the original-subtitle name so session comparisons always have a
         * non-empty name.
         */
        public static String nullToOriginalSubtitleName(String type) {
            if (type == null) {
                return originalSubtitleTrackName;
            }
            if ("".equals(type)) {
                return originalSubtitleTrackName;
            }
            return type;
        }

        /**
         * Returns the first selected audio track with a name, giving the original-audio name when
         * that track is internal; with no match, or a selected track whose name is null, it also
         * gives the original-audio name.
         */
        public static String getSelectedAudioTrackName(TPTrackInfo[] trackInfos) {
            if (trackInfos != null && trackInfos.length != 0) {
                for (int i = 0; i < trackInfos.length; i++) {
                    if (trackInfos[i] != null && trackInfos[i].getName() != null
                            && trackInfos[i].getTrackType() == 2) {
                        if (trackInfos[i].isSelected && trackInfos[i].isInternal) {
                            return originalAudioTrackName;
                        }
                        if (trackInfos[i].isSelected) {
                            return trackInfos[i].getName();
                        }
                    }
                }
            }
            return originalAudioTrackName;
        }

        /**
         * The compared name is the subtitle's name if non-empty, else its language if non-empty,
         * else the original-subtitle name; a null subtitle also uses that name, and a null session
         * name gives false.
         */
        public static boolean isSubtitleSelected(@Nullable TVKNetVideoInfo.SubTitle currentSubtitle, PlayerSession session) {
            String curSubtitle = currentSubtitle != null && !TextUtils.isEmpty(currentSubtitle.getmLang())
                    ? currentSubtitle.getmLang() : originalSubtitleTrackName;
            return (currentSubtitle != null && !TextUtils.isEmpty(currentSubtitle.getmName())
                    ? currentSubtitle.getmName() : curSubtitle).equals(session.getSubtitleTrackName());
        }

        /**
         * Unlike the audio variant, no selected subtitle gives an empty string rather than the
         * constant name.
         */
        public static String getSelectedSubtitleTrackName(TPTrackInfo[] trackInfos) {
            if (trackInfos != null && trackInfos.length != 0) {
                for (int i = 0; i < trackInfos.length; i++) {
                    if (trackInfos[i] != null && trackInfos[i].getName() != null
                            && trackInfos[i].getTrackType() == 3 && trackInfos[i].isSelected) {
                        return trackInfos[i].name;
                    }
                }
            }
            return "";
        }

        /**
         * Reverses nullToOriginalAudioName, turning the constant back into "" and leaving other
         * names unchanged.
         */
        public static String clearOriginalAudioName(String type) {
            return originalAudioTrackName.equals(type) ? "" : type;
        }

        public static void updatePlaybackPosition(PlayerSession session, long startPosition) {
            // The session must hold a response, because both isPayRequired and the duration reads
            // dereference it; both fallback branches store the response duration in ms.
            MediaSourceBuilder.isPayRequired(session.getNetVideoInfo());
            if (MediaSourceBuilder.isPayRequired(session.getNetVideoInfo())) {
                session.getMediaInfo().setDuration((long) (session.getNetVideoInfo().getDuration() * 1000));
                return;
            }
            if (startPosition <= 0L) {
                session.getMediaInfo().setDuration((long) (session.getNetVideoInfo().getDuration() * 1000));
                return;
            }
            session.getMediaInfo().setDuration(startPosition);
        }

        /**
         * Matches the name exactly and case-sensitively against type-3 tracks; no match gives -1.
         */
        public static int findSubtitleTrackIndex(String type, TPTrackInfo[] trackInfos) {
            if (trackInfos != null && trackInfos.length != 0) {
                for (int i = 0; i < trackInfos.length; i++) {
                    if (trackInfos[i] != null && trackInfos[i].getName() != null
                            && trackInfos[i].getTrackType() == 3 && trackInfos[i].getName().equals(type)) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * Turns null or empty into the original-audio name, the counterpart of
         * clearOriginalAudioName.
         */
        public static String nullToOriginalAudioName(String type) {
            if (type == null) {
                return originalAudioTrackName;
            }
            if ("".equals(type)) {
                return originalAudioTrackName;
            }
            return type;
        }

        /**
         * The name must be non-null because equals is called on it.
         */
        public static boolean isAudioTrackSelected(String type, PlayerSession session) {
            return type.equals(session.getAudioTrackName());
        }

        /**
         * Returns the first type-2 track whose name equals the request, or, when the
         * original-audio name is requested, the first internal one; for that name with tracks
         * [external "en", internal "x"] the result is 1.
         */
        public static int findAudioTrackIndex(@NonNull String type, TPTrackInfo[] trackInfos) {
            if (trackInfos != null && trackInfos.length != 0) {
                for (int i = 0; i < trackInfos.length; i++) {
                    if (trackInfos[i] != null && trackInfos[i].getName() != null
                            && trackInfos[i].getTrackType() == 2) {
                        if (trackInfos[i].getName().equals(type)) {
                            return i;
                        }
                        if (isOriginalAudioTrack(type) && trackInfos[i].isInternal) {
                            return i;
                        }
                    }
                }
            }
            return -1;
        }

        /**
         * Codes missing from codeMap give 0, the same as -1.
         */
        public static int mapCodeToDefinition(int code) {
            Integer result = codeMap.get(code);
            return result != null ? result.intValue() : 0;
        }

        // 试看用户当前位置是否已超出试看范围
        public static boolean isOutOfPrePlayRange(PlayerSession session, long position) {
            // Needs a response with exem 3 or an st other than 2. With enable_dolby_preview the
            // position is out when it is outside [start*1000, end*1000), so start 30 and end 390
            // allow 30000 to 389999; otherwise it is out from pre-play time times 1000, so
            // pre-play 360 makes 360000 out.
            TVKNetVideoInfo info = session.getNetVideoInfo();
            return info != null && (info.getExem() == 3 || 2 != info.getSt())
                    && (TVKMediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue()
                    ? position >= info.getPrePlayEndPos() * 1000L || position < info.getPrePlayStartPos() * 1000L
                    : position >= info.getPrePlayTime() * 1000L);
        }

        /**
         * Returns the name field of the first internal type-2 track without checking it for null,
         * or "" when there is no such track.
         */
        public static String getInternalAudioTrackName(TPTrackInfo[] trackInfos) {
            if (trackInfos != null && trackInfos.length != 0) {
                for (TPTrackInfo trackInfo : trackInfos) {
                    if (trackInfo != null && trackInfo.getTrackType() == 2 && trackInfo.isInternal) {
                        return trackInfo.name;
                    }
                }
            }
            return "";
        }

        public static boolean isOriginalAudioTrack(String type) {
            return originalAudioTrackName.equals(type);
        }

        /**
         * Only 1 and 2 pass through; every other value, including negatives, gives 0.
         */
        public static int mapFormatCode(int type) {
            if (type == 1) {
                return 1;
            }
            if (type == 2) {
                return 2;
            }
            return 0;
        }

        /**
         * Only 206 and 207 count as special.
         */
        public static boolean isSpecialCode(int code) {
            return code == 206 || code == 207;
        }
    }

}
