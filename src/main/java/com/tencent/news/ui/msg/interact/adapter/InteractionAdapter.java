/*
 * Binds the interaction message list: the adapter is typed to OperatorHandler callbacks and
 * CellDataHolder items, and passes its view holder creator to the superclass.
 */
package com.tencent.news.ui.msg.interact.adapter;

import androidx.annotation.NonNull;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;
import app.list.cell.ViewHolderCreator;

public class InteractionAdapter extends ListDataAdapter<OperatorHandler, CellDataHolder> {

    public InteractionAdapter(@NonNull ViewHolderCreator viewHolderCreator) {
        super(viewHolderCreator);
    }
}
