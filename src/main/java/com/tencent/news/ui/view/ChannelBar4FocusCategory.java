/*
 * Feeds a list of categories into ChannelBarBase: each item's channel id comes from catId and its
 * title from catName, and every icon hook returns no URL and type 0. setData only stores the list;
 * refreshData does nothing, and resetIndicator calls the base class's updateIndicatorPosition.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.news.ui.cp.model.CpCategoryInfo;

import java.util.List;

public class ChannelBar4FocusCategory extends ChannelBarBase<CpCategoryInfo> {

    public List<CpCategoryInfo> categories;

    public ChannelBar4FocusCategory(Context context) {
        super(context);
    }

    public ChannelBar4FocusCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the list as given, with no copy, and triggers no redraw.
     */
    public void setData(List<CpCategoryInfo> categories) {
        this.categories = categories;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public List<CpCategoryInfo> getItems() {
        return this.categories;
    }

    @Override
    public String getItemChannelId(CpCategoryInfo item) {
        return item.catId;
    }

    @Override
    public String getItemTitle(CpCategoryInfo item) {
        return item.catName;
    }

    @Override
    public String getItemTextAt(int position) {
        // Positions outside the list give an empty string, and positions inside it give the
        // category's toString value.
        return position >= 0 && position < categories.size() ?
                categories.get(position).toString() : "";
    }

    @Override
    public String getSelectedIconUrl(CpCategoryInfo item) {
        return null;
    }

    @Override
    public String getNormalIconUrl(CpCategoryInfo item) {
        return null;
    }

    @Override
    public int getIconType(CpCategoryInfo item) {
        return 0;
    }

    @Override
    public int getSelectedIconType(CpCategoryInfo item) {
        return 0;
    }

    /**
     * Moves the indicator under the selected category again.
     */
    public void resetIndicator() {
        updateIndicatorPosition();
    }
}
