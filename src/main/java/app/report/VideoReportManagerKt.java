/*
 * Attaches a VideoEntity's reporting data to its player as a ReportApi property binder, and
 * detaches it when the player is released.
 */
package app.report;

import app.util.AppLog;
import org.jetbrains.annotations.NotNull;
import report.api.ReportApi;
import report.api.service.player.config.binder.PropertyBinderBuilder;

public final class VideoReportManagerKt {

    /*
    为播放器绑定视频基础信息（vid、contentType、startTime）和上报参数
    */
    public static final void reportVideo(@NotNull VideoEntity videoEntity) {
        // toString shows only the player, so vid and params do not appear in this log.
        AppLog.debug(TAG, videoEntity.toString());
        // startTime is narrowed from long to int, keeping only its low 32 bits; vid serves as both
        // the vid and the vidKey.
        ReportApi.setPropertyBinder(videoEntity.getPlayer(),
                new PropertyBinderBuilder()
                        .vid(videoEntity.vid)
                        .extra(videoEntity.extra)
                        .contentType(videoEntity.contentType.getValue())
                        .startTime((int) videoEntity.startTime)
                        .extraParams(videoEntity.extraParams)
                        .enabled(true).vidKey(videoEntity.vid)
                        .reportEnabled(videoEntity.reportEnabled)
                        .build()
        );
    }

    /**
     * 在释放播放器时调用
     */
    public static final void releaseVideo(@NotNull Object videoPlayer) {
        // A null binder removes the reporting data bound to this player.
        ReportApi.setPropertyBinder(videoPlayer, null);
    }

    private static final String TAG = "VideoReportManager";
}
