/*
 * Binds one wiki card in the search results: a title, an abstract, a source line, a thumbnail and
 * up to four keyword tags split by two divider lines. onBindData reads the item's wiki section and
 * sends the title, the abstract and each tag word through formatText, which strips markup and
 * highlights the search terms. It then hands the four tag slots one by one to bindTag. A tag that
 * has both text and a link writes that link into the shared wiki object and then fires the click
 * of the whole row. onApplyTheme sets the colors of the same views separately from binding.
 */
package app.search.result.holder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import app.search.result.item.WikiItem;
import app.search.slide.SearchTextHighlighter;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import app.list.cell.BaseViewHolder;
import report.api.click.ClickReporter;

import java.util.Collection;
import java.util.List;

public class SearchWikiViewHolder extends BaseViewHolder<WikiItem> {
    public TextView titleView;
    public TextView abstractView;
    public TextView sourceView;
    public AsyncImageView imageView;

    public TextView tag1View;
    public TextView tag2View;
    public TextView tag3View;
    public TextView tag4View;

    /**
     * tagWrapper holds all four tags and is hidden as a whole when the wiki has no words; tagLine1
     * and tagLine2 are dividers whose visibility follows the first and third tags.
     */
    public View tagWrapper;
    public View tagLine1;
    public View tagLine2;

    public SearchWikiViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) $(R.id.search_wiki_title);
        abstractView = (TextView) $(R.id.search_wiki_abstract);
        sourceView = (TextView) $(R.id.search_wiki_source);
        imageView = (AsyncImageView) $(R.id.search_wiki_image);
        tag1View = (TextView) $(R.id.search_wiki_tag1);
        tag2View = (TextView) $(R.id.search_wiki_tag2);
        tag3View = (TextView) $(R.id.search_wiki_tag3);
        tag4View = (TextView) $(R.id.search_wiki_tag4);
        tagWrapper = $(R.id.search_wiki_tag_wrapper);
        tagLine1 = $(R.id.search_wiki_tag_line1);
        tagLine2 = $(R.id.search_wiki_tag_line2);
    }

    @Override
    public void onBindData(final WikiItem itemData) {
        final NewsSearchSectionData.SectionWiki wiki = itemData.wiki;
        // With no wiki section, no view is set or hidden here.
        if (wiki != null) {
            ViewUtils.setText(titleView, formatText(wiki.getTitle()));
            ViewUtils.setText(abstractView, formatText(wiki.getDesc()));
            // The source is set as it comes, without the tag stripping or highlighting that the
            // title and abstract get.
            ViewUtils.setText(sourceView, (CharSequence) wiki.getSource());

            imageView.setUrl(wiki.getPicUrl(), ImageType.SMALL_IMAGE, ListItemHelper.getInstance().getImageBitmap());

            // A null or empty word list hides the whole tag block, and bindTag is not called at
            // all.
            if (CollectionUtils2.isEmpty((Collection) wiki.getWikiWords())) {
                ViewUtils.setVisibility(tagWrapper, View.GONE);
            } else {
                ViewUtils.setVisibility(tagWrapper, View.VISIBLE);
                // Exactly four slots are bound whatever the list size: slots past the end of the
                // list are hidden, and any word after the fourth is never shown. For example, two
                // words show tags 1 and 2 and divider 1, while tags 3 and 4 and divider 2 are
                // gone.
                for (int i = 0; i < 4; i++) {
                    bindTag(wiki, i);
                }
            }
        }
    }

    /**
     * Fills one of the four tag slots from the word at the same index in the wiki's word list, or
     * empties it when there is no such word.
     */
    private void bindTag(final NewsSearchSectionData.SectionWiki wiki, int index) {
        final List<NewsSearchSectionData.WikiWords> wikiWords = wiki.getWikiWords();

        final CharSequence text;
        final String linkUrl;
        // An out-of-range index yields empty text and an empty link, so below the slot is hidden
        // and its listener is cleared.
        if (index >= 0 && index < wikiWords.size()) {
            text = formatText(wikiWords.get(index).getWord());
            linkUrl = wikiWords.get(index).getLink();
        } else {
            text = "";
            linkUrl = "";
        }

        boolean hasText = !StringUtils.isEmpty(text);
        boolean hasUrl = !StringUtils.isEmpty((CharSequence) linkUrl);

        TextView tag;
        // Only slot 0 drives tagLine1 and only slot 2 drives tagLine2; slots 1 and 3 leave the
        // dividers as they are.
        switch (index) {
            case 0:
                tag = tag1View;
                ViewUtils.setVisibility(tagLine1, hasText ? View.VISIBLE : View.GONE);
                break;
            case 1:
                tag = tag2View;
                break;
            case 2:
                tag = tag3View;
                ViewUtils.setVisibility(tagLine2, hasText ? View.VISIBLE : View.GONE);
                break;
            case 3:
                tag = tag4View;
                break;
            default:
                tag = null;
        }

        // Any index outside 0 to 3 leaves tag null, so the listener step below is guarded by a
        // null check.
        ViewUtils.setText(tag, text);
        ViewUtils.setVisibility(tag, hasText ? View.VISIBLE : View.GONE);

        if (tag != null) {
            // Passing null when the text or the link is missing replaces any listener left from an
            // earlier bind, so such a tag does nothing when tapped.
            tag.setOnClickListener(!hasText || !hasUrl ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is stored on the wiki before performClick, so the row's own click
                    // handler runs with this tag's link already set; the report is made for the
                    // tag view itself.
                    wiki.setLinkUrl(linkUrl);
                    itemView.performClick();
                    ClickReporter.getInstance().report(v);
                }
            });
        }
    }

    @Override
    public void onApplyTheme(Context context, WikiItem item, ThemeManager themeManager) {
        // Each view gets the same color resource for both modes, so its color does not change
        // between them.
        themeManager.setTextColorForMode(titleView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        themeManager.setTextColorForMode(abstractView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        themeManager.setTextColorForMode(sourceView, com.tencent.R.color.color_848e98, com.tencent.R.color.color_848e98);

        themeManager.setTextColorForMode(tag1View, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        themeManager.setTextColorForMode(tag2View, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        themeManager.setTextColorForMode(tag3View, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
        themeManager.setTextColorForMode(tag4View, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);

        // The dividers use the shared list-item divider color in both modes.
        themeManager.setViewBackgroundColorForMode(tagLine1, R.color.global_list_item_divider_color, R.color.global_list_item_divider_color);
        themeManager.setViewBackgroundColorForMode(tagLine2,R.color.global_list_item_divider_color, R.color.global_list_item_divider_color);
    }

    /**
     * Tags are stripped before entities are unescaped, so "&lt;b&gt;x" shows as the literal
     * "<b>x". A null highlight result falls back to the cleaned plain text.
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
}
