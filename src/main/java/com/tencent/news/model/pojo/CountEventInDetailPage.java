/*
 * Value object reporting that a counter on a detail page changed. mEventType takes one of the
 * TYPE_ constants, mId names the item and mCount holds the number.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class CountEventInDetailPage implements Serializable {
    public static final long serialVersionUID = -301302850594607377L;
    /**
     * 评论
     */
    public static final int TYPE_COMMENT_COUNT = 1;

    /**
     * 回复
     */
    public static final int TYPE_REPLY_COUNT = 2;

    /**
     * 点赞
     */
    public static final int TYPE_AGREE_COUNT = 3;


    /**
     * 数字变化的事件类型
     */
    public int mEventType;

    public String mId;

    public int mCount;

    public CountEventInDetailPage() {}

    public CountEventInDetailPage(int eventType, String id, int count) {
        mEventType = eventType;
        mId = id;
        mCount = count;
    }

    @Override
    public String toString() {
        // Debug form: type 3, id "a1" and count 5 print as CountEventInDetailPage{mEventType=3,
        // mId='a1', mCount=5}.
        return "CountEventInDetailPage{" +
                "mEventType=" + mEventType +
                ", mId='" + mId + '\'' +
                ", mCount=" + mCount +
                '}';
    }
}
