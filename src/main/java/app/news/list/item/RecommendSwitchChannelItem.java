/*
 * Shows a list row suggesting a switch to a local city channel. It is built from the city name
 * from BucketDialogHelper, the local channel found by ChannelDataManager, and the last strongly
 * recommended channel id in CityChannelStore. bindItem formats an HTML prompt with the names
 * highlighted, or hides the text and button when any of the three is missing, and reports an
 * exposure either way. Tapping the row opens a channel preview or jumps to the hobby square.
 * Tapping the button notifies the item listener and then enables or focuses the local channel, or
 * jumps to the hobby square. Both click handlers read the stored recommendation again at click
 * time instead of using the values seen by bindItem.
 */
package app.news.list.item;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.channel.boss.ChannelBossReporter;
import app.channel.boss.LocalChannelRecommender;
import app.channel.content.MainChannelUtils;
import app.channel.data.ChannelDataManager;
import app.debug.bucket.BucketDialogHelper;
import app.elravel.ElraVelUtil;
import app.prefs.CityChannelStore;
import app.rx.StickyEventBus;
import app.rx.event.PanelEvent;
import app.startchannel.ChannelUtils;
import app.util.ViewUtils;
import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.textsize.CustomTextView;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;

import java.util.Locale;

public class RecommendSwitchChannelItem extends BaseNewsListItem {
    /**
     * Filled with the highlighted city name, then the highlighted recommended channel name plus
     * the 频道 suffix.
     */
    public static String geoFormat = "您的地理位置在%s,是否切换到%s";
    /**
     * Filled with the highlighted city, the plain name of the current local channel, and the
     * highlighted recommended channel name plus 频道.
     */
    public static String geoChangeFormat = "您的地理位置在%s,是否将%s切换为%s";
    public TextView contentView;
    public TextView switchButton;

    public RecommendSwitchChannelItem(Context context) {
        super(context);
        // initViews must run first, because bindClicks attaches a listener to switchButton, which
        // initViews looks up.
        initViews(context);
        bindClicks(context);
    }

    private void initViews(Context context) {
        contentView = (TextView) rootLayout.findViewById(R.id.content);
        switchButton = (TextView) rootLayout.findViewById(R.id.switch_btn);
        switchButton.setText("切换");
    }

    private void setViewsVisibility(int visibility) {
        ViewUtils.setVisibility(contentView, visibility);
        ViewUtils.setVisibility(switchButton, visibility);
    }

