package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * One entry of the publish panel: its kind ("text", "video", "link" ...) and the name shown.
 */
public class PublishTabInfo implements Serializable {
    public static final long serialVersionUID = 1938517427735052911L;

    public String type;
    public String name;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
