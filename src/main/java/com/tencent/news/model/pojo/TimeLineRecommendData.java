/*
 * Recommendation list response. getCalItems gives ICalLineItemsProvider callers the newslist field
 * itself, which stays null when no list was set.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐列表
 * 
 */
public class TimeLineRecommendData implements Serializable, ICalLineItemsProvider {

    public static final long serialVersionUID = -1873774360637749439L;

    public int ret = -1;
    public List<Item> newslist;
    public String is_new_user = "-1";
    public String refreshTime = "-1";
    public String use_animation = "1";
    public Id[] ids;
    @Override
    public List<Item> getCalItems() {
        return newslist;
    }
}
