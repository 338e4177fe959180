/*
 * Builds every row of the visited list as a VisitedItemViewHolder, inflating the layout whose
 * resource id arrives as the view type.
 */
package com.tencent.news.ui.msg.visited.adapter;

import android.view.ViewGroup;

import com.tencent.news.R;

import androidx.annotation.NonNull;

import app.list.cell.BaseViewHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;

public class VisitedListHolderCreator extends ViewHolderCreator {
    @NonNull
    @Override
    public BaseViewHolder create(ListDataAdapter adapter, final ViewGroup parent, final int viewType) {
        switch (viewType) {

            // The case label and default share one branch, so any viewType, known or not, is
            // inflated as a VisitedItemViewHolder.
            case R.layout.view_visited_item:
            default:
                return new VisitedItemViewHolder(inflate(parent, viewType));
        }
    }
}
