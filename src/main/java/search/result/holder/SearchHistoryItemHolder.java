/*
 * Binds one search-history or suggestion row whose look depends on whether the item is selected. A
 * selected item shows its display text with the keyword highlighted, the suggestion icon and no
 * delete button. An unselected item shows the plain keyword, the history icon and a delete button.
 * The delete listener is set once in the constructor; at click time it calls whatever callback
 * setDeleteCallback has stored and then reports the click.
 */
package search.result.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;

import app.list.cell.BaseViewHolder;
import app.search.slide.SearchTextHighlighter;
import app.util.ThemeManager;
import app.util.ViewUtils;
import report.api.click.ClickReporter;
import search.guide.model.SearchHistoryItem;

public class SearchHistoryItemHolder extends BaseViewHolder<SearchHistoryItem> {
    /**
     * May be null; the delete listener checks it before calling, and the click is reported even
     * when no callback is set.
     */
    public rx.functions.Action1<SearchHistoryItemHolder> deleteCallback;
    public ImageView deleteView;
    public ImageView iconView;
    public TextView titleView;

    public SearchHistoryItemHolder(View view) {
        super(view);
        this.iconView = (ImageView) $(R.id.search_history_icon);
        this.titleView = (TextView) $(R.id.search_history_title);
        this.deleteView = (ImageView) $(R.id.search_history_del_btn);
        this.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SearchHistoryItemHolder.this.deleteCallback != null) {
                    SearchHistoryItemHolder.this.deleteCallback.call(SearchHistoryItemHolder.this);
                }
                ClickReporter.getInstance().reportClick(view);
            }
        });
    }

    @Override
    public void onBindData(SearchHistoryItem searchHistoryItem) {
        ViewUtils.setText(this.titleView, searchHistoryItem.isSelected() ? SearchTextHighlighter.highlightKeyword(searchHistoryItem.getDisplayText(), searchHistoryItem.getKeyword()) : searchHistoryItem.getKeyword());
        ViewUtils.setVisibility(this.deleteView, searchHistoryItem.isSelected() ? View.GONE : View.VISIBLE);
        this.iconView.setImageResource(searchHistoryItem.isSelected() ? R.drawable.icon_search_sug : R.drawable.icon_search_time);
    }

    @Override
    public void onApplyTheme(Context context, SearchHistoryItem searchHistoryItem, ThemeManager themeManager) {
        themeManager.setTextColorForMode(this.titleView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        themeManager.setImageDrawable(context, this.deleteView, R.drawable.search_del_icon);
        // The icon is chosen again from the selected flag, so a theme change keeps the icon that
        // binding chose.
        themeManager.setImageDrawable(context, this.iconView, searchHistoryItem.isSelected() ? R.drawable.icon_search_sug : R.drawable.icon_search_time);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public SearchHistoryItemHolder setDeleteCallback(rx.functions.Action1<SearchHistoryItemHolder> action1) {
        this.deleteCallback = action1;
        return this;
    }
}
