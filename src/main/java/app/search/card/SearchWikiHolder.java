/*
 * Renders a wiki card in search results: source text, an optional picture, an optional
 * related-person list and a description whose first occurrence of the tag name is coloured by
 * highlightTag. onBindData stores the wiki section and tag info, sets up the views, runs
 * layoutAbstract and then applies the theme. When there is a picture, layoutAbstract splits the
 * description between a block beside the image and a block below it. Tapping the body opens the
 * wiki URL in an H5 page and reports the click.
 */
package app.search.card;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.TagLinkInfo;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.detailpagelayer.view.RelatePersonView;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.search.resultpage.model.NewsSearchSectionData;

import app.comment.image.CommentHelper;
import app.aldemex.AldeMexWikiItem;
import app.list.cell.BaseViewHolder;
import app.related.view.WordLinkReporter;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import report.api.click.ClickReporter;

/**
 * 垂直搜索wiki模块
 */
public class SearchWikiHolder extends BaseViewHolder<AldeMexWikiItem> {

    public TextView abstractOneView;
    public TextView abstractTwoView;
    public TextView sourceView;
    public AsyncImageView imageView;
    public LinearLayout personLayout;
    public RelatePersonView personListView;
    public TextView personTitleView;
    public ImageView dividerView;

    /**
     * Set on every bind and may be null; the click listener and layoutAbstract both read it.
     */
    public NewsSearchSectionData.SectionWiki wikiSection;
    public TagLinkInfo tagLinkInfo;


