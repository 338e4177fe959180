/*
 * Uses a single-line title layout for text articles. After the inherited bind it resets the title
 * text size to the detail-list title dimension, overriding any size set during the base bind.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.textsize.CustomTextView;

/**
 * 只有一行标题的文章
 */
public class OneLineTextItem extends TextItem {
    public OneLineTextItem(Context context) {
        super(context);
    }

    @Override
    public void bindItem(Item item, String channel, int index) {
        super.bindItem(item, channel, index);
        CustomTextView.refreshTextSize(context, titleView, R.dimen.news_detail_list_item_title_text_size);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_text_oneline;
    }


}
