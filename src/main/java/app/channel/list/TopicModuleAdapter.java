/*
 * Lists topic module items with TopicImageViewHolder. Each bound item is wrapped in a
 * TopicVideoModel, and an exposure report is posted for the item and its position.
 */
package app.channel.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.report2.ItemExposeReporter;
import app.topic.vote.holder.TopicImageViewHolder;
import news.list.topic.model.TopicVideoModel;

public class TopicModuleAdapter extends ChannelBaseAdapter<Item, TopicImageViewHolder> {
    public TopicModuleAdapter(Context context) {
        super(context, false);
    }
    @Override
    public void bindItemViewHolder(TopicImageViewHolder holder, int pos) {
        holder.onBindData(new TopicVideoModel(getItemData(pos)));
        // Every bind posts a new exposure request, so a position rebound after scrolling reports
        // again.
        ItemExposeReporter.getInstance().newExposeRequest(getItemData(pos), channel, pos).post();
    }

    @Override
    public TopicImageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is inflated as a layout resource id.
        return new TopicImageViewHolder(LayoutInflater.from(getContext()).inflate(viewType, parent, false));
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.topic_module_item_view;
    }
}
