/*
 * Maps each RemoteConfigKey to a field or getter of the current RemoteConfig, with one method per
 * value type. Each method reads the config fresh on every call. Keys without a case fall to a
 * default of "", -1 or false, so a new enum key reads as that default until a case is added here.
 */
package app.setup.config;

import com.tencent.news.common_utils.main.interfaces.RemoteConfigKey;
import com.tencent.news.model.pojo.RemoteConfig;

import app.article.meta.RemoteConfigHelper;

/**
 * 后端配置集中管理配置
 */
public class RemoteConfigReader {
    public static String getStringConfig(RemoteConfigKey remoteConfigKey) {
        final RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
        // Switching on a null enum key throws a NullPointerException before any case is tried.
        switch (remoteConfigKey) {
            case commentBucketId:
                return config.getCommentBucketId();
            default:
                return "";
        }
    }

    public static long getLongConfig(RemoteConfigKey remoteConfigKey) {
        final RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
        switch (remoteConfigKey) {
            case itemExposeSize:
                return config.itemExposeSize;
            case itemExposeMaxNum:
                return config.itemExposeMaxNum;
            case subMenuAutoRefreshTime:
                return config.subMenuAutoRefreshTime;
            default:
                // -1 marks an unhandled key, but a caller cannot tell it apart from a stored value
                // of -1.
                return -1;
        }
    }

    public static boolean getBooleanConfig(RemoteConfigKey key) {
        RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
        switch (key) {
            case closeBreakLine:
                // The server sends these as ints, and only 1 counts as true.
                return config.closeBreakLine == 1;
            case closeIconBreakLine:
                return config.closeIconBreakLine == 1;
            case videoButtonNewStyle:
                // This key ignores the config and is always on.
                return true;
            case show24HourBlueTag:
                // The 24-hour blue tag shows only when the hot module time style equals 1.
                return config.getHotModuleTimeStyle() == 1;
            case enableListReadCountLogic:
                return config.isEnableListReadCountLogic();
            case enableHotSpotReadCountLogic:
                return config.isEnableHotSpotReadCountLogic();
            case enableListBottomRefreshTips:
                return config.isEnableListBottomRefreshTips();
            case showSkin:
                // 皮肤配置开关
                return config.getBarBackgroundType() == 3;
            default:
                return false;
        }
    }
}
