/*
 * Serializable holder pairing a guest's nick with head_url for TopicItem.join_users.
 */
package com.tencent.news.model.pojo.topic;

import java.io.Serializable;

public class TopicItemGuestInfo implements Serializable {
    public static final long serialVersionUID = -73610271071389702L;
    public String nick;
    public String head_url;
}
