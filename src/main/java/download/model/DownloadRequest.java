/*
 * Holds the parameters of one download and the first error code recorded for it. DownloadTask
 * reads its URLs, destDir, checksum, ignoreCache, silent and taskKey, and sets started on the UI
 * thread.
 */
package download.model;

public class DownloadRequest {
    /**
     * The states (-1 and 1 to 5), the actions (6 to 9) and the errors (41 and 81) never share a
     * value, so none of them collide.
     */
    public static final int STATE_UNKNOWN = -1;

    public static final int STATE_RUNNING = 1;

    public static final int STATE_WAITING = 2;

    public static final int STATE_PAUSED = 3;

    public static final int STATE_CANCELLED = 4;

    public static final int STATE_COMPLETED = 5;

    public static final int ACTION_START = 6;

    public static final int ACTION_PAUSE = 7;

    public static final int ACTION_RETRY = 8;

    public static final int ACTION_RESUME = 9;

    public static final int ERROR_HTTP = 41;

    public static final int ERROR_TIMEOUT = 81;

    public String url;
    public String fileName;
    public String destDir;
    /**
     * Defaults to the string "0". DownloadTask passes it to ApkFileUtils.isValidChecksum, and if
     * verifyFile also fails, a rejected value ends the task as cancelled.
     */
    public String checksum = "0";
    public String primaryUrl;
    public String userAgent;
    public String fallbackUrl;
    public String backupUrl;
    public String referer;
    public String tempDir;
    public String cookie;

    public boolean allowResume = false;
    public boolean ignoreCache = false;
    public int bufferSize = 512;
    public boolean autoRetry = false;
    public boolean silent = false;

    public String taskKey;
    public String shortName;

    public boolean started;

    /**
     * -1 means no code has been recorded. setResultCode(41) followed by setResultCode(81) leaves
     * 41, while a first call of setResultCode(-1) changes nothing and the next code is kept.
     */
    public int resultCode = -1;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int result) {
        // 只记录第一个错误码
        if (resultCode == -1) {
            resultCode = result;
        }
    }

    public DownloadRequest() {
    }

    /**
     * Leaves backupUrl, fallbackUrl, tempDir, cookie, taskKey and shortName null and keeps the
     * other field defaults, such as bufferSize 512.
     */
    public DownloadRequest(String url,
                           String fileName,
                           String destDir,
                           String checksum,
                           String primaryUrl,
                           String userAgent,
                           String referer,
                           boolean allowResume,
                           boolean ignoreCache,
                           boolean autoRetry,
                           boolean silent) {
        this.url = url;
        this.fileName = fileName;
        this.destDir = destDir;
        this.checksum = checksum;
        this.primaryUrl = primaryUrl;
        this.userAgent = userAgent;
        this.referer = referer;
        this.allowResume = allowResume;
        this.ignoreCache = ignoreCache;
        this.autoRetry = autoRetry;
        this.silent = silent;
    }
}
