package com.tencent.news.model.pojo.reddot;

import java.io.Serializable;

/**
 * Answer of the followed-updates check: code 0 with the number of new posts in data.
 */
public class HobbyRedDotDataEntity implements Serializable {
    public static final long serialVersionUID = 1584217650123319905L;

    public int code = -1;
    public int data;

    public int getCode() {
        return code;
    }

    public int getData() {
        return data;
    }
}
