/*
 * Plain Serializable holder of a user card's display data; counts such as fans, publications and
 * thumbs-up are stored as strings, not numbers.
 */
package com.tencent.news.ui.my.model;

import java.io.Serializable;

public class UCCardData implements Serializable {
    public static final long serialVersionUID = 4542755548897672834L;
    public String OMDesc;
    public String fansCount;
    public boolean isOM;
    public String name;
    public String pubCount;
    public String shareUrl;
    public String thumbupCount;
    public String userIconUrl;
    public String vipDesc;
    public String vipIconUrl;
    public String vipPlace;
}
