/*
 * Channel tab bar whose items are plain strings. Each string is both the channel id and the title,
 * while the icon, colour and width lookups return null or 0. setChannelInfos stores the list and
 * asks the base class to rebuild, and getItems hands back that same list. The scroll and indicator
 * methods all reposition the indicator through updateIndicatorPosition.
 */
package com.tencent.news.ui.guest.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.R;
import com.tencent.news.ui.view.ChannelBarBase;

import app.core.lib.util.DeviceConfig;

import java.util.List;

public class GuestChannelBars extends ChannelBarBase {

    @Override
    public void loadTextSize() {
        // Tab text size comes from the S17 dimension, in pixels.
        textSize = getResources().getDimensionPixelSize(R.dimen.S17);
    }

    @Override
    public void init() {
        super.init();
        // Set after super.init so it replaces whatever right padding the base class assigned.
        itemPaddingRight = DeviceConfig.dpToPx(40);
    }

    @Override
    public String getItemChannelId(Object item) {
        // Items must be Strings; any other type fails with ClassCastException at this cast.
        return getChannelId((String) item);
    }

    @Override
    public String getItemTextAt(int position) {
        // Out-of-range positions return null instead of throwing; with 3 entries, positions 0 to 2
        // return text, while -1 and 3 return null.
        if (position >= 0 && position < channelInfos.size())
            return channelInfos.get(position).toString();

        return null;
    }

    @Override
    public String getItemTitle(Object item) {
        return getChannelName((String) item);
    }

    @Override
    public String getSelectedIconUrl(Object item) {
        return getChannelIcon((String) item);
    }

    @Override
    public String getNormalIconUrl(Object item) {
        // The normal icon URL is taken from getSpecialColor, which returns null here.
        return getSpecialColor((String) item);
    }

    @Override
    public boolean isNewStyle() {
        return true;
    }

    @Override
    public int getIconType(Object item) {
        return getChannelColor((String) item);
    }

    @Override
    public int getSelectedIconType(Object item) {
        return getChannelWidth((String) item);
    }

    /**
     * Null until setChannelInfos is called; the list passed in is stored as the same reference.
     */
    public List<String> channelInfos;

    public GuestChannelBars(Context context) {
        super(context);
    }

    public GuestChannelBars(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChannelInfos(List<String> infos) {
        channelInfos = infos;
        // Called after the assignment so the base class rebuilds the tabs from the new list.
        refreshChannels();
    }

    public String getChannelId(String channelInfo) {
        // Null stays null; any other string is its own id, and getChannelName applies the same
        // rule for the title.
        if (channelInfo != null)
            return channelInfo;
        return null;
    }

    public String getChannelName(String channelInfo) {
        if (channelInfo != null)
            return channelInfo;
        return null;
    }

    public String getChannelIcon(String channelInfo) {
        return null;
    }

    public String getSpecialColor(String channelInfo) {
        return null;
    }

    public int getChannelColor(String channelInfo) {
        return 0;
    }

    public int getChannelWidth(String channelInfo) {
        return 0;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public List<String> getItems() {
        return channelInfos;
    }

    public void refreshTabIndicator() {
        updateIndicatorPosition();
    }

    /**
     * Puts the indicator back under the selected tab after the pager settled.
     */
    public void resetScrollState() {
        updateIndicatorPosition();
    }

    /**
     * 滑动停止后把指示条放到选中的标题下
     */
    public void onScrollIdle() {
        updateIndicatorPosition();
    }
}
