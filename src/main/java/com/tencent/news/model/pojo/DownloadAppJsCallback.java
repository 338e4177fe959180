/*
 * Tracks one app download by url, package name and app name, with a free-form state string and a
 * byte progress that setProgress keeps in step.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class DownloadAppJsCallback implements Serializable {

    public static final long serialVersionUID = -8985777379410039732L;

    public String downloadState = "";

    public long currentLength = 0;
    public long allLength = -1;
    public float progress = 0;

    public String url = "";
    public String packageName = "";
    public String appName = "";

    public DownloadAppJsCallback() {
    }

    public DownloadAppJsCallback(String url, String packageName, String appName) {
        this.url = url;
        this.packageName = packageName;
        this.appName = appName;
    }

    public void updateState(String type) {
        downloadState = type;
    }

    public void setProgress(long current, long all) {
        currentLength = current;
        allLength = all;

        // progress is recomputed only when the total is positive and the current count is not
        // negative, so an unknown total of -1 never divides and the last ratio stays; e.g. 512 of
        // 2048 gives 0.25.
        if (this.allLength > 0 && this.currentLength >= 0) {
            progress = (float) currentLength / (float) allLength;
        }
    }
}
