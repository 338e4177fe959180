package com.tencent.news.module.comment.pojo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Answer of a comment publish. code 0 means the request was handled; msg then tells the result:
 * resultCode "0" published (with the new reply id), "1" failed, "2" signed out, "-3" blocked by
 * the user replied to, "-4" muted.
 */
public class CommentWriteBackState implements Serializable {
    public static final long serialVersionUID = -4520863314478126805L;

    public int code = -1;
    public String errorMsg;
    public Msg msg;

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg == null ? "" : errorMsg;
    }

    public Msg getMsg() {
        return msg;
    }

    public static class Msg implements Serializable {
        public static final long serialVersionUID = 3322719071648810152L;

        public String resultCode;
        public String replyId;

        public boolean isValid() {
            return !TextUtils.isEmpty(resultCode);
        }

        public String getResultCode() {
            return resultCode == null ? "" : resultCode;
        }

        public String getReplyId() {
            return replyId == null ? "" : replyId;
        }
    }
}
