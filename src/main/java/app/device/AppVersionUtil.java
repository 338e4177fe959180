/*
 * Reports the app's build channel and compares a server-supplied version code with the installed
 * one. getChannel tries its checks in a fixed order, and the first match wins.
 */
package app.device;

import com.tencent.news.model.pojo.NewsVersion;

import app.article.meta.OemConfig;
import app.core.lib.util.DeviceConfig;

/**
 * 多种版本类型 以及 相应的校验算法.
 *
 */
public class AppVersionUtil {

    /**
     * 是否是 OEM 渠道.
     */
    public static boolean isOemChannel() {
        return "1".equalsIgnoreCase(OemConfig.getInstance().getOemName());
    }

    /**
     * Parses the version string as a plain integer. "8100" beats an installed code of 8000, while
     * "8.1.0", a null string or a null version all give false.
     */
    public static boolean isNewerVersion(NewsVersion version) {
        if (version != null) {
            try {
                int v = Integer.parseInt(version.getVersion());
                return v > DeviceConfig.getAppVersionCode();
            } catch (NumberFormatException e) {
                //ignored
            }
        }
        return false;
    }

    public static boolean isRdmBuild() {
        return false;
    }

    public static boolean isPatchBuild() {
        return false;
    }

    /**
     * The order is patch, rdm, oem, then the build type. With the shown checks, the result is
     * "oem" or "release".
     */
    public static String getChannel() {
        if (isPatchBuild()) {
            return "patch";
        }
        if (isRdmBuild()) {
            return "rdm";
        }
        if (isOemChannel()) {
            return "oem";
        }

        return getBuildType();
    }

    public static String getBuildType() {
        return "release";
    }

    /**
     * 额外的打包信息.
     */
    public static String getExtraInfo() {
        return "";
    }
}
