/*
 * Binds CellDataHolder rows to views through ListDataAdapter and adds nothing of its own beyond
 * handing the given ViewHolderCreator to the base class.
 */
package com.tencent.news.ui.msg.visited.adapter;

import androidx.annotation.NonNull;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;
import app.list.cell.ViewHolderCreator;

public class VisitedAdapter extends ListDataAdapter<OperatorHandler, CellDataHolder> {
    public VisitedAdapter(@NonNull ViewHolderCreator viewHolderCreator) {
        super(viewHolderCreator);
    }


}
