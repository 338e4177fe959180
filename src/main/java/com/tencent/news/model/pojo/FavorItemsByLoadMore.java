/*
 * Holds one page of loaded items: a ret code, the Item array and a string array in listitems_lost.
 * The array getters turn a null field into an empty array and keep it. getCalItems copies the
 * items into a new list for ICalLineItemsProvider callers.
 */
package com.tencent.news.model.pojo;

import com.google.gson.Gson;

import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FavorItemsByLoadMore implements Serializable, ICalLineItemsProvider {

    public static final long serialVersionUID = 7125843012142820267L;
    public String ret;
    public String[] listitems_lost;
    public Item[] listitems;

    @Override
    public List<Item> getCalItems() {
        // A fresh list is built on each call, so callers can change it without touching listitems.
        List<Item> results = new ArrayList<Item>();
        CollectionUtils2.appendArray(results, this.listitems);
        return results;
    }

    public Item[] getListitems() {
        if (null == this.listitems) {
            this.listitems = new Item[0];
        }
        return this.listitems;
    }

    public String[] getListitems_lost() {
        if (null == this.listitems_lost) {
            this.listitems_lost = new String[0];
        }
        return this.listitems_lost;
    }

    public String getRet() {
        return StringUtils.orEmpty(this.ret);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
