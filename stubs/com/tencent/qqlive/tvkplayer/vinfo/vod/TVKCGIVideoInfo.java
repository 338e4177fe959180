/* Stand-in for the TVK video player SDK (not served by any registry): the parsed answer of the video-info server for one on-demand video, kept as plain data. */
package com.tencent.qqlive.tvkplayer.vinfo.vod;

import java.util.ArrayList;

public class TVKCGIVideoInfo {

    /** One clip of a video served in parts. */
    public static class TVKCGIVideoMp4ClipInfo {
        String md5 = "";
        double durationSec;
        int clipNo;
        String fileId = "";
        long fileSize;
        final ArrayList<String> cdnUrls = new ArrayList<>();

        /** MD5 of the clip file. */
        public String ʻ() {
            return md5;
        }

        /** Duration in seconds. */
        public double ʼ() {
            return durationSec;
        }

        /** Clip number, from 1. */
        public int ʽ() {
            return clipNo;
        }

        /** Download file id of the clip. */
        public String ʾ() {
            return fileId;
        }

        /** File size in bytes. */
        public long ʿ() {
            return fileSize;
        }

        /** Clip urls, one per CDN. */
        public ArrayList<String> ˈ() {
            return cdnUrls;
        }
    }

    /** One peer-CDN address. */
    public static class b {
        String url = "";
        int vt;

        /** Url. */
        public String ʻ() {
            return url;
        }

        /** CDN id (vt). */
        public int ʼ() {
            return vt;
        }
    }

    boolean withoutLogin;
    int retryRound;
    int elapsedMs;
    long fileSize;
    String format = "";
    int formatId;
    float durationSec;
    long tm;
    int testId;
    final ArrayList<String> urlCdnidList = new ArrayList<>();
    String vid = "";
    String extraParam = "";
    int fp2p;
    String base = "";
    long urlExpireTime;
    String fileId = "";
    int dlType;
    String m3u8 = "";
    int linkVid;
    final ArrayList<TVKCGIVideoMp4ClipInfo> clips = new ArrayList<>();
    final ArrayList<b> pcdnList = new ArrayList<>();

    /** Whether the request was made without a login cookie. */
    public void ʻ(boolean withoutLogin) {
        this.withoutLogin = withoutLogin;
    }

    /** Number of follow-up rounds the answer needed. */
    public int ᐧ() {
        return retryRound;
    }

    public void ᐧ(int retryRound) {
        this.retryRound = retryRound;
    }

    /** Time the request took, in milliseconds. */
    public void ᵎ(int elapsedMs) {
        this.elapsedMs = elapsedMs;
    }

    /** File size in bytes. */
    public long ʻˆ() {
        return fileSize;
    }

    /** Format name, such as "mp4" or "hd". */
    public String ʻˈ() {
        return format;
    }

    /** Format id. */
    public int ʻˉ() {
        return formatId;
    }

    /** Duration in seconds. */
    public float ʻـ() {
        return durationSec;
    }

    /** Server time of the answer. */
    public long ʻᴵ() {
        return tm;
    }

    /** Test id. */
    public int ʻᵎ() {
        return testId;
    }

    /** Urls, one per CDN. */
    public ArrayList<String> ʼʽ() {
        return urlCdnidList;
    }

    /** Vid. */
    public String ʼʿ() {
        return vid;
    }

    /** Extra request parameter. */
    public String ʼˑ() {
        return extraParam;
    }

    /** Peer-download flag. */
    public int ʽʽ() {
        return fp2p;
    }

    /** Base url. */
    public String ʿ() {
        return base;
    }

    /** Url expiry time. */
    public long ˊ() {
        return urlExpireTime;
    }

    /** Download file id. */
    public String ˊˊ() {
        return fileId;
    }

    /** Download type: 1 whole file, 3 and 8 HLS, 4 and 5 clips. */
    public int ˋ() {
        return dlType;
    }

    /** HLS playlist. */
    public String ˎˎ() {
        return m3u8;
    }

    /** Linked vid flag. */
    public int ˏˏ() {
        return linkVid;
    }

    /** Clips of a video served in parts. */
    public ArrayList<TVKCGIVideoMp4ClipInfo> ˑˑ() {
        return clips;
    }

    /** Peer-CDN addresses. */
    public ArrayList<b> ᵎᵎ() {
        return pcdnList;
    }
}
