/*
 * A NewsSimpleImage2Item variant with its own layout and channel tag, plus a static test for which
 * items qualify.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.ListItemHelper;

public class SimpleImage3Item extends NewsSimpleImage2Item {
    public SimpleImage3Item(Context context) {
        super(context);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_simple_image3;
    }

    @Override
    public String getChannelTag() {
        return "NewsSimpleImage3";
    }

    public static boolean isEligible(Item item) {
        // True only for items that ListItemHelper reports as hidden and whose title exceeds two
        // lines, whose label is marked as exceeding, or whose title overflows.
        return ListItemHelper.isItemHidden(item)
                && ((item.getSingleImageTitleLineCount() > 2 || item.isLabelExceed) || ListItemHelper.isTitleOverflow(item));
    }
}
