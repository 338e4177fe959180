/*
 * Wraps one interaction message for the list cell. The message is fixed at construction, while
 * action, time and relation text are filled in later through setters. getViewType ties each such
 * cell to the interaction item layout, which the holder creator turns into an
 * InteractionItemViewHolder.
 */
package com.tencent.news.ui.msg.interact.adapter;

import com.tencent.news.R;
import com.tencent.news.ui.msg.interact.InteractionEntity;

import app.list.cell.CellDataHolder;

public class InteractionItemDataHolder extends CellDataHolder {

    public InteractionEntity.MessageList message;
    /**
     * action, time and relationTypeStr stay null until their setters are called.
     */
    public String action;
    public String time;
    public String relationTypeStr;

    public InteractionItemDataHolder(InteractionEntity.MessageList message) {
        this.message = message;
    }

    public String getAction() {
        return action;
    }

    public InteractionEntity.MessageList getMessage() {
        return message;
    }

    public String getRelationTypeStr() {
        return relationTypeStr;
    }

    public String getTime() {
        return time;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setRelationTypeStr(String relationTypeStr) {
        this.relationTypeStr = relationTypeStr;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns a layout resource id rather than a small constant, so the holder creator can switch
     * on it and inflate it directly.
     */
    @Override
    public int getViewType() {

        return R.layout.view_interaction_item;
    }
}
