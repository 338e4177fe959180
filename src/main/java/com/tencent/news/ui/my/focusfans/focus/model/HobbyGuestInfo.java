/*
 * Holds one page of guest entries with a count and an integer flag for more pages, exposing the
 * flag as a boolean and swapping an empty stored list for a new one.
 */
package com.tencent.news.ui.my.focusfans.focus.model;

import com.tencent.news.model.pojo.GuestInfo;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HobbyGuestInfo implements Serializable {

    public static final long serialVersionUID = 3516779543541442899L;
    public int count;
    public int hasMore;
    public List<GuestInfo> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isHasMore() {
        // Only the value 1 means more pages; 0, 2 or any other value reads as false.
        return hasMore == 1;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<GuestInfo> getList() {
        // An empty stored list is replaced by a new ArrayList, so items added to the returned list
        // are not kept in this object.
        if (CollectionUtils2.isEmpty(list)) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<GuestInfo> list) {
        this.list = list;
    }
}
