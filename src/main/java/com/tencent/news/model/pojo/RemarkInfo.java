package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * A remark block of an article body: a name and its description.
 */
public class RemarkInfo implements Serializable {
    public static final long serialVersionUID = -486310290016393170L;

    public String name;
    public String desc;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
