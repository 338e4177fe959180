/*
 * Wraps an ExclusivePastContentView that lists a topic card's past content. bindItem passes that
 * view the detail item's past-content list and the channel. A theme change or list teardown is
 * forwarded to the inner view.
 */
package app.news.list.item;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.ui.view.ExclusivePastContentView;

/**
 * 主流程专题卡片节点的「专题往期内容」
 */
public class ExtraPastContentItemView extends BaseListItemView {

  public ExclusivePastContentView pastContentView;

  public ExtraPastContentItemView(final Context context) {
    super(context);
    // May be null if the layout lacks the view, which is why every use checks it.
    pastContentView = rootLayout.findViewById(R.id.past_content_item_view);
  }

  @Override
  public int getLayoutId() {
    return R.layout.news_list_item_extra_past_content;
  }

  @Override
  public void applyTheme() {
    if (pastContentView != null)pastContentView.notifyDataChanged();
  }

  @Override
  public void onListDestroy(RecyclerView view, String listName) {
    super.onListDestroy(view, listName);
    if (pastContentView != null)pastContentView.refreshAdapter();
  }

  @Override
  public void bindItem(final Item item, final String channel, final int position) {
    super.bindItem(item, channel, position);
    // Items that are not NewsDetailItem leave the inner view's earlier items and channel in place.
    if (pastContentView != null && item instanceof NewsDetailItem) {
      pastContentView.setItems(((NewsDetailItem) item).mPastContent);
      pastContentView.setChannel(channel);
    }
    // applyTheme here only tells the inner view its data changed, so it redraws with the new
    // items.
    this.applyTheme();
  }

  public void setBossId(final String id) {
    if (pastContentView != null) pastContentView.setIdForBoss(id);
  }
}
