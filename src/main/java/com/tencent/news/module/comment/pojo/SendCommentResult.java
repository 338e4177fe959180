/*
 * Carries the outcome of one comment send: a success flag, the request's HTTP tag, the returned
 * reply id, the HTTP code and an error message. The single constructor sets all five public
 * fields, which stay mutable afterwards.
 */
package com.tencent.news.module.comment.pojo;

import com.tencent.news.command.HttpTagDispatch;
import com.tencent.renews.network.base.command.HttpCode;

import java.io.Serializable;

public class SendCommentResult implements Serializable {
    public static final long serialVersionUID = -8224767431104972521L;
    public boolean isSuccess;

    public HttpTagDispatch.HttpTag httpTag;
    public String replyID;
    public HttpCode retCode;
    public String errorMsg;

    public SendCommentResult(boolean isSuccess, HttpTagDispatch.HttpTag httpTag, String replyID, HttpCode retCode, String errorMsg) {
        this.isSuccess = isSuccess;
        this.httpTag = httpTag;
        this.replyID = replyID;
        this.retCode = retCode;
        this.errorMsg = errorMsg;
    }
}
