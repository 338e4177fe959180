/*
 * Builds view holders for the interaction list by inflating the layout for the requested view type
 * and wrapping it in an InteractionItemViewHolder.
 */
package com.tencent.news.ui.msg.interact.adapter;

import android.view.ViewGroup;

import com.tencent.news.R;

import androidx.annotation.NonNull;

import app.list.cell.BaseViewHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;

public class InteractionCommonListHolderCreator extends ViewHolderCreator{


    @Override
    @NonNull
    public BaseViewHolder create(ListDataAdapter adapter, ViewGroup parent, int viewType) {

        // The view type is a layout resource id, the value InteractionItemDataHolder.getViewType
        // returns, so unknown types fall back to the same holder class.
        switch (viewType){

            case R.layout.view_interaction_item:
                return new InteractionItemViewHolder(inflate(parent, viewType));

            default:
                return new InteractionItemViewHolder(inflate(parent, viewType));

        }


    }
}
