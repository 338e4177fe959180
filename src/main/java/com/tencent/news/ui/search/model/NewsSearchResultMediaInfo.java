/*
 * Holds the channel part of a search result: a CpInfo list that is created on first access, and an
 * int flag that isHasMore treats as true only when it equals 1, so a value of 2 reads as false.
 */
package com.tencent.news.ui.search.model;

import com.tencent.news.ui.cp.model.CpInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 频道信息
 */
public class NewsSearchResultMediaInfo implements Serializable {

    public static final long serialVersionUID = -7892657612288547216L;

    /**
     * 是否有更多
     */
    public int HasMore;

    /**
     * 相关频道
     */
    public List<CpInfo> media;

    public List<CpInfo> getMedia() {

        if (media == null) {
            media = new ArrayList<>();
        }

        return media;
    }

    public boolean isHasMore() {
        return HasMore == 1;
    }
}
