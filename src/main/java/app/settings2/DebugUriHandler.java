/*
 * Turns video debug logging on or off from a URI's query parameters. Nothing happens in debug
 * mode, when remote config sets disableLogSwitch to 1, or when opt isn't video. isopen=1 enables
 * all logging and stores the timestamp parameter. It also sets the upload and video overrides
 * unless isCoreOpen or isP2pOpen is 0; a missing value counts as on. Any other isopen value turns
 * all three off. Both branches then show a tip.
 */
package app.settings2;

import android.net.Uri;

import com.tencent.news.model.pojo.RemoteConfig;

import app.article.meta.RemoteConfigHelper;
import app.log.upload.VideoLog;
import app.core.lib.util.DeviceConfig;
import tips.toast.TipsToast2;

/**
 * 调试 URI 处理器
 *
 * 处理视频调试入口的开关解析和提示反馈。
 */
public class DebugUriHandler {

    /**
     * 处理视频调试 URI
     *
     * @param uri 调试 URI
     */
    public static void handleVideoDebugUri(Uri uri) {
        if (DeviceConfig.isDebugMode()) {
            return;
        }

        RemoteConfig config = RemoteConfigHelper.getInstance().getConfig();
        if (config != null && config.disableLogSwitch == 1) {
            return;
        }

        if ("video".equals(uri.getQueryParameter("opt"))) {
            if ("1".equals(uri.getQueryParameter("isopen"))) {
                VideoLog.setDebugAllEnabled(true);
                VideoLog.saveClickTimestamp(uri.getQueryParameter("timestamp"));
                VideoLog.setUploadLogOverride(!"0".equals(uri.getQueryParameter("isCoreOpen")));
                VideoLog.setVideoLogOverride(!"0".equals(uri.getQueryParameter("isP2pOpen")));
                TipsToast2.getInstance().showGatedTips("已开启视频调试日志");
                return;
            }

            VideoLog.setDebugAllEnabled(false);
            VideoLog.setVideoLogOverride(false);
            VideoLog.setUploadLogOverride(false);
            TipsToast2.getInstance().showGatedTips("已关闭视频调试日志");
        }
    }
}
