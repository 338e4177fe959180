/* Stand-in for the TVK video player SDK (not served by any registry): what the app asks the player to play (vid, play type, request and config maps, report values), kept as plain data. */
package com.tencent.qqlive.tvkplayer.api;

import java.util.HashMap;
import java.util.Map;

public class TVKPlayerVideoInfo {

    private String vid = "";
    private String cid = "";
    private String pid = "";
    private int playType;
    private String playMode = "";
    private int bizId;
    private String sessionId = "";
    private long videoDuration;
    private boolean needCharge;
    private Object extraObject;
    private final Map<String, String> configMap = new HashMap<>();
    private final Map<String, String> extraRequestParamsMap = new HashMap<>();
    private final Map<String, String> proxyExtraMap = new HashMap<>();
    private final Map<String, String> adParamsMap = new HashMap<>();
    private final Map<String, String> adReportInfoMap = new HashMap<>();
    private final Map<String, String> adRequestParamMap = new HashMap<>();
    private final TVKProperties reportInfoProperties = new TVKProperties();
    private final TVKProperties vrReportInfoProperties = new TVKProperties();

    public TVKPlayerVideoInfo() {
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid == null ? "" : vid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid == null ? "" : cid;
    }

    public void setPid(String pid) {
        this.pid = pid == null ? "" : pid;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode == null ? "" : playMode;
    }

    public int getBizId() {
        return bizId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId == null ? "" : sessionId;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public boolean isNeedCharge() {
        return needCharge;
    }

    public Object getExtraObject() {
        return extraObject;
    }

    public Map<String, String> getConfigMap() {
        return configMap;
    }

    public void addConfigMap(String key, String value) {
        configMap.put(key, value);
    }

    public void removeConfigMap(String key) {
        configMap.remove(key);
    }

    public boolean configMapContainsKey(String key) {
        return configMap.containsKey(key);
    }

    public String getConfigMapValue(String key, String defaultValue) {
        String value = configMap.get(key);
        return value == null ? defaultValue : value;
    }

    public Map<String, String> getExtraRequestParamsMap() {
        return extraRequestParamsMap;
    }

    public void addExtraRequestParamsMap(String key, String value) {
        extraRequestParamsMap.put(key, value);
    }

    public String getExtraRequestParamValue(String key, String defaultValue) {
        String value = extraRequestParamsMap.get(key);
        return value == null ? defaultValue : value;
    }

    public Map<String, String> getProxyExtraMap() {
        return proxyExtraMap;
    }

    public Map<String, String> getAdParamsMap() {
        return adParamsMap;
    }

    public Map<String, String> getAdReportInfoMap() {
        return adReportInfoMap;
    }

    public Map<String, String> getAdRequestParamMap() {
        return adRequestParamMap;
    }

    public void addAdRequestParamMap(String key, String value) {
        adRequestParamMap.put(key, value);
    }

    /** Adds every entry of the map, each key and value as its string form. */
    public void addAdRequestParamMap(Map<?, ?> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (entry.getKey() != null) {
                adRequestParamMap.put(String.valueOf(entry.getKey()), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
    }

    public TVKProperties getReportInfoProperties() {
        return reportInfoProperties;
    }

    public TVKProperties getVRReportInfoProperties() {
        return vrReportInfoProperties;
    }
}
