/*
 * A serializable list response holding a ret code, a version and an array of FDInfo entries.
 */
package com.tencent.news.download.filedownload.info;

import app.netutil.StringUtils;

import java.io.Serializable;

public class FDListData implements Serializable {
    public static final long serialVersionUID = -5620395148352615794L;
    public FDInfo[] appList;
    public String ret;
    public String version;

    public FDListData() {
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getRet() {
        return StringUtils.nullToEmpty(this.ret);
    }

    public String getVersion() {
        // The version passes through StringUtils.emptyIfNull, while ret uses nullToEmpty.
        return StringUtils.emptyIfNull(this.version);
    }

    public FDInfo[] getAppList() {
        // A null list is replaced by an empty array stored in the field. Callers can iterate
        // without a null check, and later calls return that same array.
        if (this.appList == null) {
            this.appList = new FDInfo[]{};
        }
        return this.appList;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAppList(FDInfo[] appList) {
        this.appList = appList;
    }
}
