/*
 * Serializable response holding a string ret value, a string hasMore flag and a list of guest
 * entries.
 */
package com.tencent.news.ui.my.focusfans.focus.model;

import com.tencent.news.model.pojo.GuestInfo;

import java.io.Serializable;
import java.util.List;

public class Response4GetFocusUserList implements Serializable{
    public static final long serialVersionUID = -8417278116126389786L;

    public String ret;
    public String hasMore;
    public List<GuestInfo> userList;
}
