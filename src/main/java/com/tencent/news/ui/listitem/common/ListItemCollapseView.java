/*
 * Supplies AbsListItemOperView with the layout, the close icon drawable and the ids of the icon,
 * root and title views for a collapse item; it adds no behaviour beyond these resource lookups.
 */
package com.tencent.news.ui.listitem.common;

import android.content.Context;

import com.tencent.news.R;

public class ListItemCollapseView extends AbsListItemOperView {

    public ListItemCollapseView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_collapse;
    }

    @Override
    public int getIconResId() {
        return R.drawable.plugin_icon_close;
    }

    @Override
    public int getIconViewId() {
        return R.id.collapse_icon;
    }

    @Override
    public int getContentViewId() {
        return R.id.collapse_root;
    }

    @Override
    public int getTitleViewId() {
        return R.id.collapse_tv;
    }
}
