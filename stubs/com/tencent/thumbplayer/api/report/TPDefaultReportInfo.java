/* Stand-in for the ThumbPlayer SDK (not served by any registry): the business values the player adds to its reports. */
package com.tencent.thumbplayer.api.report;

public class TPDefaultReportInfo {
    public int scenesId;
    public int configId;
    public long platform;
    public String guid = "";
    public String appVersion = "";
    public int freeType;
    public boolean isOnline;
    public int loginType;
    public String uin = "";
    public String qqOpenId = "";
    public String wxOpenId = "";
    public String vid = "";
    public int testId;
    public int cdnId;
    public int dlType;
    public boolean enableP2p;
    public long mediaDuration;
    public String mediaResolution = "";
    public int mediaRate;
    public int mediaFormat;
}
