/*
 * Adds a row to a news detail page that opens one fixed channel when that channel is known.
 * bindDetailItem looks the channel up by its key in the channel data. If it exists, the row is
 * shown, enabled and given a click handler; otherwise its contents are hidden. The theme is then
 * reapplied. The child views are looked up only when the base constructor produced a root layout.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.channel.data.ChannelDataManager;
import app.startchannel.ChannelUtils;
import app.exclusive.channel.ExclusiveReporter;
import app.util.ThemeManager;
import report.api.click.ClickReporter;
import com.tencent.news.R;
import com.tencent.news.model.pojo.NewsDetailItem;
import com.tencent.news.model.pojo.channel.AbstractChannel;

public class ProducedNewsItem extends NewsDetailListItem {

    public TextView newsText;
    public ImageView rightIcon;
    public View producedLayout;

    public ProducedNewsItem(Context context) {
        super(context);

        if (rootLayout != null) {
            newsText = (TextView) rootLayout.findViewById(R.id.news_tv);
            rightIcon = (ImageView) rootLayout.findViewById(R.id.news_iv_right);
            producedLayout = rootLayout.findViewById(R.id.ll_news_produced);
        }
    }

    @Override
    public void applyTheme() {
        // Theming is skipped unless the root view carries the current theme tag; both modes use
        // the same background color.
        if (!ThemeManager.hasCurrentThemeTag(rootLayout)) {
            return;
        }

        themeManager.setViewBackgroundColorForMode(rootLayout, R.color.webview_list_item_background_color, R.color
                .webview_list_item_background_color);
        themeManager.setTextColor(context, newsText, R.color.global_list_item_222222);
        themeManager.setImageDrawable(context, rightIcon, R.drawable.tl_ic_more_new);
        themeManager.setViewBackgroundResource(context, producedLayout, R.drawable.news_list_item_bottom_channel_bg);
    }

    @Override
    public void bindDetailItem(final NewsDetailItem detailItem) {
        if (detailItem == null) {
            return;
        }
        // A null result means the channel is unavailable, and the row is then disabled with its
        // text and icon removed.
        AbstractChannel channel = ChannelDataManager.getInstance().getAbstractChannel("news_news_orignal");

        if (producedLayout != null) {
            if (channel != null) {
                producedLayout.setEnabled(true);
                newsText.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);

                // The click opens the channel, reports the module click with the detail item's
                // channel and id, then reports the view click.
                producedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChannelUtils.startChannel(context, "news_news_orignal", "NewsDetailOriginalEntry");
                        ExclusiveReporter.reportOriginalModuleClick(detailItem.channel, detailItem.id);
                        ClickReporter.getInstance().report(v);
                    }
                });
            } else {
                producedLayout.setEnabled(false);
                // GONE takes the text and icon out of the layout instead of only hiding them.
                newsText.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
            }
        }

        // Runs even when producedLayout is null, so theming still reaches the root and text views.
        applyTheme();
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_produced_news_detail_item;
    }
}
