package app.base.news.log;

import app.log.upload.UploadLog;

/**
 * The live pages' log: each line goes to the uploaded log under the caller's tag.
 */
public class LiveLog {

    public static void log(String tag, String msg) {
        UploadLog.logInfoAlt(tag, msg);
    }
}
