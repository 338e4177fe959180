/*
 * Shows or hides the "more" link under a topic header, depending on whether the item's section
 * reports more results.
 */
package app.search.result.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.news.R;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import app.list.cell.BaseViewHolder;
import app.search.result.item.BTopicHeaderItem;
import app.util.ThemeManager;

public class RelateMoreViewHolder extends BaseViewHolder<BTopicHeaderItem> {
    public LinearLayout moreLayout = (LinearLayout) $(R.id.b_topic_more);

    public RelateMoreViewHolder(View view) {
        super(view);
    }


    @Override
    public void onBindData(BTopicHeaderItem item) {
        boolean hasMore = hasMore(item.sectionData);
        moreLayout.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    /**
     * Null section data or a null section counts as having no more results, so the link is hidden
     * instead of the call failing.
     */
    private boolean hasMore(NewsSearchSectionData sectionData) {
        if (sectionData != null && sectionData.getSection() != null) {
            return sectionData.getSection().hasMore();
        } else {
            return false;
        }
    }

    @Override
    public void onApplyTheme(Context context, BTopicHeaderItem item, ThemeManager themeManager) {

    }
}
