/*
 * Feed row that recommends a channel. It shows the title with a location icon, the long title as a
 * description, and either an add button or a more icon. Which one shows depends on whether
 * ChannelDataManager reports the channel as removable. Tapping the row opens a preview while the
 * add button is visible; otherwise it starts the channel and jumps to the hobby square. The add
 * button starts the channel and swaps itself for the icon. Each bind reports an exposure, and each
 * tap reports a click.
 */
package app.news.list.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.Item;

import app.channel.boss.ChannelBossReporter;
import app.channel.content.MainChannelUtils;
import app.channel.data.ChannelDataManager;
import app.elravel.ElraVelUtil;
import app.startchannel.ChannelUtils;
import app.util.ViewUtils;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;

public class RecommendChannelItem extends BaseNewsListItem {

    /**
     * These views are looked up in bindItem rather than in the constructor, so they are null until
     * the first bind.
     */
    public TextView descText;
    public ImageView addIcon, addButton;

    public RecommendChannelItem(Context context) {
        super(context);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        Drawable switchIcon = themeManager.getDrawable(context, R.drawable.tl_icon_qiehuan_location);
        // setCompoundDrawables draws a drawable only within bounds that were set, so the icon gets
        // its minimum size first.
        switchIcon.setBounds(0, 0, switchIcon.getMinimumWidth(), switchIcon.getMinimumHeight());
        titleView.setCompoundDrawables(switchIcon, null, null, null);

        themeManager.setTextColor(context, descText, R.color.list_subcontent_color);
        themeManager.setImageDrawable(context, addIcon, themeManager.isNightMode() ? R.drawable.list_icon_more_normal : R.drawable.list_icon_more_normal);
        themeManager.setImageDrawable(context, addButton, R.drawable.user_icon_add_normal);
    }

    private void updateAddState(boolean isShowAdd) {
        // A true value means the channel is already removable, so the add button is hidden and the
        // icon shows.
        if (isShowAdd) {
            ViewUtils.setVisibility(addButton, View.GONE);
            ViewUtils.setVisibility(addIcon, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(addButton, View.VISIBLE);
            ViewUtils.setVisibility(addIcon, View.GONE);
        }
    }

    public void refreshSubscribeState() {
        if (currentItem == null) {
            return;
        }

        // Example: a removable channel passes true, so addButton becomes GONE and addIcon VISIBLE.
        updateAddState(ChannelDataManager.getInstance().isChannelRemovable(currentItem.getChlid()));
    }

    @Override
    public void bindItem(Item item, String channelKey, int position) {
        // currentItem is set directly here, without calling super.bindItem.
        currentItem = item;

        titleView.setText(item.getTitle());
        descText = (TextView) rootLayout.findViewById(R.id.desc_text);
        addIcon = (ImageView) rootLayout.findViewById(R.id.add_recommend_channel_icon);
        addButton = (ImageView) rootLayout.findViewById(R.id.add_recommend_channel_btn);

        descText.setText(item.getLongTitle());

        refreshSubscribeState();

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button's visibility decides the action: when visible, the tap opens a
                // channel preview. Otherwise the ChannelInfo is looked up. If there is none, only
                // the click report runs.
                if (getAddButton(RecommendChannelItem.this).getVisibility() == View.VISIBLE) {
                    MainChannelUtils.openChannelPreview(context, currentItem.getChlid());
                    ChannelBossReporter.reportRecommendClick(currentItem.getChlid(), "add_loc", true);
                } else {
                    ChannelDataManager cm = ChannelDataManager.getInstance();
                    ChannelInfo channelInfo = cm.getChannelInfo(currentItem.getChlid());
                    if (channelInfo != null) {
                        String channel = channelInfo.getChannelId();
                        // The channel is started only if it is not already removable. The jump and
                        // report below happen either way.
                        if (!cm.isChannelRemovable(channel)) {
                            ChannelUtils.startChannel(channel, true, "NewsListItemRecommendChannel_jump");
                        }
                        ElraVelUtil.jumpToHobbySquareFor(context, channel, true);
                        ChannelBossReporter.reportRecommendClick(currentItem.getChlid(), "add_loc", false);
                    }
                }

                ClickReporter.getInstance().report(v);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String channel = currentItem.getChlid();
                // Starting is skipped when the channel is already removable. The row still
                // switches to its added look.
                if (!ChannelDataManager.getInstance().isChannelRemovable(channel)) {
                    ChannelUtils.startChannel(currentItem.getChlid(), true, "NewsListItemRecommendChannel_add");
                }
                // Passing true hides the add button and shows the icon, the same state a removable
                // channel gets.
                setAdded(RecommendChannelItem.this, true);
                // The toast reads "Added" followed by the channel title.
                TipsToast2.getInstance().showGatedTips("已添加" + currentItem.getTitle());
                ChannelBossReporter.reportRecommendAdd(currentItem.getChlid(), "add_loc");

                ClickReporter.getInstance().report(v);
            }
        });

        // Theming runs after the lookups above, because applyTheme uses descText, addIcon and
        // addButton.
        applyTheme();

        // Exposure is reported on every bind, including rebinds of the same item.
        ChannelBossReporter.reportRecommendExposure(currentItem.getChlid(), "add_loc");
    }

    public static void setAdded(RecommendChannelItem item, boolean isShow) {
        // This static helper lets the anonymous listeners above change the row's add state.
        item.updateAddState(isShow);
    }

    public static ImageView getAddButton(RecommendChannelItem item) {
        return item.addButton;
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_recommend_channel;
    }
}
