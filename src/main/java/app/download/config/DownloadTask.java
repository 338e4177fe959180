/*
 * Mutable record of one download: identifier, source URL, local path, version, size, checksum and
 * an error code, read and written through plain getters and setters. It also declares status
 * values and error codes that callers store with setErrorCode. Some getters are second names for
 * one field, so getPath always matches getLocalPatch and getRemoteVersion always matches
 * getVersion.
 */
package app.download.config;

/**
 * 下载任务
 */
public class DownloadTask {
    /**
     * Status values run from -1 to 5. No field of this class holds a status.
     */
    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_OK = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_FINISHED = 4;
    public static final int STATUS_FAILED = 5;

    /**
     * Error codes by group: 10 to 12 for the HTTP request, response and URL, and 50 to 52 for DNS
     * and connection failures. 60 to 66 cover verification, full storage, writing, renaming,
     * checksum mismatch, cancellation and unknown failures.
     */
    public static final int ERR_HTTP_GET = 10;
    public static final int ERR_HTTP_RESPONSE = 11;
    public static final int ERR_MALFORMED_URL = 12;

    public static final int ERR_DNS = 52;
    public static final int ERR_DNS_FAILED = 50;
    public static final int ERR_CONNECT = 51;

    public static final int ERR_UNKNOWN = 66;
    public static final int ERR_MD5_MISMATCH = 64;
    public static final int ERR_STORAGE_FULL = 61;
    public static final int ERR_WRITE_FAILED = 62;
    public static final int ERR_RENAME_FAILED = 63;
    public static final int ERR_VERIFY_FAILED = 60;

    public static final int ERR_CANCELLED = 65;

    public int version;
    public long size;
    public String id;
    public String url;
    public String localPath;
    public String checksum;
    /**
     * Stays 0 until setErrorCode stores a code; no ERR_ constant uses 0.
     */
    public int errorCode = 0;

    @Override
    public String toString() {
        // Writes one name:value line per field for logging; checksum is left out.
        StringBuilder sb = new StringBuilder();
        sb.append("id:" + id + "\n");
        sb.append("url:" + url + "\n");
        sb.append("localPath:" + localPath + "\n");
        sb.append("version:" + version + "\n");
        sb.append("size:" + size + "\n");
        sb.append("errorCode:" + errorCode + "\n");
        return sb.toString();
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * The id doubles as the package name; there is no separate field for it.
     */
    public String getPackageName() {
        return id;
    }

    public String getLocalPatch() {
        return localPath;
    }

    /**
     * Where the downloaded file was saved (getLocalPatch).
     */
    public String getPath() {
        return localPath;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    /**
     * The version of the download the server named (getVersion).
     */
    public int getRemoteVersion() {
        return version;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(long size) {
        this.size = size;
    }
    public void setVersion(int version) {
        this.version = version;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public long getFileSize() {
        return getSize();
    }
}
