/*
 * Plain public-field holder classes that carry data alongside events, with no behaviour besides
 * two toString methods used for logs. Each nested type is static, so it is created without a
 * PlayerData instance, and its fields keep Java defaults until a caller fills them.
 */
package app.player.event;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * 数据容器类
 */
public class PlayerData {
    public static final int FLAG_0 = 0;
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;

    public static class VideoInfoHolder {
        /**
         * All three fields may be null, so readers must check each one before use.
         */
        @Nullable
        public TVKNetVideoInfo netVideoInfo;
        @Nullable
        public TVKPlayerVideoInfo playerVideoInfo;
        @Nullable
        public String reportKey;
    }
    public static class VideoIdInfo {
        public String vid;
    }
    public static class RangeInfo {
        /**
         * Nothing ties start to end; their order is whatever the producer sets.
         */
        public long start;
        public long end;
    }
    public static class TitleInfo {
        public String title;
    }

    public static class SelectionInfo {
        public int code;
        public String message;
        public StreamInfo stream;
    }

    public static class ErrorDetail {
        public String url;
        public String uIp;
        public String cdnIp;
        public String errorStr;

        @Override
        public String toString() {
            // String concatenation prints null fields as "null" rather than throwing.
            return "url" + url + ", uIp:" + uIp + ", cdnIp:" + cdnIp + ", errorStr:" + errorStr;
        }
    }

    public static class HostInfo {
        public String host;
        public String ip;
    }

    public static class DownloadStats {
        //速度
        public int downloadSpeedKBps = 0;
        //可播放的时长
        public long playableDurationMS = 0;
        //当前下载大小
        public long currentDownloadSize = 0;
        //文件的总大小
        public long totalFileSize = 0;

        @Override
        public String toString() {
            // Units follow the field names: speed in KB per second and playable duration in
            // milliseconds.
            return "downloadSpeedKBps:" + downloadSpeedKBps +
                    ", playableDurationMS:" + playableDurationMS +
                    ", currentDownloadSize:" + currentDownloadSize +
                    ", totalFileSize:" + totalFileSize;
        }
    }

    public static class UrlInfo {
        public String url;
        public long expireTime;
    }

    public static class PlaylistInfo {
        public ArrayList<SegmentInfo> segments;
        public long timestamp;
        public String name;
        public String description;
        /**
         * count is a separate field, not derived from segments, so it can differ from
         * segments.size(), and segments may be null.
         */
        public int count;
    }

    public static class SegmentInfo {
        public int index;
        public String url;
        public long size;
        public String md5;
    }

    public static class StreamInfo {
        public String url;
        public int bitrate;
        public long duration;
    }
    public static class StreamWrapper {
        public StreamInfo stream;
    }

    public static class TrackInfo {
        public int trackIndex;
        public String codec;
        public String language;
    }

    public static class FlagInfo {
        public boolean finished;
    }

    /**
     * EmptyInfo and PlaceholderInfo declare no fields, so an instance carries only its type.
     */
    public static class EmptyInfo {
    }

    public static class PlaceholderInfo {
    }

    public static class TimeInfo {
        public long timeMs;
    }

    public static class StateInfo {
        public boolean enabled;
        public int level;
    }

    public static class PlaybackInfo {
        public String vid;
        public TVKPlayerVideoInfo playerVideoInfo;
        public TVKUserInfo userInfo;
        public String definition;
        public String format;
        public long startTimeMs;
        public long durationMs;
    }
}
