/*
 * Response body for a GIF fetch: a list of items with a numeric error code and message.
 */
package com.tencent.news.module.comment.commentgif.model;

import java.io.Serializable;
import java.util.List;

public class CommentGifFetchResponse implements Serializable{
    public static final long serialVersionUID = 5805108607749202947L;

    public List<CommentGifItem> data;
    public int errNo;
    public String errMsg;
}
