/*
 * Shows an item with the middle single-image layout and, on every bind, sets the title to the
 * detail-list title text size.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;

public class SingleImageMiddleItem extends BaseNewsListItemView {

    public SingleImageMiddleItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_single_image_middle;
    }

    @Override
    public void bindItem(Item item, String key, int position) {
        super.bindItem(item, key, position);
        // Applied after super.bindItem, so this is the size in effect once binding ends.
        CustomTextView.refreshTextSize(context, titleView, R.dimen.news_detail_list_item_title_text_size);
    }

}
