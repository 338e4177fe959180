/*
 * Holds one parsed response from the system-message request. Gson fills code, msg and data by
 * their JSON keys, and the presenter uses the body only when code is 0.
 */
package com.tencent.news.ui.msg.sysinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Function:消息列表Bean
 */
public class SysInfoResEntity implements Serializable {

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public SysInfoEntity data;

    public int getCode() {
        return code;
    }

    public SysInfoEntity getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(SysInfoEntity data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static final long serialVersionUID = 2317255729854697546L;
}
