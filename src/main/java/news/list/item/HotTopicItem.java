/*
 * Hot topic cell that tags its item with an extra article type. Once the cell is placed in the
 * list, it records whether the cell just before it is a MultiHorizonButtonsItem.
 */
package news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import app.list.cell.CellDataHolder;
import app.list.cell.ListDataAdapter;
import app.list.cell.item.ItemCell;

public class HotTopicItem extends ItemCell {
    public boolean inHotTopic = false;

    public HotTopicItem(Item item) {
        // The item must be non-null, because the article type is set on it immediately.
        super(item);
        item.setExtraArticleType("hotTopicItem");
    }

    @Override
    public void setDataHolderFinder(ListDataAdapter.DataHolderFinder dataHolderFinder) {
        super.setDataHolderFinder(dataHolderFinder);
        // The lookup needs a non-null finder; with no previous holder, or one of any other type,
        // inHotTopic stays false.
        CellDataHolder listItemData = dataHolderFinder.getPreviousHolder(this);
        inHotTopic = (listItemData != null) && (listItemData instanceof MultiHorizonButtonsItem);
    }

    /**
     * Reflects only the last setDataHolderFinder call, and is false before any call.
     */
    public boolean isInHotTopic() {
        return inHotTopic;
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_hot_topics;
    }

    @Override
    public boolean hasTopDivider() {
        return true;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    @Override
    public int getTopDividerHeight() {
        return 0;
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }
}
