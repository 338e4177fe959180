/*
 * Serializable record of four public string fields (content, head URL, media id and nickname) with
 * no logic.
 */
package com.tencent.news.module.comment.pojo;

import java.io.Serializable;

public class CommentSysInfo implements Serializable {
    public static final long serialVersionUID = -7878578783444006489L;
    public String content;
    public String head_url;
    public String mediaid;
    public String nick;
}
