/*
 * Holds a url and an isOpen int flag that defaults to 0.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class UserActivityModel implements Serializable {

    public static final long serialVersionUID = -3408319300784500691L;

    public String url;
    public int isOpen = 0;

}
