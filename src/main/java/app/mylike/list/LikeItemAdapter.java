/*
 * Binds Item rows of the like list into LikeListItemView cells on a RecyclerViewAdapterEx. Every
 * position uses the same single view type. Each bind first hands the item to its cell and then
 * reports the item and position to an optional callback, which setItemBindCallback sets and
 * returns the adapter for chaining.
 */
package app.mylike.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.welmemex.shortvideo.likelist.View.LikeListItemView;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewAdapterEx;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;

import rx.functions.Action2;

public class LikeItemAdapter extends RecyclerViewAdapterEx<Item> {

    public String channel;
    public Action2<Item, Integer> itemBindCallback;

    public LikeItemAdapter(Context mContext, String channel) {
        super();
        this.mContext = mContext;
        this.channel = channel;
    }

    /**
     * Every position reports type 0, so every row is created by getLayoutViewByViewType as a
     * LikeListItemView.
     */
    @Override
    public int getNormalItemType(int realPos) {
        return 0;
    }

    @Override
    public View getLayoutViewByViewType(ViewGroup parent, int itemRealType) {
        return new LikeListItemView(mContext);
    }

    @Override
    public void bindData(final RecyclerViewHolderEx holder, Item data, final int pos) {
        LikeListItemView itemView = (LikeListItemView) holder.itemView;
        if (itemView != null) {
            itemView.setData(data);
        }
        // The callback runs after the cell has its data and is skipped when none was set.
        if (itemBindCallback != null) {
            itemBindCallback.call(data, pos);
        }
    }

    public LikeItemAdapter setItemBindCallback(Action2<Item, Integer> itemBindCallback) {
        this.itemBindCallback = itemBindCallback;
        return this;
    }
}
