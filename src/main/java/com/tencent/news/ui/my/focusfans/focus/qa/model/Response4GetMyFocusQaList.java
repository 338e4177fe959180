/*
 * Response body for the followed Q&A list. getCalItems returns a fresh ArrayList holding
 * listData's items, so changes to the returned list never touch listData itself.
 */
package com.tencent.news.ui.my.focusfans.focus.qa.model;

import com.tencent.news.model.pojo.ICalLineItemsProvider;
import com.tencent.news.model.pojo.Item;

import app.util.CollectionUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的问答列表接口
 */
public class Response4GetMyFocusQaList implements Serializable, ICalLineItemsProvider {
    public static final long serialVersionUID = -6012326249474240024L;
    public String ret;
    public String info;  //提示信息
    public String ismore; //是否还有更多

    public int userQaSum; //问题总数

    public List<Item> listData;

    @Override
    public List<Item> getCalItems() {
        ArrayList<Item> items = new ArrayList<>();
        CollectionUtils2.appendAll(items, this.listData);
        return items;
    }

    /**
     * Only the exact string "1" means more pages exist. Null, "0" or any other value gives false.
     */
    public boolean isMore() {
        return "1".equals(ismore);
    }

    public String getRet() {
        return ret;
    }

    public String getInfo() {
        return info;
    }

    public List<Item> getListData() {
        return listData;
    }

    public int getUserQaSum() {
        return userQaSum;
    }
}
