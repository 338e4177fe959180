/* Stand-in for the TVK video player SDK (not served by any registry): what the video-info server said about a video (definitions, subtitles, audio tracks, preview and pay data), kept as plain data. */
package com.tencent.qqlive.tvkplayer.api;

import com.tencent.qqlive.tvkplayer.vinfo.vod.TVKCGIVideoInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class TVKNetVideoInfo {

    /** One definition (quality level) the video is offered in. */
    public static class DefnInfo {
        private String defn = "";
        private String defnName = "";
        private int defnId;
        private int videoCodec;
        private int audioCodec;
        private int drm;
        private int hdr10EnHance;
        private long fileSize;
        private int vip;

        public String getDefn() {
            return defn;
        }

        public String getDefnName() {
            return defnName;
        }

        public int getDefnId() {
            return defnId;
        }

        public int getVideoCodec() {
            return videoCodec;
        }

        public int getAudioCodec() {
            return audioCodec;
        }

        public int getDrm() {
            return drm;
        }

        public int getHdr10EnHance() {
            return hdr10EnHance;
        }

        public long getFileSize() {
            return fileSize;
        }

        public int isVip() {
            return vip;
        }
    }

    /** One subtitle of the video. */
    public static class SubTitle {
        private String mName = "";
        private String mLang = "";
        private float captionTopHPercent;
        private float captionBottomHPercent;
        private ArrayList<String> urlList = new ArrayList<>();

        public String getmName() {
            return mName;
        }

        public String getmLang() {
            return mLang;
        }

        public float getCaptionTopHPercent() {
            return captionTopHPercent;
        }

        public float getCaptionBottomHPercent() {
            return captionBottomHPercent;
        }

        public ArrayList<String> getUrlList() {
            return urlList;
        }
        public void setUrlList(ArrayList<String> urlList) {
            this.urlList = urlList;
        }
    }

    /** One audio track of the video. */
    public static class AudioTrackInfo {
        private String audioTrack = "";
        private int audioType;
        private String audioPlayUrl = "";
        private String keyId = "";
        private long audioPrePlayTime;
        private ArrayList<String> audioUrlList = new ArrayList<>();

        public String getAudioTrack() {
            return audioTrack;
        }

        public int getAudioType() {
            return audioType;
        }

        public String getAudioPlayUrl() {
            return audioPlayUrl;
        }

        public String getKeyId() {
            return keyId;
        }

        public long getAudioPrePlayTime() {
            return audioPrePlayTime;
        }

        public ArrayList<String> getAudioUrlList() {
            return audioUrlList;
        }
        public void setAudioUrlList(ArrayList<String> audioUrlList) {
            this.audioUrlList = audioUrlList;
        }
    }

    /** One ad placed inside the video's timeline. */
    public static class PAdInfo {
        private double startTime;
        private double duration;

        /** Start in content time, in seconds. */
        public double getStartTime() {
            return startTime;
        }

        /** Length in seconds. */
        public double getDuration() {
            return duration;
        }
    }

    /** The ads placed inside the video. */
    public static class AdInfo {
        private String sessionId;
        private final ArrayList<PAdInfo> pAdInfos = new ArrayList<>();

        public String getSessionId() {
            return sessionId;
        }

        public ArrayList<PAdInfo> getPAdInfos() {
            return pAdInfos;
        }

        /** The ads as a JSON array of {"start", "duration"} objects. */
        public String getPAdInfosJson() {
            JSONArray array = new JSONArray();
            try {
                for (PAdInfo info : pAdInfos) {
                    JSONObject item = new JSONObject();
                    item.put("start", info.startTime);
                    item.put("duration", info.duration);
                    array.put(item);
                }
            } catch (JSONException e) {
                return "[]";
            }
            return array.toString();
        }
    }

    private String vid = "";
    private long duration;
    private long fileSize;
    private String fps = "";
    private int testId;
    private int hlsp2p;
    private int isPay;
    private int needPay;
    private int exem;
    private int st;
    private long startPos;
    private long endPos;
    private long playBackStart;
    private long prePlayTime;
    private long prePlayStartPos;
    private long prePlayEndPos;
    private int prePlayCountPerDay;
    private boolean hevc;
    private DefnInfo curDefinition;
    private final ArrayList<DefnInfo> definitionList = new ArrayList<>();
    private SubTitle curSubtitle;
    private final ArrayList<SubTitle> subTitleList = new ArrayList<>();
    private AudioTrackInfo curAudioTrack;
    private final ArrayList<AudioTrackInfo> audioTrackList = new ArrayList<>();
    private AdInfo adInfo;
    private TVKCGIVideoInfo cgiVideoInfo = new TVKCGIVideoInfo();

    public TVKNetVideoInfo() {
    }

    public String getVid() {
        return vid;
    }

    /** Duration in seconds. */
    public long getDuration() {
        return duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getFps() {
        return fps;
    }

    public int getTestId() {
        return testId;
    }

    public int getHlsp2p() {
        return hlsp2p;
    }

    public int getIsPay() {
        return isPay;
    }

    public int getNeedPay() {
        return needPay;
    }

    public int getExem() {
        return exem;
    }

    /** Pay state: 2 means the viewer may watch the whole video. */
    public int getSt() {
        return st;
    }

    /** Start of the part to play, in seconds. */
    public long getStartPos() {
        return startPos;
    }

    /** End of the part to play, in seconds. */
    public long getEndPos() {
        return endPos;
    }

    public long getPlayBackStart() {
        return playBackStart;
    }

    /** Length of the free preview, in seconds. */
    public long getPrePlayTime() {
        return prePlayTime;
    }

    public long getPrePlayStartPos() {
        return prePlayStartPos;
    }

    public void setPrePlayStartPos(long prePlayStartPos) {
        this.prePlayStartPos = prePlayStartPos;
    }

    public long getPrePlayEndPos() {
        return prePlayEndPos;
    }

    public void setPrePlayEndPos(long prePlayEndPos) {
        this.prePlayEndPos = prePlayEndPos;
    }

    public int getPrePlayCountPerDay() {
        return prePlayCountPerDay;
    }

    public boolean isHevc() {
        return hevc;
    }

    public DefnInfo getCurDefinition() {
        return curDefinition;
    }

    public ArrayList<DefnInfo> getDefinitionList() {
        return definitionList;
    }

    public SubTitle getCurSubtitle() {
        return curSubtitle;
    }

    public void setCurSubtitle(SubTitle curSubtitle) {
        this.curSubtitle = curSubtitle;
    }

    public ArrayList<SubTitle> getSubTitleList() {
        return subTitleList;
    }

    /** The subtitle whose language or name is the given key, or null. */
    public SubTitle getSubIndex(String key) {
        if (key == null) {
            return null;
        }
        for (SubTitle subTitle : subTitleList) {
            if (key.equalsIgnoreCase(subTitle.mLang) || key.equalsIgnoreCase(subTitle.mName)) {
                return subTitle;
            }
        }
        return null;
    }

    public AudioTrackInfo getCurAudioTrack() {
        return curAudioTrack;
    }

    public ArrayList<AudioTrackInfo> getAudioTrackList() {
        return audioTrackList;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public TVKCGIVideoInfo getCGIVideoInfo() {
        return cgiVideoInfo;
    }
}
