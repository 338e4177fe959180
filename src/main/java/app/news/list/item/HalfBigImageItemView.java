/*
 * Keeps BigImageItem's behavior unchanged and only swaps in the half-big-image layout resource
 * through getLayoutId.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.newslist.R;

/**
 * 大图视图，使用半大图布局
 */
public class HalfBigImageItemView extends BigImageItem {
    public HalfBigImageItemView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_half_bigimage;
    }

}
