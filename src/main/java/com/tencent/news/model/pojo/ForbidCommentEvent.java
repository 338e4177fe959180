/*
 * Serializable event carrying one string id, mId, set by the one-argument constructor or left null
 * by the empty one.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class ForbidCommentEvent implements Serializable {
    public static final long serialVersionUID = 3186662727936405576L;
    public String mId;

    public ForbidCommentEvent() {
    }

    public ForbidCommentEvent(String mId) {
        this.mId = mId;
    }
}
