/*
 * Wraps one TopicItem with a string result code and exposes that topic's items through
 * ICalLineItemsProvider.
 */
package com.tencent.news.model.pojo.topic;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Response4TopicItem implements Serializable , ICalLineItemsProvider {

    public static final long serialVersionUID = -6419075018171331552L;

    public String ret;

    public TopicItem info;

    public String getRet() {return ret;}

    public void setRet(String ret) {this.ret = ret;}

    public TopicItem getInfo() {
        return info;
    }

    public void setInfo(TopicItem info) {
        this.info = info;
    }

    @Override
    public List<Item> getCalItems() {
        ArrayList<Item> items = new ArrayList<Item>();
        if (info != null) {
            CollectionUtils2.appendAll(items, info.getCalItems());
        }

        return items;
    }
}
