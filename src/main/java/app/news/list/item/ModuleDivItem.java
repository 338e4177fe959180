/*
 * Draws the bar that closes a news module in the list. Depending on the module type of the bound
 * item, bindItem shows or hides a tappable bar carrying the module's wording, sets the click
 * behaviour of the whole row, and then reapplies theme colours and the trailing arrow icon. The
 * item and channel are stored in fields that the click handler and applyTheme read later, so they
 * always reflect the most recent bind. A click opens a topic or special page, or does nothing for
 * footers marked hidden. Most click paths also send report events.
 */
package app.news.list.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import app.list.item.ModuleNestHelper;
import app.valtalio.BossReportBuilder;
import app.report2.NewsListBossHelper;
import app.netutil.StringUtils;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.newslist.R;
import report.api.click.ClickReporter;

/**
 * 不是单条，是一条横线，或者叫module div
 */
public class ModuleDivItem extends BaseNewsListItem {
    /**
     * The tappable bar that holds the title; it is shown or hidden according to the module type.
     */
    public View contentDivider;
    public TextView titleView6;
    /**
     * Visible only after isSelectable is called with isFirstItem true.
     */
    public View bottomDivider;

    public ModuleDivItem(Context context) {
        super(context);
        this.contentDivider = rootLayout.findViewById(R.id.module_item_div_content);
        this.titleView6 = (TextView) rootLayout.findViewById(R.id.module_item_div_title);
        this.bottomDivider = rootLayout.findViewById(R.id.module_item_div_bottom_divider);
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_module_div;
    }

    @Override
    public void applyTheme() {
        themeManager.setViewBackgroundColor(context, contentDivider, getDefaultBackgroundColor());
        themeManager.setTextColor(context, titleView6, R.color.text_color_222222);
        themeManager.setViewBackgroundColor(context, bottomDivider, R.color.list_divider_backgroud_color);
        Drawable drawable = themeManager.getDrawable(context, R.drawable.tl_ic_more_new);
        // The fact-progress footer swaps the default more icon for a down arrow. With no current
        // item, the default icon is kept.
        if (currentItem != null && currentItem.isFactProgressModuleItemDiv()) {
            drawable = themeManager.getDrawable(context, R.drawable.tl_ic_more_gray_down);
        }
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
        // size here first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        titleView6.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * This listener goes on the bar only, while bindItem sets its own listener on the whole row.
     * The click is reported even when clickListener is null.
     */
    public void setMoreClickListener(final View.OnClickListener clickListener) {
        if (contentDivider != null) {
            contentDivider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
    }

    @Override
    public boolean isSelectable(boolean isFirstItem) {
        // As a side effect, this toggles the bottom divider for the first item, and it always
        // returns true.
        if (bottomDivider != null) {
            bottomDivider.setVisibility(isFirstItem ? View.VISIBLE : View.GONE);
        }
        return true;
    }

    @Override
    public void bindItem(Item item, String chlid, int pos) {
        currentItem = item;
        this.channel2 = chlid;

        // With no item or no module, the bar keeps its previous visibility and title, and the
        // previous row click listener also stays; only the theme is reapplied.
        if (currentItem == null || currentItem.getNewsModule() == null) {
            applyTheme();
            return;
        }

        if (currentItem.isTopicModuleItemDiv() || currentItem.isSpecialModuleItemDiv() || currentItem.isTopicExpModuleItemDiv() || currentItem.isFactProgressModuleItemDiv()) {
            String mTitleStr = currentItem.getNewsModule().getWording();
            // Empty wording leaves the bar's visibility and text as they were from the last bind.
            if (!StringUtils.isEmpty(mTitleStr)) {
                contentDivider.setVisibility(View.VISIBLE);
                titleView6.setText(mTitleStr);
            }

            // These checks run after the wording step and override it. For example, a
            // fact-progress footer whose full data is loaded hides the bar even when it has
            // wording.
            if(currentItem.isFactProgressModuleItemDiv() && currentItem.getNewsModule().getFactProgressItem() != null && currentItem.getNewsModule().getFactProgressItem().isHasLoadFullData()){
                contentDivider.setVisibility(View.GONE);
            }
            if(currentItem.isSpecialModuleItemDiv() || currentItem.isTopicExpModuleItemDiv()){
                // A footerHide of 1 hides the bar. Any other value shows it, even when the wording
                // was empty.
                if(currentItem.getNewsModule().getFooterHide() == 1){
                    contentDivider.setVisibility(View.GONE);
                }else {
                    contentDivider.setVisibility(View.VISIBLE);
                }
            }

        } else if (currentItem.isSingleTopicModuleItemDiv()) {
            contentDivider.setVisibility(View.VISIBLE);
            titleView6.setText("话题全部内容");
        } else {
            // Other module types hide the bar, but the row click listener below is still set.
            contentDivider.setVisibility(View.GONE);
        }


        // This is the same footerHide == 1 condition as above. A no-op listener replaces any
        // earlier one, so taps neither navigate nor report.
        if((currentItem.isSpecialModuleItemDiv() || currentItem.isTopicExpModuleItemDiv())
                && currentItem.getNewsModule().getFooterHide() == 1) {
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currentItem is read at click time, so a rebound row acts on its newest item.
                    if (currentItem == null || currentItem.getNewsModule() == null) {
                        ClickReporter.getInstance().reportClick(v);
                        return;
                    }
                    if (currentItem.isTopicModuleItemDiv()) {
                        openTopic();
                    } else if (ModuleNestHelper.isNewsFeedModule(currentItem)) {
                        new BossReportBuilder("boss_focus_item_topicmore_click")
                                .putItem(currentItem)
                                .put2("channel", channel2)
                                .put2("focusItemPageType", "attention_page")
                                .log("话题微博展开模块整体曝光：%s", currentItem.getTitleForDebug())
                                .send();
                        openTopic();
                    } else if (currentItem.isSpecialModuleItemDiv()) {
                        // chlid is the channel passed to this bind call and is captured by the
                        // listener.
                        openSpecialItem(chlid);
                    }
                    // Sent on every click path past the null check, including when no branch
                    // matched.
                    NewsListBossHelper.reportWithExtras("expandModelDivClick",channel2,currentItem,null);

                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
        applyTheme();
    }

    @Override
    public boolean canShow(Item item) {
        // Always false, whatever the item.
        return false;
    }

    @Override
    public String getChannelTag() {
        return "NewsModuleDiv";
    }

}
