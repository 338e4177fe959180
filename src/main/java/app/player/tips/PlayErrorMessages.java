package app.player.tips;

import android.text.TextUtils;
import android.util.Pair;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

import app.valtalio.BossReportBuilder;
import app.core.lib.util.DeviceConfig;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 错误提示文案
 **/
public class PlayErrorMessages {

    /**
     * Module ids are compared with the result of getModel, not with the raw model passed in.
     * DEFAULT_MODEL and BASE_MODEL share the value 100.
     */
    public static final int  DEFAULT_MODEL       = 100;
    public static final int  BASE_MODEL          = 100;
    public static final int  VOD_MODEL           = 101;
    public static final int  LIVE_CHECK_MODEL    = 102;
    public static final int  LIVE_MODEL          = 104;
    public static final int  VIDEO_INFO_MODEL    = 111;
    public static final int  LOGIN_MODEL         = 122;
    /**
     * Evaluates to 123. The switches map it to the generic VOD message, the same result as the
     * default branch.
     */
    public static final int  CHANNEL_MODEL       = DEFAULT_MODEL + 23;
    public static final int  RETRY_MODEL         = 230;

    public static final int  PAY_MODEL      = 74;
    public static final int TRIAL_END_CODE = 455;
    public static final String TRIAL_END_MESSAGE      = "试看结束, 请去腾讯视频观看完整版！";

    public static final String VOD_ERROR_MESSAGE        = "视频播放错误，请稍后再试";
    public static final String LIVE_ERROR_MESSAGE       = "直播错误，请稍后再试";
    public static final String COPYRIGHT_MESSAGE        = "对不起，由于版权限制，该视频不能播放";
    public static final String REGION_COPYRIGHT_MESSAGE = "对不起，由于版权限制，你所在的地区不能播放该视频";
    public static final String VIDEO_NOT_FOUND_MESSAGE  = "视频找不到了，看看其它视频吧";
    public static final String VIDEO_DAMAGED_MESSAGE    = "T_T视频损坏，无法播放了";
    public static final String NETWORK_ERROR_MESSAGE    = "网络不给力，稍后再试试";

    /**
     * Event name under which reportLogicError sends model, code and extra params.
     */
    public static final String REPORT_EVENT_LOGIC_ERROR = "boss_video_logic_error";

    /**
     * For a non-negative input this keeps the last four decimal digits, so 10104 becomes 104,
     * which is LIVE_MODEL. A value below 10000 passes through unchanged.
     */
    public static int getModel(int code) {
        // 取后四位作为模块号
        return code % 10000;
    }

    /**
     * Only the model is normalised; code must match exactly. These are the same two codes that
     * getLiveErrorMessage turns into "live has ended".
     */
    public static boolean isLiveEnded(int model, int code) {
        return getModel(model) == LIVE_MODEL
                && (code == 8 || code == 130008);
    }

    public static boolean isLoginExpired(int model, int code) {
        return getModel(model) == LOGIN_MODEL
                && (code == 2006);
    }

    /**
     * Variant for callers that already hold the exem value. VOD and video-info modules share
     * getVodErrorMessage, and any other module gets the generic VOD text.
     */
    public static String getErrorMessage(int model, int code, int exem) {

        String errMsg;
        int modelId = getModel(model);
        switch (modelId) {
            case LIVE_MODEL:
                errMsg = getLiveErrorMessage(code);
                break;
            case VOD_MODEL:
                errMsg = getVodErrorMessage(code, exem);
                break;
            case VIDEO_INFO_MODEL:
                errMsg = getVodErrorMessage(code, exem);
                break;
            case CHANNEL_MODEL:
                errMsg = VOD_ERROR_MESSAGE;
                break;
            default:
                errMsg = VOD_ERROR_MESSAGE;
                break;
        }

        // Fallback in case a lookup ever yields null or an empty string.
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = VOD_ERROR_MESSAGE;
        }

