/*
 * Wraps a response of ret, ids, newslist and a HotSpot24HourInfo, and exposes newslist through the
 * ICalLineItemsProvider interface.
 */
package com.tencent.news.model.pojo.read24hours;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Id;
import com.tencent.news.model.pojo.Item;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Read24HoursNetData implements Serializable, ICalLineItemsProvider {
    public static final long serialVersionUID = -970337014117978349L;
    public HotSpot24HourInfo hotSpot24HourInfo;
    public List<Id> ids;
    public List<Item> newslist;
    public String ret;

    @Override // com.tencent.news.model.pojo.ICalLineItemsProvider
    public List<Item> getCalItems() {
        // A new ArrayList is built on each call, so adding to or removing from the returned list
        // leaves newslist itself unchanged.
        ArrayList calItems = new ArrayList();
        CollectionUtils2.appendAll(calItems, this.newslist);
        return calItems;
    }
}
