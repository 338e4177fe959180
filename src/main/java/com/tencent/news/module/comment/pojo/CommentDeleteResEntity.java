/*
 * Holds a comment-delete response mapped by Gson from its code, msg and data keys; data stays an
 * untyped Object that callers cast to whatever the response carries.
 */
package com.tencent.news.module.comment.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentDeleteResEntity implements Serializable{
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public Object data;

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
