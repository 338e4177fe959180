/*
 * Names a topic tab by id and display name. Both getters pass the raw field through
 * StringUtils.nullToEmpty before returning it, while the public fields stay as set.
 */
package com.tencent.news.model.pojo.topic;

import app.netutil.StringUtils;

import java.io.Serializable;

public class TopicTab implements Serializable {
    public static final long serialVersionUID = -8693788578257190917L;

    public String id;
    public String name;

    public String getId() {
        return StringUtils.nullToEmpty(id);
    }

    public String getName() {
        return StringUtils.nullToEmpty(name);
    }
}
