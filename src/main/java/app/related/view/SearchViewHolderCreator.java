/*
 * Turns a layout id into a view holder for the search list. The header and wiki layouts are
 * inflated here and wrapped in their own holders. Every other id goes to createItemView: the two
 * divider layouts are inflated into divider holders, and the news layouts get item views built in
 * code and wrapped in FocusItemHolder. An unknown id falls back to the single-image item.
 */
package app.related.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;

import androidx.annotation.NonNull;

import app.list.cell.BaseViewHolder;
import app.list.cell.ViewHolderCreator;
import app.ui.list.item.news.ChannelDividerHolder;
import app.ui.list.item.news.FocusItemHolder;
import app.ui.list.item.news.PlaceholderViewHolder;
import app.list.item.ChannelChoiceApi;
import app.news.list.item.SingleImageItem;
import app.news.list.item.SingleImageThreeItemView;
import app.news.list.item.TextItem;
import app.search.card.HalfLayerHolder;
import app.search.card.SearchWikiHolder;

public class SearchViewHolderCreator extends ViewHolderCreator<SearchResultAdapter> {

    @NonNull
    @Override
    public BaseViewHolder create(SearchResultAdapter data, ViewGroup parent, int layout) {
        View cellView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

        BaseViewHolder holder;
        switch (layout) {
            case R.layout.know_map_header_view:
                holder = new HalfLayerHolder(cellView);
                break;
            case R.layout.know_map_wiki_view:
                holder = new SearchWikiHolder(cellView);
                break;
            default:
                // Passes on only the layout id, so createItemView builds its own views.
                holder = createItemView(parent, layout);
                break;
        }
        return holder;
    }

    @NonNull
    public BaseViewHolder createItemView(ViewGroup parent, int layout) {
        ChannelChoiceApi item;
        switch (layout) {
            case R.layout.base_divider_view:
                return new PlaceholderViewHolder(inflate(parent, layout));
            case R.layout.news_list_item_divider:
                return new ChannelDividerHolder(inflate(parent, layout));
            case R.layout.news_list_item_text:
                item = new TextItem(parent.getContext());
                break;
            case R.layout.news_list_item_singleimage2:
                item = new SingleImageItem(parent.getContext());
                break;
            case R.layout.news_list_item_singleimage3:
                item = new SingleImageThreeItemView(parent.getContext());
                break;
            // Any id not matched above gets the same view as news_list_item_singleimage2.
            default:
                item = new SingleImageItem(parent.getContext());
                break;
        }
        // Stores the item object on its own root view, so code that holds only the view can get
        // the item back through getTag.
        item.getView2().setTag(item);
        return new FocusItemHolder(item.getView2());
    }
}
