/*
 * Wraps an Item as a cell whose view type is the topic card layout id and which takes one span
 * unit.
 */
package app.news.list.item;

import app.list.cell.item.ItemCell;
import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

public class TopicCardItem extends ItemCell {

  @Override
  public int getViewType() {
    return R.layout.layout_topic_card_item;
  }

  @Override
  public int getItemSpanSize() {
    return 1;
  }

  public TopicCardItem(Item item) {
    super(item);
  }
}
