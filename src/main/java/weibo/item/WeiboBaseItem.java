/*
 * Abstract base for focus feed cells that fixes shared divider and padding rules: no top divider,
 * global padding kept, and a one-pixel bottom divider with no bottom padding skip outside the
 * follow channel.
 */
package weibo.item;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.focus.BaseFocusCell;
import app.report2.ItemExposeReporter;
import app.util.ViewUtils;

public abstract class WeiboBaseItem extends BaseFocusCell {
    public WeiboBaseItem(Item item) {
        super(item);
    }

    @Override
    public boolean hasTopDivider() {
        return false;
    }

    @Override
    public boolean ignoreGlobalPadding(){
        return false;
    }

    @Override
    public int getDividerColor() {
        return ViewUtils.getColor(R.color.c_list_fw_list_div);
    }

    @Override
    public boolean ignoreBottomGlobalPadding() {
        Item item = getItem();
        // The channel comes from the most recent exposure report, not from this cell, so the
        // result follows whichever channel was reported last.
        String channel = ItemExposeReporter.getLastChannel();
        // For a non-null item on any channel but news_news_follow the bottom padding is kept; a
        // null item or the follow channel defers to BaseFocusCell.
        if (item != null && !channel.equals("news_news_follow")) {
            return false;
        }
        return super.ignoreBottomGlobalPadding();
    }

    @Override
    public int getBottomDividerHeight() {
        Item item = getItem();
        String channel = ItemExposeReporter.getLastChannel();
        // Same test as the padding rule: for example, an item on another channel gets a 1-pixel
        // divider, while the follow channel uses the base height.
        if (item != null && !channel.equals("news_news_follow")) {
            return 1;
        }
        return super.getBottomDividerHeight();
    }
}
