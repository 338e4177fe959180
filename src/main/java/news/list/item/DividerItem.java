/*
 * Spacer cell with top and bottom dividers enabled and a zero top height. Its bottom height is
 * nonzero only on narrow-screen channels. It ignores global padding and spans 2 or 1.
 */
package news.list.item;

import com.tencent.R;
import com.tencent.news.model.pojo.Item;
import app.list.cell.item.ItemCell;
import app.util.MobileUtil;
import g.p.e0.videopage.LikeHelper;

public class DividerItem extends ItemCell {

    /**
     * Defaults to true, so a new divider spans 2 until setFullSpan(false) drops it to 1.
     */
    public boolean fullSpan = true;

    public DividerItem(final Item item) {
        super(item);
    }

    @Override
    public int getItemSpanSize() {
        return fullSpan ? 2 : 1;
    }

    public void setFullSpan(boolean fullSpan) {
        this.fullSpan = fullSpan;
    }

    public boolean isFullSpan() {
        return this.fullSpan;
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
    public int getTopDividerHeight() {
        return 0;
    }

    @Override
    public int getBottomDividerHeight() {
        // The channel decides the size: a channel that LikeHelper.isNarrowScreenChannel accepts
        // gets the D12 dimension in pixels, and any other channel gets 0.
        if (LikeHelper.isNarrowScreenChannel(getChannel())) {
            return MobileUtil.getDimensionPixelSize2(R.dimen.D12);
        }
        return 0;
    }

    @Override
    public int getDividerColor() {
        return 0;
    }

    @Override
    public int getViewType() {
        return com.tencent.news.R.layout.news_list_item_divider;
    }

    @Override
    public boolean ignoreGlobalPadding() {
        return true;
    }

}
