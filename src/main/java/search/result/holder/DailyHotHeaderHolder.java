/*
 * Binds a section header row with a title and an optional more button, and switches its text,
 * icons and visibility on the header's type. Type 1 shows the hot-topic title string, a visible
 * more button with a fixed label and a fire icon. Type 2 shows the topic plaza title and hides the
 * more button. onBindData sets text and visibility, while onApplyTheme reapplies the icons and
 * text colors, so type 2 gets its topic icon only there. Any other type keeps its earlier text and
 * gets only the colors.
 */
package search.result.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.R;

import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.core.lib.util.DeviceConfig;
import search.guide.model.SearchDailyHeader;

public class DailyHotHeaderHolder extends BaseViewHolder<SearchDailyHeader> {
    /**
     * Both icon sides come from the same dimension, so the title icon is square; both values are
     * read once, when the class loads.
     */
    public static final int ICON_HEIGHT = DeviceConfig.getDimensionPixelSize2(R.dimen.D17);
    public static final int ICON_WIDTH = DeviceConfig.getDimensionPixelSize2(R.dimen.D17);
    public TextView moreBtn = ((TextView) $(com.tencent.news.R.id.search_daily_header_more_btn));
    public TextView titleView = ((TextView) $(com.tencent.news.R.id.search_daily_header_title));

    public DailyHotHeaderHolder(View view) {
        super(view);
    }

    @Override
    public void onBindData(SearchDailyHeader searchDailyHeader) {
        int i = searchDailyHeader.type;
        if (i == 1) {
            ViewUtils.setText(this.titleView, (CharSequence) ViewUtils.getString2(com.tencent.news.R.string.news_search_guide_view_hot_topic_text));
            ViewUtils.setText(this.moreBtn, (CharSequence) "更多");
            this.moreBtn.setVisibility(View.VISIBLE);
            // The fire icon is set here as well as in onApplyTheme, so binding alone is enough to
            // show it.
            ViewUtils.setCompoundDrawablesWithSize(this.titleView, com.tencent.news.R.drawable.detail_dailyhot_title_fire, 4096, 5, ICON_WIDTH, ICON_HEIGHT);
        } else if (i == 2) {
            ViewUtils.setText(this.titleView, (CharSequence) ViewUtils.getString2(com.tencent.news.R.string.topic_plaza));
            this.moreBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onApplyTheme(Context context, SearchDailyHeader searchDailyHeader, ThemeManager themeManager) {
        int i = searchDailyHeader.type;
        if (i == 1) {
            ViewUtils.setCompoundDrawablesWithSize(this.titleView, com.tencent.news.R.drawable.detail_dailyhot_title_fire, 4096, 5, ICON_WIDTH, ICON_HEIGHT);
            // The more icon's bounds use two separate dimensions, so unlike the title icon it need
            // not be square.
            ViewUtils.setCompoundDrawablesWithBounds(this.moreBtn, com.tencent.news.R.drawable.search_daily_hot__header_more, 16, 3, 2, DeviceConfig.getDimensionPixelSize2(R.dimen.D10), DeviceConfig.getDimensionPixelSize2(R.dimen.D12));
        } else if (i == 2) {
            ViewUtils.setCompoundDrawablesWithSize(this.titleView, com.tencent.news.R.drawable.news_extra_topic_icon, 4096, 5, ICON_WIDTH, ICON_HEIGHT);
            this.moreBtn.setCompoundDrawables(null, null, null, null);
        }
        themeManager.setTextColorForMode(this.titleView, R.color.text_color_222222, R.color.text_color_222222);
        themeManager.setTextColorForMode(this.moreBtn, com.tencent.news.R.color.search_more_text_color, com.tencent.news.R.color.search_more_text_color);
    }
}
