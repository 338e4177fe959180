/*
 * Decides whether the current device matches a configured blacklist entry. An entry matches when
 * its manufacturer equals the device manufacturer and its cleaned model equals the device model,
 * both ignoring case.
 */
package app.device;

import com.tencent.news.model.pojo.ImmersiveBlackDeviceInfo;

import app.common.log.Log2;
import app.prefs.AppInitConfig;
import app.util.MobileUtil;
import app.netutil.StringUtils;

import java.util.List;

public class ImmersiveBlackListUtils {
    public static boolean isInImmersiveBlackList() {
        List<ImmersiveBlackDeviceInfo> blackList = AppInitConfig.getImmersiveBlackDevices();
        try {
            // An entry with an empty manufacturer or model never matches. The first full match
            // returns true.
            for (ImmersiveBlackDeviceInfo info : blackList) {
                boolean isEquals1 = !StringUtils.isEmpty(info.manufacturer)
                        && info.manufacturer.equalsIgnoreCase(MobileUtil.getManufacturer());
                if (isEquals1) {
                    boolean isEquals2 = !StringUtils.isEmpty(info.model)
                            && cleanModelName(info.model).equalsIgnoreCase(MobileUtil.getDeviceModel());
                    if (isEquals2) {
                        return true;
                    }
                }
            }
        } catch (ClassCastException e) {
            // List elements of an unexpected type end the scan with false rather than throwing.
            Log2.e3("isInImmersiveBlackList", "ClassCastException", e);
        }
        return false;
    }

    /**
     * Strips colons, braces, spaces, square brackets and both quote characters. For example,
     * "[\"Mi 9\"]" becomes "Mi9", and null gives "".
     */
    public static String cleanModelName(String model) {
        if (model != null) {
            return model.replaceAll("[:{} \\[\\]\"']*","");
        }
        return "";
    }
}
