/*
 * Holds a comment-like response mapped by Gson from its code, msg and data keys, with data left as
 * an untyped Object.
 */
package com.tencent.news.module.comment.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentLikeActionResEntity implements Serializable{
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public Object data;

    public Integer getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The Integer argument is unboxed into the int field, so passing null throws
     * NullPointerException.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
