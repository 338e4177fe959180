/*
 * Maps view types, which are layout resource ids, to the topic picker's view holders. Section
 * titles, dividers and topic rows each get their own holder, inflated from the layout whose id is
 * the view type. Every other type is passed to NewsListViewHolderFactory.
 */
package app.topic.select;

import android.view.ViewGroup;

import com.tencent.news.R;

import androidx.annotation.NonNull;

import app.feed.holder.NewsListViewHolderFactory;
import app.list.cell.BaseViewHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.ViewHolderCreator;
import app.ui.list.item.news.PlaceholderViewHolder;

public class TopicSelectViewFactory extends NewsListViewHolderFactory {
    @Override
    @NonNull
    public BaseViewHolder create(ListDataAdapter adapter, ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        // Inflating with viewType works because each cell's getViewType returns its own layout id,
        // so one value picks both the holder class and its layout.
        switch (viewType){
            case R.layout.view_hot_topic_title:
                viewHolder = new HotTopicTitleViewHolder(ViewHolderCreator.inflate(parent, viewType));
                break;
            case R.layout.base_divider_view:
                viewHolder = new PlaceholderViewHolder(ViewHolderCreator.inflate(parent, viewType));
                break;
            case R.layout.view_topic_select_hot_topic:
                viewHolder = new TopicSelectHotViewHolder(ViewHolderCreator.inflate(parent, viewType));
                break;
            default:
                viewHolder = super.create(adapter, parent, viewType);
        }

        return viewHolder;
    }
}
