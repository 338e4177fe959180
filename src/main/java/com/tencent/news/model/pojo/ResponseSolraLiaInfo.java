/*
 * Serializable response with an int code, a msg and a SolraLiaInfo list. getData creates and
 * stores an empty list when none was set, and getMsg passes msg through StringUtils.nullToEmpty.
 */
package com.tencent.news.model.pojo;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResponseSolraLiaInfo implements Serializable {
    public static final long serialVersionUID = -1686800942516354402L;
    public int code;
    public String msg;
    public List<SolraLiaInfo> data;

    public List<SolraLiaInfo> getData() {
        if (data == null) {
            data = new ArrayList<SolraLiaInfo>();
        }
        return data;
    }

    public String getMsg(){
        return StringUtils.nullToEmpty(msg);
    }

    public void setData(List<SolraLiaInfo> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
