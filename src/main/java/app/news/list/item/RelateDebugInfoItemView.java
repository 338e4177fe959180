/*
 * Shows a detail item's relate debug info as text under a fixed "getRelateDebugInfo:" heading. It
 * reuses the parent's reason-info view, with its own layout and theme colours.
 */
package app.news.list.item;

import android.content.Context;

import com.tencent.news.R;
import com.tencent.news.model.pojo.NewsDetailItem;

import app.netutil.StringUtils;
import app.util.ThemeManager;

public class RelateDebugInfoItemView extends ReasonInfoItemView {

    public RelateDebugInfoItemView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.relate_debug_info_news_detail_item;
    }
    
    @Override
    public String buildReasonInfo(final NewsDetailItem newsDetailItem) {
        // The field is turned into a string and trimmed before it is placed on a new line after
        // the heading.
        return String.format("getRelateDebugInfo:\n%s", StringUtils.trimText(StringUtils
                .stringify(newsDetailItem.mRelateDebugInfo)));
    }
    
    @Override
    public void applyTheme() {
        // Theme work is skipped whenever the root layout lacks a current theme tag.
        if (!ThemeManager.hasCurrentThemeTag(this.rootLayout)) {
            return;
        }
        this.themeManager.setViewBackgroundColorForMode(this.rootLayout, R.color.webview_list_item_background_color, R.color.webview_list_item_background_color);
        this.themeManager.setTextColor(this.context, this.reasonInfoView, R.color.global_list_item_848e98);
    }
}
