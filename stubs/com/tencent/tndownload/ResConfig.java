// Stand-in for the resource download SDK (tndownload): ResConfig, the server's description of one
// downloadable resource, plus the local state the download code records on it.
package com.tencent.tndownload;

import android.text.TextUtils;

import app.download.config.DownloadTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ResConfig {

    /**
     * downloadFlag values: 0 follows the network rules, 1 downloads only when the user asks, 2
     * downloads on any network.
     */
    public static final int DOWNLOAD_FLAG_MANUAL = 1;
    public static final int DOWNLOAD_FLAG_FORCE = 2;

    /**
     * The server's result for this entry; 0 is success.
     */
    public int ret;
    public String id;
    public int version;
    public String md5;
    public String downloadUrl;
    public long size;
    public int downloadFlag;
    /**
     * 1 downloads the resource ahead of its first use.
     */
    public int autoDownload;
    /**
     * 1 means the server has withdrawn the resource.
     */
    public int close;
    /**
     * 1 means the version must equal the requested puid.
     */
    public int usePuid;
    /**
     * The app versions the resource applies to; 0 leaves that end open.
     */
    public int minAppVersion;
    public int maxAppVersion;

    public String local;
    public int threadCount;
    public long beginDownloadTime;
    public long endDownloadTime;

    private transient DownloadTask task;

    public boolean isValid() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(md5) && version > 0;
    }

    public boolean isAvailable(int appVersion) {
        return (minAppVersion <= 0 || appVersion >= minAppVersion) && (maxAppVersion <= 0 || appVersion <= maxAppVersion);
    }

    public boolean isClosed() {
        return close == 1;
    }

    public boolean isPreload() {
        return autoDownload == 1;
    }

    public boolean isManualDownload() {
        return downloadFlag == DOWNLOAD_FLAG_MANUAL;
    }

    public boolean isForceDownload() {
        return downloadFlag == DOWNLOAD_FLAG_FORCE;
    }

    public boolean usePuid() {
        return usePuid == 1;
    }

    /**
     * The server-side fields as JSON, for logs.
     */
    public JSONObject ˈ() {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", ret);
            json.put("id", id);
            json.put("version", version);
            json.put("md5", md5);
            json.put("downloadUrl", downloadUrl);
            json.put("size", size);
            json.put("downloadFlag", downloadFlag);
            json.put("autoDownload", autoDownload);
            json.put("close", close);
            json.put("usePuid", usePuid);
            json.put("minAppVersion", minAppVersion);
            json.put("maxAppVersion", maxAppVersion);
        } catch (JSONException ignored) {
            // keys are non-null, so put does not throw
        }
        return json;
    }

    /**
     * The same task is returned on every call, refreshed from the current fields, so an error
     * code set on it stays for the next caller.
     */
    public synchronized DownloadTask toDownloadTask() {
        if (task == null) {
            task = new DownloadTask();
        }
        task.id = id;
        task.version = version;
        task.size = size;
        task.url = downloadUrl;
        task.localPath = local;
        task.checksum = md5;
        return task;
    }
}
