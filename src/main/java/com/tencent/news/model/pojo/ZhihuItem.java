/*
 * Serializable record of one question or article entry: title, author, url, type, creation time,
 * two abstracts, and follow, answer and up-vote counts stored as strings.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class ZhihuItem implements Serializable {

    public static final long serialVersionUID = -1925854875567565118L;

    public String title;
    public String n_follows;
    public String n_answers;
    public String create_time;
    public String author;
    public String n_up_votes;
    public String url;
    public String type;
    public String answer_abstract;
    public String article_abstract;


}
