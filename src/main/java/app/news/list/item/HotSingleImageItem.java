/*
 * A list item that takes all of its binding from BaseNewsListItemView and only selects the hot
 * single-image layout.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.newslist.R;

public class HotSingleImageItem extends BaseNewsListItemView {
    public HotSingleImageItem(final Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_hot_single_image;
    }
}
