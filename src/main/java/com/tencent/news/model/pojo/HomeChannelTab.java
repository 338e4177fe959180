package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * One tab of the home channel bar: its id and the name shown.
 */
public class HomeChannelTab implements Serializable {
    public static final long serialVersionUID = -4305577163381524617L;

    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
