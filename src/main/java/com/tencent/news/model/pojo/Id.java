package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * One entry of an id list: an article id with the counts that change after the article was
 * listed (comments, plays, likes, followers) and its day/night pictures.
 */
public class Id implements Serializable {
    public static final long serialVersionUID = -8727017637290373014L;

    public String id;
    public String comments;
    public String video_hits;
    public String like_info;
    public int subscribeNum;
    public String day;
    public String night;
    public String width;
    public String special;
    public String expid;

    public Id() {
    }

    public Id(String id) {
        this.id = id;
    }

    public String getId() {
        return id == null ? "" : id;
    }

    public String getComments() {
        return comments;
    }

    public String getVideo_hits() {
        return video_hits;
    }

    public String getLike_info() {
        return like_info;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public String getDay() {
        return day;
    }

    public String getNight() {
        return night;
    }

    public String getWidth() {
        return width;
    }

    public String getSpecial() {
        return special;
    }

    public String getExpid() {
        return expid;
    }
}
