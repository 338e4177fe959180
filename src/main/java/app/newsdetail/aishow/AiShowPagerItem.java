/*
 * Data holder pairing a news detail with its Item for the pager row of the detail list; the layout
 * resource id serves as the row's view type.
 */
package app.newsdetail.aishow;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.SimpleNewsDetail;

import app.list.cell.CellDataHolder;

public class AiShowPagerItem extends CellDataHolder {

    public SimpleNewsDetail detail;
    public Item item;

    public AiShowPagerItem(SimpleNewsDetail detail, Item item) {
        this.detail = detail;
        this.item = item;
    }

    @Override
    public int getViewType() {
        return R.layout.layout_aishow_detail_pagerview;
    }
}
