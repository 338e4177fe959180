/*
 * Builds a channel preview screen that adds a footer to the pull-refresh list the superclass
 * inflates. The footer offers to add the channel to the home page or to go to it, depending on
 * whether the channel data manager reports the channel as removable. initView attaches the footer,
 * sets its label and theme, and wires a click handler. On click it either adds the channel, shows
 * an "added" toast, flips the label and reports a preview-add event, or opens the hobby square
 * page for the channel and reports a preview-jump event. Both paths then pass the click to the
 * click reporter.
 */
package app.exclusive.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerFrameLayout;
import com.tencent.news.ui.pullrefresh.PullRefreshRecyclerView;

import app.channel.data.ChannelDataManager;
import app.startchannel.ChannelUtils;
import app.valtalio.CommonParams;
import app.elravel.ElraVelUtil;
import app.util.ThemeManager;
import tips.toast.TipsToast2;
import report.api.click.ClickReporter;

public class PreviewChannelFooterView extends ExclusiveChannelContentView {

    public TextView footerText;

    @Override
    public int getLayoutResID() {
        return R.layout.preview_exclusice_channel_layout;
    }


    @Override
    public void initView() {
        super.initView();
        // Everything below needs the root view inflated by super.initView; without it no footer is
        // built and footerText stays null.
        if (mRoot != null) {
            View mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.preview_news_footer, null);
            PullRefreshRecyclerView mListView = (PullRefreshRecyclerView) ((PullRefreshRecyclerFrameLayout) mRoot.findViewById(R.id.exclusive_channel_content_frame)).getPullRefreshRecyclerView();
            mListView.addFooterView(mFooterView);
            // footerText is resolved through mRoot after the footer is attached to the list, and
            // the lines below require it to be found.
            footerText = (TextView) mRoot.findViewById(R.id.footertext);
            footerText.setVisibility(View.VISIBLE);
            final ChannelDataManager channelDataManager = ChannelDataManager.getInstance();
            // A removable channel counts as already added, so the label starts in the "go to
            // channel" form.
            refreshFooter(channelDataManager.isChannelRemovable(getChannelIdFinal()));

            applyFooterTheme();

            footerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The removable state is read again on every click rather than cached, so the
                    // branch follows the manager's current state.
                    if (!channelDataManager.isChannelRemovable(getChannelIdFinal())) {
                        ChannelUtils.addChannel(getChannelIdFinal(), true, "PreviewExclusiveChannelContentView");
                        TipsToast2.getInstance().showGatedTips("已添加");
                        // Switches the label to the "go to channel" form so it matches the channel
                        // just added.
                        refreshFooter(true);

                        PropertiesSafeWrapper params = new PropertiesSafeWrapper();
                        params.put("channelId", getChannelIdFinal());
                        CommonParams.reportEventForced(getContext(), "boss_channel_preview_add", params);
                    } else {
                        ElraVelUtil.jumpToHobbySquareFor(getContext(), getChannelIdFinal(), true);
                        PropertiesSafeWrapper params = new PropertiesSafeWrapper();
                        params.put("channelId", getChannelIdFinal());
                        CommonParams.reportEventForced(getContext(), "boss_channel_preview_jump", params);
                    }
                    ClickReporter.getInstance().reportClick(view);
                }
            });
        }
    }

    /**
     * false gives "+  add <name> channel to the home page" and true gives "go to <name> channel",
     * using the inherited channelName as is.
     */
    private void refreshFooter(boolean removable) {
        if (!removable) {
            footerText.setText("+  添加" + channelName + "频道到首页");
        } else {
            footerText.setText("前往" + channelName + "频道");
        }
    }

    private void applyFooterTheme() {
        ThemeManager themeManager = ThemeManager.getInstance();
        if (themeManager.usesAlternateTheme()) {
            themeManager.setViewBackgroundColor(getContext(), footerText, R.color.comment_list_blue);
        } else {
            themeManager.setViewBackgroundColor(getContext(), footerText, R.color.comment_list_blue);
        }
    }

}
