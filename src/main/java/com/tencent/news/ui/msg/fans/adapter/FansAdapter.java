package com.tencent.news.ui.msg.fans.adapter;

import e.b.g0;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;
import app.list.cell.ViewHolderCreator;

/**
 * List adapter for the fans list. The creator passed in decides which view holder each row gets,
 * and the operator handler set on it receives row clicks.
 */
public class FansAdapter extends ListDataAdapter<OperatorHandler, CellDataHolder> {

    public FansAdapter(@g0 ViewHolderCreator creator) {
        super(creator);
    }
}
