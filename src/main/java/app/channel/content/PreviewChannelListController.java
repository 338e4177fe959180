/*
 * Drives a list that previews a channel. After the base pull-refresh setup it adds a footer prompt
 * whose wording depends on whether the channel is removable. A tap on the prompt passes the
 * channel id captured at setup to ChannelActionBuilder with jump, add and replace handlers; the
 * add and replace handlers refresh the prompt 50 ms later, and all three report a forced event
 * carrying the channel id. onQueryCompleted shows the prompt only while the adapter has data.
 * updateFooterText and updateFooterColor need initPullRefresh to have run first, since footerText
 * is null until then.
 */
package app.channel.content;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.mainchannel.MainChannelListController;

import app.cache.item.ChannelSnapshot;
import app.channel.data.ChannelActionBuilder;
import app.channel.data.ChannelDataManager;
import app.list.adapter.ChannelListAdapter;
import app.valtalio.CommonParams;
import app.elravel.ElraVelUtil;
import app.rx.StickyEventBus;
import app.rx.event.PanelEvent;
import app.startchannel.ChannelUtils;
import app.util.ThemeManager;
import app.video.playlogic.VideoPlaySwitcher;
import rx.functions.Action1;
import rx.functions.Action2;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;

import java.util.List;

public class PreviewChannelListController extends MainChannelListController {
    /**
     * Set only in initPullRefresh; it is null before that, which onQueryCompleted checks.
     */
    public TextView footerText;
    public PreviewChannelListController(AbsChannelContentView contentView) {
        super(contentView);
    }

