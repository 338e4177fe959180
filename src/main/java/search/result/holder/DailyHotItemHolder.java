/*
 * Binds one ranked row of a daily hot list: a numbered index, the hot word as its title and an
 * optional colored tag. onBindData formats the index from the item's position and colors it by
 * rank. It then writes the word from the item's listener and passes the tag to setTagText, which
 * picks the background and text color from the tag's characters. onApplyTheme recolors only the
 * title, so the index and tag colors set during binding stay as they are.
 */
package search.result.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.search.guide.SearchDailyHotListView;

import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;
import app.util.ViewUtils;
import search.guide.model.DailyHotDetailItem;

import java.util.Locale;

public class DailyHotItemHolder extends BaseViewHolder<DailyHotDetailItem> {
    public static final String BLUE_TAG_COLOR = "#65a9e8";
    public static final String GREEN_TAG_COLOR = "#99d373";
    public static final String RED_TAG_COLOR = "#f18181";
    public TextView indexView = ((TextView) $(R.id.daily_hot_index));
    public TextView tagView = ((TextView) $(R.id.daily_hot_tag));
    public TextView titleView = ((TextView) $(R.id.daily_hot_title));

    public DailyHotItemHolder(View view) {
        super(view);
    }

    @Override
    public void onBindData(DailyHotDetailItem dailyHotDetailItem) {
        int i = dailyHotDetailItem.position;
        SearchDailyHotListView.HotWordItem hotWordItem = dailyHotDetailItem.listener;
        // Position 7 becomes "7."; the fixed locale keeps the formatting independent of the device
        // locale.
        ViewUtils.setText(this.indexView, (CharSequence) String.format(Locale.CHINA, "%d.", new Object[]{Integer.valueOf(i)}));
        ThemeManager instance = ThemeManager.getInstance();
        // Positions of 3 or less get the highlight index color and larger ones get the subcontent
        // color; this color is set at bind time, not in onApplyTheme.
        if (i <= 3) {
            instance.setTextColorForMode(this.indexView, R.color.search_daily_hot_index_color, R.color.search_daily_hot_index_color);
        } else {
            instance.setTextColorForMode(this.indexView, R.color.list_subcontent_color, R.color.list_subcontent_color);
        }
        ViewUtils.setText(this.titleView, (CharSequence) hotWordItem.word);
        setTagText(hotWordItem.tag);
    }

    private void setTagText(String tagText) {
        if (this.tagView != null) {
            // A null or empty tag hides the view and skips all styling.
            if (TextUtils.isEmpty(tagText)) {
                ViewUtils.setVisibility(this.tagView, View.GONE);
                return;
            }
            ViewUtils.setVisibility(this.tagView, View.VISIBLE);
            // Tag style: red for "hot", blue for "recommended", green otherwise
            boolean contains = tagText.contains("热");
            boolean contains2 = tagText.contains("荐");
            // The checks are ordered, so a tag that contains both 热 and 荐 is styled red; the
            // background and the text color come from matching branches and stay paired.
            int i = contains ? R.drawable.daily_hot_detail_text_bg_red : contains2 ? R.drawable.daily_hot_detail_text_bg_blue : R.drawable.daily_hot_detail_text_bg_green;
            String textColor = contains ? RED_TAG_COLOR : contains2 ? BLUE_TAG_COLOR : GREEN_TAG_COLOR;
            ViewUtils.setText(this.tagView, (CharSequence) tagText);
            this.tagView.setBackgroundResource(i);
            this.tagView.setTextColor(Color.parseColor(textColor));
        }
    }

    @Override
    public void onApplyTheme(Context context, DailyHotDetailItem dailyHotDetailItem, ThemeManager themeManager) {
        themeManager.setTextColorForMode(this.titleView, com.tencent.R.color.text_color_282828, com.tencent.R.color.text_color_282828);
    }
}
