/*
 * Maps a row's view type to its view holder for the custom search list.
 */
package search.custom;

import android.view.ViewGroup;

import com.tencent.news.R;

import app.list.cell.BaseViewHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;
import app.topic.choice.view.TopicContentViewHolder;
import app.topic.choice.view.TopicNothingViewHolder;
import app.ui.list.item.news.PlaceholderViewHolder;
import androidx.annotation.NonNull;
import search.result.holder.SearchHistoryItemHolder;

public class SearchViewFactory extends ViewHolderCreator {
    @Override
    public
    @NonNull
    BaseViewHolder create(ListDataAdapter adapter, ViewGroup parent, int viewType) {
        BaseViewHolder holder;

        // The view type is itself a layout resource id. The same value picks the holder class and
        // is the layout inflated for that holder, so a type of search_history_item_view yields a
        // SearchHistoryItemHolder over that layout. Any type not listed here produces null.
        switch (viewType) {
            case R.layout.search_history_item_view:
                holder = new SearchHistoryItemHolder(inflate(parent, viewType));
                break;
            case R.layout.base_divider_view:
                holder = new PlaceholderViewHolder(inflate(parent, viewType));
                break;
            case R.layout.view_topic_content:
                holder = new TopicContentViewHolder(inflate(parent, viewType));
                break;
            case R.layout.view_topic_nothing:
                holder = new TopicNothingViewHolder(inflate(parent, viewType));
                break;
            default:
                holder = null;
                break;
        }

        return holder;
    }
}
