package app.lib.core.video.report;

import com.tencent.news.boss.UserOperationRecorder;

/**
 * Records that the user pulled a list to refresh it.
 */
public class RefreshEventLog {

    public static void log() {
        UserOperationRecorder.onRefreshList(1);
    }
}
