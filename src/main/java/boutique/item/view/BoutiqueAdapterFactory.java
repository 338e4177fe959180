/*
 * Picks a view holder from the layout resource id passed as the view type: the boutique media row
 * layout is inflated into a BoutiqueMediaViewHolder, and every other id goes to the shared news
 * list factory.
 */
package boutique.item.view;

import android.view.ViewGroup;

import com.tencent.news.R;

import androidx.annotation.NonNull;

import app.feed.holder.NewsListViewHolderFactory;
import app.list.cell.BaseViewHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;

public class BoutiqueAdapterFactory extends ViewHolderCreator<ListDataAdapter> {
    @Override
    @NonNull
    public BaseViewHolder create(ListDataAdapter listDataAdapter, ViewGroup viewGroup, int i) {
        return i != R.layout.boutique_page_media_list_item ? NewsListViewHolderFactory.createHolder(viewGroup, i) : new BoutiqueMediaViewHolder(ViewHolderCreator.inflate(viewGroup, i));
    }
}
