/*
 * Picks the notification small icon: the white icon when the device runs API 21 or newer and the
 * target SDK is also at least 21, otherwise the regular icon.
 */
package app.theme;

import com.tencent.news.R;

import app.core.lib.util.DeviceConfig;
import app.util.SdkCheck;

/**
 * 获取自定义栏通知栏的Icon，支持5.0以上的只彩图标
 */
public class NotificationIconHelper {
    public static final int getNotificationIcon() {
        boolean isLargeVersion = SdkCheck.isAtLeastApi21() && DeviceConfig.getTargetSdkVersion() >= 21;
        return isLargeVersion ? R.drawable.icon_white
                : com.tencent.R.drawable.icon;
    }
}
