/* Stand-in for the video-ad SDK of the TVK player (not served by any registry): settings shared by all ad requests. */
package com.tencent.qqlive.playerinterface;

import java.util.HashMap;
import java.util.Map;

public class QAdCommonInfo {

    private static String platform = "";
    private static String sdtfrom = "";
    private static int playerLevel;
    private static Map<String, String> freeNetFlowRequestMap = new HashMap<>();

    private String mid = "";
    private String staGuid = "";

    public static void setPlatform(String platform) {
        QAdCommonInfo.platform = platform == null ? "" : platform;
    }

    public static void setSdtfrom(String sdtfrom) {
        QAdCommonInfo.sdtfrom = sdtfrom == null ? "" : sdtfrom;
    }

    public static void setPlayerLevel(int playerLevel) {
        QAdCommonInfo.playerLevel = playerLevel;
    }

    public static void setFreeNetFlowRequestMap(Map<String, String> map) {
        freeNetFlowRequestMap = map == null ? new HashMap<String, String>() : map;
    }

    public void setMid(String mid) {
        this.mid = mid == null ? "" : mid;
    }

    public void setStaGuid(String staGuid) {
        this.staGuid = staGuid == null ? "" : staGuid;
    }
}
