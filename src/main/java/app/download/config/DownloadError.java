package app.download.config;

import com.tencent.tndownload.ResConfig;

/**
 * Each constructor sets only id or only config. The other stays null, and priority is 0 until it
 * is set.
 */
public class DownloadError {
    public int priority;
    public ResConfig config;
    public String savePath;
    public String id;

    public DownloadError(String id) {
        this.id =id;
    }

    public DownloadError(ResConfig config) {
        this.config =config;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public ResConfig getConfig() {
        return config;
    }

    public String getId() {
        return id;
    }


    public String getSavePath() {
        return savePath;
    }



}
