/*
 * A base row for detail-page lists. bindItem passes any NewsDetailItem on to bindDetailItem. The
 * row's top padding from its layout is saved, so applyTopPadding can restore it for the first row
 * and set it to zero for all other rows.
 */
package app.news.list.item;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsDetailItem;

public abstract class NewsDetailListItem extends BaseListItemView {

    public int topPadding;

    public NewsDetailListItem(Context context) {
        super(context);
        if (rootLayout != null) {
            // Saved once, at construction, before any applyTopPadding call can change it.
            topPadding = rootLayout.getPaddingTop();
        }
    }

    @Override
    public boolean canClickRootView() {
        return false;
    }

    public void bindDetailItem(NewsDetailItem item) {

    }

    @Override
    public void bindItem(Item item, String channel, int index) {
        super.bindItem(item, channel, index);
        // Other Item types are still stored by the base bind, but they get no detail binding.
        if (item != null && item instanceof NewsDetailItem) {
            bindDetailItem((NewsDetailItem) item);
        }
    }

    public void applyTopPadding(boolean isFirst) {
        if (rootLayout != null) {
            if (isFirst) {
                // Left, right and bottom padding keep their current values.
                rootLayout.setPadding(rootLayout.getPaddingLeft(), topPadding, rootLayout.getPaddingRight(),
                        rootLayout.getPaddingBottom());
            } else {
                rootLayout.setPadding(rootLayout.getPaddingLeft(), 0, rootLayout.getPaddingRight(),
                        rootLayout.getPaddingBottom());
            }
        }
    }
}
