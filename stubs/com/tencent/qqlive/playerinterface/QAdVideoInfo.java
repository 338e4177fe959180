/* Stand-in for the video-ad SDK of the TVK player (not served by any registry): the video the ads are for. */
package com.tencent.qqlive.playerinterface;

import java.util.Map;

public class QAdVideoInfo {

    private String vid;
    private String cid;
    private int playType;
    private long videoDuration;
    private Map<String, String> adParamsMap;
    private Map<String, String> adReportInfoMap;
    private Map<String, String> adRequestParamMap;
    private String sessionId;
    private String nextVid;
    private String nextCid;
    private String playMode;
    private String secondPlayVid;
    private String flowId;
    private long skipEndMilsec;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setAdParamsMap(Map<String, String> adParamsMap) {
        this.adParamsMap = adParamsMap;
    }

    public void setAdReportInfoMap(Map<String, String> adReportInfoMap) {
        this.adReportInfoMap = adReportInfoMap;
    }

    public void setAdRequestParamMap(Map<String, String> adRequestParamMap) {
        this.adRequestParamMap = adRequestParamMap;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setNextVid(String nextVid) {
        this.nextVid = nextVid;
    }

    public void setNextCid(String nextCid) {
        this.nextCid = nextCid;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    public void setSecondPlayVid(String secondPlayVid) {
        this.secondPlayVid = secondPlayVid;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setSkipEndMilsec(long skipEndMilsec) {
        this.skipEndMilsec = skipEndMilsec;
    }
}
