/*
 * Returns a FansViewHolder built on an inflated row when the view type is the fans item layout id,
 * which FansItem.getViewType returns; every other type is built by the inherited createHolder.
 */
package app.guest.profile.fans.item;

import android.view.ViewGroup;

import com.tencent.news.R;

import androidx.annotation.NonNull;

import app.feed.holder.NewsListViewHolderFactory;
import app.list.cell.BaseViewHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;

public class FansViewHolderFactory extends NewsListViewHolderFactory {
    @NonNull
    @Override
    public BaseViewHolder create(ListDataAdapter listDataAdapter, @NonNull ViewGroup parent, int viewType) {
        if (viewType == R.layout.msg_fans_item_layout) {
            return new FansViewHolder(ViewHolderCreator.inflate(parent, viewType));
        }

        return createHolder(parent, viewType);
    }
}
