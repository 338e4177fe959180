/*
 * Builds the row of tappable labels shown under a news list item: an optional channel-entry label
 * first, then keyword tags, with the total capped. setData clears the container and rebuilds it on
 * each call. Each label comes from its own RenderContext. That RenderContext is stored as the
 * label view's tag so applyTheme can walk the children later and re-theme each one. Clicks open
 * either a channel page or a tag page, and each click is reported.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.Keywords;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.tag.TagActivity;

import app.channel.data.ChannelDataManager;
import app.elravel.ElraVelUtil;
import app.core.main.ui.view.RenderContext;
import app.channel.content.MainChannelUtils;
import app.search.slide.SlideSearchPageHelper;
import app.util.ThemeManager;
import app.report2.ChannelEntryBoss;
import app.report2.BossReport;
import report.api.click.ClickReporter;

public class NewsListChannelAndTagView extends LinearLayout {
    public Context context;
    public ThemeManager themeManager;
    public LinearLayout rootLayout;

    public ViewGroup bottomTagsContainer;

    public NewsListChannelAndTagView(Context context) {
        this(context, null);
    }

    public NewsListChannelAndTagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Passing this as the root attaches the layout to this view, so inflate returns this view
        // itself and rootLayout is the same object.
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.news_list_channel_and_tag_layout, this);
        bottomTagsContainer = (ViewGroup) rootLayout.findViewById(R.id.news_list_item_bottom_tags);
        themeManager = ThemeManager.getInstance();
    }

    public void setData(final NewsDetailItem item) {
        // If the layout has no tag container, setData does nothing at all, not even the visibility
        // change.
        if (bottomTagsContainer != null) {
            bottomTagsContainer.removeAllViews();
            setVisibility(View.VISIBLE);
            boolean isChannelItemAdded = false;
            // The channel label needs both the flag and a ChannelInfo for the channel id; if the
            // lookup returns null, no channel label is added and the cap below stays at 3.
            if (item.mNewsExtraShowChannel) {
                final ChannelInfo info = ChannelDataManager.getInstance().getChannelInfo(item.mNewsExtraChlid);
                if (info != null) {
                    // The container was just cleared, so count is 0 here and the channel label
                    // always goes first.
                    final int count = bottomTagsContainer.getChildCount();
                    // The Chinese word for "channel" is appended to the channel name.
                    String channelName = info.getChannelName() + "频道";

                    RenderContext renderContext = new RenderContext(context);
                    renderContext.getTextView().setText(channelName);
                    CustomTextView.refreshTextSize(renderContext.getTextView());

                    renderContext.getTextView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With an empty channel id, a click only sends the generic click
                            // report.
                            if (!TextUtils.isEmpty(item.mNewsExtraChlid)) {
                                // The preview opens unless the channel is removable and the jump
                                // type is 1. For example, removable with type 1 goes to the hobby
                                // square, while a non-removable channel goes to the preview
                                // whatever its type.
                                boolean isDefaultJump = !(ChannelDataManager.getInstance().isChannelRemovable(item.mNewsExtraChlid) && item.channelEntryJumpType == 1);
                                if (isDefaultJump) {
                                    MainChannelUtils.openChannelPreview(context, item.mNewsExtraChlid);
                                    ChannelEntryBoss.reportGotoPreview(item.mNewsExtraChlid);
                                } else {
                                    ElraVelUtil.jumpToHobbySquareFor(context, item.mNewsExtraChlid, true);
                                    ChannelEntryBoss.reportGotoChannel(item.mNewsExtraChlid);
                                }
                                ChannelEntryBoss.reportClick(item.mNewsExtraChlid);
                                BossReport.reportKeywordChannelPreviewClick(context, item);

                            }
                            ClickReporter.getInstance().report(v);
                        }
                    });
                    View view = renderContext.getView();
                    // The tag on the outer view is what applyTheme looks for when it re-themes
                    // children.
                    view.setTag(renderContext);
                    renderContext.applyTheme();
                    bottomTagsContainer.addView(view, count);
                    isChannelItemAdded = true;
                    ChannelEntryBoss.reportExpose(item.mNewsExtraChlid);
                }
            }

            // The limit counts every child, including the channel label. With a channel label and
            // six keywords, three keywords are added and the loop stops when the count reaches 4;
            // without the channel label it stops at 3.
            int maxItems = isChannelItemAdded ? 4 : 3;
            for (Keywords keywords : item.mNewsExtraKeyWordsList) {
                // Null entries are skipped and do not use up a slot.
                if (keywords == null) continue;
                final int count = bottomTagsContainer.getChildCount();
                if (count == maxItems) break; //最多4个item
                RenderContext renderContext = new RenderContext(context);
                renderContext.getTextView().setText(keywords.getTagname());
                // The click handler reads the Keywords back from the clicked view's tag instead of
                // capturing the loop variable.
                renderContext.getTextView().setTag(keywords);

                renderContext.getTextView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v != null && v.getTag() instanceof Keywords) {
                            Keywords tag = (Keywords) v.getTag();

                            Intent intent = new Intent(context, TagActivity.class);
                            intent.putExtra("tagName", tag.getTagname());
                            intent.putExtra("tagId", tag.getTagid());
                            // The tag page is started for a result with request code 0, passing
                            // the name and id set above.
                            SlideSearchPageHelper.startActivityForResultSafely(context, intent, 0);
                            BossReport.reportKeywordFocusClick(context, item, tag);
                        }
                        ClickReporter.getInstance().report(v);
                    }
                });
                View view = renderContext.getView();
                view.setTag(renderContext);
                renderContext.applyTheme();
                // Inserting at the current child count appends the label after those already
                // added.
                bottomTagsContainer.addView(view, count);
            }
        }
    }

    public void applyTheme() {
        // Re-theming is skipped unless ThemeManager.hasCurrentThemeTag reports true for this view.
        if (!ThemeManager.hasCurrentThemeTag(this)) return;
        themeManager.setViewBackgroundColor(context, rootLayout, R.color.webview_list_item_background_color);
        if (bottomTagsContainer != null) {
            for (int i = 0; i < bottomTagsContainer.getChildCount(); i++) {
                View view = bottomTagsContainer.getChildAt(i);
                // Only children tagged with a RenderContext, the ones setData added, are
                // re-themed; any other child is left alone.
                if (view != null && view.getTag() instanceof RenderContext) {
                    ((RenderContext) view.getTag()).applyTheme();
                }
            }
        }
    }
}
