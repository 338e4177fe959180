package app.log.upload;

import java.io.File;

/**
 * The log package that the QA upload sends: the log files compressed into one zip by
 * LogFileUtil.
 */
public class AppInstallManager {

    /**
     * Compresses the logs (up to thresholdMB) on a background thread and tells callback whether
     * the zip is ready, failed or there was nothing to pack.
     */
    public static void requestWithCallback(ListView2 callback, int thresholdMB, boolean alertTooLarge) {
        LogFileUtil.compressLogFile(callback, thresholdMB, alertTooLarge);
    }

    /**
     * The zip that requestWithCallback packed.
     */
    public static File getInstallKey() {
        return LogFileUtil.getCompressLogFile();
    }

    public interface ListView2 extends LogFileUtil.CompressCallback {
    }
}
