/*
 * Binds a section header whose title, more button and icons depend on the header's type and, for
 * type 1, on its count. Type 1 shows the hot-topic title and a visible more button, and uses the
 * fire icon unless count is 2, in which case the title has no icon. Type 2 shows the topic plaza
 * title and hides the more button. onApplyTheme repeats the type 1 icon choice and adds the more
 * button's icon, so the icons match after a theme change; other types get only text colors.
 */
package search.result.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;

import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;
import app.util.ViewUtils;
import search.guide.model.SearchDailyHeader;

public class HotTopicHeaderHolder extends BaseViewHolder<SearchDailyHeader> {
    public TextView moreBtn = ((TextView) $(R.id.search_daily_header_more_btn));
    public TextView titleView = ((TextView) $(R.id.search_daily_header_title));

    public HotTopicHeaderHolder(View view) {
        super(view);
    }

    @Override
    public void onBindData(SearchDailyHeader searchDailyHeader) {
        int i = searchDailyHeader.type;
        // Types other than 1 and 2 leave the views as they were.
        if (i != 1) {
            if (i == 2) {
                ViewUtils.setText(this.titleView, (CharSequence) ViewUtils.getString2(R.string.topic_plaza));
                this.moreBtn.setVisibility(View.GONE);
            }
        } else {
            ViewUtils.setText(this.titleView, (CharSequence) ViewUtils.getString2(R.string.news_search_guide_view_hot_topic_text));
            ViewUtils.setText(this.moreBtn, (CharSequence) "更多");
            this.moreBtn.setVisibility(View.VISIBLE);
            if (2 == searchDailyHeader.count) {
                this.titleView.setCompoundDrawables(null, null, null, null);
            } else {
                ViewUtils.setCompoundDrawablesSimple(this.titleView, R.drawable.detail_dailyhot_title_fire, 4096, 8);
            }
        }
    }

    @Override
    public void onApplyTheme(Context context, SearchDailyHeader searchDailyHeader, ThemeManager themeManager) {
        int i = searchDailyHeader.type;
        if (i == 1) {
            if (2 == searchDailyHeader.count) {
                this.titleView.setCompoundDrawables(null, null, null, null);
            } else {
                ViewUtils.setCompoundDrawablesSimple(this.titleView, R.drawable.detail_dailyhot_title_fire, 4096, 8);
            }
            // The more button's icon is set only here, not in onBindData.
            ViewUtils.setCompoundDrawablesSimple(this.moreBtn, R.drawable.search_daily_hot_more, 16, 5);
        } else if (i == 2) {
            ViewUtils.setCompoundDrawablesSimple(this.titleView, R.drawable.news_extra_topic_icon, 4096, 8);
            this.moreBtn.setCompoundDrawables(null, null, null, null);
        }
        themeManager.setTextColorForMode(this.titleView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        themeManager.setTextColorForMode(this.moreBtn, com.tencent.R.color.text_color_ff5d5d, com.tencent.R.color.text_color_ff5d5d);
    }
}
