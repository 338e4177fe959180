/*
 * Response body listing hot search terms as plain strings. Here errNo is a String, not an int.
 */
package com.tencent.news.module.comment.commentgif.model;

import java.io.Serializable;
import java.util.List;

public class CommentGifHotSearchResponse implements Serializable {
    public static final long serialVersionUID = 5171899826017684715L;

    public String errNo;
    public String errMsg;
    public List<String> data;
}
