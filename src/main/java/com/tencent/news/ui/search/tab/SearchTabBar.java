/*
 * Adapts the search tab list to the base channel bar: each SearchTabInfo gives its tabId as the
 * channel id and its tabName as the title, with no icons. It keeps the caller's list by reference
 * and returns that same list to the base class through getItems. refreshChannels hides the whole
 * bar unless there are at least two tabs. Its theme refresh also paints the background of an extra
 * layout view.
 */
package com.tencent.news.ui.search.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.ui.search.tab.model.SearchTabInfo;
import com.tencent.news.ui.view.ChannelBarBase;

import java.util.List;

/**
 * 搜索tab的标签栏
 *
 */
public class SearchTabBar extends ChannelBarBase<SearchTabInfo> {

    public List<SearchTabInfo> dataList;
    public View newLayoutView;

    public SearchTabBar(Context context) {
        super(context);
        initViews();
    }

    public SearchTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        newLayoutView = this.findViewById(R.id.channel_bar_new_layout);
    }

    public void setDataList(List<SearchTabInfo> dataList) {
        // Stores the reference, not a copy, so later changes the caller makes to the list show on
        // the next refresh.
        this.dataList = dataList;
    }

    @Override
    public void refreshChannels() {
        // With zero or one tab, or no list, the bar is hidden, e.g. a single-tab config leaves
        // only the pager visible; visibility is set before the base class refreshes its channels.
        if (dataList != null && dataList.size() > 1) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        super.refreshChannels();
    }

    @Override
    public void refreshData() {
    }

    @Override
    public boolean shouldReloadOnChange() {
        return true;
    }

    @Override
    public void loadTextSize() {
        // The tab text size in pixels comes from the S14 dimension resource.
        textSize = getResources().getDimensionPixelSize(R.dimen.S14);
    }

    @Override
    public List<SearchTabInfo> getItems() {
        return dataList;
    }

    public List<SearchTabInfo> getDataList() {
        return dataList;
    }

    @Override
    public String getItemChannelId(SearchTabInfo searchTabInfo) {
        return searchTabInfo.tabId;
    }

    @Override
    public String getItemTitle(SearchTabInfo searchTabInfo) {
        return searchTabInfo.tabName;
    }

    @Override
    public String getItemTextAt(int pos) {
        // Returns null outside 0 to size minus one; in range it returns the entry's toString, not
        // its tabName.
        if (pos >= 0 && pos < dataList.size()) {
            return dataList.get(pos).toString();
        }
        return null;
    }

    @Override
    public void refreshTheme(Context context) {
        super.refreshTheme(context);
        // After the base theme refresh, the extra layout view gets the list-item background colour
        // too.
        themeHelper.setViewBackgroundColor(getContext(), newLayoutView, R.color.global_list_item_background_color);
    }

    @Override
    public String getNormalIconUrl(SearchTabInfo searchTabInfo) {
        return null;
    }

    @Override
    public String getSelectedIconUrl(SearchTabInfo searchTabInfo) {
        return null;
    }

    @Override
    public int getIconType(SearchTabInfo searchTabInfo) {
        return 0;
    }

    @Override
    public int getSelectedIconType(SearchTabInfo searchTabInfo) {
        return 0;
    }

    /**
     * Puts the tabs back in the current theme's colours after the selection changed.
     */
    public void applyDefaultState() {
        refreshTheme(getContext());
    }
}
