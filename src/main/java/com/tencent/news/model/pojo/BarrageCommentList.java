/*
 * Holds one batch of comments as an array, with a count and an int flag has_more_old.
 */
package com.tencent.news.model.pojo;

import com.tencent.news.module.comment.pojo.Comment;

import java.io.Serializable;

public class BarrageCommentList implements Serializable {
    public static final long serialVersionUID = -7452019632889763487L;

    public int has_more_old;
    public int count;
    public Comment[] barrage;
}
