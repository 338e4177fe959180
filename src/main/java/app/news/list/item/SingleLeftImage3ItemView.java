/*
 * A single-left-image card with its own layout. After the parent's bind it sets midLabelText
 * visible or gone from CollectionUtils2.emptyIfNull on mid_labellist: visible when that call
 * returns false.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;

import app.util.CollectionUtils2;
import app.util.ViewUtils;

public class SingleLeftImage3ItemView extends SingleLeftImageItemView {
    public SingleLeftImage3ItemView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_single_left_image3;
    }

    @Override
    public void onBind(Item item, String channelStr, int position) {
        super.onBind(item, channelStr, position);

        boolean visible = !CollectionUtils2.emptyIfNull(item.mid_labellist);
        ViewUtils.setVisibleOrGone(midLabelText, visible);
    }


}
