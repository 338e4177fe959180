/*
 * Holds one page of guest-tab short-video list data: the items, a paging flag, a page time, a
 * status code and message, and a jump field.
 */
package com.tencent.news.ui.shortvideotab;

import com.tencent.news.model.pojo.Item;

import java.io.Serializable;
import java.util.List;

public class ShortVideoResponse4GuestTab implements Serializable {
    public static final long serialVersionUID = 4515142923840658103L;
    public String errmsg;
    public List<Item> newslist;
    public int next;

    public int ret;

    public long pagetime;

    public int jump_to;


    public ShortVideoResponse4GuestTab(List<Item> list) {
        this.newslist = list;
    }

    /**
     * Only a next of exactly 1 means another page follows; any other value marks the last page.
     */
    public boolean hasMore() {
        return 1 == this.next;
    }
}
