/*
 * Adapter for a channel list of vertical videos in which every row uses the same channel item
 * view. Binding passes the current channel to the row and files an exposure report for the item
 * and its position.
 */
package app.shortvideo.vertical;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.news.welmemex.shortvideo.VerticalVideoChannelItem;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.pullrefreshrecyclerview.RecyclerViewHolderEx;

import app.list.adapter.AnimatedListAdapter;
import app.report2.ItemExposeReporter;
import app.ui.list.item.news.VerticalVideoHolder;

import java.util.List;

public class VerticalChannelAdapter extends AnimatedListAdapter<Item> {

  public String channel;
  public Context context;

  public VerticalChannelAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getNormalItemType(int index) {
    // There is a single view type, so every row is built by getLayoutViewByViewType as a new
    // channel item view.
    return 0;
  }

  @Override
  public View getLayoutViewByViewType(ViewGroup parent, int viewType) {
    return new VerticalVideoChannelItem(context);
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  @Override
  public void bindData(RecyclerViewHolderEx holder, Item item, int position) {
    // The cast relies on the holder's view having come from getLayoutViewByViewType.
    final VerticalVideoChannelItem view = (VerticalVideoChannelItem) holder.itemView;
    boolean isVerticalHolder = (holder instanceof VerticalVideoHolder);

    view.setChannel(channel);

    // A report is made on every bind, so a row that is bound again is reported again for its
    // position.
    ItemExposeReporter.getInstance().newExposeRequest(item, channel, position).report();
  }

  @Override
  public boolean areItemsTheSameImpl(Item oldItem, Item newItem, int oldItemPosition, int newItemPosition) {
    // Items match by id alone; TextUtils.equals treats two null ids as equal.
    return TextUtils.equals(oldItem.getId(), newItem.getId());
  }

  public void refresh() {
    notifyDataSetChanged();
  }

  public void setData(List list) {
    initData(list, false);
  }
}
