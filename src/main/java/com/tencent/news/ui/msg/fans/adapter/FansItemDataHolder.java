/*
 * Holds one fans message plus action and time strings for a single list cell. Its view type is a
 * layout id, which FansListHolderCreator inflates as the view holder's layout.
 */
package com.tencent.news.ui.msg.fans.adapter;

import com.tencent.news.R;
import com.tencent.news.ui.msg.fans.FansEntity;

import app.list.cell.CellDataHolder;

public class FansItemDataHolder extends CellDataHolder {

    public FansEntity.Message message;
    public String action;
    public String time;

    public FansItemDataHolder(FansEntity.Message msg) {
        this.message = msg;
    }

    @Override
    public int getViewType() {
        // The layout resource id is the view type itself, so the creator can pass it straight to
        // inflate with no separate type-to-layout table.
        return R.layout.view_fans_item;
    }

    public String getAction() {
        return action;
    }

    public FansEntity.Message getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMessage(FansEntity.Message message) {
        this.message = message;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
