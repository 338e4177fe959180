/*
 * Left-text, right-image list item that reuses the single-image binding and only changes the
 * layout and the title text size.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;

/**
 * 新闻列表中左文字，右图片的样式
 */
public class SingleImageSmallItemView extends BaseSingleImageItemView {

    public SingleImageSmallItemView(Context context) {
        super(context);
    }

    @Override
    public void bindItem(Item item, String channel, int position) {
        super.bindItem(item, channel, position);
        // Runs after super.bindItem, so this title size is the one left in place.
        CustomTextView.refreshTextSize(context, this.titleView, R.dimen.news_detail_list_item_title_text_size);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_single_image_small;
    }
}
