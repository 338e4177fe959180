/*
 * ItemCell base whose only change is turning off the bottom divider.
 */
package news.list.topic.model;

import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public abstract class TopicItemModelBase extends ItemCell {

    public TopicItemModelBase(Item item) {
        super(item);
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

}
