/*
 * Binds a hot-word row that shows only the word and its tag, hiding the index and clearing any
 * compound drawables on the title. bindTagStyle is shared: it shows or hides the tag, picks a
 * background by keyword and returns that resource. onBindData stores the result in tagBgRes so
 * that onApplyTheme can reapply the same background after a theme change.
 */
package search.result.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.search.guide.SearchDailyHotListView;

import app.list.cell.BaseViewHolder;
import app.util.ThemeManager;
import app.util.ViewUtils;
import search.guide.model.SearchDailyHotItem;

public class DailyHotNewsHolder extends BaseViewHolder<SearchDailyHotItem> {
    public TextView indexView = ((TextView) $(R.id.daily_hot_index));
    public TextView tagView = ((TextView) $(R.id.daily_hot_tag));
    /**
     * Holds the background from the latest bindTagStyle call; it is 0 before any bind or when no
     * keyword matched, and onApplyTheme reads it.
     */
    public int tagBgRes = 0;
    public TextView titleView = ((TextView) $(R.id.daily_hot_title));

    public DailyHotNewsHolder(View view) {
        super(view);
    }

    @Override
    public void onBindData(SearchDailyHotItem searchDailyHotItem) {
        SearchDailyHotListView.HotWordItem hotWordItem = searchDailyHotItem.listener;
        this.indexView.setVisibility(View.GONE);
        this.titleView.setCompoundDrawables(null, null, null, null);
        ViewUtils.setText(this.titleView, (CharSequence) hotWordItem.word);
        this.tagBgRes = bindTagStyle(this.tagView, hotWordItem.tag);
    }

    // Shows the tag and picks its background by keyword; returns the background resource (0 if none)
    public static int bindTagStyle(TextView textView, String str) {
        // A null view returns 0 and changes nothing.
        if (textView == null) {
            return 0;
        }
        int i = 0;
        if (TextUtils.isEmpty(str)) {
            ViewUtils.setVisibility(textView, View.GONE);
            return 0;
        }
        ViewUtils.setVisibility(textView, View.VISIBLE);
        boolean contains = str.contains("热");
        boolean contains2 = str.contains("荐");
        boolean contains3 = str.contains("新");
        // 热 wins over 荐, which wins over 新; a non-empty tag with none of them stays visible with
        // its text but gets background 0, which removes any background.
        if (contains) {
            i = R.drawable.search_item_right_text_bg_hot;
        } else if (contains2) {
            i = R.drawable.search_item_right_text_bg_tuijian;
        } else if (contains3) {
            i = R.drawable.search_item_right_text_bg_new;
        }
        ViewUtils.setText(textView, (CharSequence) str);
        textView.setBackgroundResource(i);
        return i;
    }

    @Override
    public void onApplyTheme(Context context, SearchDailyHotItem searchDailyHotItem, ThemeManager themeManager) {
        themeManager.setTextColorForMode(this.titleView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        themeManager.setTextColorForMode(this.tagView, com.tencent.R.color.text_color_ffffff, com.tencent.R.color.text_color_ffffff);
        themeManager.setViewBackgroundResource(context, this.tagView, this.tagBgRes);
    }
}
