/*
 * Keeps one process-wide session id in a static field and renews it on a timer. sessionRefresher
 * sets the id to the current time in milliseconds, logs it and calls scheduleRefresh again.
 * scheduleRefresh cancels any pending run before posting a new delayed one. The id stays empty
 * until a refresh runs or setSessionId is called.
 */
package app.report2;

import com.tencent.news.model.pojo.CommonValuesHelper;
import com.tencent.news.system.Application;

import app.log.upload.UploadLog;

public class GlobalSession {

    public static final String TAG = "globalsession";

    public static String sessionId = "";

    public static final Runnable sessionRefresher = new Runnable() {
        @Override
        public void run() {
            // The id is the current epoch milliseconds as a decimal string.
            setSessionId("" + System.currentTimeMillis());
            UploadLog.logWarning(TAG, "update mSessionId=" + getSessionId());
            scheduleRefresh();
        }
    };

    public static String getSessionId() {
        return sessionId;
    }

    public static String getCurrentSessionId() {
        return sessionId;
    }

    public static void scheduleRefresh() {
        // Cancelling first keeps repeated calls from stacking up extra pending refreshes.
        Application.getInstance().cancelTask(sessionRefresher);
        Application.getInstance().postTaskDelay(sessionRefresher,
                CommonValuesHelper.getGlobalSessionInterval());
    }

    public static String setSessionId(String sessionId) {
        GlobalSession.sessionId = sessionId;
        return sessionId;
    }
}
