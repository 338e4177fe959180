/*
 * Routes the video SDK's log callbacks into VideoLog. Each of the five level callbacks passes its
 * tag and message to logInternal for a pooled, non-blocking write, then returns 0. One shared
 * instance is exposed for callers to use.
 */
package app.log.upload;

import com.tencent.news.model.pojo.RemoteValuesHelper;
import com.tencent.news.ui.SurpriseDebugActivity;
import com.tencent.qqlive.tvkplayer.api.TVKSDKMgr;

import app.core.lib.util.DeviceConfig;

// Video SDK 的 Logger

public class VideoSdkLogListener implements TVKSDKMgr.OnLogListener {

    public static VideoSdkLogListener instance = new VideoSdkLogListener();

    public static VideoSdkLogListener getInstance() {
        return instance;
    }

    @Override
    public int v(String tag, String msg) {
        VideoLog.logInternal(false, "v", tag, msg);
        return 0;
    }

    @Override
    public int d(String tag, String msg) {
        VideoLog.logInternal(false, "d", tag, msg);
        return 0;
    }

    @Override
    public int i(String tag, String msg) {
        VideoLog.logInternal(false, "i", tag, msg);
        return 0;
    }

    @Override
    public int w(String tag, String msg) {
        VideoLog.logInternal(false, "w", tag, msg);
        return 0;
    }

    @Override
    public int e(String tag, String msg) {
        VideoLog.logInternal(false, "e", tag, msg);
        return 0;
    }

    /**
     * Ignores the level argument and lacks the warn/error fallback of VideoLog.isLevelEnabled. In
     * a release build with every switch off it returns false for every level, yet the callbacks
     * still write w and e lines. The debug-all check can also expire that switch.
     */
    public boolean isLogEnabled(int level) {
        if (DeviceConfig.isDebugMode()) {
            return true;
        }

        if (VideoLog.isDebugAllEnabled()) {
            return true;
        }

        if (RemoteValuesHelper.enableVideoLog()) {
            return true;
        }

        if (SurpriseDebugActivity.isVideoLogEnable) {
            return true;
        }

        return false;
    }
}
