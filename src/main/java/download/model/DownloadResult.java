/*
 * Carries the outcome of one download: a status code, byte counts and an optional ReportNode
 * error. DownloadTask maps status 0 to completion, 2 to cancellation and 1 or 3 to failure.
 */
package download.model;

import app.elrarix.ReportNode;

public class DownloadResult {
    /**
     * Starts at 0, which DownloadTask treats as completion unless setStatus changes it.
     */
    public int status;
    public long total;
    public long downloaded;
    public ReportNode error;

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public long getTotal() {
        return total;
    }

    public ReportNode getError() {
        return error;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public void setError(ReportNode responseInfo) {
        this.error = responseInfo;
    }
}
