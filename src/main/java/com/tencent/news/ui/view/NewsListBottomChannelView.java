/*
 * Bottom entry on a news item that names the channel given by the item's mNewsExtraChlid and opens
 * it when tapped. setData looks the channel up, shows the view, reports an exposure and binds a
 * click handler. That handler chooses between the channel preview and opening the channel
 * directly, and reports on each path.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.textsize.CustomTextView;

import androidx.annotation.Nullable;

import app.channel.content.MainChannelUtils;
import app.channel.data.ChannelDataManager;
import app.report2.BossReport;
import app.report2.ChannelEntryBoss;
import app.startchannel.ChannelUtils;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

public class NewsListBottomChannelView extends LinearLayout {

    public LinearLayout root;
    public Context context;

    public LinearLayout channelContainer;
    public TextView leftText;
    public TextView nameText;

    public ThemeManager themeManager;

    public NewsListBottomChannelView(Context context) {
        this(context, null);
    }

    public NewsListBottomChannelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsListBottomChannelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as parent attaches the layout and returns the parent, so root is
        // this view itself.
        root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.news_list_bottom_channel_layout, this);
        channelContainer = (LinearLayout) root.findViewById(R.id.new_list_item_bottom_channel);
        leftText = (TextView) root.findViewById(R.id.new_list_item_bottom_channel_left);
        nameText = (TextView) root.findViewById(R.id.new_list_item_bottom_channel_name);
        themeManager = ThemeManager.getInstance();
    }

    public void setData(final NewsDetailItem newsItem) {
        // Text sizes are refreshed first, even when no channel is found below.
        CustomTextView.refreshTextSize(leftText);
        CustomTextView.refreshTextSize(nameText);

        final ChannelInfo info = ChannelDataManager.getInstance().getChannelInfo(newsItem.mNewsExtraChlid);
        // With no channel info the method returns without touching visibility or the click
        // listener, so whatever an earlier call set stays in place.
        if (info == null) {
            return;
        }
        setVisibility(VISIBLE);
        ChannelEntryBoss.reportExpose(newsItem.mNewsExtraChlid);
        // The channel name gets a fixed suffix appended.
        nameText.setText(info.getChannelName() + "频道");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(newsItem.mNewsExtraChlid)) {
                    // The preview is used only when the channel cannot be removed and the item's
                    // jump type is 0; any other case opens the channel itself.
                    boolean canBackToChannel = !ChannelDataManager.getInstance().isChannelRemovable(newsItem.mNewsExtraChlid) && newsItem.channelEntryJumpType == 0;
                    if (canBackToChannel) {
                        MainChannelUtils.openChannelPreview(context, newsItem.mNewsExtraChlid);
                        ChannelEntryBoss.reportGotoPreview(newsItem.mNewsExtraChlid);
                    } else {
                        ChannelUtils.openChannel(context, newsItem.mNewsExtraChlid, "NewsListBottomChannelView");
                        ChannelEntryBoss.reportGotoChannel(newsItem.mNewsExtraChlid);
                    }
                    ChannelEntryBoss.reportClick(newsItem.mNewsExtraChlid);
                    BossReport.reportKeywordChannelPreviewClick(context, newsItem);
                }
                // The generic click report runs even when the channel id is empty.
                ClickReporter.getInstance().report(v);
            }
        });
    }

    public void applyTheme() {
        // Recolouring is skipped unless ThemeManager.hasCurrentThemeTag(this) returns true.
        if (!ThemeManager.hasCurrentThemeTag(this)) {
            return;
        }
        themeManager.setViewBackgroundForMode(channelContainer, R.drawable.news_list_item_bottom_channel_bg, R.drawable.news_list_item_bottom_channel_bg);
        themeManager.setTextColor(context, nameText, R.color.comment_list_blue);
        themeManager.setTextColor(context, leftText, R.color.global_list_item_222222);
    }
}