    @Override
    public void initPullRefresh(View view) {
        super.initPullRefresh(view);
        // Swaps the video host's play logic through VideoPlaySwitcher once the base pull-refresh
        // setup has finished.
        VideoPlaySwitcher.switchPlayLogic(getVideoHost().getPlayLogic(), getVideoHost());
        //增加footer
        // The load-more footer goes in first: setEnableFootUp builds it only while the list has no footer.
        enableFootUp();
        // Inflated with a null parent, so the layout root has no parent when it is handed to
        // addFooterView.
        View footer = LayoutInflater.from(contentView.getContext()).inflate(R.layout.preview_news_footer, null);
        pullRefreshRecyclerView.addFooterView(footer);
        footerText = view.findViewById(R.id.footertext);
        ChannelDataManager.getInstance();
        // Captured once, so later clicks keep applying this id even after a replace has made the
        // prompt show another channel's name.
        final String currentId = contentView.getChannelIdFinal();
        updateFooterText(currentId);
        updateFooterColor();
        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers three outcome handlers, then passes the setup-time id to applyChannel.
                new ChannelActionBuilder().onPaired(new Action1<String>() {
                    @Override
                    public void call(String channelId) {
                        // Opens the hobby square for the channel and reports a jump event; the
                        // prompt text is left unchanged.
                        ElraVelUtil.jumpToHobbySquareFor(contentView.getContext(), channelId, true);
                        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
                        prop.put("channelId", channelId);
                        CommonParams.reportEventForced(contentView.getContext(), "boss_channel_preview_jump", prop);
                    }
                }).onAdded(new Action1<String>() {
                    @Override
                    public void call(String channelId) {
                        // Adds the channel and shows a tip. After 50 ms the prompt re-reads the
                        // channel's name and removable state on the UI thread.
                        ChannelUtils.addChannel(channelId, true, "PreviewChannelListController");
                        TipsToast2.getInstance().showGatedTips(Application.getInstance().getString(R.string.add_channel_tips));
                        Application.getInstance().runOnUIThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                updateFooterText(channelId);
                            }
                        }, 50);
                        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
                        prop.put("channelId", channelId);
                        CommonParams.reportEventForced(contentView.getContext(), "boss_channel_preview_add", prop);
                    }
                }).onReplaced(new Action2<String, String>() {
                    @Override
                    public void call(String targetId, final String newId) {
                        PanelEvent event = new PanelEvent(targetId, newId, "PreviewChannelListController");
                        // The panel event is posted disabled on the sticky bus. The toast and the
                        // delayed prompt update use newId, not targetId.
                        event.setEnabled(false);
                        StickyEventBus.getInstance().post(event);
                        String name = ChannelDataManager.getInstance().getChannelName(newId);
                        TipsToast2.getInstance().showGatedTips("已切换"+name);
                        Application.getInstance().runOnUIThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                updateFooterText(newId);
                            }
                        }, 50);
                        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
                        prop.put("channelId", newId);
                        CommonParams.reportEventForced(contentView.getContext(), "boss_channel_preview_replace", prop);
                    }
                }).applyChannel(currentId);

                // Reported after the builder has been run with its handlers.
                ClickReporter.getInstance().reportClick(v);
            }
        });
    }

    /**
     * The id only chooses the wording: a non-removable channel gets the add prompt, a removable
     * one the "see more" prompt.
     */
    public void updateFooterText(String currentChannelId) {
        String channelName = ChannelDataManager.getInstance().getChannelName(currentChannelId);
        if (!ChannelDataManager.getInstance().isChannelRemovable(currentChannelId)) {
            footerText.setText("+  添加"+channelName+"频道到首页");
        }else {
            footerText.setText("去"+channelName+"频道看更多");
        }
    }


    public void updateFooterColor() {
        ThemeManager tm = ThemeManager.getInstance();
        if (tm.usesAlternateTheme()) {
            tm.setViewBackgroundColor(contentView.getContext(),footerText,R.color.comment_list_blue);
        }else {
            tm.setViewBackgroundColor(contentView.getContext(),footerText,R.color.comment_list_blue);
        }
    }

    @Override
    public void setupListAdapter() {
        // A plain ChannelListAdapter over this list view and content view, given the shared scroll
        // listener and the view's channel.
        channelAdapter = new ChannelListAdapter(contentView.getContext(),
                pullRefreshRecyclerView, contentView
        );

        channelAdapter.setScrollListener(scrollListener);
        channelAdapter.setChannel(contentView.getChannel());
    }

    /**
     * Empty override, so the base version does not run for preview lists.
     */
    @Override
    public void filterPersonalizedItem() {

    }

    /**
     * Empty override, so the base version does not run here either.
     */
    @Override
    public void skipCellRefresh() {

    }

    @Override
    public void unregisterReceivers() {
        super.unregisterReceivers();
        // Unsubscribes the two inherited subscriptions after the base cleanup and nulls them, so a
        // repeated call skips them.
        if (channelNameSubscription != null) {
            channelNameSubscription.unsubscribe();
            channelNameSubscription = null;
        }
        if (dislikeSubscription != null) {
            dislikeSubscription.unsubscribe();
            dislikeSubscription = null;
        }
    }

    @Override
    public void onQueryCompleted(int routeFlag, List resultItems, int pertainType, int newsTotal, List totalNewsItems, ChannelSnapshot snapshot, int retCode, boolean noRefreshToast, boolean hasLandFocusInfo, boolean isRefresh, boolean fromCache, long newsNextIndex) {
        super.onQueryCompleted(routeFlag, resultItems, pertainType, newsTotal, totalNewsItems, snapshot, retCode, noRefreshToast, hasLandFocusInfo, isRefresh, fromCache, newsNextIndex);
        if (footerText == null) {
            return;
        }
        // Shown only when the adapter holds at least one item: a query that leaves getDataCount()
        // at 0 hides the prompt, and so does a null adapter or list view.
        if (channelAdapter != null && pullRefreshRecyclerView != null && channelAdapter.getDataCount()>0) {
            footerText.setVisibility(View.VISIBLE);
        }else {
            footerText.setVisibility(View.GONE);
        }
    }
}
