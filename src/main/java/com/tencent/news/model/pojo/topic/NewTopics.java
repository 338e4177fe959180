/*
 * Carries a count of new topics and an array of the latest topic entries, through plain getters
 * and setters.
 */
package com.tencent.news.model.pojo.topic;

import java.io.Serializable;

/**
 * 新条数的对象
 */
public class NewTopics implements Serializable {

    public static final long serialVersionUID = -839232198727115781L;

    public String[] lastTopic;
    public int newCount;


    public String[] getLastTopic() {
        return lastTopic;
    }

    public int getNewCount() {
        return newCount;
    }

    /**
     * Stores the array reference itself, so later changes to the caller's array show through
     * getLastTopic.
     */
    public void setLastTopic(String[] lastTopic) {
        this.lastTopic = lastTopic;
    }

    public void setNewCount(int newCount) {
        this.newCount = newCount;
    }
}
