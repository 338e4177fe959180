/*
 * Renders an item's news module as a row of up to five equally weighted buttons, one for each
 * child news entry. onBind stores the channel and position, rebuilds the row from scratch, then
 * applies the theme. An item with no news list, or an empty one, leaves the view untouched.
 */
package app.news.list.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import java.util.List;

// 多个按钮
public class MultiButtonsItemView extends BaseBottomItemView {

    public static final int MAX_SHOW_COUNT = 5;

    public MultiButtonsItemView(Context context) {
        super(context);
    }

    /**
     * True only when the item, its news module and its news list all exist and the list holds at
     * least one entry.
     */
    private boolean hasNewsList(Item item) {
        if (item == null) {
            return false;
        }
        return item.getNewsModule() != null && item.getNewsModule().getNewslist() != null
                && !item.getNewsModule().getNewslist().isEmpty();
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_multi_buttons_layout;
    }

    @Override
    public void onBind(Item item, String channel, int position) {
        // Returning here also skips storing the channel and position, so those fields keep the
        // values from the previous bind.
        if (!hasNewsList(item)) {
            return;
        }
        this.itemChannel = channel;
        this.position = position;

        bindNewsList(item);
        applyTheme();
    }

    public void bindNewsList(Item item) {
        List<Item> newsList = item.getNewsModule().getNewslist();
        // Clearing first keeps buttons from an earlier bind from piling up. With seven entries the
        // loop stops after index 4, giving five buttons. Each button has weight 1 so all share the
        // width evenly, and its index in the list is passed as its position.
        rootLayout.removeAllViews();
        for (int i = 0; i < MAX_SHOW_COUNT && i < newsList.size(); i++) {
            SingleButtonItemView buttonItemView = new SingleButtonItemView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER;
            rootLayout.addView(buttonItemView.getView2(), layoutParams);
            buttonItemView.onBind(newsList.get(i), itemChannel, i);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
    }
}
