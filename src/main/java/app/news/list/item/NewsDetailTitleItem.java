/*
 * A multi-image list row reused as a news-detail title; after the normal bind, the title size is
 * set from a detail-page dimension, so this is the last size the bind applies.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import com.tencent.news.textsize.CustomTextView;

public class NewsDetailTitleItem extends MultiImageItemView {


    public NewsDetailTitleItem(Context context) {
        super(context);
    }

    @Override
    public void bindItem(Item item, String channelId, int position) {
        super.bindItem(item, channelId, position);
        CustomTextView.refreshTextSizeByDimen(context, titleView, R.dimen.news_detail_list_item_title_text_size);
    }


}
