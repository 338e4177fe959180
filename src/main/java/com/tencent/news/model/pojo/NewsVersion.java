package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * A newer app version: its number, what is new, where the package is and its md5.
 */
public class NewsVersion implements Serializable {
    public static final long serialVersionUID = -1167716361417000163L;

    public String version;
    public String message;
    public String url;
    public String md5;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
