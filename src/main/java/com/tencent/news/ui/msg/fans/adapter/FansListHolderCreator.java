/*
 * Builds every fans list view holder as a FansItemViewHolder. It inflates the layout whose
 * resource id arrives as the view type, so each holder's getViewType decides the layout.
 */
package com.tencent.news.ui.msg.fans.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.list.cell.BaseViewHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;

/**
 * 粉丝列表 ViewHolder 创建器
 */

public class FansListHolderCreator extends ViewHolderCreator {

    @Override
    public @NonNull BaseViewHolder create(ListDataAdapter adapter, ViewGroup parent, int viewType) {
        return new FansItemViewHolder(inflate(parent, viewType));
    }
}
