/*
 * Binds cell data holders to rows through the generic ListDataAdapter; all behaviour comes from
 * the superclass and the ViewHolderCreator passed in.
 */
package com.tencent.news.ui.msg.sysinfo.adapter;

import androidx.annotation.NonNull;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.OperatorHandler;
import app.list.cell.ViewHolderCreator;

/**
 * Function:通用ListDataAdapter
 */

public class SysInfoAdapter extends ListDataAdapter<OperatorHandler, CellDataHolder> {

    public SysInfoAdapter(@NonNull ViewHolderCreator viewHolderCreator) {
        super(viewHolderCreator);
    }

}
