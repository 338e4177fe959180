package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * Answer of a collect request; code 0 means done.
 */
public class FavorInfo implements Serializable {
    public static final long serialVersionUID = -6091286380823364217L;

    public int code = -1;
    public String msg;
}
