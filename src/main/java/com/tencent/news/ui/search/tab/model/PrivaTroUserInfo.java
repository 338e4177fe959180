/*
 * Response body for a user search: a code, a message and a HobbyUserInfo page. getUserList and
 * isHasMore delegate to that page and give an empty list or false when it is null. The class
 * supports Java serialization only and has no Parcel support.
 */
package com.tencent.news.ui.search.tab.model;

import com.tencent.news.model.pojo.GuestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrivaTroUserInfo implements Serializable {

    public static final long serialVersionUID = -4774819508273460040L;

    public HobbyUserInfo data;
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public HobbyUserInfo getData() {
        return data;
    }

    public List<GuestInfo> getUserList() {
        if (null == data) {
            return new ArrayList<>();
        }
        return data.getUserList();
    }

    /**
     * Unlike PrivaTroTabInfo.getMsgText, this returns msg unchanged, possibly null.
     */
    public String getMsg() {
        return msg;
    }

    /**
     * When data is present, this is true only when the page's hasMore field is exactly 1.
     */
    public boolean isHasMore() {
        if (null == data) {
            return false;
        }
        return data.isHasMore();
    }

    public void setCode(int code) {
        this.code = code;
    }


    public void setData(HobbyUserInfo data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
