/*
 * Wraps a comment-list response: a numeric code, a message and the CommentListHobby payload under
 * data. All three fields are reference types, so a key missing from the JSON leaves its field null
 * rather than zero.
 */
package com.tencent.news.module.comment.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentListHobbyRes implements Serializable {

    @SerializedName("code")
    public Integer code;

    @SerializedName("data")
    public CommentListHobby data;

    @SerializedName("msg")
    public String msg;

    public Integer getCode() {
        return code;
    }

    public CommentListHobby getData() {
        return data;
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

    public void setData(CommentListHobby data) {
        this.data = data;
    }
}
