/*
 * Section header for a choice topic list. On top of the parent's theming, it gives section_border
 * the vote header drawable and paints rootLayout with the colour from
 * ItemLinkHelper.getDividerColor. rootLayout and themeManager come from TopicSectionTitleView, and
 * applyTheme dereferences sectionBorder, which initViews sets after super(context) returns.
 */
package app.topic.vote.card;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.news.R;

import app.news.list.item.TopicSectionTitleView;
import app.topic.link.helper.ItemLinkHelper;

public class ChoiceSectionTitleView extends TopicSectionTitleView {

    public ViewGroup sectionBorder;
    public int lightBgColorRes = R.color.global_list_item_background_color;
    public int darkBgColorRes = R.color.global_list_item_background_color;

    public ChoiceSectionTitleView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_topic_choice_section_title;
    }

    private void initViews() {
        sectionBorder = (ViewGroup) rootLayout.findViewById(R.id.section_border);
    }


    @Override
    public void applyTheme() {
        super.applyTheme();

        // Both branches set the same drawable, so the theme flag does not change the border here.
        if (themeManager.usesAlternateTheme()) {
            sectionBorder.setBackgroundResource(R.drawable.choice_vote_header_section_bg);
        } else {
            sectionBorder.setBackgroundResource(R.drawable.choice_vote_header_section_bg);
        }

        int topicDrawable = ItemLinkHelper.getDividerColor();
        rootLayout.setBackgroundResource(topicDrawable);
    }

    /**
     * These getters read only this class's own fields, which nothing here changes, so they return
     * the global list background unless a caller assigns the fields.
     */
    public int getLightBgColor() {
        return this.lightBgColorRes > 0 ?
                this.lightBgColorRes : R.color.global_list_item_background_color;
    }

    public int getDarkBgColor() {
        return this.darkBgColorRes > 0 ?
                this.darkBgColorRes : R.color.global_list_item_background_color;
    }
}