    /**
     * The switch is signalled through onItemLongClick, passing the row view. What happens next is
     * up to the listener.
     */
    private void notifySwitch() {
        if (itemListener != null) {
            itemListener.onItemLongClick(currentItem, rootLayout);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        themeManager.setTextColor(context, switchButton, com.tencent.R.color.text_color_ffffff);
        themeManager.setViewBackgroundResource(context, switchButton, R.drawable.corner_border_bg_2883e9);
        themeManager.setTextColor(context, contentView, R.color.list_title_color);
        ViewUtils.setCompoundDrawablesSimple(contentView, R.drawable.tl_icon_qiehuan_location, 4096, 10);
    }

    private void bindClicks(Context context) {
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String recommendChId = CityChannelStore.getStrongRecommendLast();
                // With no stored recommendation, a row click only sends the generic click report.
                if (!TextUtils.isEmpty(recommendChId)) {
                    // A channel that is not removable opens a preview of the bound item's channel
                    // id, not recommendChId. A removable channel goes to the hobby square. If the
                    // item's channel info is not found, nothing opens.
                    if (!ChannelDataManager.getInstance().isChannelRemovable(recommendChId)) {
                        MainChannelUtils.openChannelPreview(RecommendSwitchChannelItem.this.context, currentItem.getChlid());
                        ChannelBossReporter.reportRecommendClick(currentItem.getChlid(), "switch_loc", true);
                    } else {
                        //跳兴趣广场
                        ChannelInfo recommendInfo = ChannelDataManager.getInstance().getChannelInfo(currentItem.getChlid());
                        if (recommendInfo != null) {
                            ElraVelUtil.jumpToHobbySquareFor(RecommendSwitchChannelItem.this.context, recommendInfo.getChannelId(), true);
                            ChannelBossReporter.reportRecommendClick(currentItem.getChlid(), "switch_loc", false);
                        }
                    }
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });

        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String recommendChId = CityChannelStore.getStrongRecommendLast();
                ChannelDataManager mgr = ChannelDataManager.getInstance();
                // Unlike the row handler, this one does not check recommendChId for emptiness.
                // notifySwitch runs before either branch.
                boolean removable = mgr.isChannelRemovable(recommendChId);
                notifySwitch();
                if (!removable) {
                    ChannelInfo channelInfo = mgr.findLocalChannel();
                    if (channelInfo != null) {
                        // 如果本地已经开启了，则跳到本地
                        PanelEvent event = new PanelEvent(channelInfo.getChannelId(), recommendChId,
                                "NewsListItemRecommendSwitchChannel");
                        event.setEnabled(false);
                        StickyEventBus.getInstance().post(event);
                    } else {
                        // 如果本地频道尚未开启，则开启本地
                        ChannelUtils.startChannel(recommendChId, true, "NewsListItemRecommendSwitchChannel");
                    }
                    // The add report and the toast with the item title follow both local-channel
                    // sub-branches.
                    ChannelBossReporter.reportRecommendAdd(currentItem.getChlid(), "switch_loc");
                    TipsToast2.getInstance().showGatedTips("已切换" + currentItem.getTitle());
                } else {
                    //跳兴趣广场
                    ChannelInfo recommendInfo = ChannelDataManager.getInstance().getChannelInfo(currentItem.getChlid());
                    if (recommendInfo != null) {
                        ElraVelUtil.jumpToHobbySquareFor(RecommendSwitchChannelItem.this.context, recommendInfo.getChannelId(), true);
                        ChannelBossReporter.reportRecommendClick(currentItem.getChlid(), "switch_loc", false);
                    }
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    private String wrapHighlight(String sentence) {
        // Null or empty text gives "" rather than an empty font tag. For example, "abc" becomes
        // <font color= '#2883e9'>abc</font>, which Html.fromHtml later renders in blue.
        return TextUtils.isEmpty(sentence) ? "" :
                "<font color= '#2883e9'>"+sentence+"</font>";
    }

    @Override
    public void bindItem(Item item, String channelId, int pos) {
        super.bindItem(item, channelId, pos);
        CustomTextView.refreshTextSize(contentView);
        final ChannelInfo first = ChannelDataManager.getInstance().findLocalChannel();
        final String name = BucketDialogHelper.getCityName();
        String lastRecommendId = CityChannelStore.getStrongRecommendLast();
        final ChannelInfo last = ChannelDataManager.getInstance().getChannelInfo(
                lastRecommendId);
        // Only the text and button are hidden, not the row itself, and the exposure below is still
        // reported.
        if (name == null || first == null || last == null) {
            setViewsVisibility(View.GONE);
            LocalChannelRecommender.logRecommendCity("RecommendItem",
                    "切换数据不正确，name：%s, first:%s, last:%s, lastRecommend:%s",
                    name, first, last, lastRecommendId);
        } else {
            setViewsVisibility(View.VISIBLE);
            //提示文字展示
            String rs;
            // This flag is true when isChannelRemovable returns false. In that case the three-part
            // wording also names the current local channel.
            boolean removable = !ChannelDataManager.getInstance().isChannelRemovable(lastRecommendId);
            if (removable) {
                rs = String.format(
                        Locale.CHINA,
                        geoChangeFormat,
                        wrapHighlight(name),
                        first.getChannelName(),
                        wrapHighlight(last.getChannelName()) + "频道");
            } else {
                rs = String.format(Locale.CHINA, geoFormat,
                        wrapHighlight(name), wrapHighlight(last.getChannelName()) + "频道");
            }
            contentView.setText(Html.fromHtml(rs));
        }
        // Reported on every bind, including when the views were hidden.
        ChannelBossReporter.reportRecommendExposure(currentItem.getChlid(), "switch_loc");
    }

    @Override
    public int getLayoutId() {
        return R.layout.news_list_item_recommend_switch_channel;
    }
}
