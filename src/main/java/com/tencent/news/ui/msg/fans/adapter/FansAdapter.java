/*
 * A list adapter for the fans list that takes its CellDataHolder cells and view holders from the
 * given ViewHolderCreator.
 */
package com.tencent.news.ui.msg.fans.adapter;

import androidx.annotation.NonNull;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;
import app.list.cell.ViewHolderCreator;

public class FansAdapter extends ListDataAdapter<OperatorHandler, CellDataHolder> {

    public FansAdapter(@NonNull ViewHolderCreator creator) {
        super(creator);
    }
}
