/* Stand-in for the ThumbPlayer SDK (not served by any registry): objects carried by the player's info messages. */
package com.tencent.thumbplayer.api;

public class TPPlayerMsg {

    public static class TPDownLoadProgressInfo {
        public long playableDurationMS;
        public int downloadSpeedKBps;
        public long currentDownloadSize;
        public long totalFileSize;
        public String extraInfo;
    }

    public static class TPVideoCropInfo {
        public int width;
        public int height;
        public int cropLeft;
        public int cropRight;
        public int cropTop;
        public int cropBottom;
    }
}
