/*
 * Carries an article id and a reply id as event data. The getters return the fields raw, so either
 * may be null when the no-arg constructor is used.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * 更新“我的问答”评论数据
 * 
 */
public class UpdateMyPublishAnswerEvent implements Serializable {

    public static final long serialVersionUID = 6147866945740654927L;

    public String article_id;

    public String reply_id;

    public UpdateMyPublishAnswerEvent(String article_id, String reply_id) {
        this.article_id = article_id;
        this.reply_id = reply_id;
    }
    
    public UpdateMyPublishAnswerEvent(){
        
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getReply_id() {
        return reply_id;
    }

}
