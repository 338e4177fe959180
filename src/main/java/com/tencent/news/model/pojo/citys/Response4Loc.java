/*
 * Serializable result of a location lookup with city and province ids and names plus an int ret
 * status. The string getters turn a null field into an empty string, so callers can compare or
 * display them without null checks, while the public fields themselves may still be null.
 */
package com.tencent.news.model.pojo.citys;

import java.io.Serializable;

public class Response4Loc implements Serializable {
    public static final long serialVersionUID = -6919001930688202864L;
    public String cityid;
    public String cityname;
    public String provinceid;
    public String provincename;
    /**
     * Defaults to 0 when never set; no getter remaps it.
     */
    public int ret;

    public String getCityid() {
        return this.cityid == null ? "" : this.cityid;
    }

    public String getCityname() {
        return this.cityname == null ? "" : this.cityname;
    }

    public String getProvinceid() {
        return this.provinceid == null ? "" : this.provinceid;
    }

    public String getProvincename() {
        return this.provincename == null ? "" : this.provincename;
    }

    public int getRet() {
        return this.ret;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setProvinceid(String provinceid) {
        this.provinceid = provinceid;
    }

    public void setProvincename(String provincename) {
        this.provincename = provincename;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }
}
