package com.tencent.news.model.pojo.topic;

import java.io.Serializable;

/**
 * One entry of a topic's selected list: the article id and its kind; kind "2" is a comment,
 * which also names the comment's id.
 */
public class TopicSelectListId implements Serializable {
    public static final long serialVersionUID = -2108743092611739240L;

    public String id;
    public String type;
    public String commentid;
}
