/*
 * Binds one Zhihu entry in the search results with a title, an optional abstract and a source
 * line. Each text is cleaned of markup and highlighted through formatText, and onApplyTheme colors
 * the three views separately from binding.
 */
package app.search.result.holder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import app.search.result.item.ZhiHuItem;
import app.search.slide.SearchTextHighlighter;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.list.cell.BaseViewHolder;

public class SearchZhihuViewHolder extends BaseViewHolder<ZhiHuItem> {
    public TextView zhihuTitleView;
    public TextView zhihuAbstractView;
    public TextView zhihuDescView;

    public SearchZhihuViewHolder(View itemView) {
        super(itemView);
        zhihuTitleView = (TextView) $(R.id.search_zhihu_title);
        zhihuAbstractView = (TextView) $(R.id.search_zhihu_abstract);
        zhihuDescView = (TextView) $(R.id.search_zhihu_desc);
    }

    @Override
    public void onBindData(final ZhiHuItem itemData) {
        NewsSearchSectionData.SectionZhiHu zhihu = itemData.zhihu;
        // With no Zhihu section, no view is set or hidden here.
        if (zhihu != null) {
            ViewUtils.setText(zhihuTitleView, formatText(zhihu.getTitle()));

            // Visibility is decided on the raw desc before formatting, so a desc made only of tags
            // or spaces, such as "<b> </b>", keeps the view visible with empty text.
            if (TextUtils.isEmpty(zhihu.getDesc())) {
                zhihuAbstractView.setVisibility(View.GONE);
            } else {
                zhihuAbstractView.setVisibility(View.VISIBLE);
                ViewUtils.setText(zhihuAbstractView, formatText(zhihu.getDesc()));
            }
            ViewUtils.setText(zhihuDescView, formatText(zhihu.getSource()));
        }
    }

    /**
     * Same steps as in the wiki holder: tags stripped, entities unescaped, whitespace trimmed,
     * then the search terms highlighted. When the highlighter returns null, the cleaned plain
     * string is returned instead.
     */
    private CharSequence formatText(String text) {
        text = StringUtils.stripTags(text);
        text = StringUtils.unescapeHtml(text);
        text = StringUtils.trimText(text);

        SpannableStringBuilder spannable = SearchTextHighlighter.getInstance().highlight(text);

        if (spannable != null) {
            return spannable;
        } else {
            return text;
        }
    }

    @Override
    public void onApplyTheme(Context context, ZhiHuItem item, ThemeManager themeManager) {
        // The title is dark and the abstract and source share one grey, with the same resource
        // given for both modes.
        themeManager.setTextColorForMode(zhihuTitleView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        themeManager.setTextColorForMode(zhihuAbstractView, com.tencent.R.color.color_848e98, com.tencent.R.color.color_848e98);
        themeManager.setTextColorForMode(zhihuDescView, com.tencent.R.color.color_848e98, com.tencent.R.color.color_848e98);
    }
}
