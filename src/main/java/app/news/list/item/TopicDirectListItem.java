/*
 * A list item that keeps its parent's setup and binding but uses its own layout resource. After
 * the parent binds an item, it shows the title row and puts the item's title into the time text
 * view.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import app.list.cell.item.ItemCell;

public class TopicDirectListItem extends TagCouponItem {

    public static final int MAX_TOPICS = 3;
    public TextView timeText;
    public LinearLayout titleLayout;

    public TopicDirectListItem(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_tl_topic_direct;
    }

    @Override
    public void init(Context context) {
        // These lookups run after the parent's setup, on the view the parent exposes as rootView.
        super.init(context);
        titleLayout = (LinearLayout) rootView.findViewById(R.id.ll_title);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
    }

    @Override
    public void bindItem(Item data, String channel, int pos) {
        // The parent binds first, so the two settings below are applied last.
        super.bindItem(data, channel, pos);
        titleLayout.setVisibility(View.VISIBLE);
        timeText.setText(data.title);
    }

    @Override
    public ItemCell createItemCell(Item data) {
        return new ItemHolderData(data);
    }
}
