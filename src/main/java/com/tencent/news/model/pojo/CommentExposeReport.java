/*
 * Serializable holder of the three ids for one comment exposure report, with no logic.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class CommentExposeReport implements Serializable {
    public static final long serialVersionUID = 4028815303423016705L;
    public String commentid;
    public String replyid;
    public String targetid;
}
