package app.base.log;

import app.log.upload.UploadLog;

/**
 * Debug lines that go to the app's log file, the one UploadLog writes and uploads.
 */
public class FileLog {

    public static void d(String tag, String msg) {
        UploadLog.logDebug(tag, msg);
    }
}
