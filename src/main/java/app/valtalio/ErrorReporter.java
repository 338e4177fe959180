package app.valtalio;

import app.log.upload.UploadLog;

import java.util.Properties;

/**
 * Records errors that the app caught and went on from, with the properties that describe where
 * they happened, in the uploaded log.
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    private ErrorReporter() {
    }

    /**
     * Either argument may be null: an error without details, or details without an exception.
     */
    public static void reportError(Throwable error, Properties extras) {
        StringBuilder msg = new StringBuilder();
        msg.append(error != null ? error.toString() : "error");
        if (extras != null && !extras.isEmpty()) {
            msg.append(' ').append(extras);
        }
        UploadLog.logError(TAG, msg.toString(), error, false);
    }
}
