/*
 * Reports which definitions a vertical short video offers, only for article type "118" on
 * "vertical_video" pages whose current definition is not "shd". The available definitions are
 * folded into three classes through a bitmask, then encoded as digits using getDefnCode.
 */
package app.player.tips;

import com.tencent.news.model.pojo.VideoReportInfo;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

import app.valtalio.BossReportBuilder;

public class VideoDefnReporter {
    private static final String TAG = "VideoDefnReport";

    public static void report(VideoReportInfo reportInfo, TVKNetVideoInfo netVideoInfo, String selectedDefn) {
        if (reportInfo == null || netVideoInfo == null) {
            return;
        }
        if (!"118".equals(reportInfo.articleType)) {
            return;
        }
        if (!"vertical_video".equals(reportInfo.detailPageType)) {
            return;
        }
        if (netVideoInfo.getCurDefinition() == null) {
            return;
        }

        String defaultDefn = netVideoInfo.getCurDefinition().getDefn();
        if ("shd".equals(defaultDefn)) {
            return;
        }

        // Bit 0 marks msd or sd, bit 1 mp4 or hd, and bit 2 shd. Each class is recorded once
        // however many entries match, and unknown names set no bit.
        int defnMask = 0;
        for (TVKNetVideoInfo.DefnInfo defnInfo : netVideoInfo.getDefinitionList()) {
            if (defnInfo == null) continue;

            String d = defnInfo.getDefn();

            if ("msd".equals(d) || "sd".equals(d)) {
                defnMask |= (1 << 0);
            }
            else if ("mp4".equals(d) || "hd".equals(d)) {
                defnMask |= (1 << 1);
            }
            else if ("shd".equals(d)) {
                defnMask |= (1 << 2);
            }
        }

        // For example, default "hd" with sd and hd available gives mask 0b011 and the string "2" +
        // "1" + "2" = "212". defnListEx then appends the selected code plus 4, so selecting "shd"
        // gives "2127". defnList keeps "212" because its toString runs before the append.
        StringBuilder defnList = new StringBuilder();
        defnList.append(getDefnCode(defaultDefn)); // append default

        // append allow
        boolean msdAllow = ((defnMask >> 0) & 0x1) == 0x1;
        if (msdAllow) {
            defnList.append(getDefnCode("msd"));
        }
        boolean mp4Allow = ((defnMask >> 1) & 0x1) == 0x1;
        if (mp4Allow) {
            defnList.append(getDefnCode("mp4"));
        }
        boolean shdAllow = ((defnMask >> 2) & 0x1) == 0x1;
        if (shdAllow) {
            defnList.append(getDefnCode("shd"));
        }

        // report
        new BossReportBuilder("boss_small_video_defn_report")
                .put2("defnList", defnList.toString())
                .put2("defnListEx", defnList.append(getDefnCode(selectedDefn) + 4).toString())
                .put2("vid", reportInfo.vid)
                .send();
    }

    /**
     * Maps msd and sd to 1, mp4 and hd to 2, shd to 3, and anything else, null included, to 0. The
     * caller adds 4 to the selected code so it falls in 4 to 7, outside the 0 to 3 used in the
     * list.
     */
    public static int getDefnCode(String defn) {
        int code;
        if ("msd".equals(defn) || "sd".equals(defn)) {
            code = 1;
        }
        else if ("mp4".equals(defn) || "hd".equals(defn)) {
            code = 2;
        }
        else if ("shd".equals(defn)) {
            code = 3;
        }
        else {
            code = 0; // others
        }
        return code;
    }
}
