/*
 * Base RecyclerView adapter that maps adapter positions onto a data list, either directly or as an
 * endless loop. With looping on, getItemCount reports Integer.MAX_VALUE and getRealPosition folds
 * every adapter position back into the list with a modulo. View types, binding and clicks all pass
 * through getRealPosition before they reach the subclass hooks. Subclasses supply the layout for
 * each real position, which doubles as the view type, and they create and bind the holders.
 * onCreateViewHolder wraps each item view in a throttled click listener that resolves the tapped
 * item, forwards it to clickHandler and then reports the click.
 */
package app.channel.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.CollectionUtils2;
import app.util.ViewUtils;

import androidx.annotation.Nullable;

import app.callback.ItemClickListener2;

import report.api.click.ClickReporter;

import java.util.List;

/**
 * Adapter，处理循环轮播
 */

public abstract class ChannelBaseAdapter<V, T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;                                    // 上下文
    public List<V> data;                                   // 数据
    public String channel;                                     // 频道
    /**
     * The only constructor overwrites this default. Changing it after items are shown changes both
     * the item count and the position mapping.
     */
    public boolean loopEnabled = true;                         // 是否循环
    public ItemClickListener2<V, View, Integer, Integer> clickHandler;  // 点击事件回调

    public ChannelBaseAdapter(Context context, boolean loopEnabled) {
        this.context = context;
        this.loopEnabled = loopEnabled;
    }

    @Override
    public int getItemCount() {
        // With looping on, the count stays huge even for an empty list. getRealPosition then
        // returns 0 and getItemData yields null.
        return loopEnabled ? Integer.MAX_VALUE : getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // The subclass's layout resource is returned as the view type, so createItemViewHolder
        // receives it as viewType.
        return getLayoutRes(getRealPosition(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        final T holder = createItemViewHolder(parent, viewType);
        if(holder!=null) {
            ViewUtils.setThrottledClickListener(holder.itemView, 100, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    V itemData;int position;
                    if(getClickHandler(ChannelBaseAdapter.this) != null) {
                        // The adapter position is read at click time rather than captured at
                        // creation, because the holder is recycled across positions. NO_POSITION
                        // means the holder has no current adapter position, and the click is then
                        // not forwarded.
                        int layoutPosition = holder.getAdapterPosition();
                        if(layoutPosition != RecyclerView.NO_POSITION) {
                            position = getRealPosition(layoutPosition);
                            itemData = getItemData(position);
                            getClickHandler(ChannelBaseAdapter.this).onItemClick(itemData, holder.itemView, position, viewType);
                        }
                    }
                    // The click is reported even when no handler is set or the position is
                    // unknown.
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
        return holder;
    }

    /**
     * Raw-typed static accessor, so the anonymous listener calls onItemClick without generic
     * checks.
     */
    public static ItemClickListener2 getClickHandler(ChannelBaseAdapter adapter){
        return adapter.clickHandler;
    }

    @Nullable
    public V getItemData(int position){
        // Returns null for a null or empty list and for any out-of-range index, e.g. position 5 on
        // a 3-element list.
        return !CollectionUtils2.isEmpty(data) && position>=0 && position<data.size()?
                data.get(position):null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding uses the folded real position, while the bind report gets the raw adapter
        // position and its item id.
        bindItemViewHolder((T)holder, getRealPosition(position));
        ClickReporter.getInstance().reportBind(holder, position, getItemId(position));
    }

    public Context getContext() {
        return context;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setData(List<V> data) {
        this.data = data;
    }

    /**
     * Example with looping and 3 items: adapter position 7 maps to 7 % 3 = 1. Without looping the
     * position passes through unchanged, and an empty list maps to 0.
     */
    public int getRealPosition(int position) {
        int size = getDataSize();
        if (size == 0) {
            return 0;
        } else {
            return loopEnabled ? position % size : position;
        }
    }

    public List<V> getDataList() {
        return data;
    }

    public boolean bindClick() {
        return loopEnabled;
    }

    public int getDataSize() {
        return CollectionUtils2.isEmpty(data)?0: data.size();
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    public ChannelBaseAdapter<V,T> setClickHandler(ItemClickListener2<V, View, Integer, Integer> clickHandler) {
        this.clickHandler = clickHandler;
        return this;
    }

    public abstract int getLayoutRes(int realPosition);

    public abstract T createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(T holder, int position);

    /**
     * Alias of setClickHandler that returns this for chaining.
     */
    public ChannelBaseAdapter<V,T> setItemClickListener(ItemClickListener2<V, View, Integer, Integer> clickHandler) {
        return setClickHandler(clickHandler);
    }

    /**
     * Binds the item at position to its holder; by default through bindItemViewHolder.
     */
    public void onBindViewHolder2(T holder, int position) {
        bindItemViewHolder(holder, position);
    }

    /**
     * The adapter's data list, the same one getDataList returns.
     */
    public List<V> hideMedal() {
        return data;
    }
}
