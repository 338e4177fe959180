/*
 * Holds the like list's items together with the cells built from them. setItems replaces the items
 * and appendItems adds to them, but the adapter's data changes only when rebuildViewModels turns
 * every item into a cell and passes the cells to addDataList. So callers set or append first, then
 * rebuild. reportExposure updates comment counts through a read-only iterator over the items.
 */
package app.likelist.adapter;

import com.tencent.news.framework.list.base.BaseArrayList;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.util.IteratorReadOnly;

import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.adapter.ChannelListAdapter;
import app.list.item.ItemActionCallback;
import app.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢列表的Adapter
 */

public class LikeListAdapter extends ListDataAdapter<ItemActionCallback, CellDataHolder> {
    public final List<Item> items;
    public final List<CellDataHolder> viewModels;

    public LikeListAdapter(String channelId) {
        // The creator turns cell view types into the three like-list item views.
        super(channelId, new LikeViewHolderCreator());
        items = new BaseArrayList<>();
        viewModels = new BaseArrayList<>();
    }

    private CellDataHolder createViewModel(int position, Item item) {
        return LikeItemViewModelFactory.createViewModel(item);
    }

    public LikeListAdapter setItems(List<Item> items) {
        this.items.clear();
        CollectionUtils2.appendAll2(this.items, items);
        return this;
    }

    public void rebuildViewModels() {
        viewModels.clear();
        // Iterates over a snapshot of items rather than the live field.
        List<Item> tmpItems = new ArrayList<>(items);
        if (!CollectionUtils2.isEmpty(tmpItems)) {
            for (int i = 0; i < tmpItems.size(); i++) {
                Item item = tmpItems.get(i);
                viewModels.add(createViewModel(i, item));
            }
        }
        // Always hands over the full rebuilt cell list, so empty items give an empty list.
        addDataList(viewModels, -1);
    }

    public LikeListAdapter appendItems(List<Item> tmpItems) {
        CollectionUtils2.appendAll2(this.items, tmpItems);
        return this;
    }

    public Item getItem3(int position) {
        // Returns null for an empty list, a negative position or one past the end. With 2 items,
        // getItem3(2) is null.
        if (CollectionUtils2.isEmpty(items) || position < 0 || position > items.size() - 1) {
            return null;
        }
        return items.get(position);
    }

    // 更新评论量以及上报
    public void reportExposure(String channelId, long currentTimeMillis) {
        // Does nothing when there are no items.
        if (!CollectionUtils2.isEmpty(this.items)) {
            ChannelListAdapter.updateCommentNumInAdapter(channelId, currentTimeMillis,
                    new IteratorReadOnly<>(this.items),
                    this);
        }
    }
}
