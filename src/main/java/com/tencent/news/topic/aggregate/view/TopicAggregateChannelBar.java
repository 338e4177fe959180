/*
 * A ChannelBarBase whose items are plain strings, the tab names. setChannelInfos stores the list
 * and rebuilds the tabs through refreshChannels. Each per-item query casts the item to String: id
 * and title are the string itself, both icon URLs are null and both icon types 0. getBarHeight
 * gives the laid-out height, or measures the bar itself when it has not been laid out yet.
 */
package com.tencent.news.topic.aggregate.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.R;
import com.tencent.news.ui.view.ChannelBarBase;

import app.core.lib.util.DeviceConfig;

import java.util.List;

/**
 * 专题聚合页频道栏
 */
public class TopicAggregateChannelBar extends ChannelBarBase {
    public List<String> channelInfos;

    public TopicAggregateChannelBar(Context context) {
        super(context);
        initSizes();
    }

    public TopicAggregateChannelBar(Context context, AttributeSet attr) {
        super(context, attr);
        initSizes();
    }

    @Override
    public void loadTextSize() {
        // Tab text size comes from the S14 dimension resource.
        textSize = getResources().getDimensionPixelSize(R.dimen.S14);
    }

    private void initSizes() {
        // The selected tab gets 1 dp of padding above and below.
        selectedPaddingTop = DeviceConfig.dpToPx(1);
        selectedPaddingBottom = DeviceConfig.dpToPx(1);
    }

    @Override
    public String getChannelId(Object channelItem) {
        // Items must be Strings, since every query casts to String. The id is the name itself;
        // normalizeId returns its input unchanged, null included.
        return normalizeId((String) channelItem);
    }

    public String normalizeId(String id) {
        if (id != null) {
            return id;
        }

        return null;
    }

    @Override
    public String getChannelName(Object channelItem) {
        return normalizeName((String) channelItem);
    }

    public String normalizeName(String name) {
        if (name != null) {
            return name;
        }
        return null;
    }

    @Override
    public String getChannelIcon(Object channelItem) {
        // No icons: normal and selected icon URLs are both null, and both icon types resolve to 0.
        return getDefaultIcon((String) channelItem);
    }

    public String getDefaultIcon(String name) {
        return null;
    }

    @Override
    public String getChannelUrl(Object channelItem) {
        return getSpecialColor((String) channelItem);
    }

    public String getSpecialColor(String name) {
        return null;
    }

    @Override
    public int getChannelWidth(Object channelItem) {
        return resolveWidth((String) channelItem);
    }

    public int resolveWidth(String name) {
        return 0;
    }

    @Override
    public int getChannelHeight(Object channelItem) {
        return resolveHeight((String) channelItem);
    }

    public int resolveHeight(String name) {
        return 0;
    }

    @Override
    public String getItemTextAt(int position) {
        // Positions out of range give null; for example, with three names, position 3 or -1
        // returns null. The list must have been set, because it is dereferenced unguarded.
        if (position >= 0 && position < channelInfos.size()) {
            return channelInfos.get(position).toString();
        }
        return null;
    }

    @Override
    public void refreshData() {

    }

    public void setChannelInfos(List<String> channelInfos) {
        // The list reference is stored, not copied, and may be null when the topic has no tabs.
        this.channelInfos = channelInfos;
        refreshChannels();
    }

    @Override
    public List<String> getItems() {
        return channelInfos;
    }

    public int getBarHeight() {
        // Before the first layout getHeight is 0, so the bar measures itself instead.
        if (getHeight() > 0) {
            return getHeight();
        }
        measureSelf();
        return getMeasuredHeight();
    }

    public void measureSelf() {
        // Width is fixed at screen width and height is capped at display height, so the measured
        // height is the content height, limited by the display.
        int limitWidthMeasureSpec = MeasureSpec.makeMeasureSpec(DeviceConfig.getScreenWidth(), MeasureSpec
                .EXACTLY);
        int limitHeightMeasureSpec = MeasureSpec.makeMeasureSpec(DeviceConfig.getDisplayHeight(), MeasureSpec
                .AT_MOST);
        measure(limitWidthMeasureSpec, limitHeightMeasureSpec);
    }

    // ChannelBarBase's item queries, under the names this bar answers them by.

    @Override
    public String getItemChannelId(Object channelItem) {
        return getChannelId(channelItem);
    }

    @Override
    public String getItemTitle(Object channelItem) {
        return getChannelName(channelItem);
    }

    @Override
    public String getNormalIconUrl(Object channelItem) {
        return getChannelIcon(channelItem);
    }

    @Override
    public String getSelectedIconUrl(Object channelItem) {
        return getChannelUrl(channelItem);
    }

    @Override
    public int getIconType(Object channelItem) {
        return getChannelWidth(channelItem);
    }

    @Override
    public int getSelectedIconType(Object channelItem) {
        return getChannelHeight(channelItem);
    }

    public void scrollIndicator(int position, float offset) {
        // Forwards the pager's position and scroll fraction so the indicator follows the swipe.
        onIndicatorScroll(position, offset);
    }

    /**
     * Gives every tab its colour again: the selected one its selected colour.
     */
    public void resetIndicatorColor() {
        updateItemStyles();
    }

    /**
     * 滑动停止后把指示条放到选中的频道下
     */
    public void refreshSelection() {
        updateIndicatorPosition();
    }
}
