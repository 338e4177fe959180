/*
 * Serializable reply to a tag list request, holding the baike block, the hasMore and ret ints, the
 * id list with its news items and the related tags. getCalItems returns those news items in a
 * fresh list, which is empty when idlist is null.
 */
package com.tencent.news.ui.tag.model;

import com.tencent.news.model.pojo.FocusTagBaike;
import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Response4GetTagList implements Serializable, ICalLineItemsProvider {
    public static final long serialVersionUID = 811855533832073543L;

    public FocusTagBaike baike;
    public int hasMore;
    public TagIdList idlist;
    public List<RelateTagItem> relateTagList;
    public int ret;

    @Override
    public List<Item> getCalItems() {
        // A new list on each call, so callers can change it without touching idlist.newslist.
        List<Item> list = new ArrayList<>();
        if (idlist != null) {
            CollectionUtils2.appendAll(list, idlist.newslist);
        }
        return list;
    }
}
