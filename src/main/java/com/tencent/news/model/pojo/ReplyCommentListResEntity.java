package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * Answer of the reply-list request: code 0 with the replies in data.
 */
public class ReplyCommentListResEntity implements Serializable {
    public static final long serialVersionUID = 2385092716355823317L;

    public int code = -1;
    public String msg;
    public ReplyListCommentEntity data;

    public int getCode() {
        return code;
    }

    public ReplyListCommentEntity getData() {
        return data;
    }
}
