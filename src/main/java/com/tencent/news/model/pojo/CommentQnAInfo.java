/*
 * Q&A counters and flags for a comment; when absent, enableInvite starts at 1, zd_coral_score at
 * -1 and url empty.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class CommentQnAInfo implements Serializable {
    public static final long serialVersionUID = 8182615757589048558L;
    public int ansewer_num;
    public int enableInvite = 1;
    public int follow_num;
    public int is_followed;
    public int zd_coral_score = -1;
    public String url = "";
}
