/*
 * Web-based channel page that records channel visit times through MainChannelCacheController and
 * times each stay with ChannelStayTimer. On every show it also decides whether to rerun page
 * creation as a reset. onShow runs the reset check, marks the channel as exposed, reports
 * exposure, starts the timer and shows the floating treasure box. onHide stops the timer and hides
 * the box.
 */
package app.channel.content;

import app.launch.source.LaunchState;
import app.news.channel.page.WebViewChannelFragment;
import app.player.detail.anim.PlayerLayoutHelper;
import app.redpacket.floatbox.FloatTreasureController;
import app.report2.ItemExposeReporter;
import app.startchannel.StartChannelHelper;
import app.netutil.StringUtils;

/**
 * 频道列表(网页一体化)
 *
 * @TAG AbsChannelWebContentView
 */
public class WebChannelContentView extends WebViewChannelFragment {
    public static final String TAG = "AbsChannelWebContentView";
    /**
     * Stay timer created in initView; report and reportError do nothing while it is null.
     */
    public ChannelStayTimer reporter;

    private void report(String channelId, String channelName, int fromPage) {
        if (reporter != null) {
            reporter.start(channelId, channelName, fromPage);
        }
    }

    private boolean checkResetWhenShow() {
        boolean needReset = false;

        // A query type of -1 means switching to this channel alone does not trigger a reset.
        boolean resetWhenChannelChanged = MainChannelCacheController.getQueryTypeForChannel(getChannel()) != -1;
        boolean isActiveReset = false;
        boolean hasIntentResetFlag = ("autoreset".equals(LaunchState.getExtra(getChannel())));
        boolean isSwitchNotice = MainChannelCacheController.isChannelChanged(channelId, ItemExposeReporter.currentChannel);
        if (hasIntentResetFlag) {
            NewsChannelLog.logInfo(getChannel(), TAG, "页卡 onShow ，收到EXTRA_ACT_CHANNEL_AUTORESET事件，强制刷新: " + LaunchState.getFromPage());
            isActiveReset = true;
        }

        // The && binds tighter than ||. A reset happens either when the channel changed and its
        // query type allows it, or when the launch extras carry the autoreset flag, which alone is
        // enough.
        if (isSwitchNotice && resetWhenChannelChanged || isActiveReset) {
            needReset = true;
        }

        if (needReset) {
            NewsChannelLog.logFormatted(getChannel(), TAG, "#checkResetWhenContentViewShow，[initReset:%b] 切换到列表时达到reset时间，尝试发起reset，立即显示上次结果：true", needReset);
            // The reset reruns onPageCreateView, which also saves the current time as this
            // channel's visit time.
            onPageCreateView();
            return true;
        }
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        // The reporter is created after the parent initialises the view and is reused for later
        // shows.
        ensureReporter();
    }

    private void ensureReporter() {
        if (reporter == null) {
            reporter = new ChannelStayTimer();
        }
    }

    /**
     * Stops the stay timer that onShow started.
     */
    private void reportError(String channelId, String channelName, int fromPage) {
        if (reporter != null) {
            reporter.stop(channelId, channelName, fromPage);
        }
    }

    @Override
    public void onClickBottomTab() {
        super.onClickBottomTab();
        // Tab and channel-bar clicks record the click time as the channel time.
        MainChannelCacheController.saveChannelTime(getChannel(), System.currentTimeMillis());
    }

    @Override
    public void onClickChannelBar() {
        super.onClickChannelBar();
        MainChannelCacheController.saveChannelTime(getChannel(), System.currentTimeMillis());
    }

    @Override
    public void onHide() {
        super.onHide();
        reportError(channelId, getChannelKey(), getPageIndex());
        FloatTreasureController.getInstance().hidePage(getContext(), getChannel());
    }


    @Override
    public void onPageCreateView() {
        super.onPageCreateView();
        MainChannelCacheController.saveChannelTime(getChannel(), System.currentTimeMillis());
    }

    @Override
    public void onShow() {
        super.onShow();
        // Runs before switchChannel below, so the channel-change test compares against the
        // previously reported channel. Its return value is not used.
        checkResetWhenShow();
        StartChannelHelper.onChannelExposed(getChannelKey());

        //update currentChannel and report from page
        ItemExposeReporter.getInstance()
                .reportChannelExpose(getChannelKey(), getPageIndex())
                .switchChannel(getChannelKey());
        report(channelId, getChannelKey(), getPageIndex());
        FloatTreasureController.getInstance().showPage(getContext(), getChannel(), PlayerLayoutHelper.getRootView(getActivity()));
    }


    /**
     * Key derived from channelId, used for exposure reporting, stay timing and start-channel
     * tracking.
     */
    public final String getChannelKey() {
        return StringUtils.toChannelKey(channelId);
    }
}
