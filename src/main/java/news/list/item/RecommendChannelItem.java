/*
 * Recommended channel cell framed by thick dividers above and below, in the default thick color,
 * ignoring global padding.
 */
package news.list.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import app.list.cell.CellDataHolder;
import app.list.cell.item.ItemCell;

public class RecommendChannelItem extends ItemCell{

    public RecommendChannelItem(Item item) {
        super(item);
    }

    @Override
    public int getViewType() {
        return R.layout.news_list_item_recommend_channel;
    }

    @Override
    public boolean hasTopDivider() {
        return true;
    }

    @Override
    public boolean hasBottomDivider() {
        return true;
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }

    @Override
    public int getDividerColor() {
        return getDefaultThickDividerColor();
    }

    @Override
    public int getTopDividerHeight() {
        // Both heights use the shared sDefaultThickDividerHeight, so changing that value resizes
        // this cell's top and bottom dividers together.
        return CellDataHolder.sDefaultThickDividerHeight;
    }

    @Override
    public int getBottomDividerHeight() {
        return CellDataHolder.sDefaultThickDividerHeight;
    }

}
