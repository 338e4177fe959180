/*
 * A TextItem row that, after the parent's bind, resizes its title text to the detail-list title
 * dimension.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.textsize.CustomTextView;

public class NewsDetailListItem2 extends TextItem {

    public NewsDetailListItem2(Context context) {
        super(context);
    }

    @Override
    public void bindItem(Item data, String channel, int position) {
        super.bindItem(data, channel, position);

        CustomTextView.applyTextSize(context, titleView, R.dimen.news_detail_list_item_title_text_size);
    }
}
