/*
 * Binds a section header row and chooses its title, more button and icons by the item's type. For
 * type 1 the title is the section name from the item's section data. If any link in that chain is
 * null or the name is empty, it falls back to the hot-topic string, and the more button is shown
 * with a fixed label. Type 2 shows the topic plaza title and hides the button. onApplyTheme sets
 * icons by the same type and paints both texts in one color.
 */
package search.result.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.search.model.NewsSearchResultSection;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import app.search.result.item.NoResultDailyHeaderItem;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.list.cell.BaseViewHolder;

public class SearchSectionHeaderHolder extends BaseViewHolder<NoResultDailyHeaderItem> {
    public TextView moreBtn = ((TextView) $(R.id.search_daily_header_more_btn));
    public TextView titleView = ((TextView) $(R.id.search_daily_header_title));

    public SearchSectionHeaderHolder(View view) {
        super(view);
    }

    @Override
    public void onBindData(NoResultDailyHeaderItem noResultDailyHeaderItem) {
        int i = noResultDailyHeaderItem.type;
        String title = "";
        String moreText = "更多";
        // Types other than 1 and 2 change nothing, including the title.
        if (i != 1) {
            if (i == 2) {
                ViewUtils.setText(this.titleView, (CharSequence) ViewUtils.getString2(R.string.topic_plaza));
                this.moreBtn.setVisibility(View.GONE);
            }
        } else {
            // Each link from the item to its section data to the section may be null; the title
            // stays empty until a name is found.
            NewsSearchSectionData newsSearchSectionData = noResultDailyHeaderItem.sectionData;
            if (newsSearchSectionData != null) {
                NewsSearchResultSection section = newsSearchSectionData.getSection();
                if (section != null) {
                    title = section.getSecName();
                }
            }
            // Fall back to the default title when the section has no name
            if (StringUtils.isEmpty((CharSequence) title)) {
                title = ViewUtils.getString2(R.string.news_search_guide_view_hot_topic_text);
            }
            ViewUtils.setText(this.titleView, (CharSequence) title);
            ViewUtils.setText(this.moreBtn, (CharSequence) moreText);
            this.moreBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onApplyTheme(Context context, NoResultDailyHeaderItem noResultDailyHeaderItem, ThemeManager themeManager) {
        int i = noResultDailyHeaderItem.type;
        if (i == 1) {
            ViewUtils.setCompoundDrawablesSimple(this.titleView, R.drawable.detail_dailyhot_title_fire, 4096, 8);
            // The more button's icon is applied only here, for type 1; type 2 clears all four
            // compound drawables.
            ViewUtils.setCompoundDrawablesSimple(this.moreBtn, R.drawable.search_no_result_daily_hot_more, 16, 5);
        } else if (i == 2) {
            ViewUtils.setCompoundDrawablesSimple(this.titleView, R.drawable.news_extra_topic_icon, 4096, 8);
            this.moreBtn.setCompoundDrawables(null, null, null, null);
        }
        themeManager.setTextColorForMode(this.titleView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        themeManager.setTextColorForMode(this.moreBtn, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
    }
}
