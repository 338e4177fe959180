package app.valtalio;

import app.log.upload.UploadLog;

/**
 * Logs what the app reports about its own work (parse timings and the like) to the upload log.
 */
public class AppInfoReporter {
    public static final String TAG = "AppInfoReporter";

    public static void log(String msg) {
        UploadLog.logInfo(TAG, msg);
    }
}
