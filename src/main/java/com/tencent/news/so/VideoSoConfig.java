/*
 * Serializable description of a video native library: version, url and md5 strings plus a local
 * flag, each exposed through a plain getter.
 */
package com.tencent.news.so;

import java.io.Serializable;

public class VideoSoConfig implements Serializable {
    public static final long serialVersionUID = 6436707313036788956L;
    public String version;
    public String url;
    public String md5;
    public boolean isLocal; //是否本地的so

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public boolean isLocal() {
        return isLocal;
    }
}
