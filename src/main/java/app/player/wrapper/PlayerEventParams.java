/*
 * Groups the arguments for player calls into plain holder classes, so several values travel as one
 * object. The values include context, user and video info, start and end times, text, a touch
 * event with its view, or a file descriptor with offset and length. None of the classes has
 * behavior; every field is public and is set by callers.
 */
package app.player.wrapper;

import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;

public class PlayerEventParams {
    public static class PlayerState {
        public boolean enabled;
        public long startMs;
        public long endMs;
    }

    public static class ViewEvent {
        public MotionEvent event;
        public View view;
    }

    public static class VideoInfoHolder {
        public String text;
        public TVKPlayerVideoInfo videoInfo;
    }

    public static class UserVideoInfo {
        public TVKUserInfo userInfo;
        public TVKPlayerVideoInfo videoInfo;
    }

    public static class UserVideoReport {
        public String text;
        public TVKUserInfo userInfo;
        public TVKPlayerVideoInfo videoInfo;
    }

    public static class FileDescriptorParams {
        public ParcelFileDescriptor descriptor;
        public Context context;
        public long offset;
        public long length;
    }

    public static class ReportParams {
        public Context context;
        public TVKUserInfo userInfo;
        public TVKPlayerVideoInfo videoInfo;
        public long startMs;
        public long endMs;
        public String name;
        public String url;
    }

    public static class StartParams {
        public Context context;
        public String text;
        public TVKUserInfo userInfo;
        public TVKPlayerVideoInfo videoInfo;
        public long startMs;
        public long endMs;
    }
}
