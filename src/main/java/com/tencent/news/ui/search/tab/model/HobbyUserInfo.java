/*
 * Describes one page of user results: a count, the users as GuestInfo, and an integer flag for
 * whether more pages exist. It supports Java serialization only and has no Parcel support.
 */
package com.tencent.news.ui.search.tab.model;

import com.tencent.news.model.pojo.GuestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HobbyUserInfo implements Serializable {

    public static final long serialVersionUID = -4107742986600107319L;

//  data数据主体
    public int count;
    public List<GuestInfo> userList;
    public int hasMore;

    public int getCount() {
        return count;
    }

    public List<GuestInfo> getUserList() {
        // The empty fallback is not stored, so adding to it does not change userList.
        return null == userList ? new ArrayList<>() : userList;
    }

    /**
     * Only the value 1 means more pages exist; 0, 2 or any other value reads as false.
     */
    public boolean isHasMore() {
        return hasMore == 1;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUserList(List<GuestInfo> userList) {
        this.userList = userList;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
