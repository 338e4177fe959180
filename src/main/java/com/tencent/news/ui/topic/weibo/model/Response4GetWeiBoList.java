/*
 * A serializable response model that holds a list of Items along with paging and id fields.
 * getCalItems exposes the list to ICalLineItemsProvider callers.
 */
package com.tencent.news.ui.topic.weibo.model;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.cp.model.RssId;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Response4GetWeiBoList implements Serializable, ICalLineItemsProvider {
    public static final long serialVersionUID = -3324073669787084212L;
    public String ret;
    public List<Item> weibolist;

    public String last;
    public String next;
    public String bucketid;
    public RssId[] ids;
 
    @Override
    public List<Item> getCalItems() {
        // A new ArrayList is built on every call, so adding to or removing from the result never
        // changes weibolist itself.
        List<Item> result = new ArrayList<>();
        CollectionUtils2.appendAll(result,weibolist);
        return result;
    }
}
