/*
 * Binds a channel search result: a highlighted title built from the channel name and description,
 * and a button that adds the channel. The button's state comes from the channel data manager,
 * which treats a removable channel as already added. The state is refreshed on bind, on attach,
 * after a click and when the channel bar refresh broadcast arrives. Each of those paths reads the
 * channelId field when it runs, so they act on the most recently bound channel.
 */
package app.search.result.holder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.channel.model.ChannelInfo;
import com.tencent.news.system.Application;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.search.resultpage.model.pojo.SearchChannelItem;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.channel.data.ChannelDataManager;
import app.list.cell.BaseViewHolder;
import app.search.result.item.ChannelItem;
import app.search.slide.SearchTextHighlighter;
import app.startchannel.ChannelUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;

public class SearchChannelViewHolder extends BaseViewHolder<ChannelItem> {
    public TextView titleView = (TextView) $(R.id.search_channel_title);
    public CustomFocusBtn focusBtn = (CustomFocusBtn) $(R.id.search_channel_focus_btn);
    public String channelName;
    /**
     * Read when an event fires by the receiver, the attach listener and the click callback;
     * onBindData is what assigns it.
     */
    public String channelId;
    public String channelDesc;
    private final ChannelRefreshReceiver refreshReceiver = new ChannelRefreshReceiver();

    public SearchChannelViewHolder(View view) {
        super(view);

        final IntentFilter iFilter = new IntentFilter("com.tencent.news.refresh.channelbar");
        // Each holder registers its own receiver on the view's context while the view is attached,
        // so the button refreshes when the channel bar refresh broadcast arrives.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Paired with the unregister on detach, so each attach registers the receiver once
                // and each detach removes it; the refresh here picks up changes made while the
                // view was detached.
                getContext().registerReceiver(refreshReceiver, iFilter);
                updateFocusBtn(channelId);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                getContext().unregisterReceiver(refreshReceiver);
            }
        });
    }

    public class ChannelRefreshReceiver extends BroadcastReceiver {
        public ChannelRefreshReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            updateFocusBtn(channelId); // refresh the btn
        }
    }

    private void loadCurrentChannel() {
        ChannelInfo channelInfo = ChannelDataManager.getInstance().findLocalChannel();
        if (channelInfo != null) {
            // Stores the local channel's id in channelName, or null when there is no local
            // channel.
            channelName = channelInfo.getChannelId();
        } else {
            channelName = null;
        }
    }

    @Override
    public void onBindData(ChannelItem data) {
        SearchChannelItem channelItem = data.channelItem;
        // A missing item, name or id returns without touching the views, so a recycled row keeps
        // whatever it showed before.
        if (channelItem == null || TextUtils.isEmpty(channelItem.chlname)
                || TextUtils.isEmpty(channelItem.chlid)) {
            return;
        }

        // This local name shadows the channelName field, which this method leaves to
        // loadCurrentChannel.
        String channelName = channelItem.chlname.trim();

        String desc = TextUtils.isEmpty(channelItem.chlDesc)? "" : channelItem.chlDesc;
        // Name and description are joined with no separator: "Sports" plus "Live" gives
        // "SportsLive".
        String channelName2 = channelName + desc;
        SpannableStringBuilder ssb = SearchTextHighlighter.getInstance().highlight(channelName2);

        // When the highlighter returns null, the plain joined string is shown instead.
        ViewUtils.setText(titleView, ssb != null ? ssb : channelName2);
        ViewUtils.setCompoundDrawablesSimple(titleView,
                ThemeManager.getInstance().isNightMode() ? R.drawable.tl_icon_qiehuan_location : R.drawable.tl_icon_qiehuan_location,
                4096, 8);

        CustomTextView.refreshTextSize(getContext(), titleView);

        channelId = channelItem.chlid;
        loadCurrentChannel();
        updateFocusBtn(channelId);

        focusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-removable channel counts as not yet added, so only then is it added and
                // the toast shown; on an already-added channel the click just refreshes the button
                // and reports.
                if (!ChannelDataManager.getInstance().isChannelRemovable(channelId)) {
                    ChannelUtils.addChannel(channelId, true, "SearchChannelViewHolder");
                    TipsToast2.getInstance().showGatedTips(Application.getInstance().getString(R.string.add_channel_tips));

                }

                // The button is refreshed on a delayed run rather than right after the add call.
                Application.getInstance().runOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        updateFocusBtn(channelId);
                    }
                }, 200);

                ClickReporter.getInstance().report(v);
            }
        });
    }

    private void updateFocusBtn(String currentId) {
        // The removable flag decides the button state; both labels and both left drawables are
        // handed to the button, which picks between them.
        boolean focus = ChannelDataManager.getInstance().isChannelRemovable(currentId);
        focusBtn.setFocusLeftDrawable(R.drawable.add_white, R.drawable.follow_icon_white);
        focusBtn.setIsFocus(focus, "添加", "已添加");
    }

    @Override
    public void onApplyTheme(Context context, ChannelItem data, ThemeManager themeManager) {
        themeManager.setTextColorForMode(titleView, com.tencent.R.color.text_color_222222, com.tencent.R.color.text_color_222222);
    }
}
