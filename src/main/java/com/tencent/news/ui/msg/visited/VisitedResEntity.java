/*
 * Gson envelope for one page response. The presenter treats a code of 0 as success and passes only
 * data to the view; msg is carried but not read in this code. It is Serializable with a fixed
 * serialVersionUID.
 */
package com.tencent.news.ui.msg.visited;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VisitedResEntity implements Serializable {

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public VisitedEntity data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public VisitedEntity getData() {
        return data;
    }

    public void setData(VisitedEntity data) {
        this.data = data;
    }

    public static final long serialVersionUID = 6546258521063485590L;
}
