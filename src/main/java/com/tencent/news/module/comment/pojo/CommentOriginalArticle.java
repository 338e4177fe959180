package com.tencent.news.module.comment.pojo;

import java.io.Serializable;

public class CommentOriginalArticle implements Serializable {
    /**
     * Fixed so that serialized instances of these five strings stay readable after the class
     * changes.
     */
    public static final long serialVersionUID = 4406970924057845211L;
    public String url;
    public String article_title;
    public String article_id;
    public String article_imgurl;
    public String articletype;
}
