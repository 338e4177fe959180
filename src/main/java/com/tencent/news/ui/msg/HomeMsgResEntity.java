/*
 * Holds one API reply as Gson fills it: a numeric code, a text message and a HomeMsgEntity
 * payload, each readable and replaceable through plain accessors.
 */
package com.tencent.news.ui.msg;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 这个是接口返回的信息的实体包装类。
 */
public class HomeMsgResEntity implements Serializable {

    public static final long serialVersionUID = -5877389447021793340L;

    /**
     * Boxed, so when the reply has no "code" key the field stays null instead of 0.
     */
    @SerializedName("code")
    public Integer code;

    @SerializedName("data")
    public HomeMsgEntity data;

    @SerializedName("msg")
    public String msg;

    public Integer getCode() {
        return code;
    }

    public HomeMsgEntity getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(HomeMsgEntity data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
