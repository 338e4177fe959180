/*
 * A serializable record for one downloadable app entry: id, url, package name, md5, network and
 * the button and description texts. Each getter passes its field through StringUtils.nullToEmpty,
 * while the setters store values exactly as given.
 */
package com.tencent.news.download.filedownload.info;

import app.netutil.StringUtils;

import java.io.Serializable;

public class FDInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances compatible for as long as this value
     * stays the same.
     */
    public static final long serialVersionUID = -7544774079693796574L;
    public String btnText;
    public String descText;
    public String id;
    public String md5;
    public String net;
    public String packageName;
    public String url;

    public FDInfo() {
    }

    public String getBtnText() {
        return StringUtils.nullToEmpty(this.btnText);
    }

    public String getDescText() {
        return StringUtils.nullToEmpty(this.descText);
    }

    public String getId() {
        return StringUtils.nullToEmpty(this.id);
    }

    public String getMd5() {
        return StringUtils.nullToEmpty(this.md5);
    }

    public String getNet() {
        return StringUtils.nullToEmpty(this.net);
    }

    public String getPackageName() {
        return StringUtils.nullToEmpty(this.packageName);
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(this.url);
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
