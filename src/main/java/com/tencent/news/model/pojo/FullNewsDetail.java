package com.tencent.news.model.pojo;

import java.io.Serializable;

/**
 * A detail page fetched with its item: the item the list did not have and the article body.
 */
public class FullNewsDetail implements Serializable {
    public static final long serialVersionUID = -1826460839716935519L;

    public Item mItem;
    public SimpleNewsDetail mDetail;

    public Item getmItem() {
        return mItem;
    }

    public void setmItem(Item mItem) {
        this.mItem = mItem;
    }

    public SimpleNewsDetail getmDetail() {
        return mDetail;
    }

    public void setmDetail(SimpleNewsDetail mDetail) {
        this.mDetail = mDetail;
    }
}
