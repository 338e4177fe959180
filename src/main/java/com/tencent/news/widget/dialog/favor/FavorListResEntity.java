/*
 * Gson wrapper for the favor list response, which parses the "data" object into FavorListEntity
 * alongside the response code and message.
 */
package com.tencent.news.widget.dialog.favor;

import com.google.gson.annotations.SerializedName;

public class FavorListResEntity {

    /**
     * Integer rather than int, so an absent "code" is null, not 0.
     */
    @SerializedName("code")
    public Integer code;

    @SerializedName("data")
    public FavorListEntity favorListEntity;

    @SerializedName("msg")
    public String msg;

    public Integer getCode() {
        return code;
    }

    public FavorListEntity getFavorListEntity() {
        return favorListEntity;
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

    public void setFavorListEntity(FavorListEntity favorListEntity) {
        this.favorListEntity = favorListEntity;
    }
}
