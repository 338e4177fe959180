/*
 * Shows image slides in a recycler list, passing an isInfinity flag to the base adapter. Each cell
 * is a SlideBigImageView built in code and told the parent width. setParentWidth has to be called
 * before holders are created, since the width is read only when a holder is built. Binding passes
 * the item and the channel to the slide view.
 */
package app.channel.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.listitem.common.SlideBigImageView;

import app.util.CollectionUtils2;

public class SliderImageAdapter extends ChannelBaseAdapter<Item, SliderImageAdapter.SliderImageViewHolder> {

    public int parentWidth;

    public SliderImageAdapter(Context context, boolean isInfinity) {
        super(context, isInfinity);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        getItemData(holder.getAdapterPosition());
    }

    public SliderImageAdapter setParentWidth(int parentWidth) {
        this.parentWidth = parentWidth;
        return this;
    }

    @Override
    public Item getItemData(int pos) {
        // Empty data and out-of-range positions, including RecyclerView's -1 for no position, give
        // null, which bindItemViewHolder treats as nothing to bind.
        if (CollectionUtils2.isEmpty(data) || pos < 0 || pos >= data.size()) {
            return null;
        }
        return data.get(pos);
    }

    @Override
    public void bindItemViewHolder(SliderImageViewHolder holder, int pos) {
        Item item = getItemData(pos);
        if (item == null) {
            return;
        }
        holder.slideView.setItemData(item, channel);
    }

    @Override
    public SliderImageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The view is built directly rather than inflated, so neither viewType nor the layout from
        // getLayoutRes is used here.
        SliderImageViewHolder holder = new SliderImageViewHolder(new SlideBigImageView(context), parentWidth);
        return holder;
    }

    @Override
    public int getLayoutRes(int viewType) {
        return R.layout.news_list_item_slider_image;
    }

    public static class SliderImageViewHolder extends RecyclerView.ViewHolder {
        public SlideBigImageView slideView;

        public SliderImageViewHolder(View itemView, int width) {
            // Delegates to the one-argument constructor, which already sets slideView, and then
            // applies the width.
            this(itemView);
            this.slideView = (SlideBigImageView) itemView;
            this.slideView.setParentViewWidth(width);
        }

        public SliderImageViewHolder(View itemView) {
            super(itemView);
            this.slideView = (SlideBigImageView) itemView;
        }

    }

}