    public SearchWikiHolder(View view) {
        super(view);
        abstractOneView = (TextView) findView(R.id.search_wiki_abstract_one);
        abstractTwoView = (TextView) findView(R.id.search_wiki_abstract_two);
        sourceView = (TextView) findView(R.id.search_wiki_source);
        imageView = (AsyncImageView) findView(R.id.search_wiki_image);
        personLayout = (LinearLayout) findView(R.id.ll_relation_person);
        personListView = (RelatePersonView) findView(R.id.person_list_wrapper);
        personTitleView = (TextView) findView(R.id.person_list_title);
        dividerView = (ImageView) findView(R.id.driver_line);


        /**
         * 点击打开整个wiki的html
         */
        findView(R.id.rl_wiki_body).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until onBindData has set wikiSection.
                if (wikiSection == null) {
                    return;
                }
                ListItemHelper.openCustomH5(getContext(), wikiSection.getUrlAndClearLink());
                WordLinkReporter.reportClickSource("wiki_click");

                ClickReporter.getInstance().report(v);
            }
        });
    }


    /**
     * wiki摘要布局
     */
    private void layoutAbstract() {
        // Measured and split as plain text; the styled copy from highlightTag is what gets shown
        // in the first view.
        String absStr = StringUtils.trimSpaces(StringUtils.unescapeHtml(StringUtils.cleanText(wikiSection.getDesc())));
        SpannableStringBuilder str = highlightTag(absStr);

        // Without a picture the whole description goes into the first view, up to 8 lines.
        if (TextUtils.isEmpty(wikiSection.getPicUrl())) {
            abstractOneView.setMaxLines(8);
            ViewUtils.setText(abstractOneView, str);
            abstractTwoView.setVisibility(View.GONE);
        } else {
            int wikiPicWidth = DeviceConfig.getDimensionPixelSize2(R.dimen.know_map_wiki_img_width);
            // Text width next to the image is screen width minus image width minus D5; the two D15
            // paddings are subtracted when the layout is built.
            int widthtoCalculate = DeviceConfig.getScreenWidth() - wikiPicWidth - DeviceConfig.getDimensionPixelSize2(com.tencent.R.dimen.D5);
            int paddingLeft = DeviceConfig.getDimensionPixelSize2(com.tencent.R.dimen.D15);

            StaticLayout sl = CommentHelper.createStaticLayout(absStr, widthtoCalculate - 2 * paddingLeft, abstractOneView);

            ViewUtils.setText(abstractOneView, str);
            // Four measured lines or fewer fit beside the image, so the second view is hidden.
            if (sl.getLineCount() <= 4) {
                abstractOneView.setMaxLines(4);
                ViewUtils.setText(abstractOneView, str);
                abstractTwoView.setVisibility(View.GONE);
            } else {
                int lineHeight;
                int heightToCalculate = DeviceConfig.getDimensionPixelSize2(R.dimen.know_map_wiki_img_height);

                // Stops at the first line count whose total height is greater than the image
                // height, or at 5. Example: 40px lines and a 130px image give 80 and 120, which
                // fit, then 160, which does not, so lineHeight ends at 4. It always ends between 2
                // and 5.
                for (lineHeight = 2; lineHeight <= 4 && abstractOneView.getLineHeight() * lineHeight <= heightToCalculate; ++lineHeight) {

                }

                abstractOneView.setMaxLines(lineHeight);
                // The two views together hold at most 8 lines, so the second view gets between 3
                // and 6.
                abstractTwoView.setMaxLines(8 - lineHeight);
                abstractTwoView.setVisibility(View.VISIBLE);

                // Offset just after the first lineHeight measured lines; index lineHeight-1 is at
                // most 4, which is valid because this branch needs at least 5 lines.
                int endindex = sl.getLineEnd(lineHeight - 1);
                ViewUtils.setText(abstractOneView, str.subSequence(0, endindex));
                // Taken from absStr rather than str, so this part carries no highlight span.
                ViewUtils.setText(abstractTwoView, (CharSequence) absStr.substring(endindex));
            }
        }
    }

    @Override
    public void onBindData(AldeMexWikiItem mapWikiItem) {
        wikiSection = mapWikiItem.wiki;
        tagLinkInfo = mapWikiItem.tagInfo;
        // All view setup needs the section; with a null section the views keep the previous bind's
        // content.
        if (wikiSection != null) {

            //textsize
            CustomTextView.refreshTextSize(getContext(), personTitleView);
            CustomTextView.refreshTextSize(getContext(), abstractOneView, com.tencent.R.dimen.S14);
            CustomTextView.refreshTextSize(getContext(), abstractTwoView, com.tencent.R.dimen.S14);
            CustomTextView.refreshTextSize(getContext(), sourceView, com.tencent.R.dimen.S10);

            //content
            ViewUtils.setText(sourceView, (CharSequence) wikiSection.getSource());
            // The image view is shown only when there is a picture URL, matching the picture
            // branch in layoutAbstract.
            if (!TextUtils.isEmpty(wikiSection.getPicUrl())) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setUrl(wikiSection.getPicUrl(), ImageType.SMALL_IMAGE, ListItemHelper.getInstance().getImageBitmap());
            } else {
                imageView.setVisibility(View.GONE);
            }

            if (!CollectionUtils2.isEmpty(wikiSection.getRelPersons())) {
                personLayout.setVisibility(View.VISIBLE);
                personListView.setData(wikiSection.getRelPersons());
            } else {
                personLayout.setVisibility(View.GONE);
            }
            // Runs only after the null check above, because layoutAbstract reads wikiSection
            // without checking it.
            layoutAbstract();

            // Called after personLayout visibility is set, since onApplyTheme refreshes the person
            // list only when it is visible.
            onApplyTheme(getContext(), mapWikiItem, ThemeManager.getInstance());
        }
    }

    /**
     *  摘要中高亮tag
     */
    private SpannableStringBuilder highlightTag(String content) {
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // Without tag info the text is returned unstyled.
        if (null != tagLinkInfo ) {
            String color="";

            // The highlight colour depends on whether the alternate theme is active.
            if(ThemeManager.getInstance().usesAlternateTheme()){
                color = "#ff0f63b2";
            }else{
                color = "#ff168eff";
            }
            // Only the first occurrence is coloured; if the tag name is not found, no span is
            // added.
            int startIndex = content.indexOf(tagLinkInfo.getTagname());
            if (startIndex >= 0) {
                style.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startIndex, startIndex +tagLinkInfo.getTagname().length(),
                        0);
            }
        }
        return style;
    }

    @Override
    public void onApplyTheme(Context context, AldeMexWikiItem item, ThemeManager themeManager) {
        // Each call passes the same colour resource for both modes.
        themeManager.setTextColorForMode(personTitleView, R.color.global_list_item_222222, R.color.global_list_item_222222);
        themeManager.setTextColorForMode(abstractOneView, R.color.global_list_item_222222, R.color.global_list_item_222222);
        themeManager.setTextColorForMode(abstractTwoView, R.color.global_list_item_222222, R.color.global_list_item_222222);
        themeManager.setTextColorForMode(sourceView, com.tencent.R.color.color_848e98, com.tencent.R.color.color_848e98);
        themeManager.setViewBackgroundColorForMode(dividerView, R.color.list_divider_backgroud_color, R.color.list_divider_backgroud_color);
        if (personLayout.getVisibility() == View.VISIBLE) {
            personListView.refreshTheme();
        }
    }
}
