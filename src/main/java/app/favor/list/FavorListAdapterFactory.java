/*
 * Turns a view type into a holder by inflating the layout whose resource id is that view type.
 */
package app.favor.list;

import android.view.ViewGroup;

import com.tencent.news.R;

import app.list.cell.BaseViewHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;

import androidx.annotation.NonNull;

public class FavorListAdapterFactory extends ViewHolderCreator {
    @NonNull
    @Override
    public BaseViewHolder create(ListDataAdapter adapter, ViewGroup parent, int viewType) {
        // The matching case and the fallback both build a FavorViewHolder, so every view type gets
        // this holder around its own layout.
        switch (viewType) {
            case R.layout.view_favor_item:
                return new FavorViewHolder(inflate(parent, viewType));
            default:
                break;
        }

        return new FavorViewHolder(inflate(parent, viewType));
    }
}
