/*
 * Serializable pair of a type string and an id; isUserType and isMediaId make the same string
 * check on the type.
 */
package com.tencent.news.ui.my.focusfans.focus.model;

import java.io.Serializable;

public class SubId implements Serializable{

    public static final long serialVersionUID = -8512457673616264310L;
    // type为"1"表示用户
    public String type;
    public String id;

    public SubId() {
    }

    public SubId(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public boolean isUserType() {
        // A null type or any other string gives false.
        return "1".equals(type);
    }

    /**
     * A user's id (type "1") is their media id.
     */
    public boolean isMediaId() {
        return isUserType();
    }

}
