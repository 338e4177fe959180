package com.tencent.news.ui.msg.fans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson wrapper for the answer to a follow or unfollow request. Code 0 means it took effect.
 */
public class FollowResEntity implements Serializable {

    public static final long serialVersionUID = 3307465071342516275L;

    //0 正常返回
    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
