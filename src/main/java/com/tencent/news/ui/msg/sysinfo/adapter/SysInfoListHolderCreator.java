/*
 * Creates each row by inflating the layout id passed as viewType, which SysInfoItemDataHolder
 * supplies, and wraps it in a SysInfoItemViewHolder whatever the adapter argument.
 */
package com.tencent.news.ui.msg.sysinfo.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.list.cell.ListDataAdapter;
import app.list.cell.BaseViewHolder;
import app.list.cell.ViewHolderCreator;

/**
 * Function: 消息列表
 */
public class SysInfoListHolderCreator extends ViewHolderCreator {

    @NonNull
    @Override
    public BaseViewHolder create(ListDataAdapter adapter, ViewGroup parent, int viewType) {
        return new SysInfoItemViewHolder(ViewHolderCreator.inflate(parent, viewType));
    }
}
