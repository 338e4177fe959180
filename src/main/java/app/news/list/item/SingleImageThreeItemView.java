/*
 * A single-image list row variant with a three-line title layout. canShow claims single-image-mode
 * items whose title needs at least three lines, whose labels overflow, or that show a recommend
 * reason.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.ui.listitem.ListItemHelper;

/**
 * 三行标题单图样式
 */

public class SingleImageThreeItemView extends SingleImageItem {
    public SingleImageThreeItemView(Context context) {
        super(context);
    }

    /**
     * 是否展示3行标题单图：
     * 1.cell为单图模式
     * 2.标题不少于3行，或标签超出，或满足ListItemHelper的判断
     */
    public static boolean isSupported(Item item) {
        return item != null && item.isShowSingleImageMode() && (item.getSingleImageTitleLineCount() >= 3 || item.isLabelExceed || ListItemHelper.isRecommendReasonShown(item));
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_singleimage3;
    }

    @Override
    public boolean canShow(Item item) {
        return isSupported(item);
    }

    @Override
    public String getChannelTag() {
        // A fixed tag string that identifies this row style.
        return "NewsSingleImage3";
    }
}
