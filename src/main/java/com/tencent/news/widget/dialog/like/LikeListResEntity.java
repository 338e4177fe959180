/*
 * Gson wrapper for the like list response, holding the code, the message and the "data" object
 * parsed as LikeListEntity; it is Serializable together with its payload, so the whole response
 * can go through Java serialization.
 */
package com.tencent.news.widget.dialog.like;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LikeListResEntity implements Serializable {

    /**
     * Boxed, so it is null when "code" is missing.
     */
    @SerializedName("code")
    public Integer code;

    @SerializedName("data")
    public LikeListEntity likeListEntity;

    @SerializedName("msg")
    public String msg;

    public Integer getCode() {
        return code;
    }

    public LikeListEntity getLikeListEntity() {
        return likeListEntity;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setLikeListEntity(LikeListEntity likeListEntity) {
        this.likeListEntity = likeListEntity;
    }
}
