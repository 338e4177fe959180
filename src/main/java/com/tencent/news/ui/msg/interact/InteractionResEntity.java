/*
 * Envelope parsed from each interaction response: code, msg and the InteractionEntity payload.
 * Because code is a primitive int, a body without code reads as 0, which InteractionPresenterImpl
 * accepts as success.
 */
package com.tencent.news.ui.msg.interact;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InteractionResEntity implements Serializable {

    public static final long serialVersionUID = -7066186109627891573L;
    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public InteractionEntity data;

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

    public InteractionEntity getData() {
        return data;
    }

    public void setData(InteractionEntity data) {
        this.data = data;
    }
}
