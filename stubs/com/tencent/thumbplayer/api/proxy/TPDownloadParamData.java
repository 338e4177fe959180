/* Stand-in for the ThumbPlayer SDK (not served by any registry): how the download proxy should fetch one source, kept as plain data. */
package com.tencent.thumbplayer.api.proxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TPDownloadParamData {

    private int dlType;
    public String url;
    private String[] bakUrl;
    private ArrayList<String> urlCdnidList;
    private String savePath;
    private String downloadFileID;
    private String currentFormat;
    private int currentFormatID;
    private String vid;
    private String extraParam;
    private long fileSize;
    private long fileDuration;
    private String fileMD5;
    private int clipNo;
    private int clipCount;
    private long urlExpireTime;
    private String base;
    private String m3u8;
    private int linkVid;
    private int fp2p;
    private int testid;
    private long tm;
    private String playDefinition;
    private int starTimeMS;
    private int endTimeMS;
    private boolean selfAdaption;
    private String flowId;
    private List<Map<String, String>> defInfoList;
    private ArrayList<Integer> pcdnVtList;
    private ArrayList<String> pcdnUrlList;
    private boolean offline;
    private Map<String, String> extInfoMap;
    private long preloadSize;
    private long preloadDuration;
    private boolean needEncryptCache;
    private String audioTrackKeyId;

    public TPDownloadParamData() {
    }

    public TPDownloadParamData(String downloadFileID) {
        this.downloadFileID = downloadFileID;
    }

    public TPDownloadParamData(String downloadFileID, int dlType) {
        this.downloadFileID = downloadFileID;
        this.dlType = dlType;
    }

    public void setDlType(int dlType) {
        this.dlType = dlType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String[] getBakUrl() {
        return bakUrl;
    }

    public void setBakUrl(String[] bakUrl) {
        this.bakUrl = bakUrl;
    }

    public ArrayList<String> getUrlCdnidList() {
        return urlCdnidList;
    }

    public void setUrlCdnidList(ArrayList<String> urlCdnidList) {
        this.urlCdnidList = urlCdnidList;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setDownloadFileID(String downloadFileID) {
        this.downloadFileID = downloadFileID;
    }

    public void setCurrentFormat(String currentFormat) {
        this.currentFormat = currentFormat;
    }

    public void setCurrentFormatID(int currentFormatID) {
        this.currentFormatID = currentFormatID;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileDuration() {
        return fileDuration;
    }

    public void setFileDuration(long fileDuration) {
        this.fileDuration = fileDuration;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public void setClipNo(int clipNo) {
        this.clipNo = clipNo;
    }

    public void setClipCount(int clipCount) {
        this.clipCount = clipCount;
    }

    public void setUrlExpireTime(long urlExpireTime) {
        this.urlExpireTime = urlExpireTime;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public void setLinkVid(int linkVid) {
        this.linkVid = linkVid;
    }

    public void setFp2p(int fp2p) {
        this.fp2p = fp2p;
    }

    public void setTestid(int testid) {
        this.testid = testid;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }

    public void setPlayDefinition(String playDefinition) {
        this.playDefinition = playDefinition;
    }

    public void setStarTimeMS(int starTimeMS) {
        this.starTimeMS = starTimeMS;
    }

    public void setEndTimeMS(int endTimeMS) {
        this.endTimeMS = endTimeMS;
    }

    public void setSelfAdaption(boolean selfAdaption) {
        this.selfAdaption = selfAdaption;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setDefInfoList(List<Map<String, String>> defInfoList) {
        this.defInfoList = defInfoList;
    }

    public void setPcdnVtList(ArrayList<Integer> pcdnVtList) {
        this.pcdnVtList = pcdnVtList;
    }

    public void setPcdnUrlList(ArrayList<String> pcdnUrlList) {
        this.pcdnUrlList = pcdnUrlList;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public void setExtInfoMap(Map<String, String> extInfoMap) {
        this.extInfoMap = extInfoMap;
    }

    public void setPreloadSize(long preloadSize) {
        this.preloadSize = preloadSize;
    }

    public void setPreloadDuration(long preloadDuration) {
        this.preloadDuration = preloadDuration;
    }

    public void setNeedEncryptCache(boolean needEncryptCache) {
        this.needEncryptCache = needEncryptCache;
    }

    public void setAudioTrackKeyId(String audioTrackKeyId) {
        this.audioTrackKeyId = audioTrackKeyId;
    }
}
