/*
 * Holds ids, counters and flags for a topic entry, all kept as strings.
 */
package com.tencent.news.model.pojo.topic;

import app.netutil.StringUtils;

import java.io.Serializable;

public class TopicId implements Serializable {

    public static final long serialVersionUID = 7402951290511935211L;

    public String id;
    public String groupId;
    public String readCount;
    public String comments;
    public String timestamp;
    public String order;
    public String hidepic;
    public String chlid;

    /**
     * Only getId goes through StringUtils.nullToEmpty; the other getters return raw fields, so
     * each may return null, and readCount or comments must be parsed before use as numbers.
     */
    public String getId() {
        return StringUtils.nullToEmpty(id);
    }
    public String getGroupId() {
        return groupId;
    }
    public String getReadCount() {
        return readCount;
    }
    public String getComments() {
        return comments;
    }
    public String getTimestamp() {
        return timestamp;
    }
    public String getOrder() {
        return order;
    }
    public String getHidepic() {
        return hidepic;
    }
    public String getChlid() {
        return chlid;
    }

}
