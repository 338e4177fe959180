/*
 * Row model for the visited list, holding a message plus optional action and time strings that
 * VisitedItemViewHolder reads when binding. Its view type is a layout resource id, which
 * VisitedListHolderCreator receives and inflates.
 */
package com.tencent.news.ui.msg.visited.adapter;

import com.tencent.news.R;
import com.tencent.news.ui.msg.visited.VisitedEntity;

import app.list.cell.CellDataHolder;

public class VisitedItemDataHolder extends CellDataHolder {
    public VisitedEntity.Message message;
    public String action;
    public String time;

    public VisitedItemDataHolder(VisitedEntity.Message msg) {
        message = msg;
    }

    public String getAction() {
        return action;
    }

    public VisitedEntity.Message getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setMessage(VisitedEntity.Message message) {
        this.message = message;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int getViewType() {
        // This id is both the view type key and the layout that VisitedListHolderCreator inflates
        // for it.
        return R.layout.view_visited_item;
    }
}
