/* Stand-in for the TVK video player SDK (not served by any registry): the video-info of an on-demand video (urls, clips, format, DRM and pay data), kept as plain data. */
package com.tencent.qqlive.tvkplayer.vinfo;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;

import java.util.ArrayList;

public class TVKVideoInfo extends TVKNetVideoInfo {

    /** One url of the video, with its CDN. */
    public static class ReferUrl {
        private String url = "";
        private int cdnId;

        /** CDN id (vt). */
        public int getVt() {
            return cdnId;
        }

        public String getUrl() {
            return url;
        }

        /** CDN id. */
        public int ˉ() {
            return cdnId;
        }
    }

    /** One section (clip) of a video served in parts. */
    public static class Section {
        private double durationSec;
        private String url = "";

        /** Duration in seconds. */
        public double ʻ() {
            return durationSec;
        }

        /** Url. */
        public String ʿ() {
            return url;
        }
    }

    public int retryCount;
    public int frameCount;

    private String logoUrl = "";
    private int p2p;
    private int vodType;
    private final ArrayList<ReferUrl> referUrls = new ArrayList<>();
    private int width;
    private int height;
    private String sessionId = "";
    private String[] urls = new String[0];
    private String bitrate = "";
    private String payInfo;
    private String licenseUrl = "";
    private Section[] sectionArray = new Section[0];
    private final ArrayList<Section> sections = new ArrayList<>();
    private int downloadType;
    private int drm;
    private final ArrayList<String> logoList = new ArrayList<>();
    private int enc;
    private String playUrl = "";
    private int cdnId;
    private int vst;
    private int sampleRate;
    private int videoBitrate;
    private String codecName = "";
    private String frameRate = "";
    private String currentUrl = "";
    private int errorCode;
    private int lastErrorCode;
    private int limit;
    private int payCh;
    private int status;

    public TVKVideoInfo() {
    }

    /** Url of the logo image, "" when the video has none. */
    public String ʻ() {
        return logoUrl;
    }

    /** Peer-download flag. */
    public int ʻʻ() {
        return p2p;
    }

    /** Kind of on-demand video. */
    public int ʻʼ() {
        return vodType;
    }

    /** Urls with their CDNs. */
    public ArrayList<ReferUrl> ʻʽ() {
        return referUrls;
    }

    /** Video width. */
    public int ʻˈ() {
        return width;
    }

    /** Video height. */
    public int ʽʽ() {
        return height;
    }

    /** Session id given by the server. */
    public String ʼ() {
        return sessionId;
    }

    /** Play urls, one per CDN. */
    public String[] ʽ() {
        return urls;
    }

    /** Bitrate as text. */
    public String ʾ() {
        return bitrate;
    }

    /** Pay data, null when the video is free. */
    public String ʿʿ() {
        return payInfo;
    }

    /** DRM licence url. */
    public String ˆ() {
        return licenseUrl;
    }

    /** Sections of a video served in parts. */
    public Section[] ˈ() {
        return sectionArray;
    }

    /** Download type: 1 whole file, 3 and 8 HLS, 4 and 5 clips. */
    public int ˊ() {
        return downloadType;
    }

    /** DRM type. */
    public int ˋ() {
        return drm;
    }

    /** Logos drawn over the video. */
    public ArrayList<String> ˋˋ() {
        return logoList;
    }

    /** Encryption flag. */
    public int ˎ() {
        return enc;
    }

    /** Play url. */
    public String ˎˎ() {
        return playUrl;
    }

    /** Sections of a video served in parts. */
    public ArrayList<Section> ˑˑ() {
        return sections;
    }

    /** CDN id. */
    public int ᴵ() {
        return cdnId;
    }

    public ArrayList<ReferUrl> getReferUrls() {
        return referUrls;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public int getVst() {
        return vst;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBitrate() {
        return videoBitrate;
    }

    public String getCodecName() {
        return codecName;
    }

    public String getFrameRate() {
        return frameRate;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLastErrorCode() {
        return lastErrorCode;
    }

    public int getLimit() {
        return limit;
    }

    public int getPayCh() {
        return payCh;
    }

    public int getStatus() {
        return status;
    }
}
