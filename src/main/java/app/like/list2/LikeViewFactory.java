/*
 * Creates like-row holders for the like list, inflating the requested view type as a layout.
 */
package app.like.list2;

import android.view.ViewGroup;

import app.list.cell.BaseViewHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;

import com.tencent.news.R;

import androidx.annotation.NonNull;

/**
 * 点赞列表view factory
 */

public class LikeViewFactory extends ViewHolderCreator {

    @NonNull
    @Override
    public BaseViewHolder create(ListDataAdapter adapter, ViewGroup parent, int viewType) {
        // Every view type, known or not, yields a LikeItemViewHolder inflated from that view
        // type's layout.
        switch (viewType){
            case R.layout.view_like_item:
                return new LikeItemViewHolder(inflate(parent,viewType));
            default:
                return new LikeItemViewHolder(inflate(parent,viewType));
        }
    }
}
