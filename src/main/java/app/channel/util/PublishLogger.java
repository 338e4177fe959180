/*
 * Routes a message to UploadLog: debug level in debug builds, otherwise a warning only when
 * showWarning is set, else nothing.
 */
package app.channel.util;

import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;

public class PublishLogger {

    public static void log(String TAG,String str, boolean showWarning) {
        if (DeviceConfig.isDebug()) {
            UploadLog.logDebug(TAG, str);
        } else {
            if (showWarning) {
                UploadLog.logWarning(TAG, str);
            }
        }
    }

}
