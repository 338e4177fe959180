/*
 * Channel bar that takes its items from IShowChannelDataManager rather than from data of its own.
 * Construction asks the manager to load its cached channels, then subscribes to IShowStub events
 * on the bus. Each event copies the manager's channels into channelList and runs the base refresh.
 * channelList is the state shared by getItems, shouldShowIndicator and getItemTextAt.
 * refreshRedDots binds one follow-channel item under red-dot key 30, and that binding is cleared
 * on detach and before item views are removed. computeLeftMargin centres short content in the bar
 * and switches to arrow edge drawables when it cannot centre it.
 */
package com.tencent.news.ishow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.news.R;
import com.tencent.news.framework.widget.RedDotTextView;
import com.tencent.news.model.pojo.channel.Channel;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.view.ChannelBarBase;
import com.trello.rxlifecycle.android.ActivityEvent;

import app.ishow.stub.IShowStub;
import app.channel.recommend.IShowChannelDataManager;
import app.rx.StickyEventBus;
import app.article.meta.RedDotManager;
import app.core.lib.util.DeviceConfig;
import rx.functions.Action1;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class IShowChannelBar extends ChannelBarBase<Channel> {

    /**
     * The same list object is kept for the bar's life; refreshChannels replaces its contents in
     * place, and getItems refills it when it is empty.
     */
    public List<Channel> channelList = new ArrayList<Channel>();

    public IShowChannelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView2();
    }

    public IShowChannelBar(Context context) {
        super(context);
        initView2();
    }

    private void initView2() {
        hideLines();
        itemPaddingLeft = DeviceConfig.dpToPx(5);
        itemPaddingRight = DeviceConfig.dpToPx(5);

        // Cached channels are requested before the event subscription below is set up.
        IShowChannelDataManager.getInstance().loadChannelsFromCache();

        // The cast requires the context to be a BaseActivity, otherwise it throws
        // ClassCastException; bindUntilEvent(DESTROY) ends the subscription when that activity is
        // destroyed, and observeOn runs refreshChannels on the main thread.
        BaseActivity baseActivity = (BaseActivity) context;
        StickyEventBus.getInstance()
                .observeSticky(IShowStub.class)
                .compose(baseActivity.bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<IShowStub>() {
                    @Override
                    public void call(IShowStub event) {
                        refreshChannels();
                    }
                });
    }

    @Override
    public boolean isNewStyle() {
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the key-30 binding made in refreshRedDots.
        RedDotManager.getInstance().clearView(30);
    }

    @Override
    public boolean shouldShowIndicator() {
        // The indicator appears only with two or more channels; an empty or single-channel list
        // hides it.
        return channelList != null && channelList.size() > 1;
    }

    @Override
    public void refreshRedDots() {
        if (!isRedDotEnabled()) {
            return;
        }

        if (itemContainer == null) {
            return;
        }

        // Each child's tag must be an Integer index into getItems(); a child without a tag would
        // throw when unboxed.
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View childView = itemContainer.getChildAt(i);
            int childPosition = (Integer) childView.getTag();

            if (childView instanceof IShowRedDotTextView) {
                String channelId = getItemChannelId(getItems().get(childPosition));
                // The constant-first equals tolerates a null channel id. Unbinding first leaves at
                // most one view bound under key 30; if both follow ids are present, the later
                // child ends up bound.
                if ("news_show_follow".equals(channelId)
                        || "news_news_follow".equals(channelId)) {
                    RedDotManager.getInstance().unbindView(30);
                    RedDotManager.getInstance().bindView(30, childView);
                }
            }
        }
    }

    @Override
    public void refreshChannels() {
        // The list is cleared and refilled before the base refresh, so anything that refresh reads
        // through getItems sees the new channels.
        channelList.clear();
        channelList.addAll(IShowChannelDataManager.getInstance().getChannels());
        super.refreshChannels();
    }

    @Override
    public boolean isRedDotEnabled() {
        return true;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    /**
     * Left empty; channel data arrives only through refreshChannels and getItems.
     */
    @Override
    public void refreshData() {
    }

    @Override
    public void loadTextSize() {
        textSize = getResources().getDimensionPixelSize(R.dimen.S17);
    }

    @Override
    public String getItemTitle(Channel item) {
        // A null item or an empty name yields "" rather than null.
        if (item != null && !TextUtils.isEmpty(item.getChlname())) {
            return item.getChlname();
        } else {
            return "";
        }
    }

    @Override
    public String getItemChannelId(Channel item) {
        // Only a null item maps to ""; a non-null item's getChlid is returned as is, even if it is
        // null.
        return item == null ? "" : item.getChlid();
    }

    @Override
    public int getIconType(Channel item) {
        // No per-channel icons are supplied: both icon types are 0 and both icon URLs are null.
        return 0;
    }

    @Override
    public String getNormalIconUrl(Channel item) {
        return null;
    }

    @Override
    public String getSelectedIconUrl(Channel item) {
        return null;
    }

    @Override
    public int getSelectedIconType(Channel item) {
        return 0;
    }

    @Override
    public List<Channel> getItems() {
        // A list set to null is rebuilt, and an empty one is refilled from the manager. A
        // non-empty list is returned unchanged until refreshChannels replaces it.
        if (channelList == null) {
            channelList = new ArrayList<>();
            channelList.addAll(IShowChannelDataManager.getInstance().getChannels());
        } else if (channelList.size() == 0) {
            channelList.addAll(IShowChannelDataManager.getInstance().getChannels());
        }
        return channelList;
    }

    @Override
    public void onItemsLoaded() {
        if (indicatorView == null) {
            return;
        }
        // Requires FrameLayout params on the indicator; missing params or a missing indicator
        // leaves it untouched.
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicatorView.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.D4);
    }

    @Override
    public void onBeforeRemoveViews() {
        super.onBeforeRemoveViews();
        // After the base handling, drops the key-30 binding so RedDotManager holds no item view
        // that is about to be removed.
        RedDotManager.getInstance().clearView(30);
    }

    @Override
    public void onInitComplete() {
        // Uses a padding of 0. The scroll view's params, which must be RelativeLayout params, are
        // changed only for a positive margin; a margin of 0 leaves any earlier margin in place.
        final int leftMargin = computeLeftMargin(0);
        if (leftMargin > 0) {
            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            lp.leftMargin = leftMargin;
            scrollView.setLayoutParams(lp);
        }
    }

    @Override
    public int computeLeftMargin(int padding) {
        // Example: contentWidth 600, equal item paddings, barWidth 1080, padding 0, leftMargin 40.
        // Then offset = 600 < 1080, leftOffset = (1080 - 600) / 2 = 240, and margin = 240 - 20 =
        // 220. With contentWidth 1200 the else branch gives max(0, -120) = 0, so margin is 0 and
        // the arrows are set.
        int offset = contentWidth + itemPaddingLeft - itemPaddingRight;
        scrollViewWidth = scrollView.getMeasuredWidth();
        int barWidth = getMeasuredWidth();
        int leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.ishow_home_channel_bar_left_margin);
        // 测量失败的时候走bar_width逻辑
        if (scrollViewWidth == 0) {
            scrollViewWidth = DeviceConfig.getScreenWidth() - leftMargin;
        }
        if (barWidth == 0) {
            barWidth = scrollViewWidth;
        }
        final int leftOffset;
        if (offset < barWidth - padding) {
            leftOffset = (barWidth + padding - offset) / 2;
        } else {
            leftOffset = Math.max(0, barWidth - offset);
        }
        int margin = leftOffset - leftMargin / 2;
        if (margin < 0) {
            margin = 0;
        }

        // The arrow drawables are set only when no margin is left; a later positive margin does
        // not reset them.
        if (margin == 0) {
            setLeftLineResId(R.drawable.nav_leftarrow);
            setRightLineResId(R.drawable.nav_rightarrow);
        }
        return margin;

    }

    @Override
    public String getItemTextAt(int position) {
        // Out-of-range positions give null. The text comes from Channel.toString, not from
        // getItemTitle.
        if (position >= 0 && position < channelList.size()) {
            return channelList.get(position).toString();
        }
        return null;
    }

    @Override
    public RedDotTextView createRedDotItem() {
        // Items are IShowRedDotTextView instances, the type refreshRedDots checks before binding a
        // red dot.
        return new IShowRedDotTextView(context);
    }
}
