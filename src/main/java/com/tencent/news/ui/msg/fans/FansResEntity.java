/*
 * Gson maps the follower list response onto this envelope. The presenter treats code 0 as success
 * and hands data to the view, and msg is not read there.
 */
package com.tencent.news.ui.msg.fans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FansResEntity implements Serializable {

    /**
     * Fixed so that Java serialization of this Serializable class stays compatible.
     */
    public static final long serialVersionUID = -724569138234954180L;

    //0 正常返回
    @SerializedName("code")
    public Integer code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public FansEntity data;

    public Integer getCode() {
        return code;
    }

    public FansEntity getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(FansEntity data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
