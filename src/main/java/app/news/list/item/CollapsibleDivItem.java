/*
 * A list row that shows a divider with a tip text taken from the bound item's news module wording,
 * and hides the divider when there is no wording.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;

import app.netutil.StringUtils;

public class CollapsibleDivItem extends BaseNewsListItem {

    public View divContainer;
    public TextView tipText;
    public final static String MODULE_NAME = "NewsCollapsiableModuleDiv";

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_collapsiable_module_div;
    }

    public CollapsibleDivItem(Context context) {
        super(context);
        this.divContainer = rootLayout.findViewById(R.id.news_div_container);
        this.tipText = (TextView) rootLayout.findViewById(R.id.news_div_tip_txt);
    }

    /**
     * Null-safe toggle of the divider; GONE removes it from layout rather than only hiding it.
     */
    public void setDivVisible(boolean visible) {
        if (this.divContainer != null) {
            this.divContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void bindItem(Item newsItem, String channel2, int position) {
        this.currentItem = newsItem;
        this.channel2 = channel2;
        // The container is GONE for a missing item, a missing module or empty wording. It is
        // VISIBLE with the tip text only when the wording is non-empty.
        if (currentItem == null || currentItem.getNewsModule() == null) {
            this.divContainer.setVisibility(View.GONE);
        } else {
            String tipTxt = currentItem.getNewsModule().getWording();
            if (!StringUtils.isEmpty(tipTxt)) {
                this.divContainer.setVisibility(View.VISIBLE);
                this.tipText.setText(tipTxt);
            } else {
                this.divContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tags the row with MODULE_NAME rather than the bound channel.
     */
    @Override
    public String getChannelTag() {
        return MODULE_NAME;
    }

    /**
     * Returns true whatever canEdit is.
     */
    @Override
    public boolean isSelectable(boolean canEdit) {
        return true;
    }

    @Override
    public void applyTheme() {

    }
}
