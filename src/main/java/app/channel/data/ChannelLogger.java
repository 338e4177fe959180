/*
 * Tags channel debug logs under a shared logger prefix and reports user-driven changes to a
 * channel's position as a tracking event. The sub-tag constants feed log, and logChannelModify
 * filters out non-changes before sending the report.
 */
package app.channel.data;

import app.log.upload.UploadLog;
import app.valtalio.BossReportBuilder;
import app.netutil.StringUtils;

import java.util.Locale;

public class ChannelLogger {

    public static final String LOGGER_NAME = "ChannelDataLogger";

    public static final String FETCHER_NAME = "ChannelFetcher";
    public static final String INFO_NAME = "ChannelInfo";
    public static final String DATA_NAME = "ChannelData";

    /**
     * 频道修改类型：修改频道中
     */
    public @interface ChannelName {
    }

    public static final String RECOMMEND = "Recommend";
    public static final String RECOMMEND_CITY = "RecommendCity";
    public static final String REARRANGE = "Rearrange";
    public static final String MOVE_BACK = "MoveBack";
    public static final String UNSET = "Unset";

    /**
     * Joins the logger name and subTag into a tag such as "ChannelDataLogger/ChannelFetcher"
     * before passing msg and args to the debug uploader.
     */
    public static void log(@ChannelName String subTag, String msg, Object... args) {
        UploadLog.logDebugFormat(String.format(Locale.CHINA, "%s/%s", LOGGER_NAME, subTag), msg, args);
    }

    /**
     * Codes 0, 1 and 2 map to fixed labels; any other code yields a label carrying the raw number.
     */
    public static String describeSetType(int setType) {
        switch (setType) {
            case 0:
                return "自动设置";
            case 1:
                return "用户手动";
            case 2:
                return "其他手动";
            default:
                return "非法类型：" + setType;
        }
    }

    public static void logChannelModify(int lastIndex, int newIndex, String key, int setType) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        if (lastIndex == newIndex) {
            return;
        }

        // 自动设置的情况，不上报
        if (setType == 0) {
            return;
        }

        // A negative lastIndex means added and a negative newIndex means deleted, so -1 to 3
        // reports "add" and 2 to 5 reports "move".
        String action = lastIndex < 0 ? "add" : (newIndex < 0 ? "delete" : "move");
        String channelType = ChannelDataManager.getInstance().getChannelType(key);
        new BossReportBuilder("boss_channel_modify")
                .put("action", action)
                .put("channel", key)
                .put("from", setType)
                .put("lastIndex", lastIndex)
                .put("newIndex", newIndex)
                .put("channelType", channelType)
                .send();
    }
}
