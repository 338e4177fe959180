/* Stand-in for the ThumbPlayer SDK (not served by any registry): report values of a live stream. */
package com.tencent.thumbplayer.api.report;

import java.util.Properties;

public class TPLiveReportInfo extends TPDefaultReportInfo {
    public int programId;
    public int streamId;
    public int playTime;
    public int liveType;
    public int liveDelay;
    public boolean isLookBack;
    public boolean isUserPay;
    public Properties reportInfoProperties;
}