        // In debug builds the normalised module and raw code are appended. For example, model
        // 10101 with code 62 ends with "\n(101 - 62)".
        if (DeviceConfig.isDebugMode()) {
            errMsg += String.format(Locale.CHINA, "\n(%d - %d)", modelId, code);
        }

        return errMsg;
    }

    /**
     * Variant that derives exem itself through getCopyrightMessage. That lookup has no network or
     * damaged-video cases, so codes such as 10001 get the generic VOD text here.
     */
    public static String getErrorMessage(int model, int code, String str, Object netVideoInfo) {

        String errMsg;
        int modelId = getModel(model);
        switch (modelId) {
            case LIVE_MODEL:
                errMsg = getLiveErrorMessage(code);
                break;
            case VOD_MODEL:
                errMsg = getCopyrightMessage(code, str, netVideoInfo);
                break;
            case VIDEO_INFO_MODEL:
                errMsg = getCopyrightMessage(code, str, netVideoInfo);
                break;
            case CHANNEL_MODEL:
                errMsg = VOD_ERROR_MESSAGE;
                break;
            default:
                errMsg = VOD_ERROR_MESSAGE;
                break;
        }

        if (TextUtils.isEmpty(errMsg)) {
            errMsg = VOD_ERROR_MESSAGE;
        }

        if (DeviceConfig.isDebugMode()) {
            errMsg += String.format(Locale.CHINA, "\n(%d - %d)", modelId, code);
        }

        return errMsg;
    }

    /**
     * 获取版权受限的错误提示文案
     */
    public static String getCopyrightMessage(int code, String str, Object netVideoInfo) {

        String errMsg;

        // Each short code has a prefixed twin (62/1300062, 80/1300080) that maps to the same
        // message.
        switch (code) {
            case 1300062:
            case 62:
                errMsg = VIDEO_NOT_FOUND_MESSAGE;
                break;
            case 1300080:
            case 80:// 版权
                int type = getExem2(str, netVideoInfo);
                if (1 == type) {
                    errMsg = REGION_COPYRIGHT_MESSAGE;// 地区从控
                } else if (10 == type) {
                    errMsg = VIDEO_NOT_FOUND_MESSAGE;
                } else {
                    errMsg = COPYRIGHT_MESSAGE;
                }
                break;
            case TRIAL_END_CODE:
                errMsg = TRIAL_END_MESSAGE;
                break;
            default:
                errMsg = VOD_ERROR_MESSAGE;
        }
        return errMsg;
    }

    /**
     * Most cases pair a short code with a 130000-prefixed form. Codes not listed fall back to
     * LIVE_ERROR_MESSAGE.
     */
    public static String getLiveErrorMessage(int code) {

        String errMsg;

        switch (code) {
            case 130002:
            case 2:
                errMsg = REGION_COPYRIGHT_MESSAGE;// 直播地区受限
                break;
            case 130005:
            case 5:
                errMsg = REGION_COPYRIGHT_MESSAGE;// 直播地区受限
                break;
            case 130031:
            case 31:// 未登录用户无法观看
                errMsg = "此直播需要登录,请登录后重试";
                break;
            case 130045:
            // 455 is grouped with the members-only codes here, unlike the trial-end meaning it has
            // for VOD.
            case 455:
            case 45:
                errMsg = "此直播为腾讯体育会员专享，当前无法观看";
                break;
            case 130030:
            case 30:
                errMsg = "此直播为腾讯体育会员专享，当前无法观看";
                break;
            case 130025:
            case 25:
                errMsg = "此直播为腾讯体育会员专享，当前无法观看";
                break;
            case 130051:
            case 51:// 无正在直播的节目
                errMsg = "当前没有正在直播的节目";
                break;
            case 130012:
            case 12:
                errMsg = COPYRIGHT_MESSAGE;
                break;
            // Only the bare form 104 is matched; no prefixed variant is listed.
            case 104:// (直播) 同时在线数超限制
                errMsg = "你的账号同时在线数多个设备,请稍后再试";
                break;
            case 130007:
            case 7:// 直播未开始
                errMsg = "直播未开始";
                break;
            case 8:
            case 130008:// 直播已结束
                errMsg = "直播已结束";
                break;
            default:
                errMsg = LIVE_ERROR_MESSAGE;
                break;
        }
        return errMsg;
    }

    public static String getVodErrorMessage(int code, int exem) {

        String errMsg;

        switch (code) {

            case 1300062:
            case 62:
                errMsg = VIDEO_NOT_FOUND_MESSAGE;
                break;
            case 1300080:
            case 80:// 版权
                if (1 == exem) {
                    errMsg = REGION_COPYRIGHT_MESSAGE;// 地区从控
                } else if (10 == exem) {
                    errMsg = VIDEO_NOT_FOUND_MESSAGE;
                } else {
                    errMsg = COPYRIGHT_MESSAGE;
                }
                break;
            case 1401001:
            case 10001:
                errMsg = NETWORK_ERROR_MESSAGE;
                break;
            // All five codes share the damaged-video message.
            case 112003:
            case 112042:
            case 112083:
            case 1200009:
            case 1300069:
                errMsg = VIDEO_DAMAGED_MESSAGE;
                break;
            case TRIAL_END_CODE:
                errMsg = TRIAL_END_MESSAGE;
                break;
            default:
                errMsg = VOD_ERROR_MESSAGE;
        }
        return errMsg;
    }



    /**
     * A TVKNetVideoInfo takes precedence. The string is parsed only when netVideoInfo is null or
     * of another type. Returns 0 when neither source gives a value.
     */
    public static int getExem2(String str, Object netVideoInfo) {
        int exem = 0;

        // 1. 从 netVideoInfo 中获取 exem 数据 (腾讯视频判断播放是否可用的标记)
        if (netVideoInfo != null && netVideoInfo instanceof TVKNetVideoInfo) {
            exem = ((TVKNetVideoInfo) netVideoInfo).getExem();
        } else if (!TextUtils.isEmpty(str)) {
            // 2. netVideoInfo 为空, 可能为 错误回调, 通过 错误 message 获取 exem 数据
            // 错误信息为 xml 格式数据
            boolean isXml = str.startsWith("<?xml");
            try {
                if (isXml) {
                    String start = "<exem>";
                    String end = "</exem>";
                    int startIndex = str.indexOf(start);
                    int endIndex = str.indexOf(end);
                    // Uses the first <exem> and first </exem>, and needs at least one character
                    // between them. For example, "<exem>1</exem>" yields substring "1" and exem 1.
                    if (startIndex >= 0 && endIndex >= 0 && (startIndex + start.length()) < endIndex) {
                        String exemStr = str.substring(startIndex + start.length(), endIndex);
                        // A non-numeric body throws. The exception is swallowed below, so exem
                        // keeps 0.
                        exem = Integer.valueOf(exemStr);
                    }
                } else {
                    //JSON 格式数据
                    JSONObject json = new JSONObject(str);
                    // Any string not starting with "<?xml" is treated as JSON. Invalid JSON or a
                    // non-integer exem also ends in the catch, leaving 0.
                    if (json.has("exem")) {
                        exem = json.getInt("exem");
                    }
                }
            } catch (Exception e) {

            }
        }

        return exem;
    }

    /**
     * True for null or empty text, or for either fallback message, so callers can tell a generic
     * error from a specific one.
     */
    public static boolean isGenericError(String msg) {
        return TextUtils.isEmpty(msg)
                || VOD_ERROR_MESSAGE.equals(msg)
                || LIVE_ERROR_MESSAGE.equals(msg);
    }

    /**
     * Sends one report tagged with the logic-error event, carrying the model and code as given
     * plus the params pair.
     */
    public static void reportLogicError(int model, int code, Pair<String, String> params) {
        new BossReportBuilder(REPORT_EVENT_LOGIC_ERROR)
                .put2("model", model)
                .put2("code", code)
                .putPair(params)
                .send();
    }

}
