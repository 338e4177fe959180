/*
 * Holds the like count, the dislike count and a picture URL, all as strings, behind read-only
 * getters; the fields are public, so they can also be set directly.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class NewsGirlInfo implements Serializable {

    public static final long serialVersionUID = -7511247107271105495L;
    /**
     * 点赞数量
     */
    public String like;
    /**
     * 踩数量
     */
    public String dislike;
    /**
     * 图片url
     */
    public String face;

    public String getDislike() {
        return dislike;
    }

    public String getFace() {
        return face;
    }

    public String getLike() {
        return like;
    }

}
