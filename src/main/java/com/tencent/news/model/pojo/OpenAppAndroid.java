/*
 * Holds Android launch data for an app: package and app names, download and web urls, a minimum
 * version and url arrays for opening it. String getters map null to "", and isAvailable depends
 * only on the download url.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

/**
 * Android端字段
 */
public class OpenAppAndroid implements Serializable {
    public static final long serialVersionUID = 5236481824587839929L;

    public String title;
    public String openUrl[];
    public String articleOpenUrl[];
    public String packName;
    public String appName;
    public String dlUrl;
    public String miniVer;
    public String h5Url;
    public String src;
    public String vid;

    public String getTitle() {
        return StringUtils.emptyIfNull(title);
    }

    public String[] getOpenUrl() {
        // Returns the result of StringUtils.copyArray rather than the field itself.
        return StringUtils.copyArray(openUrl);
    }

    public String getPackName() {
        return StringUtils.emptyIfNull(packName);
    }

    public String getAppName() {
        return StringUtils.emptyIfNull(appName);
    }

    public String getDlUrl() {
        return StringUtils.emptyIfNull(dlUrl);
    }

    public String getMiniVer() {
        return StringUtils.emptyIfNull(miniVer);
    }

    public String getH5Url() {
        return StringUtils.emptyIfNull(h5Url);
    }

    public String getSrc() {
        return StringUtils.emptyIfNull(src);
    }

    /**
     * 判断应用信息是否可用
     */
    public boolean isAvailable() {
        boolean available = true;
        // Only dlUrl matters here; every other field may be empty and the data still counts as
        // available.
        if (getDlUrl().length() <= 0) {
            available = false;
        }
        return available;
    }
}
