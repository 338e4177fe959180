/*
 * Fixed limits and defaults for composing a post: text length, picture count, video duration
 * range, bitrate, content length range and frame rate, plus the accepted video file extensions.
 */
package com.tencent.hobby.pubweibo.mananger;

public class WeiboConfigManager {

    public static final String sWeiboTabName = "微博";

    public static final int sDefaultTxtLength = 140;

    public static final int sDefualtPicLength = 9;

    public static final int sDefaultVideoMinSeconds = 1;

    public static final int sDefaultVideoMaxSeconds = 60;

    /**
     * 1228800 equals 1200 × 1024.
     */
    public static final int sDefaultVideoBitrate = 1228800;

    public static final int sDefaultVideoContentLengthMin = 5;

    public static final int sDefaultVideoContentLengthMax = 50;


    public static final int sDefaultFramerate = 30;

    /**
     * 安卓当前支持的视频格式 video\mimetype .3gp .mp4 .ts .webm .mkv
     */
    public static final String[] sAndroidSupportVideoFormats = new String[]{
        ".3gp", ".mp4", ".ts", ".webm", ".mkv"
    };

    /**
     * Returns the fixed default of 30; nothing else feeds it.
     */
    public static int getVideoFrameRate() {
        return sDefaultFramerate;
    }
}
