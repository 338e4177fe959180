/*
 * Binds one hot-word row on the no-result search page in one of two styles chosen by the word's
 * index field: a numbered ranking row or a row with an icon. onBindData sets the rank label, its
 * color and the icon. onApplyTheme recolors the title, reapplies the background and the icon, then
 * removes the icon again for ranked rows so a theme pass cannot bring it back.
 */
package app.search.result.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.search.guide.SearchDailyHotListView;

import app.list.cell.BaseViewHolder;
import app.search.result.item.NoResultHotItem;
import app.util.ThemeManager;
import app.util.ViewUtils;

import java.util.Locale;

public class DailyHotIndexViewHolder extends BaseViewHolder<NoResultHotItem> {

    public View rootView = $(R.id.root);
    public TextView indexView = (TextView) $(R.id.daily_hot_index);
    public TextView titleView = (TextView) $(R.id.daily_hot_title);

    public static final String RED_COLOR = "#f18181";
    public static final String BLUE_COLOR = "#65a9e8";
    public static final String GREEN_COLOR = "#99d373";

    public DailyHotIndexViewHolder(View view) {
        super(view);
    }

    @Override
    public void onBindData(NoResultHotItem item) {
        ThemeManager themeManager = ThemeManager.getInstance();
        SearchDailyHotListView.HotWordItem hotWord = item.hotWord;
        // item.hotWord is read without a null check, so a bound item must carry a hot word.
        int index = hotWord.index;

        // Index 1 is the ranked style: rank 3 shows "3." in the dedicated index color, and rank 4
        // shows "4." in the content color. An index other than 1 or 2 skips both branches, so the
        // index view keeps the visibility the recycled holder last had.
        if (1 == index) {
            int rank = item.rank;
            // The fixed locale keeps number formatting independent of the device's default locale.
            ViewUtils.setText(indexView, String.format(Locale.CHINA, "%d.", rank));
            if (rank <= 3) {
                // 设置独立指定颜色
                themeManager.setTextColorForMode(indexView, R.color.search_daily_hot_index_color,
                        R.color.search_daily_hot_index_color);

            } else {
                // 其余的设置和content一样的颜色
                themeManager.setTextColorForMode(indexView, R.color.list_subcontent_color, R.color.list_subcontent_color);
            }

            indexView.setVisibility(View.VISIBLE);
            // Cleared because a recycled holder, or a prior theme pass, may have left an icon on
            // the title.
            titleView.setCompoundDrawables(null, null, null, null);
        } else if (2 == index){
            // Index 2 hides the rank and gives the title a news icon when the word has a news
            // item, or else a topic icon when it has a topic; with neither, the existing drawable
            // stays.
            indexView.setVisibility(View.GONE);
            SearchDailyHotListView.HotWordItem current = item.hotWord;
            // icon
            if (current.item != null) {
                // 热闻icon
                ViewUtils.setCompoundDrawablesWithProvider(themeManager, titleView, R.drawable.detail_dailyhot_title_fire,
                        4096, 6);
            } else if (current.topicItem != null){
                // 话题icon
                ViewUtils.setCompoundDrawablesWithProvider(themeManager, titleView, R.drawable.search_ic_topic_blue,
                        4096, 6);
            }
        }

        // title
        ViewUtils.setText(titleView, hotWord.word);
    }

    @Override
    public void onApplyTheme(Context context, NoResultHotItem data, ThemeManager themeManager) {
        themeManager.setTextColorForMode(titleView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        themeManager.setViewBackgroundResource(context, rootView, R.drawable.shape_search_no_result_daily_hot_bg);

        // icon
        SearchDailyHotListView.HotWordItem hotWord = data.hotWord;
        if (hotWord.item != null) {
            // 热闻icon
            ViewUtils.setCompoundDrawablesWithProvider(themeManager, titleView, R.drawable.detail_dailyhot_title_fire,
                    4096, 6);
        } else if (hotWord.topicItem != null){
            // 话题icon
            ViewUtils.setCompoundDrawablesWithProvider(themeManager, titleView, R.drawable.search_ic_topic_blue,
                    4096, 6);
        }

        // This runs after the icon block on purpose, so a ranked row ends without an icon even
        // though the block above has just set one.
        if (1 == data.hotWord.index) {
            titleView.setCompoundDrawables(null, null, null, null);
        }

    }
}
