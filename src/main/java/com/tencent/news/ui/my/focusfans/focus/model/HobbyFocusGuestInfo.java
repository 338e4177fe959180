/*
 * Wraps a response made of a status code, a message and a HobbyGuestInfo payload, and gives
 * callers false and an empty list instead of failing when the payload is absent.
 */
package com.tencent.news.ui.my.focusfans.focus.model;

import com.tencent.news.model.pojo.GuestInfo;

import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HobbyFocusGuestInfo implements Serializable {

    public static final long serialVersionUID = -5867224804419453986L;

    public int code;

    public String msg;
    public HobbyGuestInfo data;

    public HobbyGuestInfo getData() {
        return data;
    }

    public void setData(HobbyGuestInfo data) {
        this.data = data;
    }

    public String getMsg() {
        return StringUtils.safeString(msg);
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    //是否还有更多楼主
    public boolean isHasMore() {
        return data != null && data.isHasMore();
    }

    public List<GuestInfo> getGuestList() {
        // A missing payload gives a new empty list; otherwise HobbyGuestInfo.getList applies its
        // own empty-list substitution.
        if (data == null) {
            return new ArrayList<>();
        } else {
            return data.getList();
        }
    }
}
