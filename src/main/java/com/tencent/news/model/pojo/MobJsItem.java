/*
 * Describes a script resource by type, version, md5 and url, all kept as strings. Each getter
 * returns "" instead of null, and each setter stores its value as given. The class is serializable
 * only.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;

public class MobJsItem implements Serializable {
	
	public static final long serialVersionUID = -3252270747488896056L;
	
	public String type;
    public String version;
    public String md5;
    public String url;

    public String getType() {
        return StringUtils.nullToEmpty(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return StringUtils.nullToEmpty(version);
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMd5() {
        return StringUtils.nullToEmpty(md5);
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getUrl() {
        return StringUtils.nullToEmpty(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
