/*
 * Subclass of VoteOptionItem that adds no behavior; its bindData only delegates to the parent.
 */
package app.topic.vote.card;

import android.content.Context;

import app.list.cell.CellDataHolder;

public class VoteOptionItemBinder extends VoteOptionItem {

    public VoteOptionItemBinder(Context context) {
        super(context);
    }

    @Override
    public void bindData(CellDataHolder cellData) {
        super.bindData(cellData);
    }
}
