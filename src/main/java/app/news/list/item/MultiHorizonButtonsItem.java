/*
 * A row that lays out up to MAX_BUTTONS child button views side by side, one for each entry in the
 * item's news module list. Each bind also reports a cell exposure for the channel.
 */
package app.news.list.item;

import android.content.Context;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import java.util.List;

import vellanor.report.VellaNorTopicsReporter;

/**
 * 横向排列的多按钮条目
 */
public class MultiHorizonButtonsItem extends MultiButtonsItemView {

    public static final int MAX_BUTTONS = 4;  //最多显示4个

    public MultiHorizonButtonsItem(Context context) {
        super(context);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_multi_horizon_buttons_layout;
    }

    @Override
    public void bindItem(Item item, String channelId, int position) {
        // The exposure is reported after the parent bind, once per bindItem call, so binding the
        // same row again reports again.
        super.bindItem(item, channelId, position);
        //上报热话题按钮的曝光
        VellaNorTopicsReporter.reportCellExposure(channelId);
    }

    @Override
    public void bindNewsList(Item item) {

        // Assumes the item has a news module whose list is not null.
        List<Item> buttons = item.getNewsModule().getNewslist();
        // Clearing first stops a rebind from stacking new buttons on top of the old ones.
        rootLayout.removeAllViews();
        //绑定button
        for (int i = 0; i < MAX_BUTTONS && i < buttons.size(); i++) {
            SingleHorizonButtonItemView singleButtonItem = new SingleHorizonButtonItemView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Equal weights split the row's free space evenly; for example, three buttons each
            // take a third.
            params.weight = 1;
            rootLayout.addView(singleButtonItem.getView2(), params);
            // Each button is bound with its own index as its position, after its view is added.
            singleButtonItem.bindItem(buttons.get(i), itemChannel, i);
        }
    }


}
