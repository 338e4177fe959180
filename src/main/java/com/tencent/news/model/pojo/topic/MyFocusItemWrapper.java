/*
 * Holds one row of the followed list, with slots for a guest, a tag and a topic; no constructor
 * checks which of them are set.
 */
package com.tencent.news.model.pojo.topic;

import com.tencent.news.model.pojo.GuestInfo;

import java.io.Serializable;

/**
 * 用于存储"我的关注"列表数据的包装类
 */
public class MyFocusItemWrapper implements Serializable {
    public static final long serialVersionUID = -5810342408356612848L;

    public GuestInfo guestInfo;
    public TagItem tag;
    public TopicItem topic;

    /**
     * Leaves topic null; the three-argument constructor sets all slots.
     */
    public MyFocusItemWrapper(GuestInfo guestInfo, TagItem tag) {
        this.guestInfo = guestInfo;
        this.tag = tag;
    }

    public MyFocusItemWrapper() {
    }

    public MyFocusItemWrapper(GuestInfo guestInfo, TagItem tag,
                              TopicItem topic) {
        this.guestInfo = guestInfo;
        this.tag = tag;
        this.topic = topic;

    }
}
