/*
 * Serializable id and name pair built in the constructor, with a type string that stays null until
 * setType is called.
 */
package com.tencent.news.alvelia.pojo;

import java.io.Serializable;

public class EasyModel implements Serializable {

    public static final long serialVersionUID = 3158921962818441581L;
    /**
     * 类型 @params{@link EasyModel#setType(String)}
     */
    public String type;
    public String id;
    public String name;

    public EasyModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }
}
