package app.log;

import app.log.upload.UploadLog;

/**
 * Verbose lines of the app's own log (the upload log's verbose level).
 */
public class VerboseLog {

    public static void addVerbose(String tag, String msg) {
        UploadLog.logVerbose(tag, msg);
    }
}
