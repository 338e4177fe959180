/*
 * Creates row view holders, using the view type itself as the layout to inflate. The two header
 * types keep a reference to the holder they create, so setHeaderAlpha can later reach whichever
 * headers exist. Only the most recently created holder of each kind is kept. Types it does not
 * know go to the shared news list factory.
 */
package app.hottopic.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.R;

import androidx.annotation.NonNull;

import app.feed.holder.NewsListViewHolderFactory;
import app.list.cell.BaseViewHolder;
import app.list.cell.ViewHolderCreator;
import app.topic.header.TopicHeaderViewHolder;

public class HotTopicViewHolderCreator extends ViewHolderCreator<HotTopicAdapter> {

    public HotTopicHeaderViewHolder headerHolder;

    public TopicHeaderViewHolder choiceHeaderHolder;

    @Override
    @NonNull
    public BaseViewHolder create(HotTopicAdapter adapter, ViewGroup container, int viewType) {
        // The view is inflated with the container's layout params but not attached, because the
        // list attaches it itself.
        View view = LayoutInflater.from(container.getContext()).inflate(viewType, container, false);
        switch (viewType) {
            case R.layout.item_layout_hot_topic_list_header:
                headerHolder = new HotTopicHeaderViewHolder(view);
                return headerHolder;

            case R.layout.item_layout_hot_topic_list:
                return new HotTopicItemViewHolder(view);

            case R.layout.item_layout_choice_topic_list_header:
                choiceHeaderHolder = new TopicHeaderViewHolder(view);
                return choiceHeaderHolder;

            default:
                return NewsListViewHolderFactory.createHolder(container, viewType);
        }
    }

    /**
     * Either header may be absent, so each is updated only if it has been created.
     */
    public void setHeaderAlpha(float alpha) {
        if (headerHolder != null) {
            headerHolder.setMaskAlpha(alpha);
        }

        if (choiceHeaderHolder != null) {
            choiceHeaderHolder.setMaskAlpha(alpha);
        }
    }
}
