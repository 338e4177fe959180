/*
 * Carousel adapter for exclusive video Items, with looping chosen by the caller. Each holder wraps
 * one pager item view, which is told at creation whether the list holds a single item. Binding
 * tags that view with its Item, binds it and reports the item's exposure.
 */
package app.channel.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.exclusive.channel.ExclusiveReporter;
import app.util.CollectionUtils2;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.widget.nb.view.ExclusiveVideoRecyclerPagerItem;

/**
 * 独家视频轮播 adapter
 */

public class ExclusiveVideoAdapter extends ChannelBaseAdapter<Item, ExclusiveVideoAdapter.ExclusiveVideoViewHolder>{
    public ExclusiveVideoAdapter(Context context, boolean loopEnabled) {
        super(context, loopEnabled);
    }

    private boolean isSingleItem(){
        // True only for a non-null list of exactly one item. It is read when a holder is created,
        // so holders made before a later setData keep the earlier value.
        return data!=null && data.size()==1;
    }

    @Override
    public Item getItemData(int position) {
        return !CollectionUtils2.isEmpty(data) && position>=0 && position<data.size() ?
                data.get(position):null;
    }

    @Override
    public void bindItemViewHolder(ExclusiveVideoViewHolder holder, int position) {
        Item itemData = getItemData(position);
        if(itemData==null){
            return;
        }
        // The Item is stored as a view tag keyed by exclusive_video_recycler_data, so it can be
        // recovered from the view alone.
        holder.pagerItem.setTag(R.id.exclusive_video_recycler_data, itemData);
        holder.pagerItem.bind(itemData);
        // Exposure is reported on every bind. With looping on, the same item is reported again
        // each time it is bound as it scrolls back into view.
        ExclusiveReporter.reportNewsExposure(itemData);
    }

    @Override
    public ExclusiveVideoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ExclusiveVideoViewHolder(LayoutInflater.from(context).inflate(viewType, parent,false),
                isSingleItem());
    }

    @Override
    public int getLayoutRes(int realPosition) {
        return R.layout.exclusive_selected_list_item_slider_video;
    }

    public static class ExclusiveVideoViewHolder extends RecyclerView.ViewHolder{

        public ExclusiveVideoRecyclerPagerItem pagerItem;

        public ExclusiveVideoViewHolder(View itemView, boolean single) {
            super(itemView);
            pagerItem = itemView.findViewById(R.id.root_view);
            pagerItem.setIsSingle(single);
        }


    }
}
