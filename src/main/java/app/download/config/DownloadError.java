/*
 * Holds the details of one failed download. It is built from either an id or a ResConfig, and the
 * other stays null. The save path, priority, error code and message are filled in afterwards
 * through the setters.
 */
package app.download.config;

import com.tencent.tndownload.ResConfig;

public class DownloadError {
    public int priority;
    public ResConfig config;
    public String savePath;
    public String id;

    /**
     * The config stays null for an error built this way, and no setter replaces it.
     */
    public DownloadError(String id) {
        this.id =id;
    }

    /**
     * The id stays null here, so getId returns null for errors built from a config.
     */
    public DownloadError(ResConfig config) {
        this.config =config;
    }

    /**
     * Error code of a failed config fetch or download (60-66, see DownloadTask) and its message.
     */
    public int code;
    public String message;

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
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
